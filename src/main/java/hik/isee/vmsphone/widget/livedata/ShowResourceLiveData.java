package hik.isee.vmsphone.widget.livedata;

import androidx.lifecycle.MutableLiveData;

/**
 * The serial of the window whose add button asks for a camera. One for the app.
 */
public class ShowResourceLiveData extends MutableLiveData<Integer> {
    public static final ShowResourceLiveData instance = new ShowResourceLiveData();

    public static ShowResourceLiveData getInstance() {
        return instance;
    }
}
