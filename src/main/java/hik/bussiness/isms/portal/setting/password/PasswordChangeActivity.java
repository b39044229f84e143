/*
 * Shows the change-password screen, a title bar with a back action and a commit action wrapped
 * around a PasswordChangeView. onCreate inflates the layout, creates a PasswordChangePresenter for
 * that view and reads the optional modify id and old password from the launching intent. Pressing
 * commit hides the soft keyboard and passes both extras to the view's submitChange. The view does
 * the validation and the request.
 */
package hik.bussiness.isms.portal.setting.password;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.gxlog.GLog;

import hik.bussiness.isms.portal.R;
import hik.common.isms.basic.base.BaseActivity;
import hik.common.isms.basic.widget.IsmsCommonTitleBar;

/**
 * 描述:
 * 修改密码页
 *
 */
public class PasswordChangeActivity extends BaseActivity {

    /**
     * The form view; every commit is forwarded to it.
     */
    private PasswordChangeView passwordChangeView;
    /**
     * Null when the intent lacks the extra; an empty or null value makes submitChange skip the
     * old-password comparison.
     */
    private String modifyId;
    /**
     * Old password supplied by the caller; it is compared with the typed original password only
     * when modifyId is non-empty.
     */
    private String oldPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.portal_activity_change_password);

        initTitleBar();
        passwordChangeView = findViewById(R.id.password_change_view);
        // The instance is not stored here. The view's presenter field is filled only through its
        // setPresenter, which submitChange relies on.
        new PasswordChangePresenter(passwordChangeView);
        Intent intent = getIntent();
        if (intent != null) {
            modifyId = intent.getStringExtra("portal_pwd_modify_id");
            oldPassword = intent.getStringExtra("portal_old_pwd");
        }
    }

    private void initTitleBar() {
        IsmsCommonTitleBar titleBar = findViewById(R.id.password_change_title_layout);
        titleBar.setTitleTextStr(getString(R.string.portal_change_password));
        titleBar.setLeftViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        titleBar.setRightViewContents(getString(R.string.portal_commit_password));
        titleBar.setRightTextViewVisible(true);
        titleBar.setRightViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before submitting so that the loading dialog and result
                // messages are not covered by it.
                InputMethodManager inputMethodManager = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                if (null != inputMethodManager) {
                    //隐藏软键盘
                    inputMethodManager.hideSoftInputFromWindow(
                            getWindow().getDecorView().getWindowToken(), 0);
                }
                // Both values may be null if the activity was started without the extras.
                passwordChangeView.submitChange(modifyId, oldPassword);
                GLog.d("PasswordChangeActivity", "attempt to change password");
            }
        });
    }
}
