/*
 * Generic API result envelope that Gson fills from the JSON keys data, code and msg, plus a local
 * cached flag. isSuccess() treats a response as successful only when code is exactly "0" and it
 * was not served from cache.
 */
package com.mellera.http;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import okhttp3.Headers;

public class ApiResponse<T> {
    @SerializedName("data")
    private T data;

    @SerializedName("code")
    private String code;

    @SerializedName("msg")
    private String msg;

    private boolean cached = false;

    private ApiResponse() {
    }

    public static <T> ApiResponse<T> create(T data, String code, String msg, boolean cached) {
        return new ApiResponse<>(data, code, msg, null, cached);
    }

    /**
     * Uses code "0" and is not cached, so isSuccess() returns true for it.
     */
    public static <T> ApiResponse<T> success(T data) {
        return new ApiResponse<>(data, "0", "", null, false);
    }

    public ApiResponse(T data, String code, String msg, Headers header, boolean isCached) {
        this.data = data;
        this.code = code;
        this.msg = msg;
        this.cached = isCached;
    }

    public String getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isCached() {
        return cached;
    }

    public boolean isSuccess() {
        // TextUtils.equals is null-safe, so a missing code yields false. A cached response with
        // code "0" also yields false.
        return !isCached() && TextUtils.equals(code, "0");
    }

    @Override
    public String toString() {
        return "ApiResponse{" +
                "data=" + data +
                ", code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }

}
