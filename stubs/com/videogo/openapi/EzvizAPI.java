// Stand-in for the EZVIZ SDK's API front: hands out the SDK's access token.
package com.videogo.openapi;

import com.videogo.openapi.bean.EZAccessToken;

public class EzvizAPI {
    private static final EzvizAPI INSTANCE = new EzvizAPI();

    public static EzvizAPI getInstance() {
        return INSTANCE;
    }

    public EZAccessToken getEZAccessToken() {
        EZOpenSDK sdk = EZOpenSDK.getInstance();
        return sdk == null ? null : sdk.getEZAccessToken();
    }
}
