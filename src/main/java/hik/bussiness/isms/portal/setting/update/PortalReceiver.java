/*
 * Handles the portal_show_keep_failed_notice broadcast by recording the error in KeepFailureData
 * and showing the matching message in a one-button dialog over the current activity. Confirming
 * logs the user out in order. The logged-in flag is cleared, message push is closed if available
 * and all notifications are cancelled. Then LoginActivity is started and every open activity is
 * killed.
 */
package hik.bussiness.isms.portal.setting.update;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.Utils;

import hik.bussiness.isms.portal.PortalPrefs;
import hik.bussiness.isms.portal.R;
import hik.bussiness.isms.portal.data.KeepFailureData;
import hik.bussiness.isms.portal.login.LoginActivity;
import hik.common.hi.core.function.msg.business.HiMessagePushManager;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.hui.dialog.CommonDialog;

/**
 * 接收portal内部消息
 */
public class PortalReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == intent) return;
        final String action = intent.getAction();
        if ("portal_show_keep_failed_notice".equals(action)) {
            final Activity currentActivity = HiFrameworkApplication.getInstance().getCurrentActivity();
            // -1 stands in for a missing code; the message may be null, and both are recorded as
            // received.
            final int errorCode = intent.getIntExtra("intent_key_keep_failed_errorcode", -1);
            final String errorMsg = intent.getStringExtra("intent_key_keep_failed_errormsg");
            // Without a foreground activity the notice is dropped and nothing is recorded, since
            // recording happens inside showKeepFailedDialog.
            if (null != currentActivity) {
                showKeepFailedDialog(currentActivity, errorCode, errorMsg);
            }
        }
    }

    private void showKeepFailedDialog(final Context context, final int errorCode, String errorMsg) {
        // 记录当前错误码
        KeepFailureData.record(errorCode, errorMsg, 0, 0L);
        // The dialog text comes from getErrorMessage for the code, not from the broadcast's
        // errorMsg.
        final CommonDialog dialog = new CommonDialog.Builder(context).setContent(KeepFailureData.getErrorMessage(errorCode))
                .setButtonTexts(new String[]{context.getString(R.string.portal_confirm)})
                .build();
        dialog.show();
        dialog.setButtonClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                PortalPrefs.getInstance().setLoggedIn(false);
                // 停止消息推送
                if (HiMessagePushManager.getInstance().isReceivedAvaliable()) {
                    HiMessagePushManager.getInstance().close();
                }
                // 清空任务栏中所有通知
                NotificationManager notificationManager = (NotificationManager) Utils.a().getSystemService(Context.NOTIFICATION_SERVICE);
                // If the notification manager is null, the handler returns here, so LoginActivity
                // is not started and no activities are killed.
                if (notificationManager == null) return;
                notificationManager.cancelAll();
                Intent intent = new Intent(context, LoginActivity.class);
                // LoginActivity is started with the dialog's activity as context before
                // killAllActivity runs.
                context.startActivity(intent);
                HiFrameworkApplication.getInstance().killAllActivity();
            }
        });
    }
}
