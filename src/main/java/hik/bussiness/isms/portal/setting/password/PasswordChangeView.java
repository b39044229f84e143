/*
 * Self-inflating form with three password inputs (original, new and repeated new) and a strength
 * meter for the new password. Text watchers check for unsupported characters as the user types,
 * and the new-password watcher also recomputes the strength level from the login name.
 * submitChange runs validateInput, which trims the inputs and caches the original and new
 * passwords in fields. It then makes the old/new checks and hands the request to the presenter
 * behind a loading dialog. The presenter reports back through onChangeFailed or onChangeSuccess.
 * On success all notifications are cancelled, login state is cleared and the login screen is
 * started.
 */
package hik.bussiness.isms.portal.setting.password;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.t;
import com.gxlog.GLog;

import hik.bussiness.isms.portal.PortalPrefs;
import hik.bussiness.isms.portal.R;
import hik.bussiness.isms.portal.login.LoginActivity;
import hik.bussiness.isms.portal.widget.PasswordLevelView;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.isms.basic.utils.DialogUtils;
import hik.common.isms.basic.utils.ISMSUtils;
import hik.common.isms.upmservice.util.PasswordChecker;
import hik.hui.edittext.HuiExtendEditText;
import hik.hui.edittext.widget.HuiEditText;

/**
 * 修改密码页面
 *
 */
public class PasswordChangeView extends LinearLayout implements PasswordChangeContract.View2 {
    /**
     * Must be set through setPresenter before submitChange passes its validation checks, because
     * that path calls it.
     */
    private PasswordChangeContract.Presenter presenter;

    //原密码
    private HuiEditText originPasswordEdit;
    /**
     * Trimmed original password, written by validateInput and read by submitChange right after it.
     */
    private String originPassword;
    //新密码
    private HuiEditText newPasswordEdit;
    /**
     * Trimmed new password, written by validateInput alongside originPassword.
     */
    private String newPassword;
    //密码强度
    private PasswordLevelView passwordLevelView;
    /**
     * Text name of the current strength level; it is cleared when the new password is empty.
     */
    private TextView levelNameText;
    //重复新密码
    private HuiEditText repeatPasswordEdit;
    //用户名
    private String userName;
    //view是否绑定到window上
    private boolean attached;

    /**
     * Every constructor calls initViews, so the form is built whether the view comes from code or
     * from XML.
     */
    public PasswordChangeView(Context context) {
        super(context);
        initViews();
    }

    public PasswordChangeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PasswordChangeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * 初始化UI控件
     */
    private void initViews() {
        setOrientation(VERTICAL);
        setBackgroundResource(R.color.isms_skin_common_bg);
        // Inflates with this view as the parent, so the layout's children become children of this
        // LinearLayout.
        inflate(getContext(), R.layout.portal_view_change_password, this);

        //用户名
        userName = PortalPrefs.getInstance().getLoginName();

        //原密码
        HuiExtendEditText originPasswordHeg = findViewById(R.id.edt_pswd_origin);
        originPasswordEdit = originPasswordHeg.getEditText();
        // The class flag combined with the password variation makes the field mask its characters.
        originPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);

        //新密码
        HuiExtendEditText newPasswordHeg = findViewById(R.id.edt_pswd_new);
        newPasswordEdit = newPasswordHeg.getEditText();
        newPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);

        passwordLevelView = findViewById(R.id.level_pswd);
        levelNameText = findViewById(R.id.txt_level_pswd_name);


        //重复新密码
        HuiExtendEditText repeatPasswordHeg = findViewById(R.id.edt_pswd_new_repeat);
        repeatPasswordEdit = repeatPasswordHeg.getEditText();
        repeatPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);

        // For each edit of the new password there are three outcomes. Unsupported characters show
        // an error and force the DANGEROUS level. Empty text clears the meter. Any other text
        // recomputes the level.
        newPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //判断是否有非法字符
                if (PasswordChecker.containsUnsupportedChar(s.toString())) {
                    //有非法字符
                    newPasswordEdit.setError(ISMSUtils.getString(R.string.portal_pwd_contain_unsupported_char));
                    newPasswordEdit.requestFocus();
                    passwordLevelView.setLevel(PasswordLevelView.PasswordLevel.DANGEROUS);
                    levelNameText.setText(getResources().getString(PasswordLevelView.PasswordLevel.DANGEROUS.mLevelStringId));
                } else {
                    newPasswordEdit.setError(null);
                    if (TextUtils.isEmpty(s)) {
                        // A null level clears the meter, and the label is emptied with it.
                        passwordLevelView.setLevel(null);
                        levelNameText.setText("");
                    } else {
                        //更新密码强度等级
                        updatePasswordLevel(userName, s.toString());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The repeat field gets only the character check; it has no strength meter.
        repeatPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //判断是否有非法字符
                if (PasswordChecker.containsUnsupportedChar(s.toString())) {
                    //有非法字符
                    repeatPasswordEdit.setError(ISMSUtils.getString(R.string.portal_pwd_contain_unsupported_char));
                } else {
                    repeatPasswordEdit.setError(null);
                }
                // Runs on every change, whether or not an error was set.
                repeatPasswordEdit.requestFocus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Set here as well as in onAttachedToWindow, so isViewActive already reports true right
        // after construction.
        attached = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dismisses any loading dialog still showing, so it does not outlive the detached view.
        setLoadingIndicator(false);
        attached = false;
    }

    /**
     * 修改密码加载框
     */
    public void setLoadingIndicator(boolean active) {
        // The dialog is attached to the activity that hosts this view.
        if (active) {
            DialogUtils.showLoading(ISMSUtils.getActivity(this), R.string.portal_changing_password);
        } else
            DialogUtils.dismissLoading();
    }

    /**
     * 修改密码失败
     */
    @Override
    public void onChangeFailed(String message) {
        setLoadingIndicator(false);
        // With an empty or null message the loading dialog is still dismissed, but nothing else is
        // shown.
        if (!TextUtils.isEmpty(message)) {
            t.a(message);
        }
    }

    /**
     * 更新密码强度等级
     */
    private void updatePasswordLevel(String username, String password) {
        // If the login name from PortalPrefs is null, the meter keeps its previous state.
        if (username == null || password == null) {
            return;
        }
        // The strength is computed from both the user name and the password.
        int mark = PasswordChecker.getPasswordStrength(username, password);
        PasswordLevelView.PasswordLevel level = levelForStrength(mark);
        passwordLevelView.setLevel(level);
        // Makes the label visible in case the layout hides it initially.
        if (levelNameText.getVisibility() != VISIBLE) {
            levelNameText.setVisibility(VISIBLE);
        }
        levelNameText.setText(getResources().getString(level.mLevelStringId));
    }

    private PasswordLevelView.PasswordLevel levelForStrength(int mark) {
        // Maps 0 to DANGEROUS, 1 to LOW, 2 to MID and 3 to HIGH; any other value, for example -1
        // or 4, also falls through to LOW.
        if (mark == 0) {
            //低于低
            return PasswordLevelView.PasswordLevel.DANGEROUS;
        } else if (mark == 3) {
            //高
            return PasswordLevelView.PasswordLevel.HIGH;
        } else if (mark == 2) {
            //中
            return PasswordLevelView.PasswordLevel.MID;
        } else if (mark == 1) {
            //低
            return PasswordLevelView.PasswordLevel.LOW;
        } else {
            return PasswordLevelView.PasswordLevel.LOW;
        }
    }

    /**
     * 验证输入是否正确
     */
    private boolean validateInput() {
        // Inputs are trimmed, so "  abc " is treated as "abc" both for validation and for the
        // request.
        originPassword = originPasswordEdit.getText().toString().trim();
        newPassword = newPasswordEdit.getText().toString().trim();
        String repeatPassword = repeatPasswordEdit.getText().toString().trim();

        // Checks run in a fixed order: a missing original or new password, a missing repeat, a
        // mismatch, then the strength level. Only the first failure is reported, through
        // onChangeFailed.
        if (originPassword.isEmpty() || newPassword.isEmpty()) {
            onChangeFailed(getResources().getString(R.string.portal_change_pswd_not_input));
            return false;
        }
        if (repeatPassword.isEmpty()) {
            onChangeFailed(getResources().getString(R.string.portal_change_pswd_change_new_repeat));
            return false;
        }
        if (!newPassword.equals(repeatPassword)) {
            onChangeFailed(getResources().getString(R.string.portal_change_pswd_new_pswd_not_same));
            return false;
        }

        // The decision rests on the level currently held by the meter, not on a fresh computation.
        if (passwordLevelView.getCurrentLevel() == 0) {
            onChangeFailed(getResources().getString(R.string.portal_new_password_unsafe));
            return false;
        }

        return true;
    }

    /**
     * 提交密码更改请求
     */
    public void submitChange(String modifyId, String inputOriginPassowrd) {
        // Must run first because it fills originPassword and newPassword, which the checks below
        // and the request use.
        if (!validateInput()) {
            return;
        }
        //带有修改凭证时，校验输入的原密码
        if (!TextUtils.isEmpty(modifyId)) {
            // TextUtils.equals handles null. A null old password never matches, because
            // originPassword is non-empty after validation.
            if (!TextUtils.equals(inputOriginPassowrd, originPassword)) {
                onChangeFailed(getResources().getString(R.string.portal_old_password_wrong));
                return;
            }
        }
        //原密码和新密码相同
        if (TextUtils.equals(originPassword, newPassword)) {
            // Equality is checked after trimming, so "abc" and " abc " count as the same password.
            onChangeFailed(getResources().getString(R.string.portal_change_pswd_old_new_same));
            return;
        }
        // The dialog is dismissed by onChangeFailed, by onChangeSuccess or when the view detaches.
        setLoadingIndicator(true);
        presenter.changePassword(originPassword, newPassword, modifyId);
    }

    @Override
    public void onChangeSuccess() {
        GLog.d("PasswordChangeView", "change password success");
        // If the notification service is unavailable, the method returns here and none of the
        // steps below run.
        NotificationManager notifyMgr = (NotificationManager) Utils.a().getSystemService(Context.NOTIFICATION_SERVICE);
        if (notifyMgr == null) return;
        notifyMgr.cancelAll();
        setLoadingIndicator(false);
        t.d(R.string.portal_change_password_success);
        // The login screen is started before login info is cleared, the status is set to false and
        // killAllActivity is called.
        Intent intent = new Intent(getContext(), LoginActivity.class);
        ISMSUtils.getActivity(this).startActivity(intent);
        PortalPrefs.getInstance().clearLoginInfo();
        PortalPrefs.getInstance().setLoginStatus(false);
        HiFrameworkApplication.getInstance().killAllActivity();
    }

    @Override
    public boolean isViewActive() {
        // Reflects the attach state tracked by initViews, onAttachedToWindow and
        // onDetachedFromWindow.
        return attached;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public void setPresenter(PasswordChangeContract.Presenter presenter) {
        // Called from outside; until it runs, a submit that passes validation has no presenter to
        // call.
        this.presenter = presenter;
    }
}
