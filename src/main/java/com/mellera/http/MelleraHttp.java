/*
 * Builds and holds a shared Retrofit client backed by OkHttp. Builder collects the base URL,
 * converter and adapter factories and an optional callback executor. build() creates an
 * OkHttpClient when no call factory is given, then passes everything to the private constructor,
 * which assembles Retrofit. Every build() replaces the static instance, and the static initializer
 * forces a default build through the holder, so getInstance() returns the last instance built.
 */
package com.mellera.http;

import android.annotation.SuppressLint;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mellera.http.converter.ApiResultConverterFactory;
import com.mellera.http.converter.DataConverterFactory;
import com.mellera.http.baseurl.BaseUrlInterceptor;
import com.mellera.http.logging.LoggingInterceptor;
import com.mellera.http.ssl.TrustAllManager;
import com.mellera.http.ssl.TrustSocketFactory;

import okhttp3.Call;
import okhttp3.ConnectionSpec;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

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

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import org.json.JSONObject;

public class MelleraHttp {
    /**
     * Written by getInstance() and by every build(); volatile so a replacement is seen by other
     * threads.
     */
    public static volatile MelleraHttp instance;
    static { getInstance(); }
    private Retrofit retrofit;
    private HttpUrl baseUrl;
    private Gson gson;

    /**
     * Consults the holder only while instance is null; once any build() has run, that instance is
     * returned.
     */
    public static MelleraHttp getInstance() {
        if (instance == null) {
            instance = InstanceHolder.INSTANCE;
        }

        return instance;
    }

    /**
     * The JVM runs this block once, on first access, so the default client is built lazily.
     * Retrofit asks converter factories in order, so ApiResultConverterFactory gets each type
     * before the plain Gson converter.
     */
    private static class InstanceHolder {
        private static final MelleraHttp INSTANCE;

        static {
            Builder builder = new Builder();
            builder.baseUrl("https://10.33.40.17:443/");
            builder.addConverterFactory(ApiResultConverterFactory.createDefault());
            builder.addConverterFactory(GsonConverterFactory.create());
            INSTANCE = builder.build();
        }
    }


    /**
     * Serializes the map with a new default Gson on each call and sends it as UTF-8 JSON.
     */
    public static RequestBody getRequestBody(Map<String, ?> params) {
        return RequestBody.create(MediaType.get("application/json;charset=utf-8"), new Gson().toJson(params));
    }

    public static RequestBody createJsonBody(Map<String, Object> params) {
        return RequestBody.create(MediaType.get("application/json;charset=utf-8"), new JSONObject(params).toString());
    }

    /**
     * Methods returning ApiCall<T> are adapted by DefaultCallAdapterFactory; other return types go
     * to the remaining adapter factories.
     */
    public <T> T create(final Class<T> service) {
        if (retrofit == null) {
            throw new IllegalStateException("请先初始化HatomHttp");
        }
        return retrofit.create(service);
    }

    public HttpUrl getBaseUrl() {
        return baseUrl;
    }

    /**
     * Appends to the Builder's own lists: DefaultCallAdapterFactory always, and a Gson-backed
     * DataConverterFactory when no converter was given.
     */
    private MelleraHttp(Call.Factory callFactory,
                      HttpUrl baseUrl, List<Converter.Factory> converterFactories,
                      List<CallAdapter.Factory> adapterFactories, Executor callbackExecutor,
                      boolean validateEagerly) {
        this.baseUrl = baseUrl;

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(baseUrl);
        retrofitBuilder.callFactory(callFactory);

        // Added after caller-supplied adapters, so those get the first chance at a return type.
        // For non-ApiCall types this factory returns null and Retrofit moves on.
        adapterFactories.add(DefaultCallAdapterFactory.INSTANCE);
        for (CallAdapter.Factory adapterFactory : adapterFactories) {
            retrofitBuilder.addCallAdapterFactory(adapterFactory);
        }

        // The fallback Gson is lenient and expects dates as
        // year-month-dayThour:minute:second.millis followed by a literal Z.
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
        for (Converter.Factory converterFactory : converterFactories) {
            retrofitBuilder.addConverterFactory(converterFactory);
        }

        // Left unset, Retrofit uses its platform default, which on Android delivers callbacks on
        // the main thread.
        if (callbackExecutor != null) {
            retrofitBuilder.callbackExecutor(callbackExecutor);
        }
        retrofitBuilder.validateEagerly(validateEagerly);
        this.retrofit = retrofitBuilder.build();
    }

    // ===================================================================================
    // =  Builder
    // ===================================================================================
    @SuppressLint("NewApi")
    public static final class Builder {

        @Nullable
        private HttpUrl baseUrl;
        @Nullable
        private Call.Factory callFactory;
        private final List<Converter.Factory> converterFactories = new ArrayList<>();
        private final List<CallAdapter.Factory> callAdapterFactories = new ArrayList<>();

        @Nullable
        private Executor callbackExecutor;
        private boolean validateEagerly;
        private SSLSocketFactory sslSocketFactory;
        private X509TrustManager trustManager;
        private final List<Interceptor> interceptors = new ArrayList<>();
        private final List<Interceptor> networkInterceptors = new ArrayList<>();

        public Builder() {
        }

        /**
         * Add converter factory for serialization and deserialization of objects.
         */
        public Builder addConverterFactory(Converter.Factory factory) {
            converterFactories.add(Objects.requireNonNull(factory, "factory == null"));
            return this;
        }

        /**
         * Set the API base URL.
         *
         * @see #baseUrl(HttpUrl)
         */
        public Builder baseUrl(String baseUrl) {
            Objects.requireNonNull(baseUrl, "baseUrl == null");
            return baseUrl(HttpUrl.get(baseUrl));
        }

        public Builder baseUrl(HttpUrl baseUrl) {
            Objects.requireNonNull(baseUrl, "baseUrl == null");
            List<String> pathSegments = baseUrl.pathSegments();
            if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
                throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
            }
            this.baseUrl = baseUrl;
            return this;
        }

        /**
         * Fails before any client work when no base URL was set.
         */
        public MelleraHttp build() {
            if (baseUrl == null) {
                throw new IllegalStateException("Base URL required.");
            }

            Call.Factory callFactory = this.callFactory;
            if (callFactory == null) {
                OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
                if (baseUrl.toString().startsWith("https://")) {
                    okHttpBuilder.hostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            return true;
                        }
                    });
                    // The trust manager is created first because the socket factory is built from
                    // it, and OkHttp takes both together.
                    if (trustManager == null) {
                        trustManager = new TrustAllManager();
                    }
                    if (sslSocketFactory == null) {
                        sslSocketFactory = new TrustSocketFactory(trustManager);
                    }
                    okHttpBuilder.sslSocketFactory(sslSocketFactory, trustManager);
                }
                LoggingInterceptor.Builder logInterceptorBuilder  = new LoggingInterceptor.Builder();
                // Logging is on only in debuggable builds; the interceptor is given a fixed pool
                // of three threads.
                logInterceptorBuilder.setEnabled(AppUtils.isAppDebug());
                logInterceptorBuilder.setTag("MelleraHttp");
                logInterceptorBuilder.setDefaultTag("MelleraHttp");
                logInterceptorBuilder.setExecutor(ThreadUtils.getFixedPool(3));

                LoggingInterceptor logInterceptor = logInterceptorBuilder.build();
                // Connect and read each time out after 10 000 ms, i.e. ten seconds.
                okHttpBuilder.connectTimeout(10_000, TimeUnit.MILLISECONDS);
                okHttpBuilder.readTimeout(10_000, TimeUnit.MILLISECONDS);
                // Application interceptors run in the order added: BaseUrlInterceptor, then
                // logging, then any extras, so logging sees the request as the base-URL
                // interceptor passed it on.
                okHttpBuilder.addInterceptor(new BaseUrlInterceptor());
                okHttpBuilder.addInterceptor(logInterceptor);
                for (Interceptor interceptor : interceptors) {
                    okHttpBuilder.addInterceptor(interceptor);
                }
                for (Interceptor interceptor : networkInterceptors) {
                    okHttpBuilder.addNetworkInterceptor(interceptor);
                }

                // MODERN_TLS serves https and CLEARTEXT permits plain http; leaving out CLEARTEXT
                // would make http URLs fail.
                okHttpBuilder.connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT));

                callFactory = okHttpBuilder.build();
            }
            // Replaces the shared instance, so getInstance() returns this client from now on.
            MelleraHttp.instance = new MelleraHttp(callFactory, baseUrl, converterFactories, callAdapterFactories, callbackExecutor, validateEagerly);
            return instance;
        }


    }
}
