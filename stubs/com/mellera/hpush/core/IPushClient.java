// Stand-in for the push library's vendor client (a vendor push SDK behind it): started by HPushConfig.start().
package com.mellera.hpush.core;

import android.app.Application;

public interface IPushClient {
    void init(Application application);

    /** The vendor's device token; empty while there is none. */
    String getDeviceToken();
}
