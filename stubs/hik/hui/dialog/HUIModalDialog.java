// Stand-in for the old HUI dialog library: the modal dialog (a plain dialog; callers only dismiss it).
package hik.hui.dialog;

import android.app.Dialog;
import android.content.Context;

public class HUIModalDialog extends Dialog {
    public HUIModalDialog(Context context) {
        super(context);
    }
}
