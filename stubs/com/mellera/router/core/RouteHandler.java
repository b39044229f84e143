// Stand-in for the router library's path table and handler: a registered path starts its activity.
package com.mellera.router.core;

import androidx.annotation.NonNull;

import com.mellera.router.log.RouterLog;
import com.mellera.router.registry.RouteTable;
import com.mellera.router.registry.RouteUtils;
import com.mellera.router.uri.UriRegistry;

public class RouteHandler implements UriRegistry {
    private final RouteTable<String> table = new RouteTable<>();

    @Override
    public void register(String scheme, String host, String path, String className, boolean exported) {
        table.putRoute(RouteUtils.normalizePath(path), className);
    }

    public void handle(@NonNull RouteResult result, @NonNull RouteCallback callback) {
        String className = table.getRoute(RouteUtils.normalizePath(result.getPath()));
        if (className == null) {
            result.setCode(RouteResult.CODE_NOT_FOUND);
            callback.onError(result, RouteResult.CODE_NOT_FOUND);
            return;
        }
        result.setTargetClassName(className);
        Class<?> target;
        try {
            target = Class.forName(className);
        } catch (ClassNotFoundException e) {
            result.setCode(RouteResult.CODE_NOT_FOUND);
            callback.onError(result, RouteResult.CODE_NOT_FOUND);
            return;
        }
        try {
            result.getRequest().startActivity(target);
        } catch (RuntimeException e) {
            RouterLog.error(e);
            result.setCode(RouteResult.CODE_ERROR);
            callback.onError(result, RouteResult.CODE_ERROR);
            return;
        }
        result.setCode(RouteResult.CODE_SUCCESS);
        callback.onSuccess(result);
    }
}
