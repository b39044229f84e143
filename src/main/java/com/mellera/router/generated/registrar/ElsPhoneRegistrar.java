/*
 * Registers ElsPhoneRouteInit with ServiceRegistry as a UriAnnotationInit, using a fixed key and
 * passing false as the final argument.
 */
package com.mellera.router.generated.registrar;

import com.mellera.router.generated.ElsPhoneRouteInit;
import com.mellera.router.service.ServiceRegistry;
import com.mellera.router.uri.UriAnnotationInit;

public class ElsPhoneRegistrar {
    public static void register() {
        ServiceRegistry.register(UriAnnotationInit.class, "com.mellera.router.generated.UriAnnotationInit_a5aa296b241c4d0bf4d37dc48da08cfa", ElsPhoneRouteInit.class, false);
    }
}
