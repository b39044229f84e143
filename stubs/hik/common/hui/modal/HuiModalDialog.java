// Stand-in for the HUI modal dialog's builder under the name the PTZ bar uses (HuiModalDialog.Builder).
package hik.common.hui.modal;

import android.content.Context;

public final class HuiModalDialog {
    public static class Builder extends ModalDialog.ModalDialogBuilder {
        public Builder(Context context) { super(context); }
    }
}
