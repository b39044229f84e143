// Stand-in for the router library's request under the package most callers import; the same as core.RouteRequest.
package com.mellera.router.request;

import android.content.Context;

import androidx.fragment.app.Fragment;

public class RouteRequest extends com.mellera.router.core.RouteRequest {
    public RouteRequest(Context context, String path) {
        super(context, path);
    }

    public RouteRequest(Fragment fragment, String path) {
        super(fragment, path);
    }
}
