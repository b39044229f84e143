// Stand-in for the HUI modal dialog's builder under the name the splash and login screens use (HUIModalDialog.Build).
package hik.common.hui.modal;

import android.content.Context;

public final class HUIModalDialog {
    public static class Build extends ModalDialog.ModalDialogBuilder {
        public Build(Context context) { super(context); }
    }
}
