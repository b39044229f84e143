/*
 * Holds a RelativeLayout as the layout root and returns it from getRoot for ViewBinding; no child
 * views are bound.
 */
package hik.isee.elsphone.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ElsPopupWindowMoreBinding implements ViewBinding {
    @NonNull
    private RelativeLayout rootView;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
