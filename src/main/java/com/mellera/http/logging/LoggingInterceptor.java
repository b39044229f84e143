/*
 * An OkHttp interceptor that logs each request before sending it and each response after it
 * returns, with timing, through LogPrinter. Bodies are printed only when their content type looks
 * textual; otherwise only a summary is logged. Each print runs on the Builder's executor when one
 * is set, or inline on the calling thread otherwise. A readable response body is read in full for
 * logging, so the returned response gets a new body with that text. When logging is disabled,
 * requests pass straight through.
 */
package com.mellera.http.logging;

import android.text.TextUtils;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * Logs requests and responses, on the builder's executor when one is set.
 */
public class LoggingInterceptor implements Interceptor {

    /**
     * The Builder itself serves as the configuration and is handed to LogPrinter, so its tag and
     * executor are read when logging happens.
     */
    private final Builder config;
    private final boolean enabled;

    /**
     * The four task factories capture their arguments in final variables so the print can run
     * later on another thread; the response tasks take values already extracted rather than the
     * Response.
     */
    private static Runnable logRequestTask(
            final Builder config, final Request request
    ) {
        return new Runnable() {
            @Override
            public void run() {
                LogPrinter.printRequest(config, request);
            }
        };
    }

    private static Runnable logResponseTask(
            final Builder config,
            final long tookMs, final boolean isSuccessful, final int code, final String url, final List<String> segments, final String message
    ) {
        return new Runnable() {
            @Override
            public void run() {
                LogPrinter.printResponse(config, tookMs, isSuccessful, code, url, segments, message);
            }
        };
    }

    private static Runnable logRequestBodyTask(
            final Builder config, final Request request
    ) {
        return new Runnable() {
            @Override
            public void run() {
                LogPrinter.printRequestBody(config, request);
            }
        };
    }

    private static Runnable logResponseBodyTask(
            final Builder config,
            final long tookMs, final boolean isSuccessful, final int code, final String url, final String bodyString, final List<String> segments, final String message,
            final String headers
    ) {
        return new Runnable() {
            @Override
            public void run() {
                LogPrinter.printResponseBody(config, tookMs, isSuccessful, code, url, bodyString, segments, message, headers);
            }
        };
    }

    /**
     * These are substring checks on the full content type, so "application/json; charset=utf-8"
     * and "text/html" match while multipart or octet-stream do not; a null type counts as
     * unreadable.
     */
    private boolean isReadableContentType(String contentType) {
        return contentType != null && (
                contentType.contains("json") || contentType.contains("xml") || contentType.contains("plain") || contentType.contains("html")
        );
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        if (!enabled) return chain.proceed(request);

        //----------------log request------------------
        RequestBody requestBody = request.body();
        // Null when there is no body, as for a GET, or no declared content type; either case takes
        // the summary-only path.
        String contentType = requestBody != null && requestBody.contentType() != null ? requestBody.contentType().toString() : null;

        Executor executor = config.executor;

        if (isReadableContentType(contentType)) {
            if (executor != null) {
                executor.execute(logRequestBodyTask(config, request));
            } else {
                LogPrinter.printRequestBody(config, request);
            }
        } else {
            if (executor != null) {
                executor.execute(logRequestTask(config, request));
            } else {
                LogPrinter.printRequest(config, request);
            }
        }

        //----------------log response------------------
        long startNanos = System.nanoTime();
        Response response = chain.proceed(request);
        // The timing covers only the rest of the chain, from after the request was logged until
        // chain.proceed returns.
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNanos);

        // The path segments come from the request as this interceptor saw it, while url comes from
        // the response's request, which later interceptors or redirects may have changed.
        List<String> segments = request.url().pathSegments();
        String url = response.request().url().toString();
        int code = response.code();
        boolean isSuccessful = response.isSuccessful();
        String message = response.message();

        ResponseBody responseBody = response.body();

        MediaType responseBodyMediaType = responseBody.contentType();

        contentType = responseBodyMediaType != null ? responseBodyMediaType.toString() : null;

        if (isReadableContentType(contentType)) {

            // string() reads the whole body into memory and consumes it, so the original body
            // cannot be read again afterwards.
            String bodyString = LogPrinter.formatBody(responseBody.string());

            // The response headers are turned into one multi-line string for the printer.
            String headers = response.headers().toString();

            if (executor != null) {
                executor.execute(logResponseBodyTask(
                        config, tookMs, isSuccessful, code, url, bodyString, segments, message, headers
                ));
            } else {
                LogPrinter.printResponseBody(config, tookMs, isSuccessful, code, url, bodyString, segments, message, headers);
            }

            // the body was consumed above, so hand on a new one with the same content
            ResponseBody newResponseBody = ResponseBody.create(responseBodyMediaType, bodyString);
            Response.Builder builder = response.newBuilder();
            builder.body(newResponseBody);
            return builder.build();
        } else {
            if (executor != null) {
                executor.execute(logResponseTask(
                        config, tookMs, isSuccessful, code, url, segments, message
                ));
            } else {
                LogPrinter.printResponse(config, tookMs, isSuccessful, code, url, segments, message);
            }
            return response;
        }
    }


    private LoggingInterceptor(Builder config) {
        this.config = config;
        // enabled is copied once here, so calling setEnabled after build does not affect this
        // interceptor.
        this.enabled = config.enabled;
    }

    public static class Builder {
        private boolean enabled;
        private String tag;
        private String defaultTag;

        /**
         * Null by default, which makes every log call run synchronously inside intercept.
         */
        private Executor executor;

        public LoggingInterceptor build() {
            return new LoggingInterceptor(this);
        }

        /**
         * Picks tag when ifEnabled is true and defaultTag otherwise; an empty or null choice falls
         * back to "LoggingInterceptor".
         */
        String resolveTag(boolean ifEnabled) {
            return ifEnabled ? (!TextUtils.isEmpty(tag) ? tag : "LoggingInterceptor") : (!TextUtils.isEmpty(defaultTag) ? defaultTag : "LoggingInterceptor");
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        /**
         * tag returned by {@link #resolveTag(boolean)} for true
         * @param tag tag
         * @return this
         */
        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * tag returned by {@link #resolveTag(boolean)} for false
         * @param defaultTag tag
         * @return this
         */
        public Builder setDefaultTag(String defaultTag) {
            this.defaultTag = defaultTag;
            return this;
        }

        /**
         * put the log task to this executor.
         * @param executor default value: null
         * @return this
         */
        public Builder setExecutor(Executor executor) {
            this.executor = executor;
            return this;
        }
    }
}
