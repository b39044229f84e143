/*
 * Registers each of the seven route-init classes as an implementation of UriAnnotationInit by
 * calling its registrar once, in a fixed order. Only the classes are registered; none of them is
 * instantiated or has init called here.
 */
package com.mellera.router.generated;

import com.mellera.router.generated.registrar.AcsPhoneRegistrar;
import com.mellera.router.generated.registrar.AuthRegistrar;
import com.mellera.router.generated.registrar.DmPhoneRegistrar;
import com.mellera.router.generated.registrar.ElsPhoneRegistrar;
import com.mellera.router.generated.registrar.GalleryRegistrar;
import com.mellera.router.generated.registrar.PortalRegistrar;
import com.mellera.router.generated.registrar.VmsPhoneRegistrar;

public class ServiceLoaderInit {
    public static void init() {
        VmsPhoneRegistrar.register();
        ElsPhoneRegistrar.register();
        PortalRegistrar.register();
        AuthRegistrar.register();
        DmPhoneRegistrar.register();
        AcsPhoneRegistrar.register();
        GalleryRegistrar.register();
    }
}
