package hik.isee.elsphone.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import hik.isee.basic.widget.aspectratiolayout.AspectRatioFrameLayout;

/**
 * Holds an AspectRatioFrameLayout as the layout root and returns it from getRoot for ViewBinding;
 * no child views are bound here.
 */
public final class ElsItemLinkageValueBinding implements ViewBinding {
    @NonNull
    private AspectRatioFrameLayout rootView;

    @Override
    @NonNull
    public AspectRatioFrameLayout getRoot() {
        return rootView;
    }
}
