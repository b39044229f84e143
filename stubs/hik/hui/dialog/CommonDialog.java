// Stand-in for the old HUI dialog library: the common dialog, closed by dismissDialog().
package hik.hui.dialog;

import android.app.Dialog;
import android.content.Context;

public class CommonDialog extends Dialog {
    public CommonDialog(Context context) {
        super(context);
    }

    public void dismissDialog() {
        dismiss();
    }
}
