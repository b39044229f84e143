/*
 * Settings screen for the gesture password, with an on/off switch, a path-visibility switch and a
 * change-password row. onResume reads the stored gesture password from PortalPrefs and derives
 * every row's visibility and both switch states from it, so the screen refreshes whenever the user
 * comes back from GestureCheckActivity or GesturePasswordSetActivity. Turning the open switch on
 * with no stored password launches the set screen, and turning it off with a stored password
 * launches the check screen. Neither case writes the password here. Row clicks only toggle the
 * matching switch, so every change goes through the switch listeners.
 */
package hik.bussiness.isms.portal.setting.gesture;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.gxlog.GLog;
import com.dalsabex.hui.huiwitch.HUISwitch;

import hik.bussiness.isms.portal.PortalPrefs;
import hik.bussiness.isms.portal.R;
import hik.common.isms.basic.base.BaseActivity;
import hik.common.isms.basic.widget.IsmsCommonTitleBar;

/**
 * 手势密码设置页面
 */
public class GestureSetActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Checked state mirrors whether a gesture password is stored. Its listener only launches other
     * screens and never saves anything itself.
     */
    private HUISwitch openSwitch;
    private HUISwitch showLineSwitch;
    private View dividerLine;

    /**
     * These rows, together with dividerLine, are shown only while a gesture password is stored.
     */
    private LinearLayout showLineLayout;
    private LinearLayout changeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.portal_activity_gesture);
        initTitleBar();
        initViews();
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        IsmsCommonTitleBar ismsTitleBar = (IsmsCommonTitleBar) findViewById(R.id.gesture_title_layout);
        ismsTitleBar.setTitleTextStr(getString(R.string.portal_gesture_password));
        ismsTitleBar.setLeftViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        openSwitch = (HUISwitch) findViewById(R.id.gesture_open_switch);
        findViewById(R.id.gesture_open_switch_layout).setOnClickListener(this);
        showLineSwitch = (HUISwitch) findViewById(R.id.gesture_show_line_switch);
        dividerLine = findViewById(R.id.divider_line);

        showLineLayout = findViewById(R.id.isms_portal_gesture_password_show_line_layout);
        showLineLayout.setOnClickListener(this);
        changeLayout = findViewById(R.id.isms_portal_gesture_password_change_layout);
        changeLayout.setOnClickListener(this);

        openSwitch.setOnCheckedChangeListener(new HUISwitch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(HUISwitch huiSwitch, boolean isOpen) {

                // Switching off starts GestureCheckActivity with mode 2 and back enabled, but only
                // when a password is stored. The password stays until that screen acts, and if it
                // is still stored on return, onResume checks the switch again.
                if (!isOpen) {
                    //关闭手势密码
                    if (!TextUtils.isEmpty(PortalPrefs.getInstance().getGesturePassword())) {
                        Intent intent = new Intent(GestureSetActivity.this, GestureCheckActivity.class);
                        intent.putExtra("gesture_pwd_mode", 2);
                        intent.putExtra("gesture_check_enable_back", true);
                        GestureSetActivity.this.startActivity(intent);
                        GLog.d("GestureSetActivity", "attempt to close gesture check");
                    }
                } else {
                    // Switching on starts GesturePasswordSetActivity with mode 0 only when no
                    // password is stored. If one already exists, nothing is launched.
                    if (TextUtils.isEmpty(PortalPrefs.getInstance().getGesturePassword())) {
                        //设置手势密码
                        Intent intent = new Intent(GestureSetActivity.this, GesturePasswordSetActivity.class);
                        intent.putExtra("gesture_pwd_mode", 0);
                        GestureSetActivity.this.startActivity(intent);
                        GLog.d("GestureSetActivity", "start to set gesture password");
                    }
                }
            }
        });

        showLineSwitch.setOnCheckedChangeListener(new HUISwitch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(HUISwitch huiSwitch, boolean isOpen) {
                PortalPrefs.getInstance().setGesturePathVisible(isOpen);
                // The new value is always persisted, but it is only logged while the row is
                // visible, which is only when a password is stored.
                if (showLineLayout.getVisibility() == View.VISIBLE) {
                    GLog.d("GestureSetActivity", "set " + (isOpen ? "show" : "hide") + " gesture  path");
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // TextUtils.isEmpty is true for both null and "", so isEnable means no password is stored.
        // For example, with an empty stored value, all three rows are hidden and the open switch
        // is set unchecked.
        final boolean isEnable = TextUtils.isEmpty(PortalPrefs.getInstance().getGesturePassword());
        if(isEnable) {
            showLineLayout.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
            changeLayout.setVisibility(View.GONE);
        } else {
            showLineLayout.setVisibility(View.VISIBLE);
            dividerLine.setVisibility(View.VISIBLE);
            changeLayout.setVisibility(View.VISIBLE);
        }
        openSwitch.setChecked(!isEnable);
        showLineSwitch.setChecked(PortalPrefs.getInstance().isGesturePathVisible());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.isms_portal_gesture_password_change_layout) {
            //修改手势密码
            Intent intent = new Intent(this, GestureCheckActivity.class);
            intent.putExtra("gesture_pwd_mode", 1);
            intent.putExtra("gesture_check_enable_back", true);
            startActivity(intent);
            GLog.d("GestureSetActivity", "start to change gesture password");
        } else if (view.getId() == R.id.isms_portal_gesture_password_show_line_layout) {
            // The click toggles the switch through setChecked, so the path listener does the
            // persisting.
            showLineSwitch.setChecked(!showLineSwitch.isChecked());
        } else if (view.getId() == R.id.gesture_open_switch_layout) {
            openSwitch.setChecked(!openSwitch.isChecked());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
