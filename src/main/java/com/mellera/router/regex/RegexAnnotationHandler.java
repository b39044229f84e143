/*
 * Route handler that defers registering its annotation-declared handlers until the first request
 * arrives. On that request, handle triggers the lazy tracker, whose onInit calls registerHandler.
 * registerHandler passes this instance and the AnnotationHandler type to
 * RouterDefaults.loadAnnotations. Only after that is the request handed to the parent handler.
 */
package com.mellera.router.regex;

import androidx.annotation.NonNull;

import com.mellera.router.components.RouterDefaults;
import com.mellera.router.core.RouteCallback;
import com.mellera.router.core.RouteHandler;
import com.mellera.router.core.RouteResult;
import com.mellera.router.registry.LazyInitializer;

public class RegexAnnotationHandler extends RouteHandler {
    // Loads the annotation-registered handlers once, before the first request is handled.
    private final LazyInitializer tracker = new LazyInitializer("RegexAnnotationHandler") {
        @Override
        protected void onInit() {
            RegexAnnotationHandler.this.registerHandler();
        }
    };

    @Override
    public void handle(@NonNull RouteResult result, @NonNull RouteCallback callback) {
        // This must run before super.handle, so the registered handlers exist when dispatch
        // starts.
        this.tracker.init();
        super.handle(result, callback);
    }

    protected void registerHandler() {
        RouterDefaults.loadAnnotations(this, AnnotationHandler.class);
    }

    @Override
    public String toString() {
        return "RegexAnnotationHandler";
    }
}
