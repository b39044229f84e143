/*
 * Checks for a newer app release in a background service and walks the user through download and
 * install. startCheckVersion packs two display flags into an intent. onHandleIntent installs a
 * store-specific delegate on the HiVersion singleton and calls fetchLatestVersion, which queries
 * on an io thread and answers on the main thread. A newer version is recorded in PortalPrefs and
 * may open the update dialog, whose update button either reuses an APK already in the app's
 * Downloads folder or queues it with DownloadManager. Cancel buttons store the current time as the
 * update remind time, and choosing install resets it to 0.
 */
package hik.bussiness.isms.portal.setting.update;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.t;
import com.gxlog.GLog;

import hik.bussiness.isms.portal.PortalPrefs;
import hik.bussiness.isms.portal.R;
import hik.bussiness.isms.portal.data.RequestCallback;
import hik.common.hi.core.function.utils.AppUtils;
import hik.common.hi.core.function.version.HiVersion;
import hik.common.hi.core.function.version.IHiVersionDelegate;
import hik.common.hi.core.function.version.distribution.DistributionXmlAppInfo;
import hik.common.hi.core.function.version.distribution.HiMobileDistributionPlatformDelegate;
import hik.common.hi.core.function.version.google.HiGooglePlayDelegate;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.isms.basic.utils.DialogUtils;
import hik.common.isms.corewrapper.ErrorConsumer;
import hik.common.isms.corewrapper.util.SystemUtils;
import hik.hui.dialog.CommonDialog;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.MessageFormat;

/**
 * 检查程序更新
 */
public class CheckVersionService extends IntentService {

    /**
     * IntentService uses the given name for its worker thread.
     */
    public CheckVersionService() {
        this("CheckVersionService");
    }

    public CheckVersionService(String name) {
        super(name);
    }

    /**
     * 检查更新
     *
     * @param context
     * @param showUpdateDialog 有新版本是否弹出Dialog
     * @param showTipMessage   新版本检查失败或没有新版本时是否弹出tip信息
     */
    public static void startCheckVersion(Context context, boolean showUpdateDialog, boolean showTipMessage) {
        // The action string and both extra keys must match the ones read in onHandleIntent;
        // otherwise the intent is ignored or the flags fall back to their defaults.
        Intent intent = new Intent(context, CheckVersionService.class);
        intent.setAction("portal_check_version");
        intent.putExtra("show_update_dialog", showUpdateDialog);
        intent.putExtra("show_update_toast", showTipMessage);
        context.startService(intent);
    }


    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (null == intent) return;

        final String action = intent.getAction();
        // Intents with any other action are dropped, so only requests built like those in
        // startCheckVersion are handled.
        if (!TextUtils.equals(action, "portal_check_version")) return;
        // A missing extra counts as true, so an intent with the right action but no extras shows
        // both the dialog and the tip.
        final boolean showUpdateDialog = intent.getBooleanExtra("show_update_dialog", true);
        final boolean showToast = intent.getBooleanExtra("show_update_toast", true);
        IHiVersionDelegate delegate = null;
        // The delegate is set on the HiVersion singleton before fetchLatestVersion calls
        // getLatestVersionInfo on that same instance.
        if (SystemUtils.isGooglePlayVersion()) {
            delegate = new HiGooglePlayDelegate();
        } else {
            delegate = new HiMobileDistributionPlatformDelegate();
        }
        HiVersion.getInstance().setVersionDelegate(delegate);
        final String versionName = AppUtils.getAppVersionName(this);
        GLog.d("CheckVersionService", "currentVersionName is " + versionName);
        // The foreground activity is captured now, before the asynchronous fetch, and later serves
        // as the dialog context; if none is in front, no update dialog is shown.
        final Context currentActivity = HiFrameworkApplication.getInstance().getCurrentActivity();

        fetchLatestVersion(new RequestCallback<DistributionXmlAppInfo>() {
            @Override
            public void onSuccess(DistributionXmlAppInfo distributionXmlAppInfo) {
                // Compares the installed version name with the fetched one; the result is stored
                // in PortalPrefs whatever the display flags say.
                boolean isVersionNeedUpdate = HiVersion.getInstance().isNeedUpgrade(versionName, distributionXmlAppInfo.versionName);
                PortalPrefs.getInstance().setHasNewVersion(isVersionNeedUpdate);
                GLog.d("CheckVersionService", isVersionNeedUpdate ? "need" : "no need to update version");
                // The loading indicator is dismissed on both the success and the failure path.
                DialogUtils.dismissLoading();
                // With showUpdateDialog false, nothing is shown even when the version is already
                // current, so the latest-version tip needs both flags true, while the failure tip
                // below needs only showToast. Example: flags (false, true) show nothing on success
                // but still show the failure tip when the request fails.
                if (!showUpdateDialog) return;
                if (null == currentActivity) return;
                if (isVersionNeedUpdate) {
                    showUpdateDialog(currentActivity, distributionXmlAppInfo);
                } else {
                    if (showToast) {
                        t.d(R.string.portal_current_verison_is_latest);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                DialogUtils.dismissLoading();
                if (showToast) {
                    t.d(R.string.portal_check_update_fail);
                }
            }
        });
    }


    @SuppressLint("CheckResult")
    void fetchLatestVersion(final RequestCallback<DistributionXmlAppInfo> callback) {
        // Wraps the blocking getLatestVersionInfo call in a Single that runs on an io thread and
        // delivers to the main thread, where the dialogs opened from onSuccess have to be created.
        Single
                .create(new SingleOnSubscribe<DistributionXmlAppInfo>() {
                    @Override
                    public void subscribe(SingleEmitter<DistributionXmlAppInfo> emitter) throws Exception {
                        DistributionXmlAppInfo info = HiVersion.getInstance().getLatestVersionInfo();
                        // In RxJava 2 a null info passed to onSuccess is turned into a
                        // NullPointerException, so the request ends on the error path instead.
                        emitter.onSuccess(info);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DistributionXmlAppInfo>() {
                    @Override
                    public void accept(DistributionXmlAppInfo distributionXmlAppInfo) throws Exception {
                        callback.onSuccess(distributionXmlAppInfo);
                        GLog.d("CheckVersionService", "logout success");
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // error is filled in by the parent consumer
                        callback.onFailure(error.getErrorCode(), error.getMessage());
                        GLog.e("CheckVersionService", "logout failed : " + error.getMessage());
                    }
                });
    }


    private void showUpdateDialog(Context context, final DistributionXmlAppInfo distributionXmlAppInfo) {
        final View dialogContent = LayoutInflater.from(context).inflate(R.layout.portal_layout_update_dialog, null);
        TextView newVersionText = dialogContent.findViewById(R.id.portal_new_version_text);
        // For versionName 2.1.0 this shows V2.1.0, above the release notes taken from updateInfo.
        newVersionText.setText(MessageFormat.format("V{0}", distributionXmlAppInfo.versionName));
        TextView updateContentText = dialogContent.findViewById(R.id.portal_update_content_text);
        updateContentText.setText(distributionXmlAppInfo.updateInfo);

        // The button texts are in order cancel, update; the two listeners below must be passed in
        // that same order.
        final CommonDialog dialog = new CommonDialog.Builder(context)
                .setBackground(R.drawable.portal_shape_update_dialog_bg)
                .setContentView(dialogContent)
                .setButtonTexts(new String[]{context.getString(R.string.portal_cancel), context.getString(R.string.portal_update_right_now)})
                .setButtonTextColors(new int[]{ContextCompat.getColor(context, R.color.hui_neutral_70), ContextCompat.getColor(context, R.color.hui_brand)})
                .build();
        dialog.show();
        dialog.setButtonClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Declining records the current time as the update remind time.
                PortalPrefs.getInstance().setUpdateRemindTime(System.currentTimeMillis());
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                downloadApk(distributionXmlAppInfo.address, distributionXmlAppInfo.displayName, distributionXmlAppInfo.versionName);
            }
        });
    }


    private void downloadApk(String url, String displayName, String versionName) {
        // For displayName Portal and versionName 2.1.0 the name is Portal_2.1.0.apk. The same name
        // is used as the download destination, so a file left by an earlier download of that
        // version is found here and not fetched again.
        String fileName = MessageFormat.format("{0}_{1}.apk", displayName, versionName);
        final File apkFile = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
        if (apkFile.exists()) {
            showInstallDialog(apkFile);
            return;
        }
        final DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // The notification stays visible after completion; DownloadBroadcast in this package
        // reacts to the download-complete broadcast and offers installation.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle(fileName);
        request.setMimeType("application/vnd.android.package-archive");
        request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, fileName);
        downloadManager.enqueue(request);
    }

    private void showInstallDialog(final File apkFile) {
        // The dialog is built on the current activity rather than on this service; without a
        // foreground activity the install offer is skipped.
        final Context currentActivity = HiFrameworkApplication.getInstance().getCurrentActivity();
        if (null == currentActivity) return;
        final CommonDialog dialog = new CommonDialog.Builder(currentActivity)
                .setTitle(currentActivity.getString(R.string.portal_setup_new_version))
                .setButtonTexts(new String[]{currentActivity.getString(R.string.portal_cancel), currentActivity.getString(R.string.portal_setup_right_now)})
                .setButtonTextColors(new int[]{ContextCompat.getColor(currentActivity, R.color.hui_neutral_70), ContextCompat.getColor(currentActivity, R.color.hui_brand)})
                .build();
        dialog.show();
        dialog.setButtonClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PortalPrefs.getInstance().setUpdateRemindTime(System.currentTimeMillis());
                dialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Choosing install resets the remind time to 0, unlike cancel, which stores the
                // current time.
                PortalPrefs.getInstance().setUpdateRemindTime(0L);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri uri = getApkUri(apkFile);
                // From API 24, the same level at which getApkUri starts returning a FileProvider
                // content URI, the installer is granted read access to that URI; on API 23 and
                // lower a plain file URI is used and no grant is added.
                if (Build.VERSION.SDK_INT > 23) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                intent.setDataAndType(uri, "application/vnd.android.package-archive");

                // If no activity can handle the install intent, the exception is printed and the
                // click handler returns normally.
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private Uri getApkUri(File file) {
        // android 7.0允许使用contentProvider提供文件
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority is the package name plus .provider; FileProvider throws
            // IllegalArgumentException if no provider with that authority is configured to cover
            // the file's directory.
            return FileProvider.getUriForFile(this, AppUtils.getAppPackageName(this) + ".provider", file);
        }

        return Uri.fromFile(file);
    }
}
