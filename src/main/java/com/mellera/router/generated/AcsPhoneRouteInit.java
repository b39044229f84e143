/*
 * Registers one route path, paired with the fully qualified name of its activity class, on the
 * registry passed to init.
 */
package com.mellera.router.generated;

import com.mellera.router.uri.UriAnnotationInit;
import com.mellera.router.uri.UriRegistry;

public class AcsPhoneRouteInit implements UriAnnotationInit {
    @Override
    public void init(UriRegistry registry) {
        registry.register("", "", "/acsphone", "hik.isee.acsphone.ui.center.AcsCenterActivity", false);
    }
}
