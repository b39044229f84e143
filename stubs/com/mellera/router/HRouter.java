// Stand-in for the router library's root-handler access.
package com.mellera.router;

import android.content.Context;

import com.mellera.router.core.RootRouteHandler;

public class HRouter {
    private static final RootRouteHandler ROOT = new RootRouteHandler();

    public static RootRouteHandler getRootHandler() {
        return ROOT;
    }

    public static void startUri(Context context, String path) {
        Router.start(context, path);
    }
}
