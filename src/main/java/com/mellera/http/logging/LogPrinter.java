/*
 * Each method writes one Log.d entry, request lines starting with --> and response lines with <--.
 * Requests always ask resolveTag for the successful tag, while responses pass their own success
 * flag, so the tag a response is logged under follows its outcome.
 */
package com.mellera.http.logging;

import android.util.Log;

import java.io.IOException;
import java.util.List;

import okhttp3.Request;
import okio.Buffer;

/**
 * Prints what LoggingInterceptor hands over to logcat, under the builder's tag.
 */
class LogPrinter {

    static void printRequest(LoggingInterceptor.Builder config, Request request) {
        Log.d(config.resolveTag(true), "--> " + request.method() + " " + request.url() + "\n" + request.headers());
    }

    static void printRequestBody(LoggingInterceptor.Builder config, Request request) {
        String body = "";
        try {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            // Decoded as UTF-8 whatever the body's content type.
            body = buffer.readUtf8();
        } catch (IOException | NullPointerException e) {
            body = e.toString();
        }
        Log.d(config.resolveTag(true), "--> " + request.method() + " " + request.url() + "\n" + request.headers() + body);
    }

    static void printResponse(LoggingInterceptor.Builder config, long tookMs, boolean isSuccessful, int code,
                              String url, List<String> segments, String message) {
        // segments prints through List.toString, e.g. [api, v1].
        Log.d(config.resolveTag(isSuccessful), "<-- " + code + " " + message + " " + url + " (" + tookMs + "ms) " + segments);
    }

    static void printResponseBody(LoggingInterceptor.Builder config, long tookMs, boolean isSuccessful, int code,
                                  String url, String bodyString, List<String> segments, String message, String headers) {
        Log.d(config.resolveTag(isSuccessful), "<-- " + code + " " + message + " " + url + " (" + tookMs + "ms) " + segments
                + "\n" + headers + bodyString);
    }

    /** The body goes on to the converters as returned here, so it is handed back unchanged. */
    static String formatBody(String body) {
        return body;
    }
}
