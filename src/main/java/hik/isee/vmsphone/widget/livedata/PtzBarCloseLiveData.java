package hik.isee.vmsphone.widget.livedata;

import androidx.lifecycle.MutableLiveData;

/**
 * Set when the PTZ bar closed. One for the app.
 */
public class PtzBarCloseLiveData extends MutableLiveData<Boolean> {
    public static final PtzBarCloseLiveData instance = new PtzBarCloseLiveData();

    public static PtzBarCloseLiveData getInstance() {
        return instance;
    }
}
