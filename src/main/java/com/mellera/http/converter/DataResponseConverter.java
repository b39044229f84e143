/*
 * Decodes a JSON envelope with string "type", "code" and "msg" plus optional "data" into the
 * caller's type T, throwing HttpError on failure rather than returning an error value. Data is
 * first coerced to a simple type through coerceToType and otherwise parsed by Gson, and the result
 * is bundled with the envelope fields in an HttpPayload. When T is HttpPayload itself and "type"
 * is "0", that payload is returned whole.
 */
package com.mellera.http.converter;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.internal.$Gson$Types;
import com.mellera.http.HttpError;
import com.mellera.http.HttpPayload;

import okhttp3.ResponseBody;

import java.io.IOException;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class DataResponseConverter<T> extends BaseResponseConverter<T> {

    private final Gson gson;

    DataResponseConverter(Gson gson, Type type) {
        super(type, $Gson$Types.getRawType(type));
        this.gson = gson;
    }

    @Override
    public T convert(@NonNull ResponseBody value) throws IOException {
        final String responseStr = value.string();

        try {
            final JSONObject json = new JSONObject(responseStr);

            // A missing "type", "code" or "msg" makes getString throw, which ends in the
            // parse-error HttpError carrying the raw body.
            final String typeValue = json.getString("type");

            final String code = json.getString("code");
            final String msg = json.getString("msg");

            Object data = null;
            Object payloadData = null;

            if (json.has("data")) {
                data = json.get("data");

                payloadData = coerceToType(data, rawType);
                if (payloadData == null) {
                    try {
                        payloadData = gson.fromJson(data.toString(), type);
                    } catch (JsonParseException ignored) {
                        // Left null so the type and empty-data checks below decide the result.
                    }
                }
            }

            final HttpPayload payload = new HttpPayload(typeValue, code, msg, payloadData);

            // Success is decided by "type", not by "code"; any other value raises HttpError with
            // the server message and the payload.
            if (!typeValue.equals("0")) {
                throw new HttpError(msg, payload);
            } else {
                if (HttpPayload.class == rawType) return (T) payload;

                if (json.isNull("data")) throw new HttpError("数据为空", payload);

                if (data != null) data = json.get("data");

                if (isEmptyJson(data)) throw new HttpError("暂无数据", payload);

                // For example, with T = Integer and data 5, coerceToType yields 5, and that value
                // is returned without calling Gson.
                if (payloadData == null) payloadData = coerceToType(data, rawType);
                if (payloadData != null) return (T) payloadData;

                Object result = gson.fromJson(data.toString(), type);
                if (result != null) return (T) result;

                throw new HttpError("数据异常", payload);
            }

        } catch (JSONException e) {
            throw new HttpError("解析异常", responseStr);
        }
    }
}
