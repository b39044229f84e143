/*
 * Maps route paths to values, lowercasing keys so lookups ignore case. putRoute ignores empty
 * paths or null routes and otherwise returns the value it replaced.
 */
package com.mellera.router.registry;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * 路由表
 */
public class RouteTable<T> {

    /**
     * 路由表
     */
    private final HashMap<String, T> map = new HashMap<>();

    public T getRoute(String path) {
        return map.get(RouteUtils.toLowerKey(path));
    }

    public T putRoute(String path, T route) {
        if (TextUtils.isEmpty(path) || route == null) {
            return null;
        }
        return map.put(RouteUtils.toLowerKey(path), route);
    }

}
