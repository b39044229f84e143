// Stand-in for the router library's configuration.
package com.mellera.router.config;

import android.content.Context;

public class RouterConfig {
    private final Context context;

    public RouterConfig(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
