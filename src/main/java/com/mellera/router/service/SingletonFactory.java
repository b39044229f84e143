package com.mellera.router.service;

import androidx.annotation.NonNull;

import com.mellera.router.utils.InstanceCache;

/**
 * Shared factory reached through INSTANCE; the private constructor blocks other instances.
 */
public class SingletonFactory implements ObjectFactory {
    public static final SingletonFactory INSTANCE = new SingletonFactory();

    private SingletonFactory() {
    }

    @Override
    @NonNull
    public <T> T create(@NonNull Class<T> clazz) throws Exception {
        // Prefer a cached instance; otherwise create one through the no-arg constructor.
        Object obj = InstanceCache.get(clazz);
        // A newly created object is not put into InstanceCache here, and newInstance needs an
        // accessible no-arg constructor.
        return obj != null ? (T) obj : clazz.newInstance();
    }
}
