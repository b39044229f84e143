/*
 * Immutable record of one service implementation, holding its key, its class and a singleton flag.
 * toString returns the key.
 */
package com.mellera.router.service;

public class ServiceEntry {
    private final String name;
    private final Class implementation;
    private final boolean singleton;

    /**
     * Throws a RuntimeException at once if key or implementation is null; the singleton flag needs
     * no check.
     */
    public ServiceEntry(String key, Class implementation, boolean singleton) {
        if (key == null || implementation == null) {
            throw new RuntimeException("key和implementation不应该为空");
        }
        this.name = key;
        this.implementation = implementation;
        this.singleton = singleton;
    }

    public Class getImplementation() {
        return this.implementation;
    }

    public boolean isSingleton() {
        return this.singleton;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
