/*
 * Shows the signed-in account, all read from PortalPrefs: the user name, the server as host:port,
 * a password-change entry and a gesture-password entry with its on/off state. The change-password
 * row is hidden for temporary accounts. The gesture state is read in onResume rather than
 * onCreate, so returning from GestureSetActivity shows the current setting. Taps on the two rows
 * open PasswordChangeActivity and GestureSetActivity.
 */
package hik.bussiness.isms.portal.setting.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import hik.bussiness.isms.portal.PortalPrefs;
import hik.bussiness.isms.portal.R;
import hik.bussiness.isms.portal.setting.gesture.GestureSetActivity;
import hik.bussiness.isms.portal.setting.password.PasswordChangeActivity;
import hik.common.isms.basic.base.BaseActivity;
import hik.common.isms.basic.widget.IsmsCommonTitleBar;

import java.text.MessageFormat;

public class UserAccountActivity extends BaseActivity implements View.OnClickListener {

    private TextView gestureStateText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.portal_activity_user_account);

        initTitleBar();

        View changePwdLayout = findViewById(R.id.isms_portal_setting_password_change_layout);
        boolean isTemporaryAccount = PortalPrefs.getInstance().isTemporaryAccount();
        // The listener is attached even when the row is GONE; a GONE view takes no taps, so a
        // temporary account cannot reach the password screen.
        changePwdLayout.setVisibility(isTemporaryAccount ? View.GONE : View.VISIBLE);
        changePwdLayout.setOnClickListener(this);

        View gesturePwdLayout = findViewById(R.id.isms_portal_setting_gesture_password_layout);
        gesturePwdLayout.setOnClickListener(this);
        gestureStateText = (TextView) findViewById(R.id.gesture_state_text);

        TextView accountText = (TextView) findViewById(R.id.account_user_name_text);
        accountText.setText(PortalPrefs.getInstance().getUserName());

        TextView ipText = (TextView) findViewById(R.id.account_server_address_text);
        // Address and port are joined with a colon into a single host:port string.
        String ipStr = MessageFormat.format("{0}:{1}",PortalPrefs.getInstance().getServerAddress(),
                PortalPrefs.getInstance().getServerPort());
        ipText.setText(ipStr);
    }

    private void initTitleBar() {
        IsmsCommonTitleBar titleBar = (IsmsCommonTitleBar) findViewById(R.id.account_title_layout);
        titleBar.setTitleTextStr(getString(R.string.portal_user_account_with_safe));
        titleBar.setLeftViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Any non-empty stored gesture password counts as open; an empty or missing one shows the
        // closed label.
        boolean isGesturePwdOpen = !TextUtils.isEmpty(PortalPrefs.getInstance().getGesturePassword());
        gestureStateText.setText(isGesturePwdOpen ? R.string.portal_open : R.string.portal_close);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.isms_portal_setting_password_change_layout) { // 修改密码
            Intent intent = new Intent(UserAccountActivity.this, PasswordChangeActivity.class);
            startActivity(intent);
        } else if (id == R.id.isms_portal_setting_gesture_password_layout) { // 手势密码
            Intent intent = new Intent(UserAccountActivity.this, GestureSetActivity.class);
            startActivity(intent);
        }
    }
}
