/*
 * Rewrites each outgoing request whose "baseUrl" header is non-empty: the configured base URL text
 * in its URL is swapped for the header value, and the header is removed before the chain
 * continues.
 */
package com.mellera.http.baseurl;

import android.text.TextUtils;

import com.mellera.http.MelleraHttp;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class BaseUrlInterceptor implements Interceptor {

    /**
     * 如果request设置的 baseUrl的话;
     *
     * @param request request
     * @return newRequest
     */
    private Request replaceBaseUrl(Request request) {
        String baseUrl = request.header("baseUrl");
        if (TextUtils.isEmpty(baseUrl)) return request;
        // This is a plain text replace, so if the configured base URL does not appear in the
        // request URL, the URL stays unchanged.
        String url = request.url().toString().replace(MelleraHttp.getInstance().getBaseUrl().toString(), baseUrl);

        final Request.Builder builder = request.newBuilder();
        builder.removeHeader("baseUrl");
        builder.url(url);
        return builder.build();
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        return chain.proceed(replaceBaseUrl(chain.request()));
    }
}
