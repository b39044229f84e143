/*
 * Builds an instance of a given class and may throw any checked exception while doing so.
 */
package com.mellera.router.service;

import androidx.annotation.NonNull;

public interface ObjectFactory {
    @NonNull
    <T> T create(@NonNull Class<T> clazz) throws Exception;
}
