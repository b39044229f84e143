/*
 * Binds the portal settings layout under a LinearLayout root. inflate builds the tree from
 * R.layout.portal_activity_setting and passes it to bind. bind fetches seven views by ID: four
 * SettingView rows, a LinearLayout container, a ConstraintLayout named my, and the title bar. It
 * builds the holder only when every ID resolves, and otherwise throws NullPointerException naming
 * the first absent ID.
 */
package hik.isee.portal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import hik.common.hui.navbar.HUINavBar;
import hik.isee.portal.R;
import hik.isee.portal.widget.SettingView;

public final class PortalActivitySettingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The field name and ID differ: this is bound from R.id.darkModeSet, while the other three
     * SettingView fields match their IDs.
     */
    @NonNull
    public final SettingView darkModeSetView;

    @NonNull
    public final SettingView fontSizeSetView;

    @NonNull
    public final SettingView languageSetView;

    /**
     * Typed as LinearLayout. If the layout gives this ID another view type, the lookup in bind
     * throws ClassCastException.
     */
    @NonNull
    public final LinearLayout moduleItemContainer;

    @NonNull
    public final ConstraintLayout my;

    @NonNull
    public final SettingView systemPermissionSetView;

    @NonNull
    public final HUINavBar titlebar;

    /**
     * Three SettingView parameters sit side by side, so their order must match the call in bind;
     * swapping them compiles but wires the wrong rows.
     */
    private PortalActivitySettingBinding(@NonNull LinearLayout rootView,
            @NonNull SettingView darkModeSetView, @NonNull SettingView fontSizeSetView,
            @NonNull SettingView languageSetView, @NonNull LinearLayout moduleItemContainer,
            @NonNull ConstraintLayout my, @NonNull SettingView systemPermissionSetView,
            @NonNull HUINavBar titlebar) {
        this.rootView = rootView;
        this.darkModeSetView = darkModeSetView;
        this.fontSizeSetView = fontSizeSetView;
        this.languageSetView = languageSetView;
        this.moduleItemContainer = moduleItemContainer;
        this.my = my;
        this.systemPermissionSetView = systemPermissionSetView;
        this.titlebar = titlebar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PortalActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PortalActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching the root; a non-null parent still
        // supplies layout parameters for it.
        View root = inflater.inflate(R.layout.portal_activity_setting, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null, and the root is added before
            // bind can fail.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PortalActivitySettingBinding bind(@NonNull View rootView) {
        // The first missing view breaks out to the exception below, naming its ID.
        int id;
        missingId:
        {
            // darkModeSet is looked up first, so if several views are absent, the message names it
            // before any other.
            id = R.id.darkModeSet;
            // findViewById checks rootView and its descendants and returns the first match, so a
            // duplicated ID binds whichever view the search reaches first.
            SettingView darkModeSetView = rootView.findViewById(id);
            if (darkModeSetView == null) {
                break missingId;
            }

            id = R.id.fontSizeSetView;
            SettingView fontSizeSetView = rootView.findViewById(id);
            if (fontSizeSetView == null) {
                break missingId;
            }

            id = R.id.languageSetView;
            SettingView languageSetView = rootView.findViewById(id);
            if (languageSetView == null) {
                break missingId;
            }

            id = R.id.moduleItemContainer;
            LinearLayout moduleItemContainer = rootView.findViewById(id);
            if (moduleItemContainer == null) {
                break missingId;
            }

            // The ID name is used as it stands, and the lookup is typed ConstraintLayout.
            id = R.id.my;
            ConstraintLayout my = rootView.findViewById(id);
            if (my == null) {
                break missingId;
            }

            id = R.id.systemPermissionSetView;
            SettingView systemPermissionSetView = rootView.findViewById(id);
            if (systemPermissionSetView == null) {
                break missingId;
            }

            id = R.id.titlebar;
            HUINavBar titlebar = rootView.findViewById(id);
            if (titlebar == null) {
                break missingId;
            }

            // Reached only after all seven lookups succeed. The cast throws ClassCastException if
            // the root is not a LinearLayout.
            return new PortalActivitySettingBinding((LinearLayout) rootView, darkModeSetView,
                    fontSizeSetView, languageSetView, moduleItemContainer, my,
                    systemPermissionSetView, titlebar);
        }
        // Example: if only titlebar is absent, id holds R.id.titlebar here, and getResourceName
        // turns it into its full package:type/entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
