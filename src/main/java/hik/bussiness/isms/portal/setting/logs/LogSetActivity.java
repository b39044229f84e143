/*
 * Settings screen that turns app logging on or off and uploads log files and crash reports. The
 * switch state is persisted in PortalPrefs and mirrored into the GLog level and the upload entry's
 * visibility. An upload is a two-step RxJava chain on the io scheduler: first the log files, then
 * a crash report, ending in one Boolean shown as a toast on the main thread. uploadDisposable
 * marks an upload in progress so repeat taps do not start a second one, and onDestroy disposes it.
 */
package hik.bussiness.isms.portal.setting.logs;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.gxlog.GLog;
import com.gxlog.send.SendLogCallback;
import com.dalsabex.hui.huiwitch.HUISwitch;

import hik.bussiness.isms.portal.PortalPrefs;
import hik.bussiness.isms.portal.R;
import hik.common.isms.basic.base.BaseActivity;
import hik.common.isms.basic.utils.DialogUtils;
import hik.common.isms.basic.widget.IsmsCommonTitleBar;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class LogSetActivity extends BaseActivity implements View.OnClickListener {

    private HUISwitch logSwitch;
    /**
     * Non-null and not yet disposed while an upload chain is running.
     */
    private Disposable uploadDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.portal_activity_log_set);
        initTitleBar();
        initViews();
    }

    private void initTitleBar() {
        IsmsCommonTitleBar ismsTitleBar = findViewById(R.id.log_set_title_layout);
        ismsTitleBar.setTitleTextStr(getString(R.string.portal_logs_update));
        ismsTitleBar.setLeftViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViews() {
        logSwitch = findViewById(R.id.logs_open_switch);
        findViewById(R.id.logs_open_layout).setOnClickListener(this);
        final TextView uploadText = findViewById(R.id.logs_upload_text);
        uploadText.setOnClickListener(this);
        boolean isOpen = PortalPrefs.getInstance().isLogEnabled();
        uploadText.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        // The switch is set before its listener is registered, so restoring the saved state
        // neither re-persists it nor changes the GLog level.
        logSwitch.setChecked(isOpen);
        logSwitch.setOnCheckedChangeListener(
                new HUISwitch.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(HUISwitch huiSwitch, boolean isOpen) {
                        GLog.d("LogSetActivity", "set LogSwitcher State：" + (isOpen ? "open" : "closed"));
                        PortalPrefs.getInstance().setLogEnabled(isOpen);
                        uploadText.setVisibility(isOpen ? View.VISIBLE : View.GONE);
                        if(isOpen) {
                            //开启日志
                            GLog.getInstance().setLogLevel(0);
                        }else {
                            //关闭日志
                            GLog.getInstance().setLogLevel(3);
                        }
                    }
                }
        );
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.logs_upload_text) {
            handleUpLoadLog();
        } else if (view.getId() == R.id.logs_open_layout) {
            // Toggling through setChecked routes the change through the switch listener.
            logSwitch.setChecked(!logSwitch.isChecked());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops the chain, so its consumers do not dismiss dialogs or show toasts after
        // the activity is gone.
        if (uploadDisposable != null && !uploadDisposable.isDisposed()) {
            uploadDisposable.dispose();
        }
    }

    /**
     * 上传日志, 和崩溃信息
     */
    private void handleUpLoadLog() {
        // The secret key is re-read from PortalPrefs before every upload attempt, so a changed key
        // applies to the next upload.
        GLog.getInstance().setSecretKey(PortalPrefs.getInstance().getLogSecretKey());
        // Only one chain runs at a time. If one is still running, the else branch just shows the
        // loading dialog again.
        if (uploadDisposable == null || uploadDisposable.isDisposed()) {
            DialogUtils.showLoadingDialog(LogSetActivity.this, R.string.portal_uploading);
            uploadDisposable = createLogUploadObservable()
                    .concatMap(new Function<Boolean, ObservableSource<Boolean>>() {
                        @Override
                        public ObservableSource<Boolean> apply(Boolean aBoolean) throws Exception {
                            return createCrashUploadObservable(aBoolean);
                        }
                    }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean success) throws Exception {
                            DialogUtils.dismissLoadingDialog();
                            if (success) {
                                ToastUtils.showLong(R.string.portal_logs_upload_success);
                            } else {
                                ToastUtils.showLong(R.string.portal_logs_upload_failed);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            DialogUtils.dismissLoadingDialog();
                            ToastUtils.showLong(R.string.portal_logs_upload_failed);
                            GLog.e("LogSetActivity", " failed error : " + throwable.getMessage());
                        }
                    });
        } else {
            DialogUtils.showLoadingDialog(LogSetActivity.this, R.string.portal_uploading);
        }
    }

    private Observable<Boolean> createLogUploadObservable() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                // Each callback emits exactly one value and then completes: true on success, false
                // on failure. The chain therefore yields a single Boolean.
                GLog.getInstance().uploadLogFiles("https://log-upload.example/api/1.0/send", new SendLogCallback() {
                    @Override
                    public void sendLogSuccess(boolean result) {
                        GLog.d("LogSetActivity", "upload log success");
                        emitter.onNext(true);
                        emitter.onComplete();
                    }

                    @Override
                    public void sendLogFail(int code, String message, boolean result) {
                        GLog.e("LogSetActivity", "[ " + code + " ] upload log failed : " + message);
                        emitter.onNext(false);
                        emitter.onComplete();
                    }
                });
            }
        }).subscribeOn(Schedulers.io());
    }

    private Observable<Boolean> createCrashUploadObservable(final boolean value) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                // A crash report is uploaded only when GLog reports a new crash. Otherwise the log
                // result passes through unchanged.
                if (GLog.getInstance().isAppExistNewCrash()) {
                    GLog.getInstance().upLoadCrashReport("https://log-upload.example/api/1.0/send", new SendLogCallback() {
                        @Override
                        public void sendLogSuccess(boolean result) {
                            GLog.d("LogSetActivity", "upload crash log success");
                            // On success the log result is forwarded, not true. So the overall
                            // result is true only if the log upload succeeded and the crash
                            // upload, when one was needed, also succeeded.
                            emitter.onNext(value);
                            emitter.onComplete();
                        }

                        @Override
                        public void sendLogFail(int code, String message, boolean result) {
                            GLog.e("LogSetActivity", "[ " + code + " ] upload crash log failed : " + message);
                            emitter.onNext(false);
                            emitter.onComplete();
                        }
                    });
                } else {
                    emitter.onNext(value);
                    emitter.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io());
    }

}
