/*
 * Checks a drawn gesture against the stored gesture password and logs the user out after repeated
 * failures. Intent extras set the behavior. gesture_pwd_mode decides what follows a match:
 * CLOSE_MODE clears the stored gesture when back is enabled, and MODIFY_MODE opens
 * GesturePasswordSetActivity. gesture_check_enable_back decides whether the title bar and back key
 * can leave the screen. A drawing passes from GesturePwdView's callback through a length check
 * into verifyGesture. Both the "login other" link and exhausted retries go through clearLoginInfo
 * and then gotoLogin.
 */
package hik.bussiness.isms.portal.setting.gesture;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.e;
import com.gxlog.GLog;

import hik.bussiness.isms.portal.PortalPrefs;
import hik.bussiness.isms.portal.R;
import hik.bussiness.isms.portal.data.LogoutRequest;
import hik.bussiness.isms.portal.data.RequestCallback;
import hik.bussiness.isms.portal.login.LoginActivity;
import hik.bussiness.isms.portal.widget.GesturePwdView;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.isms.basic.base.BaseActivity;
import hik.common.isms.basic.widget.IsmsCommonTitleBar;
import hik.hui.dialog.HuiDialog;

import java.text.MessageFormat;

/**
 * 手势密码校验页面
 */
public class GestureCheckActivity extends BaseActivity {

    private GesturePwdView gesturePwdView;
    private TextView tipsText;
    private Animation shakeAnimation;
    /**
     * Defaults to CLOSE_MODE when no extra is given, so a matching gesture with back enabled
     * clears the stored gesture.
     */
    private int mode = GesturePasswordSetActivity.CLOSE_MODE;

    /**
     * Counts the wrong attempts left before logout. Starting at 4, the first four wrong gestures
     * show retry messages with 4, 3, 2 and 1, and the fifth triggers logout.
     */
    private int remainingTries = 4;

    /**
     * When false the screen works as a lock: the title bar is hidden and onBackPressed ignores the
     * back key.
     */
    private boolean enableBack = false;
    private boolean goToMain = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.portal_activity_gesture_password_set);

        Intent intent = getIntent();
        if (intent != null) {
            mode = intent.getIntExtra("gesture_pwd_mode", GesturePasswordSetActivity.CLOSE_MODE);
            enableBack = intent.getBooleanExtra("gesture_check_enable_back", false);
            goToMain = intent.getBooleanExtra("gesture_check_go_to_main", false);
        }

        initTitleBar();

        initViews();

        initGesturePwdView();
    }

    private void initTitleBar() {
        IsmsCommonTitleBar titleBar = (IsmsCommonTitleBar) findViewById(R.id.gesture_check_title_layout);
        titleBar.setTitleTextStr(getString(R.string.portal_gesture_password_verify));//设置标题
        titleBar.setLeftViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleBar.setVisibility(enableBack ? View.VISIBLE : View.GONE);
    }

    private void initViews() {
        tipsText = (TextView) findViewById(R.id.portal_gesture_tips_text);
        shakeAnimation = AnimationUtils.loadAnimation(tipsText.getContext(), R.anim.portal_anim_shake_horizontal);

        TextView userText = (TextView) findViewById(R.id.portal_gesture_user_text);

        tipsText.setTextColor(getResources().getColor(R.color.hui_neutral_90));
        TextView loginOtherText = (TextView) findViewById(R.id.portal_gesture_login_other_text);
        loginOtherText.setVisibility(View.VISIBLE);

        // In lock mode the user name is shown and the prompt stays invisible until the first
        // error. With back enabled, the user name is hidden and the prompt asks for the original
        // gesture.
        if (!enableBack) {
            tipsText.setText(R.string.portal_input_gesture_pwd);
            tipsText.setVisibility(View.INVISIBLE);
            userText.setText(PortalPrefs.getInstance().getUserName());
        } else {
            userText.setVisibility(View.INVISIBLE);
            tipsText.setText(R.string.portal_input_original_gesture_pwd);
        }

        loginOtherText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearLoginInfo();
                gotoLogin();

                GLog.d("GestureCheckActivity", "clear loginInfo and go to login");
            }
        });
    }

    private void initGesturePwdView() {
        gesturePwdView = (GesturePwdView) findViewById(R.id.portal_gesture_view);
        gesturePwdView.setCallBack(new GesturePwdView.CallBack() {
            @Override
            public void onGestureComplete(String pwd) {
                // A gesture with fewer than four points is rejected before any comparison and does
                // not use up a try.
                if (pwd.length() < 4) {
                    tipsText.setVisibility(View.VISIBLE);

                    // 模式 1: 错误状态, 0: 正常状态
                    gesturePwdView.setMode(1);
                    tipsText.setTextColor(getResources().getColor(R.color.hui_state_urgent));
                    tipsText.setText(R.string.portal_at_least_four_dots);
                    tipsText.startAnimation(shakeAnimation);
                    // After one second the tip and the view leave the error style so a new gesture
                    // can be drawn.
                    tipsText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tipsText.setTextColor(getResources().getColor(R.color.hui_neutral_70));
                            tipsText.setText(R.string.portal_set_gesture_pwd_tip);
                            gesturePwdView.setMode(0);
                        }
                    }, 1000);
                } else {
                    // The drawing is passed through e.a before comparison;
                    // GesturePasswordSetActivity stores the result of the same e.a call, so the
                    // two values are compared in like form.
                    String enPwd = e.a(pwd);
                    verifyGesture(enPwd);
                }
            }

            @Override
            public void onGestureStart() {

            }
        });

        boolean isShowPath = PortalPrefs.getInstance().isGesturePathVisible();
        gesturePwdView.setShowPath(isShowPath);
    }

    private void verifyGesture(String pwd) {
        String enPwd = PortalPrefs.getInstance().getGesturePassword();
        if (TextUtils.equals(enPwd, pwd)) {
            GLog.d("GestureCheckActivity", "gesture password is match");

            // Clearing happens only when back is enabled, so a lock-mode check in CLOSE_MODE just
            // unlocks.
            if (enableBack && mode == GesturePasswordSetActivity.CLOSE_MODE) {
                PortalPrefs.getInstance().clearGesturePassword();
                GLog.d("GestureCheckActivity", "close gesture check success");
            }

            // The new-gesture screen is started before this one finishes, so the user lands on it
            // rather than on the screen underneath.
            if (mode == GesturePasswordSetActivity.MODIFY_MODE) {
                Intent intentTmp = new Intent(this,
                        GesturePasswordSetActivity.class);
                intentTmp.putExtra("gesture_pwd_mode",
                        GesturePasswordSetActivity.MODIFY_MODE);
                startActivity(intentTmp);

                GLog.d("GestureCheckActivity", "jump to set new gesture password");
            }

            finish();
        } else {
            // The message shows the count before it is decremented, which is why the log adds one
            // back to report the displayed number.
            if (remainingTries > 0) {
                // 弹框提示
                tipsText.setVisibility(View.VISIBLE);
                gesturePwdView.setMode(1);
                tipsText.setTextColor(getResources().getColor(R.color.hui_state_urgent));
                tipsText.setText(MessageFormat.format(getString(R.string.portal_password_error_and_try_times),remainingTries));
                tipsText.startAnimation(shakeAnimation);
                tipsText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tipsText.setText(R.string.portal_input_gesture_pwd);
                        tipsText.setTextColor(getResources().getColor(R.color.hui_neutral_90));
                        gesturePwdView.setMode(0);
                    }
                }, 1000);

                remainingTries--;

                GLog.d("GestureCheckActivity", "gesture password wrong and retry times is " + (remainingTries +1));
            } else {
                GLog.d("GestureCheckActivity", "gesture password wrong and logout");

                // No delayed reset follows here; the view stays in error mode behind the dialog
                // until the user confirms and goes to login.
                gesturePwdView.setMode(1);
                clearLoginInfo();
                showInvalidDialog();
            }
        }
    }

    private void clearLoginInfo() {
        // The gesture password is cleared right away. The logout request and clearLoginData run on
        // a new background thread, so gotoLogin can proceed before they finish. clearLoginData is
        // called as soon as the logout call returns, and the empty callbacks ignore its result.
        PortalPrefs.getInstance().clearGesturePassword();
        new Thread(new Runnable() {
            @Override
            public void run() {
                new LogoutRequest().logout(new RequestCallback<Boolean>() {
                    @Override
                    public void onError(int errorCode, String msg) {

                    }

                    @Override
                    public void onSuccess(Boolean data) {

                    }
                });
                PortalPrefs.getInstance().clearLoginData();
            }
        }).start();
    }

    /**
     * 手势密码错误次数用尽，提示重新登录弹框
     */
    private void showInvalidDialog() {
        // The dialog has a single confirm button; tapping it dismisses the dialog and moves to
        // login.
        final HuiDialog dialog = new HuiDialog.Builder(this)
                .setTitle(getString(R.string.portal_gesture_password_invalid))
                .setContent(getString(R.string.portal_gesture_invalid_and_relogin_to_set))
                .setButtonTexts(new String[]{getString(R.string.portal_confirm)}).build();
        dialog.show();
        dialog.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                gotoLogin();
            }
        });
    }

    private void gotoLogin() {
        // All of the app's notifications are cancelled first. If the notification service is
        // unavailable, the method returns without opening the login screen.
        NotificationManager notificationManager = (NotificationManager)
                Utils.a().getSystemService(Activity.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }
        notificationManager.cancelAll();

        Intent intent = new Intent(GestureCheckActivity.this, LoginActivity.class);
        startActivity(intent);
        // The framework closes its tracked activities after the login screen has been requested.
        HiFrameworkApplication.getInstance().killAllActivity();
    }

    @Override
    public void onBackPressed() {
        // In lock mode the back key is swallowed, so the check cannot be skipped.
        if (!enableBack) {
            return;
        }

        GLog.d("GestureCheckActivity", "gesture check cancel");
        super.onBackPressed();
    }
}
