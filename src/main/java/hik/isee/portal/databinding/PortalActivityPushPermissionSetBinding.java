/*
 * Binds the push permission settings layout to 34 typed view fields under a ConstraintLayout root.
 * inflate builds the tree from R.layout.portal_activity_push_permission_set and passes it to bind.
 * bind looks up every view by ID in a fixed order, stops at the first one absent, and calls the
 * private constructor only after all 34 succeed. The camera, micro, phone and storage rows each
 * have a layout, text, set text, detail and arrow image. The auto-start and notification rows have
 * no detail view, and the run-back row has only arrow, set text and text. All fields are final, so
 * a built holder never changes.
 */
package hik.isee.portal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import hik.common.hui.navbar.HUINavBar;
import hik.isee.portal.R;

public final class PortalActivityPushPermissionSetBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Bound from R.id.allow_run_backgroud_layout. The field and the ID share this spelling, so
     * renaming the ID in the layout also requires changing the R.id reference in bind.
     */
    @NonNull
    public final ConstraintLayout allowRunBackgroudLayout;

    @NonNull
    public final ImageView autoStartArrowImage;

    @NonNull
    public final ConstraintLayout autoStartLayout;

    @NonNull
    public final TextView autoStartSetText;

    @NonNull
    public final TextView autoStartText;

    /**
     * First of the camera row's five views. The micro, phone and storage groups below repeat the
     * same layout, text, set text, detail and arrow pattern.
     */
    @NonNull
    public final ImageView cameraArrowImage;

    @NonNull
    public final TextView cameraDetail;

    @NonNull
    public final ConstraintLayout cameraLayout;

    @NonNull
    public final TextView cameraSetText;

    @NonNull
    public final TextView cameraText;

    @NonNull
    public final ImageView microArrowImage;

    @NonNull
    public final TextView microDetail;

    @NonNull
    public final ConstraintLayout microLayout;

    @NonNull
    public final TextView microSetText;

    @NonNull
    public final TextView microText;

    /**
     * The notification row has no detail view. Its container field is notificationSetLayout,
     * unlike the plain ...Layout names of the other rows.
     */
    @NonNull
    public final ImageView notificationArrowImage;

    @NonNull
    public final ConstraintLayout notificationSetLayout;

    @NonNull
    public final TextView notificationSetText;

    @NonNull
    public final TextView notificationText;

    @NonNull
    public final ImageView phoneArrowImage;

    @NonNull
    public final TextView phoneDetail;

    @NonNull
    public final ConstraintLayout phoneLayout;

    @NonNull
    public final TextView phoneSetText;

    @NonNull
    public final TextView phoneText;

    /**
     * The run-back row has only arrow, set text and text fields; no container field carries the
     * runBack prefix.
     */
    @NonNull
    public final ImageView runBackArrowImage;

    @NonNull
    public final TextView runBackSetText;

    @NonNull
    public final TextView runBackText;

    @NonNull
    public final ImageView storageArrowImage;

    @NonNull
    public final TextView storageDetail;

    @NonNull
    public final ConstraintLayout storageLayout;

    @NonNull
    public final TextView storageSetText;

    @NonNull
    public final TextView storageText;

    /**
     * Typed as HUINavBar. findViewById is generic, so if the layout gives this ID another view
     * type, the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final HUINavBar titlebar;

    @NonNull
    public final TextView topTipsText;

    /**
     * All parameters are positional, and many share a type. Their order must match the call in
     * bind exactly, because swapping two TextView arguments still compiles but wires the wrong
     * views to the fields.
     */
    private PortalActivityPushPermissionSetBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout allowRunBackgroudLayout,
            @NonNull ImageView autoStartArrowImage, @NonNull ConstraintLayout autoStartLayout,
            @NonNull TextView autoStartSetText, @NonNull TextView autoStartText,
            @NonNull ImageView cameraArrowImage, @NonNull TextView cameraDetail,
            @NonNull ConstraintLayout cameraLayout, @NonNull TextView cameraSetText,
            @NonNull TextView cameraText, @NonNull ImageView microArrowImage,
            @NonNull TextView microDetail, @NonNull ConstraintLayout microLayout,
            @NonNull TextView microSetText, @NonNull TextView microText,
            @NonNull ImageView notificationArrowImage,
            @NonNull ConstraintLayout notificationSetLayout,
            @NonNull TextView notificationSetText, @NonNull TextView notificationText,
            @NonNull ImageView phoneArrowImage, @NonNull TextView phoneDetail,
            @NonNull ConstraintLayout phoneLayout, @NonNull TextView phoneSetText,
            @NonNull TextView phoneText, @NonNull ImageView runBackArrowImage,
            @NonNull TextView runBackSetText, @NonNull TextView runBackText,
            @NonNull ImageView storageArrowImage, @NonNull TextView storageDetail,
            @NonNull ConstraintLayout storageLayout, @NonNull TextView storageSetText,
            @NonNull TextView storageText, @NonNull HUINavBar titlebar,
            @NonNull TextView topTipsText) {
        this.rootView = rootView;
        this.allowRunBackgroudLayout = allowRunBackgroudLayout;
        this.autoStartArrowImage = autoStartArrowImage;
        this.autoStartLayout = autoStartLayout;
        this.autoStartSetText = autoStartSetText;
        this.autoStartText = autoStartText;
        this.cameraArrowImage = cameraArrowImage;
        this.cameraDetail = cameraDetail;
        this.cameraLayout = cameraLayout;
        this.cameraSetText = cameraSetText;
        this.cameraText = cameraText;
        this.microArrowImage = microArrowImage;
        this.microDetail = microDetail;
        this.microLayout = microLayout;
        this.microSetText = microSetText;
        this.microText = microText;
        this.notificationArrowImage = notificationArrowImage;
        this.notificationSetLayout = notificationSetLayout;
        this.notificationSetText = notificationSetText;
        this.notificationText = notificationText;
        this.phoneArrowImage = phoneArrowImage;
        this.phoneDetail = phoneDetail;
        this.phoneLayout = phoneLayout;
        this.phoneSetText = phoneSetText;
        this.phoneText = phoneText;
        this.runBackArrowImage = runBackArrowImage;
        this.runBackSetText = runBackSetText;
        this.runBackText = runBackText;
        this.storageArrowImage = storageArrowImage;
        this.storageDetail = storageDetail;
        this.storageLayout = storageLayout;
        this.storageSetText = storageSetText;
        this.storageText = storageText;
        this.titlebar = titlebar;
        this.topTipsText = topTipsText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PortalActivityPushPermissionSetBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater does not turn the layout_ attributes on the XML root into
        // layout parameters until some container adds the root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PortalActivityPushPermissionSetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching the root, while a non-null parent still
        // creates the root's layout parameters.
        View root = inflater.inflate(R.layout.portal_activity_push_permission_set, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null, or this throws
            // NullPointerException before bind runs.
            parent.addView(root);
        }
        // bind runs after the attach, so if a view is missing the exception is thrown with the
        // root already added to parent.
        return bind(root);
    }

    @NonNull
    public static PortalActivityPushPermissionSetBinding bind(@NonNull View rootView) {
        // The first missing view breaks out to the exception below, naming its ID.
        int id;
        missingId:
        {
            // Lookups follow alphabetical field order, with titlebar and top_tips_text last. id is
            // overwritten before each lookup, so it always holds the ID of the view just tried.
            id = R.id.allow_run_backgroud_layout;
            // findViewById searches rootView itself and then its descendants, returning the first
            // match, so a duplicated ID binds whichever view the search reaches first.
            ConstraintLayout allowRunBackgroudLayout = rootView.findViewById(id);
            if (allowRunBackgroudLayout == null) {
                break missingId;
            }

            id = R.id.auto_start_arrow_image;
            ImageView autoStartArrowImage = rootView.findViewById(id);
            if (autoStartArrowImage == null) {
                break missingId;
            }

            id = R.id.auto_start_layout;
            ConstraintLayout autoStartLayout = rootView.findViewById(id);
            if (autoStartLayout == null) {
                break missingId;
            }

            id = R.id.auto_start_set_text;
            TextView autoStartSetText = rootView.findViewById(id);
            if (autoStartSetText == null) {
                break missingId;
            }

            id = R.id.auto_start_text;
            TextView autoStartText = rootView.findViewById(id);
            if (autoStartText == null) {
                break missingId;
            }

            // The camera lookups start the five-view rows. Each lookup adds one more ID that must
            // exist in the layout, or binding stops here.
            id = R.id.camera_arrow_image;
            ImageView cameraArrowImage = rootView.findViewById(id);
            if (cameraArrowImage == null) {
                break missingId;
            }

            id = R.id.camera_detail;
            TextView cameraDetail = rootView.findViewById(id);
            if (cameraDetail == null) {
                break missingId;
            }

            id = R.id.camera_layout;
            ConstraintLayout cameraLayout = rootView.findViewById(id);
            if (cameraLayout == null) {
                break missingId;
            }

            id = R.id.camera_set_text;
            TextView cameraSetText = rootView.findViewById(id);
            if (cameraSetText == null) {
                break missingId;
            }

            id = R.id.camera_text;
            TextView cameraText = rootView.findViewById(id);
            if (cameraText == null) {
                break missingId;
            }

            id = R.id.micro_arrow_image;
            ImageView microArrowImage = rootView.findViewById(id);
            if (microArrowImage == null) {
                break missingId;
            }

            id = R.id.micro_detail;
            TextView microDetail = rootView.findViewById(id);
            if (microDetail == null) {
                break missingId;
            }

            id = R.id.micro_layout;
            ConstraintLayout microLayout = rootView.findViewById(id);
            if (microLayout == null) {
                break missingId;
            }

            id = R.id.micro_set_text;
            TextView microSetText = rootView.findViewById(id);
            if (microSetText == null) {
                break missingId;
            }

            id = R.id.micro_text;
            TextView microText = rootView.findViewById(id);
            if (microText == null) {
                break missingId;
            }

            // Example: if every view through micro_text resolves but notification_arrow_image is
            // absent, the break leaves id at R.id.notification_arrow_image and the remaining
            // lookups never run.
            id = R.id.notification_arrow_image;
            ImageView notificationArrowImage = rootView.findViewById(id);
            if (notificationArrowImage == null) {
                break missingId;
            }

            id = R.id.notification_set_layout;
            ConstraintLayout notificationSetLayout = rootView.findViewById(id);
            if (notificationSetLayout == null) {
                break missingId;
            }

            id = R.id.notification_set_text;
            TextView notificationSetText = rootView.findViewById(id);
            if (notificationSetText == null) {
                break missingId;
            }

            id = R.id.notification_text;
            TextView notificationText = rootView.findViewById(id);
            if (notificationText == null) {
                break missingId;
            }

            id = R.id.phone_arrow_image;
            ImageView phoneArrowImage = rootView.findViewById(id);
            if (phoneArrowImage == null) {
                break missingId;
            }

            id = R.id.phone_detail;
            TextView phoneDetail = rootView.findViewById(id);
            if (phoneDetail == null) {
                break missingId;
            }

            id = R.id.phone_layout;
            ConstraintLayout phoneLayout = rootView.findViewById(id);
            if (phoneLayout == null) {
                break missingId;
            }

            id = R.id.phone_set_text;
            TextView phoneSetText = rootView.findViewById(id);
            if (phoneSetText == null) {
                break missingId;
            }

            id = R.id.phone_text;
            TextView phoneText = rootView.findViewById(id);
            if (phoneText == null) {
                break missingId;
            }

            // No run-back detail or layout ID is looked up, matching the three run-back fields.
            id = R.id.run_back_arrow_image;
            ImageView runBackArrowImage = rootView.findViewById(id);
            if (runBackArrowImage == null) {
                break missingId;
            }

            id = R.id.run_back_set_text;
            TextView runBackSetText = rootView.findViewById(id);
            if (runBackSetText == null) {
                break missingId;
            }

            id = R.id.run_back_text;
            TextView runBackText = rootView.findViewById(id);
            if (runBackText == null) {
                break missingId;
            }

            id = R.id.storage_arrow_image;
            ImageView storageArrowImage = rootView.findViewById(id);
            if (storageArrowImage == null) {
                break missingId;
            }

            id = R.id.storage_detail;
            TextView storageDetail = rootView.findViewById(id);
            if (storageDetail == null) {
                break missingId;
            }

            id = R.id.storage_layout;
            ConstraintLayout storageLayout = rootView.findViewById(id);
            if (storageLayout == null) {
                break missingId;
            }

            id = R.id.storage_set_text;
            TextView storageSetText = rootView.findViewById(id);
            if (storageSetText == null) {
                break missingId;
            }

            id = R.id.storage_text;
            TextView storageText = rootView.findViewById(id);
            if (storageText == null) {
                break missingId;
            }

            // Same ID name as the title bar in the other screens' layouts; here it is resolved
            // within this root only.
            id = R.id.titlebar;
            HUINavBar titlebar = rootView.findViewById(id);
            if (titlebar == null) {
                break missingId;
            }

            id = R.id.top_tips_text;
            TextView topTipsText = rootView.findViewById(id);
            if (topTipsText == null) {
                break missingId;
            }

            // Reached only when all 34 lookups succeeded. The cast to ConstraintLayout can still
            // throw ClassCastException if the root is another type, even though every child was
            // found.
            return new PortalActivityPushPermissionSetBinding((ConstraintLayout) rootView,
                    allowRunBackgroudLayout, autoStartArrowImage, autoStartLayout, autoStartSetText,
                    autoStartText, cameraArrowImage, cameraDetail, cameraLayout, cameraSetText,
                    cameraText, microArrowImage, microDetail, microLayout, microSetText, microText,
                    notificationArrowImage, notificationSetLayout, notificationSetText,
                    notificationText, phoneArrowImage, phoneDetail, phoneLayout, phoneSetText,
                    phoneText, runBackArrowImage, runBackSetText, runBackText, storageArrowImage,
                    storageDetail, storageLayout, storageSetText, storageText, titlebar,
                    topTipsText);
        }
        // getResourceName turns the integer ID into its package:type/entry form for the message,
        // and throws Resources.NotFoundException if the ID is not in the resources.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view surfaces as NullPointerException, so any code that handles binding
        // failures must catch that type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
