/*
 * Holds a RoundTextView as the layout root and returns it from getRoot for ViewBinding; no child
 * views are bound.
 */
package hik.isee.elsphone.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import hik.isee.basic.widget.round.RoundTextView;

public final class ElsItemFilterCardBinding implements ViewBinding {
    @NonNull
    private RoundTextView rootView;

    @Override
    @NonNull
    public RoundTextView getRoot() {
        return rootView;
    }
}
