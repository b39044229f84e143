/*
 * Registers DmPhoneRouteInit as a UriAnnotationInit implementation under a fixed key, which
 * differs from every other registrar's key.
 */
package com.mellera.router.generated.registrar;

import com.mellera.router.generated.DmPhoneRouteInit;
import com.mellera.router.service.ServiceRegistry;
import com.mellera.router.uri.UriAnnotationInit;

public class DmPhoneRegistrar {
    public static void register() {
        ServiceRegistry.register(UriAnnotationInit.class, "com.mellera.router.generated.UriAnnotationInit_36e8313600226cff70b60c210f8e0344", DmPhoneRouteInit.class, false);
    }
}
