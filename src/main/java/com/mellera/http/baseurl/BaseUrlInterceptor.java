package com.mellera.http.baseurl;

import android.text.TextUtils;

import com.mellera.http.MelleraHttp;

import h.a0;
import h.g0;
import h.i0;

import java.io.IOException;

public class BaseUrlInterceptor implements a0 {

    /**
     * 如果request设置的 baseUrl的话;
     *
     * @param request request
     * @return newRequest
     */
    private g0 replaceBaseUrl(g0 request) {
        // An empty or absent baseUrl leaves the request untouched. replace swaps every occurrence
        // of the global base URL text: base A/ with value B/ turns A/x into B/x.
        String baseUrl = request.c("baseUrl");
        if (TextUtils.isEmpty(baseUrl)) return request;
        String url = request.i().toString().replace(MelleraHttp.getInstance().getBaseUrl().toString(), baseUrl);

        final g0.a builder = request.g();
        builder.g("baseUrl");
        builder.i(url);
        return builder.b();
    }

    @Override
    public i0 intercept(a0.a chain) throws IOException {
        return chain.c(replaceBaseUrl(chain.S()));
    }
}
