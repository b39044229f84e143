/*
 * Registers four route paths on the given registry: device scan, device configuration, device type
 * picking and resource screens.
 */
package com.mellera.router.generated;

import com.mellera.router.uri.UriAnnotationInit;
import com.mellera.router.uri.UriRegistry;

public class DmPhoneRouteInit implements UriAnnotationInit {
    @Override
    public void init(UriRegistry registry) {
        // Class names are passed as strings rather than Class objects, so this file has no
        // compile-time dependency on those activities.
        registry.register("", "", "/dmScan", "hik.isee.dmphone.ui.capture.DeviceScanActivity", false);
        registry.register("", "", "/dmConfig", "hik.isee.dmphone.ui.config.DeviceConfigActivity", false);
        registry.register("", "", "/typePick", "hik.isee.dmphone.ui.device.DeviceTypePickActivity", false);
        registry.register("", "", "/dmResource", "hik.isee.dmphone.ui.resource.ResourceActivity", false);
    }
}
