/*
 * Checks for a newer app version on the service's worker thread and, if there is one, offers to
 * download it. startCheckVersion packs the dialog, toast and loading flags into the intent, and
 * onHandleIntent reads them back. It then fetches the latest release through HiVersion and records
 * in SPStaticUtils whether an update is needed. A confirmed update dialog leads to downloadApk,
 * which either reuses an existing APK and shows the install dialog, or queues a DownloadManager
 * job. Both dialogs write the "portal_cancel_update_time" preference, which DownLoadBroadcast also
 * writes.
 */
package hik.isee.portal.ui.about

import android.app.Activity
import android.app.DownloadManager
import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.IntentUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.ToastUtils
import com.gxlog.GLog
import com.mellera.utils.ResourceUtils
import hik.common.hi.core.function.version.HiVersion
import hik.common.hi.core.function.version.distribution.DistributionXmlAppInfo
import hik.common.hi.core.function.version.distribution.HiMobileDistributionPlatformDelegate
import hik.common.hi.framework.manager.HiFrameworkApplication
import hik.common.hui.modal.ModalDialog
import hik.isee.basic.widget.LoadingUtil
import hik.isee.portal.R
import hik.isee.portal.databinding.PortalDialogUpdateBinding
import java.io.File
import java.text.MessageFormat

class CheckVersionService : IntentService("CheckUpdateService") {

    companion object {
        /**
         * 检查版本更新
         * @showUpdateDialog 是否显示更新弹窗
         * @showUpdateToast 是否显示提示信息
         * @showLoading 是否展示加载中
         */
        fun startCheckVersion(
            context: Context,
            showUpdateDialog: Boolean,
            showUpdateToast: Boolean,
            showLoading: Boolean = false,
        ) {
            val intent = Intent(context, CheckVersionService::class.java)
            intent.action = "portal_check_version"
            intent.putExtra("show_update_dialog", showUpdateDialog)
            intent.putExtra("show_update_toast", showUpdateToast)
            intent.putExtra("show_loading", showLoading)
            // On Android O and later, starting a service while the app is in the background throws
            // IllegalStateException, so in that case the request is dropped silently rather than
            // queued.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (AppUtils.isAppForeground())
                    context.startService(intent)
            } else
                context.startService(intent)
        }
    }

    override fun onHandleIntent(intent: Intent?) {
        // Only intents built by startCheckVersion carry this action. Those always include all
        // three extras, so the true defaults below apply only to intents sent by other code.
        if (intent == null || "portal_check_version" != intent.action) return
        val showUpdateDialog = intent.getBooleanExtra("show_update_dialog", true)
        val showUpdateToast = intent.getBooleanExtra("show_update_toast", true)
        val showLoading = intent.getBooleanExtra("show_loading", true)
        // The distribution delegate is installed before every query so that latestVersionInfo uses
        // it.
        val delegate = HiMobileDistributionPlatformDelegate()
        HiVersion.getInstance().setVersionDelegate(delegate)
        val currentVersionCode = AppUtils.getAppVersionCode()
        GLog.d("CheckVersionService", "currentVersionCode is $currentVersionCode")
        val activity = HiFrameworkApplication.getInstance().currentActivity //调用是HiVersion获取版本之前
        // Both callbacks run on this worker thread. Example: remote versionCode 120 against
        // current 118 sets needUpdate to true and posts the dialog. Equal codes show the "latest"
        // toast, but only when showUpdateDialog is true and an activity was captured.
        checkLatestVersion(onError = {
            if (showLoading) LoadingUtil.dismiss()
            if (showUpdateToast) ToastUtils.showShort(R.string.isecurephone_portal_check_update_fail_msg)
        }, onSuccess = {
            var needUpdate = it.versionCode > currentVersionCode
            SPStaticUtils.put("portal_need_update", needUpdate)
            GLog.d("CheckVersionService", if (needUpdate) "need" else "no need to update version")
            if (showLoading) LoadingUtil.dismiss()
            if (!showUpdateDialog) return@checkLatestVersion
            if (activity == null) return@checkLatestVersion

            if (needUpdate) {
                // Dialogs must be created on the main thread, and onSuccess runs on the service's
                // worker thread.
                activity.runOnUiThread {
                    showUpdateDialog(activity, it)
                }
            } else {
                if (showUpdateToast) ToastUtils.showShort(R.string.isecurephone_portal_current_verison_is_latest_msg)
            }
        })
    }

    /**
     * 获取最新的版本信息
     */
    private fun checkLatestVersion(
        onError: () -> Unit,
        onSuccess: (appInfo: DistributionXmlAppInfo) -> Unit
    ) {
        try {
            // A null result and any thrown exception both end in onError. Because onSuccess runs
            // inside the try, an exception thrown from it also triggers onError.
            HiVersion.getInstance().latestVersionInfo?.apply {
                onSuccess(this)
            } ?: onError()
        } catch (e: Exception) {
            onError()
        }
    }


    /**
     * httpAddress 下载apk地址
     * projectName、versionName、versionCode 组成下载文件的名字
     */
    private fun downloadApk(httpAddress: String, projectName: String, versionName: String, versionCode: Int) {
        // MessageFormat formats the Integer with the locale's grouping. For example, "Portal",
        // "2.1.0" and 1200 give "Portal_2.1.0_build1,200.apk" in an English locale.
        val newFileName = MessageFormat.format("{0}_{1}_build{2}.apk", projectName, versionName, versionCode)
        val downloadDir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        val file = File(downloadDir, newFileName)
        // Names are built from server data. A name whose canonical path resolves outside the
        // downloads folder, for example one containing "../", is rejected here and nothing is
        // downloaded.
        if (!isInsideDir(downloadDir, file)) {
            GLog.d("CheckVersionService", "invalid apk file name: $newFileName")
            return
        }
        // The name includes the version, so an APK already saved for the same release is offered
        // for installation instead of being downloaded again.
        if (file.exists()) {
            showInstallDialog(file)
            return
        }
        val downloadManager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val request = DownloadManager.Request(Uri.parse(httpAddress))
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        request.setTitle(newFileName)
        request.setMimeType("application/vnd.android.package-archive")
        // This destination is the same folder the file check above looks in, so later runs find
        // the finished download.
        request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, newFileName)
        // DownLoadBroadcast is the code in this package that reacts to DownloadManager's
        // completion broadcast and offers installation.
        downloadManager.enqueue(request)
    }

    /**
     * 判断文件是否位于指定目录之内
     */
    private fun isInsideDir(dir: File?, file: File): Boolean {
        // A null directory falls back to the canonical path of File(""), which is the process's
        // working directory.
        val basePath = (dir ?: File("")).canonicalPath
        // The trailing separator stops a sibling folder from matching. For example, base
        // "/a/Download" must not accept "/a/Downloads2/x.apk".
        val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
        return file.canonicalPath.startsWith(prefix)
    }

    /**
     * 显示更新弹窗
     */
    private fun showUpdateDialog(activity: Activity, appInfo: DistributionXmlAppInfo) {
        val hiDialogBinding: PortalDialogUpdateBinding =
            PortalDialogUpdateBinding.inflate(LayoutInflater.from(activity))
        hiDialogBinding.versionTitle.text =
            MessageFormat.format("{0} V{1}", AppUtils.getAppName(), appInfo.versionName)
        hiDialogBinding.updateContentText.text = appInfo.updateInfo
        val normalDialogBuilder = ModalDialog.ModalDialogBuilder(activity)
        normalDialogBuilder.apply {
            setBackgroundRes(R.drawable.portal_shape_update_dialog_bg)
            setContentView(hiDialogBinding.root)
            setCancelable(true)
            setButtonTexts(
                getString(R.string.isecurephone_portal_cancel_button),
                getString(R.string.isecurephone_portal_update_right_now_button)
            )
            setButtonColors(
                ResourceUtils.getColor(R.color.hui_neutral2),
                ResourceUtils.getColor(R.color.hui_brand)
            )
        }
        val normalDialog = normalDialogBuilder.build()
        normalDialog.show()
        // The left button records when the user declined. The right button starts the download,
        // which runs inside this click handler on the main thread.
        normalDialog.setButtonListeners(View.OnClickListener {
            normalDialog.dismiss()
            SPStaticUtils.put("portal_cancel_update_time", System.currentTimeMillis())
        }, View.OnClickListener {
            normalDialog.dismiss()
            downloadApk(appInfo.address, appInfo.displayName, appInfo.versionName, appInfo.versionCode)
        })
    }

    /**
     * 获取文件URI
     */
    private fun getFileUri(apkFile: File): Uri {
        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> PortalFileProvider.getUri(
                this,
                AppUtils.getAppPackageName() + ".provider",
                apkFile
            )
            else -> Uri.fromFile(apkFile)
        }
    }

    /**
     * 显示安装弹窗
     */
    private fun showInstallDialog(apkFile: File) {
        // With no foreground activity, no prompt is shown, and the existing APK stays on disk for
        // the next check.
        val activity = HiFrameworkApplication.getInstance().currentActivity ?: return
        val hiDialogBuilder = ModalDialog.ModalDialogBuilder(activity)
        hiDialogBuilder.apply {
            setMessage(activity.getString(R.string.isecurephone_portal_setup_new_version_msg))
            setButtonTexts(activity.getString(R.string.isecurephone_portal_cancel_button), activity.getString(R.string.isecurephone_portal_setup_right_now_msg))
            setButtonColors(ResourceUtils.getColor(R.color.hui_neutral2), ResourceUtils.getColor(R.color.hui_brand))
        }
        val dialog = hiDialogBuilder.build()
        dialog.show()
        dialog.setButtonListeners(View.OnClickListener {
            // Declining stores the current time, while the install button resets the value to 0L.
            SPStaticUtils.put("portal_cancel_update_time", System.currentTimeMillis())
            dialog.dismiss()
        }, View.OnClickListener {
            dialog.dismiss()
            SPStaticUtils.put("portal_cancel_update_time", 0L)
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val fileUri = getFileUri(apkFile)
            // The condition means Android N and later, exactly the versions where getFileUri
            // returns a content URI that needs this grant.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                // 给目标应用一个临时授权
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            intent.setDataAndType(fileUri, "application/vnd.android.package-archive")
            // If no app can handle the APK, the tap just closes the dialog and does nothing else.
            if (IntentUtils.isIntentAvailable(intent)) {
                startActivity(intent)
            }
        })
    }

}
