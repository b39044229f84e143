/*
 * Glide app module that turns off reading of Glide modules declared in the Android manifest.
 */
package com.hikvision.isms.dolphin;

public class ISMSAppGlideModule extends com.bumptech.glide.module.AppGlideModule {
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
