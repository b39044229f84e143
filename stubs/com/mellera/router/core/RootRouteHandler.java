// Stand-in for the router library's root handler: loads the generated tables (ServiceLoaderInit.init() and every
// registered UriAnnotationInit) before the first request, keeps the application context and the global listener.
package com.mellera.router.core;

import android.content.Context;

import androidx.annotation.NonNull;

import com.mellera.router.components.RouterDefaults;
import com.mellera.router.generated.ServiceLoaderInit;
import com.mellera.router.registry.LazyInitializer;
import com.mellera.router.uri.UriAnnotationInit;
import com.mellera.router.uri.UriRegistry;

public class RootRouteHandler extends RouteHandler {
    private Context context;
    private RouteCallback globalListener;

    private final LazyInitializer tables = new LazyInitializer("RootRouteHandler") {
        @Override
        protected void onInit() {
            ServiceLoaderInit.init();
            RouterDefaults.loadAnnotations((UriRegistry) RootRouteHandler.this, UriAnnotationInit.class);
        }
    };

    public void register(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
    }

    public Context getContext() {
        return context;
    }

    public void setGlobalListener(RouteCallback listener) {
        globalListener = listener;
    }

    public void lazyInit() {
        tables.init();
    }

    @Override
    public void handle(@NonNull RouteResult result, @NonNull final RouteCallback callback) {
        lazyInit();
        super.handle(result, new RouteCallback() {
            @Override
            public void onSuccess(@NonNull RouteResult r) {
                callback.onSuccess(r);
                if (globalListener != null) {
                    globalListener.onSuccess(r);
                }
            }

            @Override
            public void onError(@NonNull RouteResult r, int code) {
                callback.onError(r, code);
                if (globalListener != null) {
                    globalListener.onError(r, code);
                }
            }
        });
    }
}
