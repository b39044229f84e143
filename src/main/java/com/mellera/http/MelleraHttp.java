package com.mellera.http;

import android.annotation.SuppressLint;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.g0;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mellera.http.converter.ApiResultConverterFactory;
import com.mellera.http.converter.DataConverterFactory;
import com.mellera.http.baseurl.BaseUrlInterceptor;
import com.mellera.http.logging.LoggingInterceptor;
import com.mellera.http.ssl.TrustAllManager;
import com.mellera.http.ssl.TrustSocketFactory;

import h.a0;
import h.b0;
import h.d0;
import h.h0;
import h.j_2;
import h.p;
import h.z;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import k.u;

import org.json.JSONObject;

public class MelleraHttp {
    private static volatile MelleraHttp instance;
    private u retrofit;
    private z baseUrl;
    private Gson gson;

    public static MelleraHttp getInstance() {
        if (instance == null) {
            instance = InstanceHolder.INSTANCE;
        }

        return instance;
    }

    private static class InstanceHolder {
        private static final MelleraHttp INSTANCE;

        static {
            Builder builder = new Builder();
            builder.baseUrl("https://10.33.40.17:443/");
            builder.addConverterFactory(ApiResultConverterFactory.createDefault());
            builder.addConverterFactory(k.z.a.a.f());
            INSTANCE = builder.build();
        }
    }


    public static h0 createJsonBody(Map<String, Object> params) {
        return h0.d(b0.d("application/json;charset=utf-8"), new JSONObject(params).toString());
    }

    public <T> T create2(final Class<T> service) {
        if (retrofit == null) {
            throw new IllegalStateException("请先初始化HatomHttp");
        }
        return retrofit.c(service);
    }

    public z getBaseUrl() {
        return baseUrl;
    }

    private MelleraHttp(j_2.a callFactory,
                      z baseUrl, List<k.h_2.a> converterFactories,
                      List<k.e_2.a> adapterFactories, Executor callbackExecutor,
                      boolean validateEagerly) {
        this.baseUrl = baseUrl;

        u.b retrofitBuilder = new u.b();
        retrofitBuilder.d(baseUrl);
        retrofitBuilder.f(callFactory);

        adapterFactories.add(DefaultCallAdapterFactory.INSTANCE);
        for (k.e_2.a adapterFactory : adapterFactories) {
            retrofitBuilder.a(adapterFactory);
        }

        if (converterFactories.isEmpty()) {
            // Fall back to a Gson based converter when none was supplied
            if (gson == null) {
                gson = new GsonBuilder()
                        .setDateFormat("yyyy'-'MM'-'dd'T'HH':'mm':'ss'.'SSS'Z'")
                        .setLenient()
                        .create();
            }
            converterFactories.add(DataConverterFactory.create(gson));
        }
        for (k.h_2.a converterFactory : converterFactories) {
            retrofitBuilder.b(converterFactory);
        }

        if (callbackExecutor != null) {
            retrofitBuilder.g(callbackExecutor);
        }
        retrofitBuilder.i(validateEagerly);
        this.retrofit = retrofitBuilder.e();
    }

    // ===================================================================================
    // =  Builder
    // ===================================================================================
    @SuppressLint("NewApi")
    public static final class Builder {

        @Nullable
        private z baseUrl;
        @Nullable
        private j_2.a callFactory;
        private final List<k.h_2.a> converterFactories = new ArrayList<>();
        private final List<k.e_2.a> callAdapterFactories = new ArrayList<>();

        @Nullable
        private Executor callbackExecutor;
        private boolean validateEagerly;
        private SSLSocketFactory sslSocketFactory;
        private X509TrustManager trustManager;
        private final List<a0> interceptors = new ArrayList<>();
        private final List<a0> networkInterceptors = new ArrayList<>();

        public Builder() {
        }

        /**
         * Add converter factory for serialization and deserialization of objects.
         */
        public Builder addConverterFactory(k.h_2.a factory) {
            converterFactories.add(Objects.requireNonNull(factory, "factory == null"));
            return this;
        }

        /**
         * Set the API base URL.
         *
         * @see #baseUrl(z)
         */
        public Builder baseUrl(String baseUrl) {
            Objects.requireNonNull(baseUrl, "baseUrl == null");
            return baseUrl(z.l(baseUrl));
        }

        public Builder baseUrl(z baseUrl) {
            Objects.requireNonNull(baseUrl, "baseUrl == null");
            List<String> pathSegments = baseUrl.r();
            if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
                throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
            }
            this.baseUrl = baseUrl;
            return this;
        }

        public MelleraHttp build() {
            if (baseUrl == null) {
                throw new IllegalStateException("Base URL required.");
            }

            j_2.a callFactory = this.callFactory;
            if (callFactory == null) {
                d0.b okHttpBuilder = new d0.b();
                if (baseUrl.toString().startsWith("https://")) {
                    okHttpBuilder.h(new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            return true;
                        }
                    });
                    if (trustManager == null) {
                        trustManager = new TrustAllManager();
                    }
                    if (sslSocketFactory == null) {
                        sslSocketFactory = new TrustSocketFactory(trustManager);
                    }
                    okHttpBuilder.k(sslSocketFactory, trustManager);
                }
                LoggingInterceptor.Builder logInterceptorBuilder  = new LoggingInterceptor.Builder();
                logInterceptorBuilder.setEnabled(com.blankj.utilcode.util.d_2.m());
                logInterceptorBuilder.setTag("MelleraHttp");
                logInterceptorBuilder.setDefaultTag("MelleraHttp");
                logInterceptorBuilder.setExecutor(g0.c(3));

                LoggingInterceptor logInterceptor = logInterceptorBuilder.build();
                okHttpBuilder.d(10_000, TimeUnit.MILLISECONDS);
                okHttpBuilder.i(10_000, TimeUnit.MILLISECONDS);
                okHttpBuilder.a(new BaseUrlInterceptor());
                okHttpBuilder.a(logInterceptor);
                for (a0 interceptor : interceptors) {
                    okHttpBuilder.a(interceptor);
                }
                for (a0 interceptor : networkInterceptors) {
                    okHttpBuilder.b(interceptor);
                }

                okHttpBuilder.e(Arrays.asList(p.i, p.h_4));

                callFactory = okHttpBuilder.c();
            }
            MelleraHttp.instance = new MelleraHttp(callFactory, baseUrl, converterFactories, callAdapterFactories, callbackExecutor, validateEagerly);
            return instance;
        }


    }
}
