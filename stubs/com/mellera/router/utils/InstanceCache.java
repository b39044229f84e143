// Stand-in for the router library's cache of created service instances.
package com.mellera.router.utils;

import java.util.HashMap;
import java.util.Map;

public class InstanceCache {
    private static final Map<Class<?>, Object> CACHE = new HashMap<>();

    public static synchronized Object get(Class<?> clazz) {
        return CACHE.get(clazz);
    }

    public static synchronized void put(Class<?> clazz, Object instance) {
        CACHE.put(clazz, instance);
    }
}
