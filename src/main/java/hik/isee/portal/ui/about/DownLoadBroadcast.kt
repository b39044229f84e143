/*
 * Responds to DownloadManager completion broadcasts by offering to install the finished download
 * over the current foreground activity. onReceive checks that the download id is present and
 * resolves to a file before calling showInstallPrompt. The install button opens that file with
 * ACTION_VIEW and the APK MIME type. Both buttons write the "portal_cancel_update_time"
 * preference, the same key that CheckVersionService uses.
 */
package hik.isee.portal.ui.about

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.Utils
import com.mellera.utils.ResourceUtils
import hik.common.hi.framework.manager.HiFrameworkApplication
import hik.common.hui.modal.ModalDialog
import hik.isee.portal.R

class DownLoadBroadcast : BroadcastReceiver() {

    private fun showInstallPrompt(context: Context, downloadId: Long) {
        val hiDialogBuilder = ModalDialog.ModalDialogBuilder(context)
        hiDialogBuilder.apply {
            setMessage(context.getString(R.string.isecurephone_portal_setup_new_version_msg))
            setButtonTexts(context.getString(R.string.isecurephone_portal_cancel_button), context.getString(R.string.isecurephone_portal_setup_right_now_msg))
            setButtonColors(ResourceUtils.getColor(R.color.hui_neutral2), ResourceUtils.getColor(R.color.hui_brand))
        }
        val dialog = hiDialogBuilder.build()
        dialog.show()
        dialog.setButtonListeners(View.OnClickListener {
            SPStaticUtils.put("portal_cancel_update_time", System.currentTimeMillis())
            dialog.dismiss()
        }, View.OnClickListener {
            dialog.dismiss()
            SPStaticUtils.put("portal_cancel_update_time", 0L)
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val downloadManager = Utils.getApp().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            // This content URI is looked up again at tap time from the download id, rather than
            // reusing the one checked in onReceive.
            val fileUri = downloadManager.getUriForDownloadedFile(downloadId)
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                // 给目标应用一个临时授权
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            intent.setDataAndType(fileUri, "application/vnd.android.package-archive")
            // Failures to start the installer, such as no matching activity, are only printed and
            // the dialog stays closed.
            try {
                ActivityUtils.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    override fun onReceive(context: Context?, intent: Intent) {
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE == intent.action) {
            // -1 marks a broadcast that carries no download id.
            val downloadApkId: Long = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            val activity = HiFrameworkApplication.getInstance().currentActivity
            activity?.let {
                // getUriForDownloadedFile returns null for downloads that did not succeed, so
                // those get no prompt. Without a foreground activity the broadcast is ignored.
                if (downloadApkId != -1L && (Utils.getApp().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).getUriForDownloadedFile(downloadApkId) != null)
                    showInstallPrompt(activity, downloadApkId)
            }
        }
    }
}
