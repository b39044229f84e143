package hik.isee.vmsphone.widget.livedata;

import androidx.lifecycle.MutableLiveData;

/**
 * Set when a region was added to or removed from the collected regions. One for the app.
 */
public class ChangeRegionCollectLiveData extends MutableLiveData<Boolean> {
    public static final ChangeRegionCollectLiveData instance = new ChangeRegionCollectLiveData();

    public static ChangeRegionCollectLiveData getInstance() {
        return instance;
    }
}
