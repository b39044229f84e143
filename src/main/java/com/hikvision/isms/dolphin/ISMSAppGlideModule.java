package com.hikvision.isms.dolphin;

public class ISMSAppGlideModule extends com.bumptech.glide.n.a {
    /**
     * Always answers false, without reading any state.
     */
    @Override
    public boolean c() {
        return false;
    }
}
