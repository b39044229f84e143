/*
 * Registers AcsPhoneRouteInit with ServiceRegistry as a UriAnnotationInit, under a fixed key with
 * false as the last argument.
 */
package com.mellera.router.generated.registrar;

import com.mellera.router.generated.AcsPhoneRouteInit;
import com.mellera.router.service.ServiceRegistry;
import com.mellera.router.uri.UriAnnotationInit;

public class AcsPhoneRegistrar {
    public static void register() {
        ServiceRegistry.register(UriAnnotationInit.class, "com.mellera.router.generated.UriAnnotationInit_a57c274edc18a4ed25676bb4cbb54c1c", AcsPhoneRouteInit.class, false);
    }
}
