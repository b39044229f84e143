/*
 * Binds the web page layout to a FrameLayout container and a HUINavBar title bar under a
 * LinearLayout root. inflate builds the tree from R.layout.portal_activity_web_h5 and hands it to
 * bind. bind returns a holder only if both IDs resolve, and throws NullPointerException naming the
 * first one that is absent.
 */
package hik.isee.portal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import hik.common.hui.navbar.HUINavBar;
import hik.isee.portal.R;

public final class PortalActivityWebH5Binding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout flContainer;

    @NonNull
    public final HUINavBar titlebar;

    private PortalActivityWebH5Binding(@NonNull LinearLayout rootView,
            @NonNull FrameLayout flContainer, @NonNull HUINavBar titlebar) {
        this.rootView = rootView;
        this.flContainer = flContainer;
        this.titlebar = titlebar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PortalActivityWebH5Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PortalActivityWebH5Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching the root, while a non-null parent still
        // supplies its layout parameters.
        View root = inflater.inflate(R.layout.portal_activity_web_h5, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null, and the root stays attached
            // even if bind then throws.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PortalActivityWebH5Binding bind(@NonNull View rootView) {
        // The first missing view breaks out to the exception below, naming its ID.
        int id;
        missingId:
        {
            // fl_container is checked before titlebar, so if both are absent the message names
            // fl_container.
            id = R.id.fl_container;
            FrameLayout flContainer = rootView.findViewById(id);
            if (flContainer == null) {
                break missingId;
            }

            id = R.id.titlebar;
            HUINavBar titlebar = rootView.findViewById(id);
            if (titlebar == null) {
                break missingId;
            }

            // The cast runs only after both lookups succeed, and throws ClassCastException if the
            // root is not a LinearLayout.
            return new PortalActivityWebH5Binding((LinearLayout) rootView, flContainer, titlebar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
