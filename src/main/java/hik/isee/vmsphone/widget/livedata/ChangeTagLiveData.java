package hik.isee.vmsphone.widget.livedata;

import androidx.lifecycle.MutableLiveData;

/**
 * Set when the order of the resource tabs changed. One for the app.
 */
public class ChangeTagLiveData extends MutableLiveData<Boolean> {
    public static final ChangeTagLiveData instance = new ChangeTagLiveData();

    public static ChangeTagLiveData getInstance() {
        return instance;
    }
}
