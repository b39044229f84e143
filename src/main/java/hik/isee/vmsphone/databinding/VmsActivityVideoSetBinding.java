/*
 * Wraps the layout resource vms_activity_video_set in an object that holds its root LinearLayout
 * and typed references to the child views. inflate builds the view tree from that layout and
 * passes it to bind. bind can also be called directly on a tree that is already inflated. bind
 * looks up eighteen views by ID in a fixed order, stops at the first one that is missing, and only
 * hands the full set to the private constructor when every lookup succeeds. Each instance keeps
 * references only to the views of the tree it was bound to, and instances share no state.
 */
package hik.isee.vmsphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import hik.common.hui.navbar.HUINavBar;
import hik.isee.vmsphone.R;

/**
 * Vms Activity Video Set binding
 *
 */

public final class VmsActivityVideoSetBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot. It is the same object as rootLayoutCopy, because
     * bind fills both from the rootView it is given.
     */
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final LinearLayout decodeLayout;

    @NonNull
    public final TextView decodeText;

    @NonNull
    public final TextView ezConnectionHintText;

    @NonNull
    public final RelativeLayout ezPlaybackLayout;

    @NonNull
    public final Switch ezPlaybackSwitch;

    @NonNull
    public final View ezPreviewDivider;

    @NonNull
    public final LinearLayout ezPreviewLayout;

    @NonNull
    public final Switch ezPreviewSwitch;

    @NonNull
    public final TextView multiPageTypeText;

    @NonNull
    public final LinearLayout multiScreenPageLayout;

    @NonNull
    public final Switch onLineSwitch;

    @NonNull
    public final LinearLayout onlineControlLayout;

    @NonNull
    public final LinearLayout refreshResourceListLayout;

    @NonNull
    public final Switch refreshResourceListSwitch;

    /**
     * This field is not found by ID. bind casts the root view itself into it, so it always refers
     * to the same LinearLayout as getRoot().
     */
    @NonNull
    public final LinearLayout rootLayoutCopy;

    @NonNull
    public final Switch smartSwitch;

    @NonNull
    public final LinearLayout streamQualityLayout;

    @NonNull
    public final TextView streamQualityText;

    @NonNull
    public final HUINavBar titleBar;

    private VmsActivityVideoSetBinding(@NonNull LinearLayout root,
                                       @NonNull LinearLayout decodeLayout, @NonNull TextView decodeText,
                                       @NonNull TextView ezConnectionHintText,
                                       @NonNull RelativeLayout ezPlaybackLayout,
                                       @NonNull Switch ezPlaybackSwitch, @NonNull View ezPreviewDivider,
                                       @NonNull LinearLayout ezPreviewLayout, @NonNull Switch ezPreviewSwitch,
                                       @NonNull TextView multiPageTypeText,
                                       @NonNull LinearLayout multiScreenPageLayout,
                                       @NonNull Switch onLineSwitch,
                                       @NonNull LinearLayout onlineControlLayout,
                                       @NonNull LinearLayout refreshResourceListLayout,
                                       @NonNull Switch refreshResourceListSwitch,
                                       @NonNull LinearLayout rootLayoutCopy,
                                       @NonNull Switch smartSwitch,
                                       @NonNull LinearLayout streamQualityLayout,
                                       @NonNull TextView streamQualityText,
                                       @NonNull HUINavBar titleBar) {
        this.root = root;
        this.decodeLayout = decodeLayout;
        this.decodeText = decodeText;
        this.ezConnectionHintText = ezConnectionHintText;
        this.ezPlaybackLayout = ezPlaybackLayout;
        this.ezPlaybackSwitch = ezPlaybackSwitch;
        this.ezPreviewDivider = ezPreviewDivider;
        this.ezPreviewLayout = ezPreviewLayout;
        this.ezPreviewSwitch = ezPreviewSwitch;
        this.multiPageTypeText = multiPageTypeText;
        this.multiScreenPageLayout = multiScreenPageLayout;
        this.onLineSwitch = onLineSwitch;
        this.onlineControlLayout = onlineControlLayout;
        this.refreshResourceListLayout = refreshResourceListLayout;
        this.refreshResourceListSwitch = refreshResourceListSwitch;
        this.rootLayoutCopy = rootLayoutCopy;
        this.smartSwitch = smartSwitch;
        this.streamQualityLayout = streamQualityLayout;
        this.streamQualityText = streamQualityText;
        this.titleBar = titleBar;
    }

    /**
     * Narrows the View return type of ViewBinding to LinearLayout, so callers get the concrete
     * root type without a cast.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Delegates with a null parent and attachToParent false. The root therefore gets no layout
     * params from a parent and is not attached anywhere. The caller must place getRoot() into a
     * hierarchy, for example as activity content.
     */
    @NonNull
    public static VmsActivityVideoSetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VmsActivityVideoSetBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the inflater can create layout params for the root that suit
        // that parent. attachToRoot is false, so attaching happens only in the step below, and
        // only when the caller asked for it.
        View root = inflater.inflate(R.layout.vms_activity_video_set, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after the optional attach. findViewById searches the inflated tree
        // itself, so the result does not depend on whether the root was attached.
        return bind(root);
    }

    /**
     * Precondition: rootView must be a LinearLayout whose subtree holds every required ID. A
     * missing ID ends in NullPointerException. A root of another type ends in ClassCastException
     * at the rootLayoutCopy cast.
     */
    @NonNull
    public static VmsActivityVideoSetBinding bind(@NonNull View rootView) {
        // Before each lookup, id is set to the ID about to be searched. On a break it therefore
        // still names the view that was not found.
        int id;
        // Any failed lookup breaks out of this labeled block to the throw at its end, and the
        // later lookups are skipped. Only a full pass reaches the return. Example: if decode_text
        // is absent, decodeLayout is found, the break fires with id equal to R.id.decode_text, and
        // the error message names that ID.
        missingId:
        {
            id = R.id.decodeLayout;
            // findViewById checks rootView and all its descendants. If an ID appears more than
            // once in the layout, the first match in the search is the one bound.
            LinearLayout decodeLayout = rootView.findViewById(id);
            if (decodeLayout == null) {
                break missingId;
            }

            id = R.id.decode_text;
            TextView decodeText = rootView.findViewById(id);
            if (decodeText == null) {
                break missingId;
            }

            id = R.id.ez_connection_hint_text;
            TextView ezConnectionHintText = rootView.findViewById(id);
            if (ezConnectionHintText == null) {
                break missingId;
            }

            id = R.id.ezPlaybackLayout;
            RelativeLayout ezPlaybackLayout = rootView.findViewById(id);
            if (ezPlaybackLayout == null) {
                break missingId;
            }

            id = R.id.ezPlaybackSwitch;
            Switch ezPlaybackSwitch = rootView.findViewById(id);
            if (ezPlaybackSwitch == null) {
                break missingId;
            }

            id = R.id.ez_preview_divider;
            View ezPreviewDivider = rootView.findViewById(id);
            if (ezPreviewDivider == null) {
                break missingId;
            }

            id = R.id.ezPreviewLayout;
            LinearLayout ezPreviewLayout = rootView.findViewById(id);
            if (ezPreviewLayout == null) {
                break missingId;
            }

            id = R.id.ezPreviewSwitch;
            Switch ezPreviewSwitch = rootView.findViewById(id);
            if (ezPreviewSwitch == null) {
                break missingId;
            }

            id = R.id.multiPageTypeText;
            TextView multiPageTypeText = rootView.findViewById(id);
            if (multiPageTypeText == null) {
                break missingId;
            }

            id = R.id.multiScreenPageLayout;
            LinearLayout multiScreenPageLayout = rootView.findViewById(id);
            if (multiScreenPageLayout == null) {
                break missingId;
            }

            id = R.id.onLineSwitch;
            Switch onLineSwitch = rootView.findViewById(id);
            if (onLineSwitch == null) {
                break missingId;
            }

            id = R.id.onlineControlLayout;
            LinearLayout onlineControlLayout = rootView.findViewById(id);
            if (onlineControlLayout == null) {
                break missingId;
            }

            id = R.id.refreshResourceListLayout;
            LinearLayout refreshResourceListLayout = rootView.findViewById(id);
            if (refreshResourceListLayout == null) {
                break missingId;
            }

            id = R.id.refreshResourceListSwitch;
            Switch refreshResourceListSwitch = rootView.findViewById(id);
            if (refreshResourceListSwitch == null) {
                break missingId;
            }

            // No null check is needed here. The cast either succeeds on the root itself or throws
            // ClassCastException. It runs after the first fourteen lookups, so a root of the wrong
            // type with those views present fails at this point.
            LinearLayout rootLayoutCopy = (LinearLayout) rootView;

            id = R.id.smartSwitch;
            Switch smartSwitch = rootView.findViewById(id);
            if (smartSwitch == null) {
                break missingId;
            }

            id = R.id.streamQualityLayout;
            LinearLayout streamQualityLayout = rootView.findViewById(id);
            if (streamQualityLayout == null) {
                break missingId;
            }

            id = R.id.stream_quality_text;
            TextView streamQualityText = rootView.findViewById(id);
            if (streamQualityText == null) {
                break missingId;
            }

            id = R.id.titleBar;
            HUINavBar titleBar = rootView.findViewById(id);
            if (titleBar == null) {
                break missingId;
            }

            // rootView is cast again for the root field, so root and rootLayoutCopy end up holding
            // the same reference.
            return new VmsActivityVideoSetBinding((LinearLayout) rootView, decodeLayout, decodeText,
                    ezConnectionHintText, ezPlaybackLayout, ezPlaybackSwitch, ezPreviewDivider,
                    ezPreviewLayout, ezPreviewSwitch, multiPageTypeText, multiScreenPageLayout,
                    onLineSwitch, onlineControlLayout, refreshResourceListLayout,
                    refreshResourceListSwitch, rootLayoutCopy, smartSwitch, streamQualityLayout,
                    streamQualityText, titleBar);
        }
        // getResourceName turns the int ID into its package:type/name form. The error message
        // therefore reads as the layout ID and not as a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means a caller never receives a partly bound object.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
