/*
 * register files each implementation class under its interface and key; getAll turns every entry
 * of an interface into an instance, a shared one from SingletonPool when registered as singleton,
 * otherwise a new one from the default factory. Both methods synchronize on the class, so
 * instances are also created under that lock.
 */
package com.mellera.router.service;

import com.mellera.router.core.RouterDefaults;
import com.mellera.router.log.RouterLog;
import com.mellera.router.registry.SingletonPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Services registered by the generated registrars: per interface, one implementation per key, in registration order.
 */
public class ServiceRegistry {
    private static final Map<Class, Map<String, ServiceEntry>> SERVICES = new HashMap<>();

    public static synchronized void register(Class interfaceClass, String key, Class implementation, boolean singleton) {
        Map<String, ServiceEntry> entries = SERVICES.get(interfaceClass);
        if (entries == null) {
            entries = new LinkedHashMap<>();
            SERVICES.put(interfaceClass, entries);
        }
        // A repeated key replaces the entry but keeps its first position: x to A, y to B, then x
        // to C yields C, B.
        entries.put(key, new ServiceEntry(key, implementation, singleton));
    }

    /** One instance of every implementation registered for the interface; one that cannot be created is skipped. */
    public static synchronized <T> List<T> getAll(Class<T> interfaceClass) {
        List<T> result = new ArrayList<>();
        Map<String, ServiceEntry> entries = SERVICES.get(interfaceClass);
        if (entries == null) {
            // An interface never registered gives a new empty list, not null.
            return result;
        }
        for (ServiceEntry entry : entries.values()) {
            try {
                Object instance = entry.isSingleton()
                        ? SingletonPool.getInstance(entry.getImplementation(), null)
                        : RouterDefaults.defaultFactory().create(entry.getImplementation());
                if (instance != null) {
                    // An implementation not of the interface throws ClassCastException here and is
                    // logged and skipped like a failed creation.
                    result.add(interfaceClass.cast(instance));
                }
            } catch (Exception e) {
                RouterLog.error(e);
            }
        }
        return result;
    }
}
