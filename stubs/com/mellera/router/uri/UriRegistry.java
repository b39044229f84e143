// Stand-in for the router library's table that generated route inits register paths into.
package com.mellera.router.uri;

public interface UriRegistry {
    void register(String scheme, String host, String path, String className, boolean exported);
}
