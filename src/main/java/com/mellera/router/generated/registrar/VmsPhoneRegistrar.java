/*
 * Registers VmsPhoneRouteInit with ServiceRegistry as a UriAnnotationInit, under a fixed key
 * distinct from the other registrars' keys.
 */
package com.mellera.router.generated.registrar;

import com.mellera.router.generated.VmsPhoneRouteInit;
import com.mellera.router.service.ServiceRegistry;
import com.mellera.router.uri.UriAnnotationInit;

public class VmsPhoneRegistrar {
    public static void register() {
        ServiceRegistry.register(UriAnnotationInit.class, "com.mellera.router.generated.UriAnnotationInit_efbf00d2349f9abf6cdc5164d4fdff5a", VmsPhoneRouteInit.class, false);
    }
}
