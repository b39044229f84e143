/*
 * Binds the layout vms_dialog_record_pos_select. The result is a LinearLayout root with typed
 * references to three text views and two divider views. inflate creates the view tree and passes
 * it to bind. bind looks up the five views by ID in a fixed order and constructs the binding only
 * when every one is present; otherwise it throws with the name of the first one missing.
 */
package hik.isee.vmsphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import hik.isee.vmsphone.R;

/**
 * Vms Dialog Record Pos Select binding
 *
 */

public final class VmsDialogRecordPosSelectBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final TextView cancelText;

    @NonNull
    public final View record1Divider;

    @NonNull
    public final View record2Divider;

    @NonNull
    public final TextView recordText1;

    @NonNull
    public final TextView recordText2;

    private VmsDialogRecordPosSelectBinding(@NonNull LinearLayout root, @NonNull TextView cancelText,
                                            @NonNull View record1Divider,
                                            @NonNull View record2Divider,
                                            @NonNull TextView recordText1,
                                            @NonNull TextView recordText2) {
        this.root = root;
        this.cancelText = cancelText;
        this.record1Divider = record1Divider;
        this.record2Divider = record2Divider;
        this.recordText1 = recordText1;
        this.recordText2 = recordText2;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Uses no parent and no attach. The caller is responsible for placing getRoot() into a window
     * or hierarchy.
     */
    @NonNull
    public static VmsDialogRecordPosSelectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VmsDialogRecordPosSelectBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only to derive layout params for the root. Any attaching is done just
        // below, and then parent must be non-null.
        View root = inflater.inflate(R.layout.vms_dialog_record_pos_select, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VmsDialogRecordPosSelectBinding bind(@NonNull View rootView) {
        // id is updated before every lookup so that, after a break, it names the view that was not
        // found.
        int id;
        missingId:
        {
            id = R.id.cancelText;
            TextView cancelText = rootView.findViewById(id);
            if (cancelText == null) {
                break missingId;
            }

            id = R.id.record1Divider;
            View record1Divider = rootView.findViewById(id);
            if (record1Divider == null) {
                break missingId;
            }

            id = R.id.record2Divider;
            View record2Divider = rootView.findViewById(id);
            if (record2Divider == null) {
                break missingId;
            }

            id = R.id.recordText1;
            TextView recordText1 = rootView.findViewById(id);
            if (recordText1 == null) {
                break missingId;
            }

            id = R.id.recordText2;
            TextView recordText2 = rootView.findViewById(id);
            if (recordText2 == null) {
                break missingId;
            }

            // The root is cast to LinearLayout last. A root of a different type that still
            // contains all five IDs fails here with ClassCastException.
            return new VmsDialogRecordPosSelectBinding((LinearLayout) rootView, cancelText,
                    record1Divider, record2Divider, recordText1, recordText2);
        }
        // Example: with record2Divider absent, cancelText and record1Divider are found, id holds
        // R.id.record2Divider, and its resource name goes into the NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
