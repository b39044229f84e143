/*
 * Holds typed references to the views of the permission dialog: a title, the message text, two
 * dividers, and left and right buttons. The layout is either inflated by inflate or passed in to
 * bind. bind checks each required view by ID in order and throws on the first absent one, naming
 * its resource. Fields are final and set once in the private constructor.
 */
package hik.isee.dmphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import hik.isee.basic.widget.round.RoundTextView;
import hik.isee.dmphone.R;

/**
 * @description See {@link R.layout#dmphone_dialog_permission}
 */
public final class DmphoneDialogPermissionBinding implements ViewBinding {
    /**
     * Cast from the view given to bind, so the dialog layout's top element must be a
     * ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final TextView contentText;

    @NonNull
    public final View divider;

    @NonNull
    public final View divider2;

    /**
     * 左按钮
     */
    @NonNull
    public final RoundTextView leftButton;

    /**
     * 右按钮
     */
    @NonNull
    public final RoundTextView rightButton;

    /**
     * 标题
     */
    @NonNull
    public final TextView title;

    private DmphoneDialogPermissionBinding(@NonNull ConstraintLayout root,
            @NonNull TextView contentText, @NonNull View divider, @NonNull View divider2,
            @NonNull RoundTextView leftButton, @NonNull RoundTextView rightButton,
            @NonNull TextView title) {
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
    public static DmphoneDialogPermissionBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Lookups run in the same order as the constructor parameters, and any null result breaks
        // out with id still naming the view that failed. For example, if rightButton is missing,
        // four lookups succeed and the error names rightButton.
        missingId: {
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

            // divider2 is an ID distinct from divider, and both must be present in the layout for
            // bind to succeed.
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

            return new DmphoneDialogPermissionBinding((ConstraintLayout) rootView, contentText,
                    divider, divider2, leftButton, rightButton, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static DmphoneDialogPermissionBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root receives no parent-derived layout parameters and is
        // returned unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DmphoneDialogPermissionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes inflate return the dialog root itself. The parent, if any, only
        // shapes its layout parameters, and the root is added to the parent afterwards only when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.dmphone_dialog_permission, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
