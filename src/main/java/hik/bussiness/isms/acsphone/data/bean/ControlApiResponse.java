/*
 * Wraps the result of a Retrofit call whose body carries only a code and a message, turning HTTP
 * failures and business errors into one object. create is the entry point: it reads the Retrofit
 * Response and chooses success or error, and callers then ask isSuccess, isResponseFailed or
 * errorCode. isResponseFailed separates the two kinds of failure: true means the HTTP call failed
 * and code holds the HTTP status, while false with a non-zero code means the server answered with
 * its own error code.
 */
package hik.bussiness.isms.acsphone.data.bean;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import retrofit2.Response;

import com.google.gson.annotations.SerializedName;

import io.reactivex.annotations.NonNull;

import java.io.IOException;

import okhttp3.Headers;

/**
 * @description ：门禁基础API返回的包裹类，提供统一的错误码处理
 */
@Keep
public class ControlApiResponse<T> {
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
     * Set only through the constructor; true marks a transport failure whose code is an HTTP
     * status, not a server result code.
     */
    private boolean isResponseFailed = false;

    /**
     * Left for Gson, which builds instances from the JSON body and fills code and msg.
     */
    private ControlApiResponse() {

    }

    public ControlApiResponse(String code, String msg, Headers headers, boolean isResponseFailed) {
        this.code = code;
        this.msg = msg;
        this.headers = headers;
        this.isResponseFailed = isResponseFailed;
    }

    public static <T> ControlApiResponse<T> success(Headers headers) {
        return new ControlApiResponse<>("0", "", headers, false);
    }

    public static <T> ControlApiResponse<T> success() {
        return new ControlApiResponse<>("0", "", null, false);
    }

    public static <T> ControlApiResponse<T> error(String code, String msg, boolean isResponseFailed) {
        return new ControlApiResponse<>(code, msg, null, isResponseFailed);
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
     * Handles decimal and hexadecimal codes: "0x1F" contains "0x", to16 strips it to "1F" and base
     * 16 gives 31, while "404" parses as 404. A null or non-numeric code throws.
     */
    public int errorCode() {
        if (code.contains("0x")) {
            return Integer.parseInt(to16(code), 16);
        } else {
            return Integer.parseInt(code);
        }
    }

    /**
     * Needs both checks: an error built with code "0" but isResponseFailed true still reports
     * false.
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
     * 1. 如果请求成功，则根据body中ControlApiResponse对象的code判断成功或失败；
     * 2. body为空或HTTP状态码为204时，视为成功；
     * 3. 请求失败时，以HTTP状态码和错误Body（为空时取响应消息）构造ControlApiResponse对象返回。
     *
     * @param call retrofit2 response 对象
     * @return ControlApiResponse对象
     */
    public static <T> ControlApiResponse<T> create(@NonNull Response<ControlApiResponse<T>> call) {
        // 原生的HTTP Code
        int errorCode = call.code();
        // isSuccessful covers HTTP 200 to 299; any other status goes to the error branch below.
        if (call.isSuccessful()) {
            // 成功调用结果，根据协议，应该算二次处理
            ControlApiResponse response = call.body();
            // A 2xx with no body, or a 204, counts as success without headers.
            if (response == null || call.code() == 204) {
                Log.e("HikApiResponse", "Response.success, body == null || response.code() == 204");
                return ControlApiResponse.success();
            }
            // The server's code is compared as text, so "0x0" or "00" is treated as an error here
            // even though errorCode would give 0.
            if (TextUtils.equals(response.code, "0")) {
                return ControlApiResponse.success(call.headers());
            } else {
                Log.e("HikApiResponse", "Response.success, code is " + response.code + " , " + response.msg);
                // isResponseFailed is false here: HTTP worked, and code carries the server's own
                // value.
                return ControlApiResponse.error(response.code, response.msg, false);
            }
        } else {
            // 如果失败，则读取错误Body作为错误信息
            try {
                // errorBody can be null, which throws NullPointerException into the catch; reading
                // it can also throw IOException.
                String errorMsg = call.errorBody().string();
                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = call.message();
                }
                Log.e("HikApiResponse", "Response.failed, code is " + call.code() + " , " + (errorMsg));
                // The HTTP status becomes the code, so a 500 becomes "500" and errorCode later
                // returns 500.
                return ControlApiResponse.error(errorCode + "", errorMsg, true);
            } catch (IOException | NullPointerException e) {
                e.printStackTrace();
                Log.e("HikApiResponse", "Response.failed, code is " + call.code() + " , " + call.message());
                return ControlApiResponse.error(errorCode + "", call.message(), true);
            }
        }
    }

    /**
     * Removes every "0x" occurrence, not only a leading one.
     */
    public String to16(String code16) {
        return code16.replace("0x", "");
    }

    @Override
    public String toString() {
        return "HikApiResponse{" +
                ", code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
