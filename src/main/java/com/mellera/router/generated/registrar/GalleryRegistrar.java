/*
 * Registers GalleryRouteInit as a UriAnnotationInit implementation in ServiceRegistry, keyed by a
 * fixed string, with false passed last.
 */
package com.mellera.router.generated.registrar;

import com.mellera.router.generated.GalleryRouteInit;
import com.mellera.router.service.ServiceRegistry;
import com.mellera.router.uri.UriAnnotationInit;

public class GalleryRegistrar {
    public static void register() {
        ServiceRegistry.register(UriAnnotationInit.class, "com.mellera.router.generated.UriAnnotationInit_bce0162710974a1f1435299c4e2efdbb", GalleryRouteInit.class, false);
    }
}
