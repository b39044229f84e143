/*
 * Registers PortalRouteInit with ServiceRegistry as a UriAnnotationInit under a fixed key; no
 * instance is created here.
 */
package com.mellera.router.generated.registrar;

import com.mellera.router.generated.PortalRouteInit;
import com.mellera.router.service.ServiceRegistry;
import com.mellera.router.uri.UriAnnotationInit;

public class PortalRegistrar {
    public static void register() {
        ServiceRegistry.register(UriAnnotationInit.class, "com.mellera.router.generated.UriAnnotationInit_90d524ed2a6cdfe99ab4cc02746431b0", PortalRouteInit.class, false);
    }
}
