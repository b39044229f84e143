/*
 * Registers two event paths, handle and detail, under one shared prefix. Each is paired with the
 * fully qualified name of its activity class.
 */
package com.mellera.router.generated;

import com.mellera.router.uri.UriAnnotationInit;
import com.mellera.router.uri.UriRegistry;

public class ElsPhoneRouteInit implements UriAnnotationInit {
    @Override
    public void init(UriRegistry registry) {
        registry.register("", "", "/elsphone/event/handle", "hik.isee.elsphone.ui.center.EventHandleActivity", false);
        registry.register("", "", "/elsphone/event/detail", "hik.isee.elsphone.ui.detail.EventDetailActivity", false);
    }
}
