package hik.isee.glide.okhttp;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.i_2;
import com.bumptech.glide.load.p.g_2;
import com.bumptech.glide.load.p.n;
import com.bumptech.glide.load.p.o;
import com.bumptech.glide.load.p.r;
import com.mellera.http.ssl.TrustAllManager;
import com.mellera.http.ssl.TrustSocketFactory;

import h.d0;
import h.p;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public class OkHttpModelLoader implements n<g_2, InputStream> {
    private final d0 client;
    // 记录加载过图片的主机
    private static final Set<String> hosts = new HashSet<>();

    public OkHttpModelLoader(@NonNull d0 client) {
        this.client = client;
    }

    public static void addHost(String host) {
        hosts.add(host);
    }

    @Override
    public a<InputStream> b(@NonNull g_2 model, int width, int height, @NonNull i_2 options) {
        try {
            String host = model.i().getHost();
            hosts.add(host);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return new a<>(model, new OkHttpFetcher(client, model));
    }

    @Override
    public boolean a(@NonNull g_2 model) {
        return true;
    }

    public static class Factory implements o<g_2, InputStream> {
        private static volatile d0 sharedClient;
        private d0 client;

        public Factory() {
            this(buildClient());
        }

        private static d0 buildClient() {
            if (sharedClient == null) {
                synchronized (Factory.class) {
                    if (sharedClient == null) {
                        TrustAllManager trustAllManager = new TrustAllManager();
                        TrustSocketFactory trustSocketFactory = new TrustSocketFactory(trustAllManager);

                        d0.b builder = new d0.b();
                        builder.f(false);
                        builder.g(false);
                        builder.k(trustSocketFactory, trustAllManager);
                        builder.h(new HostnameVerifier() {
                            @Override
                            public boolean verify(String hostname, SSLSession session) {
                                return true;
                            }
                        });
                        builder.e(Arrays.asList(p.i, p.h_4));
                        sharedClient = builder.c();
                    }
                }
            }
            return sharedClient;
        }

        public Factory(d0 client) {
            this.client = client;
        }

        @NonNull
        @Override
        public n<g_2, InputStream> c(@NonNull r multiFactory) {
            return new OkHttpModelLoader(client);
        }

        @Override
        public void a() {

        }
    }
}
