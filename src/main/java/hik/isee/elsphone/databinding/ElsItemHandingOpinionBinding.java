/*
 * Holds a single TextView as the layout root and returns it from getRoot for ViewBinding; no child
 * views are bound.
 */
package hik.isee.elsphone.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ElsItemHandingOpinionBinding implements ViewBinding {
    @NonNull
    private TextView rootView;

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }
}
