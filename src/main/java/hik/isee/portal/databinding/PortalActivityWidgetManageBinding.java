/*
 * Binds the widget management layout to a HUINavBar title bar and a RecyclerView under a
 * ConstraintLayout root. inflate builds the tree from R.layout.portal_activity_widget_manage and
 * passes it to bind, which looks up both views by ID. bind creates the holder only when both are
 * found, and otherwise throws NullPointerException naming the missing ID.
 */
package hik.isee.portal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import hik.common.hui.navbar.HUINavBar;
import hik.isee.portal.R;

public final class PortalActivityWidgetManageBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final HUINavBar titlebar;

    @NonNull
    public final RecyclerView widgetRecyclerView;

    private PortalActivityWidgetManageBinding(@NonNull ConstraintLayout rootView,
            @NonNull HUINavBar titlebar, @NonNull RecyclerView widgetRecyclerView) {
        this.rootView = rootView;
        this.titlebar = titlebar;
        this.widgetRecyclerView = widgetRecyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PortalActivityWidgetManageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PortalActivityWidgetManageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching the root, while a non-null parent still
        // creates its layout parameters.
        View root = inflater.inflate(R.layout.portal_activity_widget_manage, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null, or this throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PortalActivityWidgetManageBinding bind(@NonNull View rootView) {
        // The first missing view breaks out to the exception below, naming its ID.
        int id;
        missingId:
        {
            // titlebar is tried before widgetRecyclerView, and id is reassigned before each
            // lookup, so it names the view that failed.
            id = R.id.titlebar;
            HUINavBar titlebar = rootView.findViewById(id);
            if (titlebar == null) {
                break missingId;
            }

            id = R.id.widgetRecyclerView;
            // findViewById is generic, so a view of another type under this ID throws
            // ClassCastException rather than the missing-view exception.
            RecyclerView widgetRecyclerView = rootView.findViewById(id);
            if (widgetRecyclerView == null) {
                break missingId;
            }

            // Reached only when both views exist. The cast throws ClassCastException if the root
            // is not a ConstraintLayout.
            return new PortalActivityWidgetManageBinding((ConstraintLayout) rootView, titlebar,
                    widgetRecyclerView);
        }
        // Example: with titlebar present and widgetRecyclerView absent, id is
        // R.id.widgetRecyclerView, whose full resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
