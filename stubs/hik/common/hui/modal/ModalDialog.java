// Stand-in for the HUI modal dialog (hik.common.hui.modal, not served): title, text or own view, optional input, a row of buttons.
package hik.common.hui.modal;

import android.content.Context;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ModalDialog extends Dialog {
    private final TextView contentTextView;
    private final EditText editText;
    private final List<TextView> buttons = new ArrayList<>();

    public ModalDialog(ModalDialogBuilder b) {
        super(b.context, R.style.HuiModalDialogTheme);
        setContentView(R.layout.hui_modal_dialog);
        setCancelable(b.cancelable);
        setCanceledOnTouchOutside(b.canceledOnTouchOutside);
        if (b.backgroundRes != 0) findViewById(R.id.hui_modal_root).setBackgroundResource(b.backgroundRes);
        TextView title = findViewById(R.id.hui_modal_title);
        title.setText(b.title);
        title.setVisibility(TextUtils.isEmpty(b.title) ? View.GONE : View.VISIBLE);
        contentTextView = findViewById(R.id.hui_modal_content);
        contentTextView.setText(b.content);
        contentTextView.setVisibility(TextUtils.isEmpty(b.content) ? View.GONE : View.VISIBLE);
        if (b.contentView != null) {
            ((FrameLayout) findViewById(R.id.hui_modal_custom)).addView(b.contentView);
        }
        editText = findViewById(R.id.hui_modal_edit);
        editText.setVisibility(b.showInput ? View.VISIBLE : View.GONE);
        editText.setHint(b.editHint);
        LinearLayout bar = findViewById(R.id.hui_modal_buttons);
        for (int i = 0; i < b.texts.size(); i++) {
            if (i > 0) {
                View line = new View(b.context);
                line.setBackgroundColor(b.context.getResources().getColor(R.color.hui_neutral4));
                bar.addView(line, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            TextView button = new TextView(b.context);
            button.setGravity(Gravity.CENTER);
            button.setText(b.texts.get(i));
            button.setTextSize(16);
            button.setTextColor(i < b.colors.size() ? b.colors.get(i)
                    : b.context.getResources().getColor(i == b.texts.size() - 1 ? R.color.hui_brand : R.color.hui_neutral2));
            button.setBackgroundResource(R.drawable.hui_modal_button_bg);
            button.setOnClickListener(v -> dismiss());
            bar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            buttons.add(button);
        }
        bar.setVisibility(buttons.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public TextView getContentTextView() { return contentTextView; }
    public EditText getEditTextView() { return editText; }
    public EditText getEditText() { return editText; }
    public TextView getCancelButton() { return buttons.isEmpty() ? null : buttons.get(0); }
    public TextView getConfirmButton() { return buttons.isEmpty() ? null : buttons.get(buttons.size() - 1); }

    /** The i-th listener answers the i-th button, in the order the button texts were given. */
    public void setButtonListeners(View.OnClickListener... listeners) {
        for (int i = 0; i < listeners.length && i < buttons.size(); i++) buttons.get(i).setOnClickListener(listeners[i]);
    }
    public void setOnButtonClickListener(View.OnClickListener... l) { setButtonListeners(l); }
    public void setOnButtonClickListeners(View.OnClickListener... l) { setButtonListeners(l); }
    public void setButtonClickListeners(View.OnClickListener... l) { setButtonListeners(l); }
    /** Two-listener forms, so Kotlin callers can pass the second as a trailing lambda. */
    public void setOnButtonClickListeners(View.OnClickListener l1, View.OnClickListener l2) { setButtonListeners(l1, l2); }
    public void setButtonClickListeners(View.OnClickListener l1, View.OnClickListener l2) { setButtonListeners(l1, l2); }
    public void setOnClickListeners(View.OnClickListener... l) { setButtonListeners(l); }
    public void setClickListeners(View.OnClickListener... l) { setButtonListeners(l); }
    public void setListeners(View.OnClickListener... l) { setButtonListeners(l); }
    public void setOnButtonClick(View.OnClickListener... l) { setButtonListeners(l); }
    public void setOnConfirmClickListener(View.OnClickListener l) { getConfirmButton().setOnClickListener(l); }
    public void showDialog() { show(); }
    public void dismissDialog() { dismiss(); }

    public static class Builder extends ModalDialogBuilder {
        public Builder(Context context) { super(context); }
    }

    public static class ModalDialogBuilder {
        final Context context;
        CharSequence title, content, editHint;
        View contentView;
        int backgroundRes;
        boolean cancelable = true, canceledOnTouchOutside = true, showInput;
        final List<CharSequence> texts = new ArrayList<>();
        final List<Integer> colors = new ArrayList<>();

        public ModalDialogBuilder(Context context) { this.context = context; }

        public ModalDialogBuilder setTitle(CharSequence t) { title = t; return this; }
        public ModalDialogBuilder setContent(CharSequence c) { content = c; return this; }
        public ModalDialogBuilder setContentText(CharSequence c) { return setContent(c); }
        public ModalDialogBuilder setMessage(CharSequence c) { return setContent(c); }
        public ModalDialogBuilder setContentView(View v) { contentView = v; return this; }
        public ModalDialogBuilder setBackgroundRes(int res) { backgroundRes = res; return this; }
        public ModalDialogBuilder setButtonTexts(CharSequence... t) { texts.clear(); java.util.Collections.addAll(texts, t); return this; }
        public ModalDialogBuilder setButtonText(CharSequence... t) { return setButtonTexts(t); }
        public ModalDialogBuilder setButtons(CharSequence... t) { return setButtonTexts(t); }
        public ModalDialogBuilder setButtonTextColors(int... c) { colors.clear(); for (int x : c) colors.add(x); return this; }
        public ModalDialogBuilder setButtonTextColor(int... c) { return setButtonTextColors(c); }
        public ModalDialogBuilder setButtonColors(int... c) { return setButtonTextColors(c); }
        /** The confirm button is the last one; alone it makes a one-button dialog. */
        public ModalDialogBuilder setConfirmText(CharSequence t) { if (texts.isEmpty()) texts.add(t); else texts.set(texts.size() - 1, t); return this; }
        public ModalDialogBuilder setConfirmTextColor(int c) { while (colors.size() < texts.size()) colors.add(c); colors.set(Math.max(texts.size(), 1) - 1, c); return this; }
        public ModalDialogBuilder setCancelable(boolean b) { cancelable = b; return this; }
        public ModalDialogBuilder setCanceledOnTouchOutside(boolean b) { canceledOnTouchOutside = b; return this; }
        public ModalDialogBuilder canceledOnTouchOutside(boolean b) { return setCanceledOnTouchOutside(b); }
        public ModalDialogBuilder setShowInput(boolean b) { showInput = b; return this; }
        public ModalDialogBuilder setEditable(boolean b) { return setShowInput(b); }
        public ModalDialogBuilder setEditHint(CharSequence h) { editHint = h; return this; }
        public ModalDialog build() { return new ModalDialog(this); }
        public ModalDialog create() { return build(); }
    }
}
