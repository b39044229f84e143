/*
 * Holds typed references to the views of the device-type picking screen: three card containers, an
 * empty-state view, a hint layout and the navigation bar. inflate creates the layout and passes
 * its root to bind. bind finds each view by ID in declaration order and stops at the first missing
 * one, throwing an exception that names it. Fields are set once in the private constructor and
 * stay final afterwards.
 */
package hik.isee.dmphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import hik.common.hui.navbar.HUINavBar;
import hik.isee.basic.widget.EmptyView;
import hik.isee.dmphone.R;

/**
 * @description See {@link R.layout#dmphone_activity_device_type_pick}
 */
public final class DmphoneActivityDeviceTypePickBinding implements ViewBinding {
    /**
     * bind casts the view it is given to LinearLayout, so the layout's root element must be a
     * LinearLayout or the cast fails.
     */
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final FrameLayout acsCardview;

    /**
     * 空页面
     */
    @NonNull
    public final EmptyView deviceMenuEmptyView;

    @NonNull
    public final LinearLayout fontSetHintLayout;

    /**
     * NavBar
     */
    @NonNull
    public final HUINavBar titleBar;

    @NonNull
    public final FrameLayout visCardview;

    @NonNull
    public final FrameLayout vmsCardview;

    private DmphoneActivityDeviceTypePickBinding(@NonNull LinearLayout root,
            @NonNull FrameLayout acsCardview, @NonNull EmptyView deviceMenuEmptyView,
            @NonNull LinearLayout fontSetHintLayout, @NonNull HUINavBar titleBar,
            @NonNull FrameLayout visCardview, @NonNull FrameLayout vmsCardview) {
        this.root = root;
        this.acsCardview = acsCardview;
        this.deviceMenuEmptyView = deviceMenuEmptyView;
        this.fontSetHintLayout = fontSetHintLayout;
        this.titleBar = titleBar;
        this.visCardview = visCardview;
        this.vmsCardview = vmsCardview;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static DmphoneActivityDeviceTypePickBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Each lookup breaks to the shared error path on null and leaves id set to the ID that
        // failed. For example, with vis_cardview absent, the first four lookups pass and the
        // message names vis_cardview.
        missingId: {
            id = R.id.acs_cardview;
            FrameLayout acsCardview = rootView.findViewById(id);
            if (acsCardview == null) {
                break missingId;
            }

            // This ID and fontSetHintLayout are camelCase, unlike the snake_case IDs of the card
            // views, so renaming in the layout must match these exact spellings.
            id = R.id.deviceMenuEmptyView;
            EmptyView deviceMenuEmptyView = rootView.findViewById(id);
            if (deviceMenuEmptyView == null) {
                break missingId;
            }

            id = R.id.fontSetHintLayout;
            LinearLayout fontSetHintLayout = rootView.findViewById(id);
            if (fontSetHintLayout == null) {
                break missingId;
            }

            id = R.id.title_bar;
            HUINavBar titleBar = rootView.findViewById(id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.vis_cardview;
            FrameLayout visCardview = rootView.findViewById(id);
            if (visCardview == null) {
                break missingId;
            }

            id = R.id.vms_cardview;
            FrameLayout vmsCardview = rootView.findViewById(id);
            if (vmsCardview == null) {
                break missingId;
            }

            return new DmphoneActivityDeviceTypePickBinding((LinearLayout) rootView, acsCardview,
                    deviceMenuEmptyView, fontSetHintLayout, titleBar, visCardview, vmsCardview);
        }
        // Reached only when a lookup above returned null; it resolves the numeric ID to its
        // resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static DmphoneActivityDeviceTypePickBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DmphoneActivityDeviceTypePickBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the layout root, not the parent. The
        // parent only supplies layout parameters, and addView attaches the root afterwards when
        // requested.
        View root = inflater.inflate(R.layout.dmphone_activity_device_type_pick, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
