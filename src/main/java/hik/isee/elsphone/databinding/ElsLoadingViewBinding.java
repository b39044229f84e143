/*
 * Wraps a LinearLayout that has no bound children: bind checks the root for null and casts it, and
 * the private constructor stores it for getRoot.
 */
package hik.isee.elsphone.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ElsLoadingViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private ElsLoadingViewBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ElsLoadingViewBinding bind(@NonNull View rootView) {
        // Null gives a NullPointerException naming rootView; a root that is not a LinearLayout
        // fails at the cast below with ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ElsLoadingViewBinding((LinearLayout) rootView);
    }
}
