/*
 * Glide model loader that turns each GlideUrl into a load backed by OkHttpFetcher, with a single
 * OkHttp client shared across loads. Factory builds or receives that client, and each loader it
 * builds passes the client to every fetcher. Each host that parses from a model URL, and each
 * redirect host OkHttpFetcher reports through addHost, goes into a static synchronized set that
 * lasts for the process.
 */
package hik.isee.glide.okhttp;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.mellera.http.ssl.TrustAllManager;
import com.mellera.http.ssl.TrustSocketFactory;

import okhttp3.OkHttpClient;
import okhttp3.ConnectionSpec;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public class OkHttpModelLoader implements ModelLoader<GlideUrl, InputStream> {
    private final OkHttpClient client;
    // 记录加载过图片的主机
    private static final Set<String> hosts = Collections.synchronizedSet(new HashSet<String>());

    public OkHttpModelLoader(@NonNull OkHttpClient client) {
        this.client = client;
    }

    public static void addHost(String host) {
        hosts.add(host);
    }

    @Override
    public LoadData<InputStream> buildLoadData(@NonNull GlideUrl model, int width, int height, @NonNull Options options) {
        try {
            // A URL that fails to parse is only logged, and the load is still built.
            String host = model.toURL().getHost();
            hosts.add(host);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return new LoadData<>(model, new OkHttpFetcher(client, model));
    }

    @Override
    public boolean handles(@NonNull GlideUrl model) {
        // Accepts every GlideUrl without inspecting it.
        return true;
    }

    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        /**
         * Shared by every Factory made with the no-argument constructor; it is volatile for the
         * double-checked locking in buildClient.
         */
        private static volatile OkHttpClient sharedClient;
        private OkHttpClient client;

        public Factory() {
            this(buildClient());
        }

        /**
         * The unlocked read skips the lock once the client exists, and the second check inside the
         * lock stops two threads from each building one.
         */
        private static OkHttpClient buildClient() {
            if (sharedClient == null) {
                synchronized (Factory.class) {
                    if (sharedClient == null) {
                        TrustAllManager trustAllManager = new TrustAllManager();
                        TrustSocketFactory trustSocketFactory = new TrustSocketFactory(trustAllManager);

                        OkHttpClient.Builder builder = new OkHttpClient.Builder();
                        // Automatic redirects are off because OkHttpFetcher follows them itself,
                        // counting them and recording each host.
                        builder.followRedirects(false);
                        builder.followSslRedirects(false);
                        builder.sslSocketFactory(trustSocketFactory, trustAllManager);
                        builder.hostnameVerifier(new HostnameVerifier() {
                            @Override
                            public boolean verify(String hostname, SSLSession session) {
                                return true;
                            }
                        });
                        builder.connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT));
                        sharedClient = builder.build();
                    }
                }
            }
            return sharedClient;
        }

        /**
         * Lets a caller supply its own client, in which case the shared client is not built by
         * this path.
         */
        public Factory(OkHttpClient client) {
            this.client = client;
        }

        @NonNull
        @Override
        public ModelLoader<GlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new OkHttpModelLoader(client);
        }

        @Override
        public void teardown() {

        }
    }
}
