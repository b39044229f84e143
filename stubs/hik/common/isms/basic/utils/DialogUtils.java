// Stand-in for the maker's ISMS base library: one loading dialog at a time, with a message.
package hik.common.isms.basic.utils;

import android.app.Activity;
import android.app.ProgressDialog;

public class DialogUtils {
    private static ProgressDialog loadingDialog;

    public static void showLoadingDialog(Activity activity, int messageRes) {
        dismissLoadingDialog();
        loadingDialog = new ProgressDialog(activity);
        loadingDialog.setMessage(activity.getString(messageRes));
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public static void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }
}
