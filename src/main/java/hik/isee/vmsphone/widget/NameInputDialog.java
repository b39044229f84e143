/*
 * Wraps a ModalDialog with a text field for entering a name and passes an accepted name to a
 * NameConfirmListener. buildDialog, run by both constructors, wires the cancel and confirm
 * buttons, takes the dialog's EditText and registers this object for show and dismiss events, so
 * every setter depends on it having run. Confirm checks the trimmed text before calling the
 * listener and closing. Showing and dismissing also open and hide the soft keyboard and change the
 * host activity's soft input mode.
 */
package hik.isee.vmsphone.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.KeyboardUtils;
import com.mellera.utils.ResourceUtils;

import hik.common.hui.modal.ModalDialog;
import hik.isee.vmsphone.R;

public class NameInputDialog implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener {
    private ShowStateListener stateListener;
    private ModalDialog dialog;
    private EditText nameEditText;
    private TextView cancelButton;
    private TextView confirmButton;
    private String title;
    private String confirmText;
    private Activity activity;
    private NameConfirmListener confirmListener;

    public NameInputDialog(@NonNull Activity activity, String title) {
        this.activity = activity;
        this.title = title;
        // The default confirm caption comes from resources; the other constructor takes the
        // caller's text.
        this.confirmText = ResourceUtils.getString(R.string.isecurephone_vms_confirm_button);
        buildDialog();
    }

    public NameInputDialog(@NonNull Activity activity, String title, String confirmText) {
        this.activity = activity;
        this.title = title;
        this.confirmText = confirmText;
        buildDialog();
    }

    private void buildDialog() {
        ModalDialog.ModalDialogBuilder builder = new
                ModalDialog.ModalDialogBuilder(activity);
        // The back key closes the dialog, but a tap outside does not.
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(false);
        builder.setTitle(title);
        builder.setButtonTexts(ResourceUtils.getString(R.string.isecurephone_vms_cancel_button), confirmText);
        builder.setShowInput(true);
        dialog = builder.build();
        // The first listener is for the cancel button and the second for confirm, matching the
        // order of the texts above.
        dialog.setButtonListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so leading and trailing spaces are dropped and a blank-only entry
                // counts as empty.
                String name = nameEditText.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    nameEditText.setError(ResourceUtils.getString(R.string.isecurephone_vms_input_name_null_msg));
                    return;
                }
                // 检测名称是否含特殊字符
                String rgx = "^[a-zA-Z0-9\\u4e00-\\u9fa5]+$";
                // Accepts one or more ASCII letters, digits or CJK ideographs in U+4E00 to U+9FA5:
                // "视频1" passes, while "a b" fails on the space and "a-b" on the dash.
                if (!name.matches(rgx)) {
                    nameEditText.requestFocus();
                    nameEditText.setError(ResourceUtils.getString(R.string.isecurephone_vms_name_no_support_special_char_msg));
                    return;
                }
                // With no listener set, a valid name just closes the dialog.
                if (null != confirmListener) {
                    confirmListener.onNameConfirmed(name);
                }
                dismiss();
            }
        });
        nameEditText = dialog.getEditText();
        nameEditText.setEllipsize(TextUtils.TruncateAt.END);
        cancelButton = dialog.getCancelButton();
        confirmButton = dialog.getConfirmButton();

        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String input = s.toString();
                // Clears the error once the field has been emptied.
                if (TextUtils.isEmpty(input)) {
                    nameEditText.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        nameEditText.requestFocus();
        dialog.setOnDismissListener(this);
        dialog.setOnShowListener(this);
        // Applied to the host activity's window at construction, not when the dialog is shown, so
        // the activity's layout doesn't shift for the keyboard.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    public void dismiss() {
        KeyboardUtils.hideSoftInput(nameEditText);
        Window window = activity.getWindow();
        if (window == null) {
            dialog.dismiss();
            return;
        }
        // After hiding the keyboard, the activity window is set to keep it hidden once focus
        // returns there.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.dismiss();
    }

    /**
     * Empty or null arguments leave the current hint or text; a given text gets the cursor after
     * its last character.
     */
    public void setHintAndText(String text, String hint) {
        if (!TextUtils.isEmpty(hint)) {
            nameEditText.setHint(hint);
        }
        if (!TextUtils.isEmpty(text)) {
            nameEditText.setText(text);
            nameEditText.setSelection(text.length());
        }
    }

    public void setImeAction(int actionId) {
        // Sets the keyboard action key of the input field, e.g. EditorInfo.IME_ACTION_DONE.
        dialog.getEditText().setImeOptions(actionId);
    }

    public void setConfirmListener(NameConfirmListener listener) {
        confirmListener = listener;
    }

    /**
     * Runs for every close, including the back key, and not only for dismiss().
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (null != stateListener) {
            stateListener.onShowStateChanged(false);
        }
    }

    @Override
    public void onShow(final DialogInterface dialog) {
        if (null != stateListener) {
            stateListener.onShowStateChanged(true);
        }
        // Delayed 20 ms so the keyboard request runs after onShow has returned.
        nameEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != dialog) {
                    KeyboardUtils.showSoftInput(nameEditText);
                }
            }
        }, 20);
    }

    public void show() {
        if (null != dialog) {
            dialog.show();
        }
    }

    /**
     * Receives the trimmed name that passed both checks.
     */
    public interface NameConfirmListener {
        public void onNameConfirmed(String name);
    }

    /**
     * Receives true from onShow and false from onDismiss.
     */
    public interface ShowStateListener {
        public void onShowStateChanged(boolean isShow);
    }
}
