/*
 * Registers two paths, /fileImage and /filesManager, on the registry. Each is paired with a fully
 * qualified activity class name.
 */
package com.mellera.router.generated;

import com.mellera.router.uri.UriAnnotationInit;
import com.mellera.router.uri.UriRegistry;

public class GalleryRouteInit implements UriAnnotationInit {
    @Override
    public void init(UriRegistry registry) {
        registry.register("", "", "/fileImage", "hik.isee.gallery.ui.image.FileImageActivity", false);
        registry.register("", "", "/filesManager", "hik.isee.gallery.ui.manager.FileShowActivity", false);
    }
}
