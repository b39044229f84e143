/*
 * Turns a JSON envelope with a string "code", a message and optional "data" into an ApiResponse.
 * convert reads the body once and inspects code and data with org.json, and it passes the whole
 * text to Gson only when data holds something. A code other than "0" still yields a response built
 * through create with whatever data could be parsed. A code of "0" with null or {} data gives
 * success(null). Malformed JSON or a missing code becomes code "-1" with the parser's message.
 */
package com.mellera.http.converter;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.internal.$Gson$Types;
import com.mellera.http.ApiResponse;

import okhttp3.ResponseBody;

import java.io.IOException;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
final class ApiResultConverter extends BaseResponseConverter<ApiResponse> {
    private final Gson gson;

    ApiResultConverter(Gson gson, Type type) {
        super(type, $Gson$Types.getRawType(type));
        this.gson = gson;
    }

    /**
     * Prefers "msg" and falls back to "message" only when "msg" is absent; a "msg" that is present
     * but null gives the empty string.
     */
    private String parseMessage(JSONObject json) throws JSONException {
        String msg = "";
        if (json.has("msg")) {
            if (!json.isNull("msg")) msg = json.getString("msg");
        } else if (json.has("message")) {
            msg = json.getString("message");
        }
        return msg;
    }

    /**
     * Parses the whole body as type, but only when data is present, non-null and not an empty
     * object. A JSONException, or data that Gson cannot read, gives null.
     */
    private ApiResponse parseResult(JSONObject json, String content) {
        try {
            if (json.isNull("data")) return null;

            Object data = json.get("data");

            if (isEmptyJson(data)) return null;

            return gson.fromJson(content, type);
        } catch (JSONException | JsonParseException ignored) { }
        return null;
    }

    @Override
    public ApiResponse convert(@NonNull ResponseBody value) throws IOException {
        final String content = value.string();

        try {
            final JSONObject json = new JSONObject(content);

            // getString throws when "code" is missing, which sends control to the JSONException
            // branch; a numeric code such as 0 is read as "0".
            final String code = json.getString("code");

            final String msg = parseMessage(json);

            if (!"0".equals(code)) {
                // parse result as possible
                final ApiResponse result = parseResult(json, content);

                if (result == null)
                    return ApiResponse.create(null, code, msg, true);

                return ApiResponse.create(result.getData(), code, msg, true);
            }

            if (json.isNull("data")) return ApiResponse.success(null);

            Object data = json.get("data");

            if (isEmptyJson(data)) return ApiResponse.success(null);

            final ApiResponse result = gson.fromJson(content, type);

            if (result != null) return result;
            else return ApiResponse.create(null, "-1", "data not valid", true);

        } catch (JSONException e) {
            return ApiResponse.create(null, "-1", e.getMessage(), true);
        }
    }
}
