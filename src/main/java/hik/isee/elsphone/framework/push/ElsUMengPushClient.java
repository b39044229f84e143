package hik.isee.elsphone.framework.push;

import android.app.Application;

import com.mellera.hpush.core.IPushClient;

/**
 * The vendor push client handed to HPushConfig. The vendor's push SDK is not part of this build, so it never
 * registers and has no device token; events come through the platform's own push connection.
 */
public class ElsUMengPushClient implements IPushClient {
    private String deviceToken = "";

    @Override
    public void init(Application application) {
    }

    @Override
    public String getDeviceToken() {
        return deviceToken;
    }
}
