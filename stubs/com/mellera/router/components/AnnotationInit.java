// Stand-in for the router library's generated-table initializer interface.
package com.mellera.router.components;

public interface AnnotationInit<T> {
    void init(T handler);
}
