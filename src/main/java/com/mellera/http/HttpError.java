package com.mellera.http;

import androidx.annotation.Nullable;

/**
 * Exception for an unexpected response from an HTTP server.
 */
public final class HttpError extends RuntimeException {
    private static final long serialVersionUID = -134024482758434333L;

    public String msg;
    public String code;

    @Override
    public String getMessage() {
      return this.msg;
    }

    @Override
    public String toString() {
        return "HttpError {msg=" + msg + ", body=" + body + "}";
    }

    /** The response body if included when creating the HTTP error. */
    @Nullable
    public final transient Object body;

    /** Create a new HTTP error with the supplied message and data. */
    public HttpError(String message, @Nullable Object body) {
        super(message);
        if (body instanceof Throwable) initCause((Throwable)body);
        this.msg = message == null ? "null" : message;
        this.body = body;
    }

    public HttpError(String code, String msg) {
        super(msg);
        this.msg = msg == null ? "null" : msg;
        this.code = code;
        this.body = null;
    }

    public HttpError(String message) {
        this("", message);
    }

}
