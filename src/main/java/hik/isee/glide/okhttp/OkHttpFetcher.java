package hik.isee.glide.okhttp;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.n.d_2;
import com.bumptech.glide.load.p.g_2;
import com.bumptech.glide.util.i_2;

import h.d0;
import h.g0;
import h.i0;
import h.j0;
import h.j_2;
import h.k_2;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class OkHttpFetcher implements d_2<InputStream> {

    private final d0 client;
    private final g_2 glideUrl;

    private InputStream stream;
    private j0 response;
    private d_2.a<? super InputStream> callback;
    private volatile j_2 call;

    public OkHttpFetcher(d0 client, g_2 glideUrl) {
        this.client = client;
        this.glideUrl = glideUrl;
    }

    private void fetchWithRedirects(@NonNull g_2 url, int redirects, g_2 lastUrl, d_2.a<? super InputStream> callback) throws IOException {
        this.callback = callback;
        if (redirects >= 5) {
            callback.c(new IOException("Too many (> 5) redirects!"));
            return;
        } else {
            if (lastUrl != null && url.h().equals(lastUrl.h())) {
                this.callback.c(new IOException("In re-direct loop"));
                return;
            }
        }
        g0.a requestBuilder = new g0.a();
        requestBuilder.i(url.h());
        com.bumptech.glide.load.p.j_2.a headersBuilder = new com.bumptech.glide.load.p.j_2.a();
        String key ;
        for (Map.Entry<String, String> headerEntry : url.e().entrySet()) {
            key = headerEntry.getKey();
            requestBuilder.a(key, headerEntry.getValue());
            headersBuilder.b(key, headerEntry.getValue());
        }

        g0 request = requestBuilder.b();
        call = client.a(request);
        call.U(new k_2() {
            @Override
            public void a(j_2 call, i0 resp) throws IOException {
                response = resp.a();
                int statusCode = resp.c();
                if (resp.p()) {
                    i_2.d(response);
                    long contentLength = response.k();
                    stream = com.bumptech.glide.util.b.b(response.b(), contentLength);
                    OkHttpFetcher.this.callback.f(stream);
                } else if (resp.n()) {
                    String redirectUrlString = resp.j("Location");
                    if (TextUtils.isEmpty(redirectUrlString)) {
                        OkHttpFetcher.this.callback.c(new IOException("Received empty or null redirect url"));
                        return;
                    }
                    g_2 redirectUrl = new g_2(redirectUrlString, headersBuilder.c());
                    OkHttpModelLoader.addHost(redirectUrl.i().getHost());
                    fetchWithRedirects(redirectUrl, redirects + 1, url, callback);
                } else {
                    resp.close();
                    if (statusCode == -1) {
                        OkHttpFetcher.this.callback.c(new IOException("Unable to retrieve response code from HttpUrlConnection."));
                    }
                    OkHttpFetcher.this.callback.c(new IOException("Request failed " + statusCode + ": " + resp.q()));
                }
            }

            @Override
            public void b(j_2 call, IOException e) {
                Log.isLoggable("OkHttpFetcher", Log.DEBUG);
                OkHttpFetcher.this.callback.c(e);
            }

        });
    }

    @NonNull
    @Override
    public Class<InputStream> a() {
        return InputStream.class;
    }

    @Override
    public void b() {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            // Ignored
        }
        if (response != null) {
            response.close();
        }
        callback = null;
    }

    @Override
    public void cancel() {
        j_2 local = call;
        if (local != null) {
            local.cancel();
        }
    }

    @NonNull
    @Override
    public com.bumptech.glide.load.a d() {
        return com.bumptech.glide.load.a.REMOTE;
    }

    @Override
    public void e(@NonNull com.bumptech.glide.g_2 priority, @NonNull d_2.a<? super InputStream> callback) {
        try {
            fetchWithRedirects(glideUrl, 0, null, callback);
        } catch (IOException e) {
            e.printStackTrace();
            callback.c(e);
        }
    }

}
