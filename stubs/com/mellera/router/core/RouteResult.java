// Stand-in for the router library's outcome of one request (200 started, 404 unknown path, 500 failed to start).
package com.mellera.router.core;

import android.content.Context;

public class RouteResult {
    public static final int CODE_SUCCESS = 200;
    public static final int CODE_NOT_FOUND = 404;
    public static final int CODE_ERROR = 500;

    private final RouteRequest request;
    private int code;
    private String targetClassName;

    public RouteResult(RouteRequest request) {
        this.request = request;
    }

    public RouteRequest getRequest() {
        return request;
    }

    public String getPath() {
        return request.getPath();
    }

    public Context getContext() {
        return request.getContext();
    }

    public int getCode() {
        return code;
    }

    void setCode(int code) {
        this.code = code;
    }

    public String getTargetClassName() {
        return targetClassName;
    }

    void setTargetClassName(String targetClassName) {
        this.targetClassName = targetClassName;
    }
}
