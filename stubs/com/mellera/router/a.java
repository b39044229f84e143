// Stand-in for the router library's entry under its short (shrunk) name: d = start a path.
package com.mellera.router;

import android.content.Context;

public class a {
    public static void d(Context context, String path) {
        Router.start(context, path);
    }
}
