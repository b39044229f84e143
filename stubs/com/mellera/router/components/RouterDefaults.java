// Stand-in for the router library's table loading: runs every registered initializer of a kind on a handler.
package com.mellera.router.components;

import com.mellera.router.service.ServiceRegistry;

import java.util.List;

public class RouterDefaults {
    public static <T> void loadAnnotations(T handler, Class<? extends AnnotationInit<T>> clazz) {
        List<? extends AnnotationInit<T>> inits = ServiceRegistry.getAll(clazz);
        for (AnnotationInit<T> init : inits) {
            init.init(handler);
        }
    }
}
