/*
 * Fetches a Glide URL as an InputStream over OkHttp and follows redirects itself. loadData starts
 * fetchWithRedirects, which enqueues an asynchronous call. In the OkHttp callback, a success hands
 * Glide a length-checked stream, and any other status reports a failure. A redirect resolves the
 * Location header and calls fetchWithRedirects again with the count raised by one. The body,
 * stream and callback are kept in fields so cleanup can close them after Glide has read the data,
 * and the volatile call lets cancel stop whichever request is in flight.
 */
package hik.isee.glide.okhttp;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.Preconditions;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Call;
import okhttp3.Callback;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class OkHttpFetcher implements DataFetcher<InputStream> {

    private final OkHttpClient client;
    private final GlideUrl glideUrl;

    /**
     * Set on the OkHttp callback thread when a response succeeds, and closed in cleanup.
     */
    private InputStream stream;
    private ResponseBody response;
    private DataFetcher.DataCallback<? super InputStream> callback;
    /**
     * Volatile because a redirect replaces it on the OkHttp thread while cancel may read it from
     * another thread.
     */
    private volatile Call call;

    public OkHttpFetcher(OkHttpClient client, GlideUrl glideUrl) {
        this.client = client;
        this.glideUrl = glideUrl;
    }

    private void fetchWithRedirects(@NonNull GlideUrl url, int redirects, GlideUrl lastUrl, DataFetcher.DataCallback<? super InputStream> callback) throws IOException {
        this.callback = callback;
        // The first request has count 0, so redirects 1 to 4 are followed and a fifth one fails
        // here.
        if (redirects >= 5) {
            callback.onLoadFailed(new IOException("Too many (> 5) redirects!"));
            return;
        } else {
            // Only a redirect straight back to the previous URL is caught here; a longer cycle
            // ends at the count limit instead.
            if (lastUrl != null && url.toStringUrl().equals(lastUrl.toStringUrl())) {
                this.callback.onLoadFailed(new IOException("In re-direct loop"));
                return;
            }
        }
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url.toStringUrl());
        // The headers are copied into a second builder so that a redirect request built in
        // onResponse carries the same headers.
        com.bumptech.glide.load.model.LazyHeaders.Builder headersBuilder = new com.bumptech.glide.load.model.LazyHeaders.Builder();
        String key ;
        for (Map.Entry<String, String> headerEntry : url.getHeaders().entrySet()) {
            key = headerEntry.getKey();
            requestBuilder.addHeader(key, headerEntry.getValue());
            headersBuilder.addHeader(key, headerEntry.getValue());
        }

        Request request = requestBuilder.build();
        call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response resp) throws IOException {
                response = resp.body();
                int statusCode = resp.code();
                if (resp.isSuccessful()) {
                    Preconditions.checkNotNull(response);
                    long contentLength = response.contentLength();
                    // Wraps the body so that Glide can compare the bytes it reads with the
                    // reported content length.
                    stream = com.bumptech.glide.util.ContentLengthInputStream.obtain(response.byteStream(), contentLength);
                    OkHttpFetcher.this.callback.onDataReady(stream);
                } else if (resp.isRedirect()) {
                    resp.close();
                    String redirectUrlString = resp.header("Location");
                    // Location may be relative, so it is resolved against the request URL; resolve
                    // returns null for a malformed value.
                    okhttp3.HttpUrl redirectHttpUrl = TextUtils.isEmpty(redirectUrlString) ? null : resp.request().url().resolve(redirectUrlString);
                    if (redirectHttpUrl == null) {
                        OkHttpFetcher.this.callback.onLoadFailed(new IOException("Received empty, null or invalid redirect url"));
                        return;
                    }
                    GlideUrl redirectUrl = new GlideUrl(redirectHttpUrl.toString(), headersBuilder.build());
                    // The redirect target's host joins the loader's set of hosts, the same as a
                    // host requested directly.
                    OkHttpModelLoader.addHost(redirectUrl.toURL().getHost());
                    // Passing the current url as lastUrl lets the next call detect an immediate
                    // loop; this runs on the OkHttp callback thread.
                    fetchWithRedirects(redirectUrl, redirects + 1, url, callback);
                } else {
                    resp.close();
                    if (statusCode == -1) {
                        OkHttpFetcher.this.callback.onLoadFailed(new IOException("Unable to retrieve response code from HttpUrlConnection."));
                    }
                    OkHttpFetcher.this.callback.onLoadFailed(new IOException("Request failed " + statusCode + ": " + resp.message()));
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                Log.isLoggable("OkHttpFetcher", Log.DEBUG);
                OkHttpFetcher.this.callback.onLoadFailed(e);
            }

        });
    }

    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    /**
     * Closes what a successful response left open and drops the callback; Glide calls this once
     * the load ends.
     */
    @Override
    public void cleanup() {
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
        // Read once into a local, because a redirect may replace the field between the null check
        // and the cancel.
        Call local = call;
        if (local != null) {
            local.cancel();
        }
    }

    @NonNull
    @Override
    public com.bumptech.glide.load.DataSource getDataSource() {
        return com.bumptech.glide.load.DataSource.REMOTE;
    }

    @Override
    public void loadData(@NonNull com.bumptech.glide.Priority priority, @NonNull DataFetcher.DataCallback<? super InputStream> callback) {
        try {
            // Starts with redirect count 0 and no previous URL.
            fetchWithRedirects(glideUrl, 0, null, callback);
        } catch (IOException e) {
            e.printStackTrace();
            callback.onLoadFailed(e);
        }
    }

}
