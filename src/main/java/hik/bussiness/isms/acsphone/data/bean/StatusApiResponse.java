/*
 * Same response protocol as ControlApiResponse, extended with a generic data field that Gson fills
 * from the body's "data" key. create turns a Retrofit Response into success or error, and
 * isResponseFailed again tells an HTTP failure, where code is the HTTP status, from a server-side
 * error, where code is the server's value. The body's data is kept even when the server reports a
 * non-zero code; on HTTP failures and empty bodies data is null.
 */
package hik.bussiness.isms.acsphone.data.bean;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import retrofit2.Response;

import com.google.gson.annotations.SerializedName;

import java.io.IOException;

import okhttp3.Headers;

/**
 * @description ：门禁状态接口返回的包裹类，带有data数据
 */
public class StatusApiResponse<T> {
    // 正确状态
    public static final int SUCCESS = 0;
    // 未知错误
    public static final int UNKNOWN_EXCEPTION = -1;
    // Socket超时
    public static final int SOCKET_TIMEOUT_EXCEPTION = -2;
    // Connection Exception
    public static final int CONNECT_EXCEPTION = -3;
    // SSL Handshake Exception
    public static final int SSL_HANDSHAKE_EXCEPTION = -4;
    /**
     * 实际返回的数据，可能是多种格式的类型
     */
    @SerializedName("data")
    private T data;

    /**
     * 响应码，0为成功，可为"0x"开头的十六进制字符串
     */
    @SerializedName("code")
    private String code;
    /**
     * 响应消息，用于描述错误原因
     */
    @SerializedName("msg")
    private String msg;
    /**
     * 响应Headers
     */
    private Headers headers;

    /**
     * Defaults to false, so instances Gson builds from a body count as server responses.
     */
    private boolean isResponseFailed = false;

    public StatusApiResponse() {

    }

    public StatusApiResponse(T data, String code, String msg, Headers headers, boolean isResponseFailed) {
        this.data = data;
        this.code = code;
        this.msg = msg;
        this.headers = headers;
        this.isResponseFailed = isResponseFailed;
    }

    public static <T> StatusApiResponse<T> success(T data, Headers headers) {
        return new StatusApiResponse<>(data, "0", "", headers, false);
    }

    /**
     * Raw-typed overloads: they take any Object as data and return an unparameterized
     * StatusApiResponse, which create hands back as StatusApiResponse<T> through an unchecked
     * conversion.
     */
    public static StatusApiResponse success(Object data) {
        return new StatusApiResponse<>(data, "0", "", (Headers) null, false);
    }

    public static StatusApiResponse error(Object data, String code, String msg, boolean isResponseFailed) {
        return new StatusApiResponse<>(data, code, msg, (Headers) null, isResponseFailed);
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Headers headers() {
        return headers;
    }

    /**
     * Same parsing as ControlApiResponse: "0x10" gives 16, "12" gives 12; a null code or text such
     * as "ERR" throws.
     */
    public int errorCode() {
        if (code.contains("0x")) {
            return Integer.parseInt(to16(code), 16);
        } else {
            return Integer.parseInt(code);
        }
    }

    /**
     * An error built with code "0" but isResponseFailed true still reports false.
     */
    public boolean isSuccess() {
        return !isResponseFailed() && TextUtils.equals(code, "0");
    }

    public boolean isResponseFailed() {
        return isResponseFailed;
    }

    /**
     * 统一的返回接口的处理协议，协议如下：
     * <p>
     * 1. 如果请求成功，则根据body中StatusApiResponse对象的code判断成功或失败；
     * 2. body为空或HTTP状态码为204时，视为成功；
     * 3. 请求失败时，以HTTP状态码和错误Body（为空时取响应消息）构造StatusApiResponse对象返回。
     *
     * @param call retrofit2 response 对象
     * @return StatusApiResponse对象
     */
    public static <T> StatusApiResponse<T> create(@NonNull Response<StatusApiResponse<T>> call) {
        // 原生的HTTP Code
        int errorCode = call.code();
        if (call.isSuccessful()) {
            // 成功调用结果，根据协议，应该算二次处理
            StatusApiResponse<T> response = call.body();
            // Empty 2xx bodies and 204 give success with null data and no headers.
            if (response == null || call.code() == 204) {
                Log.e("HikApiResponse", "Response.success, body == null || response.code() == 204");
                return StatusApiResponse.success(null);
            }
            // Exact text comparison: "0" succeeds, "0x0" does not.
            if (TextUtils.equals(response.code, "0")) {
                return StatusApiResponse.success(response.data, call.headers());
            } else {
                Log.e("HikApiResponse", "Response.success, code is " + response.code + " , " + response.msg);
                // Keeps the body's data and passes isResponseFailed false, marking a server error
                // on a working HTTP call.
                return StatusApiResponse.error(response.data, response.code, response.msg, false);
            }
        } else {
            // 如果失败，则读取错误Body作为错误信息
            try {
                // A null errorBody throws NullPointerException, caught below along with
                // IOException; both paths still return the HTTP status as code.
                String errorMsg = call.errorBody().string();
                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = call.message();
                }
                Log.e("HikApiResponse", "Response.failed, code is " + call.code() + " , " + (errorMsg));
                // An HTTP 401 with an empty error body gives code "401" and msg taken from the
                // status message.
                return StatusApiResponse.error(null, errorCode + "", errorMsg, true);
            } catch (NullPointerException | IOException e) {
                e.printStackTrace();
                Log.e("HikApiResponse", "Response.failed, code is " + call.code() + " , " + call.message());
                return StatusApiResponse.error(null, errorCode + "", call.message(), true);
            }
        }
    }

    /**
     * Strips every "0x", so "0x1A" becomes "1A" for base-16 parsing.
     */
    public String to16(String code16) {
        return code16.replace("0x", "");
    }

    @Override
    public String toString() {
        return "HikApiResponse{" +
                "data=" + data +
                ", code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
