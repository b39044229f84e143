/*
 * Lets the user draw a new gesture password twice and saves it once both drawings match.
 * firstPassword marks the step: when it is empty the next gesture is the first draw, and otherwise
 * it is the confirmation. A mismatch reveals the title bar's reset button, which clears
 * firstPassword to start over. The confirmed gesture is passed through e.a and stored in
 * PortalPrefs, where GestureCheckActivity compares against it. The mode changes only the title and
 * the log text.
 */
package hik.bussiness.isms.portal.setting.gesture;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.blankj.utilcode.util.e;
import com.blankj.utilcode.util.t;
import com.gxlog.GLog;

import hik.bussiness.isms.portal.PortalPrefs;
import hik.bussiness.isms.portal.R;
import hik.bussiness.isms.portal.widget.GesturePwdView;
import hik.common.isms.basic.base.BaseActivity;
import hik.common.isms.basic.widget.IsmsCommonTitleBar;

/**
 * 手势密码设置和修改页面
 */
public class GesturePasswordSetActivity extends BaseActivity {
    /**
     * These values travel in the gesture_pwd_mode extra and are also read by GestureCheckActivity.
     */
    public static final int SETTING_MODE = 0;        // 设置模式
    public static final int MODIFY_MODE = 1;        // 修改模式
    public static final int CLOSE_MODE = 2;        // 关闭模式

    private GesturePwdView gesturePwdView;
    private TextView tipsText;
    private Animation shakeAnimation;
    private int mode = SETTING_MODE;

    /**
     * Holds the raw first drawing. It is null until a gesture of at least four points is drawn,
     * and only the reset button sets it back to null.
     */
    private String firstPassword;

    private IsmsCommonTitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.portal_activity_gesture_password_set);

        Intent intent = getIntent();
        if (intent != null) {
            mode = intent.getIntExtra("gesture_pwd_mode", SETTING_MODE);
        }

        initTitleBar();

        initViews();

        initGesturePwdView();
    }

    private void initTitleBar() {
        titleBar = (IsmsCommonTitleBar) findViewById(R.id.gesture_check_title_layout);

        int titleId = R.string.portal_open_gesture_pwd;
        // MODIFY_MODE and CLOSE_MODE both get the change title; only SETTING_MODE shows the open
        // title.
        if (mode != SETTING_MODE) {
            titleId = R.string.portal_change_gesture_password;
        }
        titleBar.setTitleTextStr(getString(titleId));//设置标题
        titleBar.setLeftViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleBar.setRightViewContents(getString(R.string.portal_gesture_reset));
        // The reset button stays hidden until a confirmation fails.
        titleBar.setRightTextViewVisible(false);
        titleBar.setRightViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTip(R.string.portal_set_gesture_pwd_tip, false);
                titleBar.setRightTextViewVisible(false);
                firstPassword = null;
            }
        });
    }

    private void initViews() {
        tipsText = (TextView) findViewById(R.id.portal_gesture_tips_text);
        shakeAnimation = AnimationUtils.loadAnimation(tipsText.getContext(), R.anim.portal_anim_shake_horizontal);

        showTip(R.string.portal_set_gesture_pwd_tip, false);
        TextView userText = (TextView) findViewById(R.id.portal_gesture_user_text);
        userText.setVisibility(View.INVISIBLE);
        TextView loginOtherText = (TextView) findViewById(R.id.portal_gesture_login_other_text);
        loginOtherText.setVisibility(View.GONE);
    }

    /**
     * 页面提示语的样式设置
     */
    private void showTip(@StringRes int stringId, boolean isError) {
        tipsText.setTextColor(isError ? getResources().getColor(R.color.hui_state_urgent)
                : getResources().getColor(R.color.hui_neutral_70));
        tipsText.setText(stringId);
    }

    private void initGesturePwdView() {
        gesturePwdView = (GesturePwdView) findViewById(R.id.portal_gesture_view);
        gesturePwdView.setCallBack(new GesturePwdView.CallBack() {
            @Override
            public void onGestureComplete(String pwd) {
                handleInput(pwd);
            }

            @Override
            public void onGestureStart() {

            }
        });

        boolean isShowPath = PortalPrefs.getInstance().isGesturePathVisible();
        gesturePwdView.setShowPath(isShowPath);
    }

    /**
     * 处理用户输入的手势密码
     */
    private void handleInput(String pwd) {
        // A first draw under four points, e.g. three, is rejected and firstPassword stays empty,
        // so the user remains on the first step.
        if (TextUtils.isEmpty(firstPassword)) {
            if (pwd.length() < 4) {
                // 模式 1: 错误状态, 0: 正常状态
                gesturePwdView.setMode(1);
                showTip(R.string.portal_at_least_four_dots, true);
                tipsText.startAnimation(shakeAnimation);
                tipsText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showTip(R.string.portal_set_gesture_pwd_tip, false);
                        gesturePwdView.setMode(0);
                    }
                }, 1000);
            } else {
                // The first drawing is kept raw; e.a is applied only when the confirmed gesture is
                // saved.
                firstPassword = pwd;
                showTip(R.string.portal_set_again_to_confirm, false);
                // Only the view's mode is reset after the delay; the confirm prompt set just above
                // stays on screen.
                tipsText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        gesturePwdView.setMode(0);
                    }
                }, 100);
            }
        } else {
            // A mismatch keeps firstPassword and sets no retry limit, so the user can try the
            // confirmation again or tap reset to choose a new first gesture.
            if (!firstPassword.equals(pwd)) { // 两次密码输入不同
                gesturePwdView.setMode(1);
                titleBar.setRightTextViewVisible(true);
                showTip(R.string.portal_pwd_error_try_again, true);
                tipsText.startAnimation(shakeAnimation);
                tipsText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showTip(R.string.portal_set_again_to_confirm, false);
                        gesturePwdView.setMode(0);
                    }
                }, 1000);
            } else { // 密码一致，保存密码
                gesturePwdView.setMode(0);
                // The stored value is what GestureCheckActivity matches after running its own
                // drawing through e.a.
                String enPwd = e.a(pwd);
                PortalPrefs.getInstance().setGesturePassword(enPwd);
                t.c(R.string.portal_gesture_password_success);
                GLog.d("GesturePasswordSetActivity", (mode == SETTING_MODE ? "set" : "change")
                        + " gesture password success");
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops any shake animation still running on the tips text as the screen closes.
        tipsText.clearAnimation();
        super.onDestroy();
    }
}
