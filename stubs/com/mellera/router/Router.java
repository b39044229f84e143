// Stand-in for the router library's entry: init and path navigation (navigate, open and start are one thing).
package com.mellera.router;

import android.content.Context;

import com.mellera.router.config.RouterConfig;
import com.mellera.router.core.RouteRequest;

public class Router {
    public static void init(RouterConfig config) {
        HRouter.getRootHandler().register(config.getContext());
        HRouter.getRootHandler().lazyInit();
    }

    public static void start(Context context, String path) {
        new RouteRequest(context, path).start();
    }

    public static void navigate(Context context, String path) {
        start(context, path);
    }

    public static void open(Context context, String path) {
        start(context, path);
    }
}
