package hik.isee.vmsphone.widget.livedata;

import androidx.lifecycle.MutableLiveData;

/**
 * Whether the platform refused a camera list for the licence's camera limit. One for the app.
 */
public class LicenceLimitLiveData extends MutableLiveData<Boolean> {
    public static final LicenceLimitLiveData instance = new LicenceLimitLiveData();

    public static LicenceLimitLiveData getInstance() {
        return instance;
    }
}
