/*
 * Registers AuthRouteInit with ServiceRegistry as a UriAnnotationInit, under its own fixed key,
 * passing false last.
 */
package com.mellera.router.generated.registrar;

import com.mellera.router.generated.AuthRouteInit;
import com.mellera.router.service.ServiceRegistry;
import com.mellera.router.uri.UriAnnotationInit;

public class AuthRegistrar {
    public static void register() {
        ServiceRegistry.register(UriAnnotationInit.class, "com.mellera.router.generated.UriAnnotationInit_f4d852a60b55417972e19854db52ede1", AuthRouteInit.class, false);
    }
}
