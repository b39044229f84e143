package com.mellera.http.logging;

import android.text.TextUtils;

import h.a0;
import h.b0;
import h.g0;
import h.h0;
import h.i0;
import h.j0;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * Logs requests and responses, on the builder's executor when one is set.
 */
public class LoggingInterceptor implements a0 {

    /**
     * config stays live, so setTag, setDefaultTag and setExecutor after build() still apply.
     * enabled is copied here, so setEnabled afterwards has no effect.
     */
    private final Builder config;
    private final boolean enabled;

    /**
     * Each task captures final values at call time. A run delayed on the executor prints what this
     * call saw.
     */
    private static Runnable logRequestTask(
            final Builder config, final g0 request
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
            final Builder config, final g0 request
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
     * Matches by substring, so "application/json; charset=utf-8" counts as readable. A null or
     * "image/png" type does not, and those are logged without a body.
     */
    private boolean isReadableContentType(String contentType) {
        return contentType != null && (
                contentType.contains("json") || contentType.contains("xml") || contentType.contains("plain") || contentType.contains("html")
        );
    }

    @Override
    public i0 intercept(a0.a chain) throws IOException {
        g0 request = chain.S();

        // When disabled, nothing is printed, timed or read.
        if (!enabled) return chain.c(request);

        //----------------log request------------------
        h0 requestBody = request.a();
        // Stays null when there is no request body, which falls into the non-body logging branch.
        String contentType = requestBody != null && requestBody.b() != null ? requestBody.b().e() : null;

        // Without an executor, printing runs on the calling thread before the request proceeds.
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
        i0 response = chain.c(request);
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNanos);

        List<String> segments = request.i().i();
        String url = response.m().toString();
        int code = response.c();
        boolean isSuccessful = response.p();
        String message = response.q();

        j0 responseBody = response.a();

        b0 responseBodyMediaType = responseBody.m();

        contentType = responseBodyMediaType != null ? responseBodyMediaType.e() : null;

        if (isReadableContentType(contentType)) {

            // The new body below is built from this formatted string, so anything formatBody
            // changes also reaches the converters.
            String bodyString = LogPrinter.formatBody(responseBody.t());

            // Headers are read now rather than inside the task, so the queued task holds only
            // strings.
            String headers = response.x().i().toString();

            if (executor != null) {
                executor.execute(logResponseBodyTask(
                        config, tookMs, isSuccessful, code, url, bodyString, segments, message, headers
                ));
            } else {
                LogPrinter.printResponseBody(config, tookMs, isSuccessful, code, url, bodyString, segments, message, headers);
            }

            // the body was consumed above, so hand on a new one with the same content
            j0 newResponseBody = j0.p(responseBodyMediaType, bodyString);
            i0.a builder = response.r();
            builder.b(newResponseBody);
            return builder.c();
        } else {
            if (executor != null) {
                executor.execute(logResponseTask(
                        config, tookMs, isSuccessful, code, url, segments, message
                ));
            } else {
                LogPrinter.printResponse(config, tookMs, isSuccessful, code, url, segments, message);
            }
            // A non-readable body is never read here, so the response passes on unchanged.
            return response;
        }
    }


    private LoggingInterceptor(Builder config) {
        this.config = config;
        this.enabled = config.enabled;
    }

    /**
     * Defaults are disabled, no executor, and both tags falling back to "LoggingInterceptor".
     */
    public static class Builder {
        private boolean enabled;
        private String tag;
        private String defaultTag;

        private Executor executor;

        public LoggingInterceptor build() {
            return new LoggingInterceptor(this);
        }

        /**
         * true picks tag and false picks defaultTag. A null or empty choice falls back to
         * "LoggingInterceptor".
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
