/*
 * Binds the layout vms_dialog_select_resource. The result is a RelativeLayout root with typed
 * references to its bottom ConstraintLayout, a RecyclerView, a nav bar, several text views and
 * dividers. The only inflate here takes an explicit parent and attach flag, then passes the new
 * tree to bind. bind can also wrap a tree inflated elsewhere. It finds nine views by ID in a fixed
 * order and creates the binding only once all of them are present; the first missing one is
 * reported in a NullPointerException.
 */
package hik.isee.vmsphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import hik.common.hui.navbar.HUINavBar;
import hik.isee.vmsphone.R;

/**
 * Vms Dialog Select Resource binding
 *
 */

public final class VmsDialogSelectResourceBinding implements ViewBinding {
    /**
     * Private and exposed through getRoot. It is filled by casting the view given to bind, so that
     * view must be a RelativeLayout.
     */
    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final ConstraintLayout bottomLayout;

    @NonNull
    public final TextView collectAllText;

    @NonNull
    public final View divider;

    @NonNull
    public final TextView previewText;

    @NonNull
    public final LinearLayout selectResourceLayout;

    @NonNull
    public final TextView selectResourceNum;

    @NonNull
    public final RecyclerView selectResourceRecyclerView;

    @NonNull
    public final HUINavBar selectResourceTitle;

    @NonNull
    public final View titleDividerLine;

    private VmsDialogSelectResourceBinding(@NonNull RelativeLayout root,
                                           @NonNull ConstraintLayout bottomLayout,
                                           @NonNull TextView collectAllText, @NonNull View divider,
                                           @NonNull TextView previewText,
                                           @NonNull LinearLayout selectResourceLayout,
                                           @NonNull TextView selectResourceNum,
                                           @NonNull RecyclerView selectResourceRecyclerView,
                                           @NonNull HUINavBar selectResourceTitle,
                                           @NonNull View titleDividerLine) {
        this.root = root;
        this.bottomLayout = bottomLayout;
        this.collectAllText = collectAllText;
        this.divider = divider;
        this.previewText = previewText;
        this.selectResourceLayout = selectResourceLayout;
        this.selectResourceNum = selectResourceNum;
        this.selectResourceRecyclerView = selectResourceRecyclerView;
        this.selectResourceTitle = selectResourceTitle;
        this.titleDividerLine = titleDividerLine;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * No overload without a parent exists here. Callers that want a detached view pass null and
     * false.
     */
    @NonNull
    public static VmsDialogSelectResourceBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // With a non-null parent, the inflater builds root layout params suited to that parent
        // type. Because attachToRoot is false, the value returned is the layout root itself, which
        // is what bind expects.
        View root = inflater.inflate(R.layout.vms_dialog_select_resource, parent, false);
        // parent must not be null when attachToParent is true, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Requires a RelativeLayout root whose subtree contains all nine IDs. Otherwise it throws
     * NullPointerException for a missing view, or ClassCastException for a root of the wrong type.
     */
    @NonNull
    public static VmsDialogSelectResourceBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup leaves this labeled block with id still set to the ID that was not
        // found. Only a complete pass returns a binding.
        missingId:
        {
            id = R.id.bottomLayout;
            ConstraintLayout bottomLayout = rootView.findViewById(id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.collectAllText;
            TextView collectAllText = rootView.findViewById(id);
            if (collectAllText == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = rootView.findViewById(id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.previewText;
            TextView previewText = rootView.findViewById(id);
            if (previewText == null) {
                break missingId;
            }

            id = R.id.selectResourceLayout;
            LinearLayout selectResourceLayout = rootView.findViewById(id);
            if (selectResourceLayout == null) {
                break missingId;
            }

            id = R.id.selectResourceNum;
            TextView selectResourceNum = rootView.findViewById(id);
            if (selectResourceNum == null) {
                break missingId;
            }

            // The RecyclerView is only located here. Setting its adapter and layout manager is
            // left to the caller.
            id = R.id.selectResourceRecyclerView;
            RecyclerView selectResourceRecyclerView = rootView.findViewById(id);
            if (selectResourceRecyclerView == null) {
                break missingId;
            }

            id = R.id.selectResourceTitle;
            HUINavBar selectResourceTitle = rootView.findViewById(id);
            if (selectResourceTitle == null) {
                break missingId;
            }

            id = R.id.titleDividerLine;
            View titleDividerLine = rootView.findViewById(id);
            if (titleDividerLine == null) {
                break missingId;
            }

            // The root cast comes after all nine lookups, so a missing child view is reported
            // before a wrong root type would be.
            return new VmsDialogSelectResourceBinding((RelativeLayout) rootView, bottomLayout,
                    collectAllText, divider, previewText, selectResourceLayout, selectResourceNum,
                    selectResourceRecyclerView, selectResourceTitle, titleDividerLine);
        }
        // For example, if titleDividerLine is the only view absent, the first eight lookups
        // succeed, and the message carries the resource name of R.id.titleDividerLine.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
