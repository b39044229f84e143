/*
 * Binds the layout vms_dialog_permission. The result is a ConstraintLayout root with typed
 * references to two text views, two divider views and two RoundTextView buttons. inflate creates
 * the tree and passes it to bind. bind finds each view by ID in the order contentText, divider,
 * divider2, leftButton, rightButton, title, and builds the binding only when all six are present.
 */
package hik.isee.vmsphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import hik.isee.basic.widget.round.RoundTextView;
import hik.isee.vmsphone.R;

/**
 * Vms Dialog Permission binding
 *
 */

public final class VmsDialogPermissionBinding implements ViewBinding {
    /**
     * Private and returned by getRoot. bind assigns it by casting the passed root view, so that
     * view must be a ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final TextView contentText;

    @NonNull
    public final View divider;

    @NonNull
    public final View divider2;

    @NonNull
    public final RoundTextView leftButton;

    @NonNull
    public final RoundTextView rightButton;

    @NonNull
    public final TextView title;

    /**
     * Reached only from bind, after all six lookups have succeeded.
     */
    private VmsDialogPermissionBinding(@NonNull ConstraintLayout root, @NonNull TextView contentText,
                                       @NonNull View divider, @NonNull View divider2,
                                       @NonNull RoundTextView leftButton,
                                       @NonNull RoundTextView rightButton, @NonNull TextView title) {
        this.root = root;
        this.contentText = contentText;
        this.divider = divider;
        this.divider2 = divider2;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static VmsDialogPermissionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent, when given, supplies layout params for the root. The root is attached to it only
     * when attachToParent is true, and in that case parent must not be null.
     */
    @NonNull
    public static VmsDialogPermissionBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so inflate returns the layout's own root and not the
        // parent. That keeps the later bind and cast working on the right view.
        View root = inflater.inflate(R.layout.vms_dialog_permission, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VmsDialogPermissionBinding bind(@NonNull View rootView) {
        // id always holds the ID being searched, so the failure path below can report exactly
        // which view was missing.
        int id;
        // A null lookup breaks to the throw after this block. For example, if rightButton is
        // absent, contentText through leftButton are found, and the error names rightButton.
        missingId:
        {
            id = R.id.contentText;
            TextView contentText = rootView.findViewById(id);
            if (contentText == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = rootView.findViewById(id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.divider2;
            View divider2 = rootView.findViewById(id);
            if (divider2 == null) {
                break missingId;
            }

            id = R.id.leftButton;
            RoundTextView leftButton = rootView.findViewById(id);
            if (leftButton == null) {
                break missingId;
            }

            id = R.id.rightButton;
            RoundTextView rightButton = rootView.findViewById(id);
            if (rightButton == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a ConstraintLayout. This check
            // happens only after all six child views were found.
            return new VmsDialogPermissionBinding((ConstraintLayout) rootView, contentText, divider,
                    divider2, leftButton, rightButton, title);
        }
        // getResourceName converts the numeric ID into its resource name, so the error names the
        // view and not an integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
