// Stand-in for the router library's per-request result callback.
package com.mellera.router.core;

import androidx.annotation.NonNull;

public interface RouteCallback {
    void onSuccess(@NonNull RouteResult result);

    void onError(@NonNull RouteResult result, int code);
}
