// Stand-in for the router library's request under its short (shrunk) name: z = put a Serializable, C = put a
// boolean, G = add Intent flags, x = transition, r = start.
package com.mellera.router.c;

import android.content.Context;

import com.mellera.router.core.RouteRequest;

import java.io.Serializable;

public class b extends RouteRequest {
    public b(Context context, String path) {
        super(context, path);
    }

    public b z(String key, Serializable value) {
        putExtra(key, value);
        return this;
    }

    public b C(String key, boolean value) {
        putExtra(key, value);
        return this;
    }

    public b G(int flags) {
        addFlags(flags);
        return this;
    }

    public b x(int enterAnim, int exitAnim) {
        withTransition(enterAnim, exitAnim);
        return this;
    }

    public void r() {
        start();
    }
}
