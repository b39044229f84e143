// Stand-in for the web container's group of routes shown together (bottom navigation items by position).
package com.common.hatom.bean;

import android.util.SparseArray;

public class Group {
    private final SparseArray<Route> routes = new SparseArray<>();

    public SparseArray<Route> getRoutes() {
        return routes;
    }
}
