/*
 * Reacts to DownloadManager's download-complete broadcast by offering to install the finished file
 * from the foreground activity. onReceive passes on only events that carry a download id whose
 * file DownloadManager can still resolve to a URI. showDownloadCompleteDialog then builds a
 * two-button dialog. Its cancel button stores the current time as the update remind time. Its
 * install button resets that time to 0 and opens the file as an APK.
 */
package hik.bussiness.isms.portal.setting.update;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.core.content.ContextCompat;

import hik.bussiness.isms.portal.PortalPrefs;
import hik.bussiness.isms.portal.R;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.hui.dialog.CommonDialog;

/**
 * 监听应用下载完成状态
 */
public class DownloadBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        // Every other action delivered to this receiver is ignored.
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            // -1 is the fallback when the intent carries no id, and the check below rejects it.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            final Activity currentActivity = HiFrameworkApplication.getInstance().getCurrentActivity();
            // A null URI from getUriForDownloadedFile means the download left no usable file, so
            // no dialog appears; a missing foreground activity also suppresses it.
            if (downloadId != -1 && currentActivity != null
                    && ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).getUriForDownloadedFile(downloadId) != null) {
                showDownloadCompleteDialog(currentActivity, downloadId);
            }
        }
    }

    private void showDownloadCompleteDialog(final Context context, final long downloadId) {

        final CommonDialog dialog = new CommonDialog.Builder(context)
                .setTitle(context.getString(R.string.portal_setup_new_version))
                .setButtonTexts(new String[]{context.getString(R.string.portal_cancel), context.getString(R.string.portal_setup_right_now)})
                .setButtonTextColors(new int[]{ContextCompat.getColor(context, R.color.hui_neutral_70), ContextCompat.getColor(context, R.color.hui_brand)})
                .build();
        dialog.show();
        dialog.setButtonClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //不安装则记录当前时间戳
                PortalPrefs.getInstance().setUpdateRemindTime(System.currentTimeMillis());
                dialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                //安装则将最新版本时间戳置0
                PortalPrefs.getInstance().setUpdateRemindTime(0L);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                // The URI is looked up again at click time rather than kept from onReceive.
                Uri uri = downloadManager.getUriForDownloadedFile(downloadId);
                // On API 24 and above the receiving app is granted read access to the
                // DownloadManager URI.
                if (Build.VERSION.SDK_INT > 23) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                intent.setDataAndType(uri, "application/vnd.android.package-archive");

                // Any exception thrown by a_2.a is printed and not rethrown.
                try {
                    com.blankj.utilcode.util.a_2.a(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

}
