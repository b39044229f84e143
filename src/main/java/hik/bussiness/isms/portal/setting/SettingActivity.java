/*
 * Builds the settings screen. It has rows that open other screens, rows for sharing, logout and
 * languages, a push switch and, in SaaS mode, a time difference switch, followed by setting rows
 * that modules contribute from saved preferences. Every row click goes through onClick, which
 * either starts an activity or changes a switch. The push row builds a push attribute from the
 * saved URL, keys and tokens before it opens or closes the push connection. Logout goes through a
 * confirm dialog, then the presenter and a logged-out flag, and ends by opening the login screen
 * and closing the other activities.
 */
package hik.bussiness.isms.portal.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.l;
import com.blankj.utilcode.util.p;
import com.blankj.utilcode.util.t;
import com.gxlog.GLog;
import com.dalsabex.hui.huiwitch.HUISwitch;

import hik.bussiness.isms.portal.PortalPrefs;
import hik.bussiness.isms.portal.R;
import hik.bussiness.isms.portal.login.LoginActivity;
import hik.bussiness.isms.portal.setting.about.AboutActivity;
import hik.bussiness.isms.portal.setting.account.UserAccountActivity;
import hik.bussiness.isms.portal.setting.help.HelpActivity;
import hik.bussiness.isms.portal.setting.languages.MultipleLanguagesActivity;
import hik.bussiness.isms.portal.setting.logs.LogSetActivity;
import hik.bussiness.isms.portal.setting.permission.PushPermissionSetActivity;
import hik.bussiness.isms.portal.setting.traffic.TrafficStatisticsActivity;
import hik.bussiness.isms.portal.setting.update.CheckVersionService;
import hik.bussiness.isms.portal.widget.SharePopup;
import hik.common.hi.core.function.config.HiConfig;
import hik.common.hi.core.function.msg.business.HiMessagePushManager;
import hik.common.hi.core.function.msg.entity.HiPushAttribute;
import hik.common.hi.core.function.msg.entity.HiPushType;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.hi.framework.manager.HiItemViewManager;
import hik.common.isms.basic.base.BaseActivity;
import hik.common.isms.basic.utils.DialogUtils;
import hik.common.isms.basic.widget.IsmsCommonTitleBar;
import hik.common.isms.corewrapper.utils.DolphinTargetChecker;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 *     desc   : 设置界面
 * </pre>
 */

public class SettingActivity extends BaseActivity implements
        View.OnClickListener, SettingContract.SettingView {

    private HUISwitch dstSwitch;//夏令时开关

    /**
     * Set only through setPresenter or bindPresenter; SettingPresenter is created in onCreate with
     * this view, and the logout dialog's confirm button calls logout on this field.
     */
    private SettingContract.Presenter presenter;

    private boolean alive;

    private HUISwitch pushSwitch;//消息推送开关

    private SharePopup sharePopup;//分享弹出框

    @Override
    public void setPresenter(SettingContract.Presenter presenter) {
        bindPresenter(presenter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.portal_activity_setting);
        initTitleBar();
        // initViews must run before initModuleSettings, because initModuleSettings uses
        // settingsModuleLine, which initViews looks up.
        initViews();
        initModuleSettings();
        initDstSwitch();
        new SettingPresenter(this);
        alive = true;
    }

    private void initTitleBar() {

        IsmsCommonTitleBar titleBar = findViewById(R.id.setting_title_layout);
        titleBar.setTitleTextStr(getString(R.string.portal_setting));
        titleBar.setLeftViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private View settingsModuleLine;

    private void initViews() {

        settingsModuleLine = findViewById(R.id.settings_module_line);
        findViewById(R.id.user_account_layout).setOnClickListener(this);
        findViewById(R.id.isms_portal_setting_statistic_layout).setOnClickListener(this);
        findViewById(R.id.isms_portal_setting_logs_layout).setOnClickListener(this);
        findViewById(R.id.portal_setting_update_layout).setOnClickListener(this);
        TextView newVersionHint = findViewById(R.id.isms_portal_new_version_hint);
        // The new-version hint is shown only when the saved preferences report a newer version.
        newVersionHint.setVisibility(
                PortalPrefs.getInstance().hasNewVersion() ? View.VISIBLE : View.GONE);

        findViewById(R.id.isms_portal_setting_help_layout).setOnClickListener(this);

        findViewById(R.id.isms_portal_setting_about_layout).setOnClickListener(this);

        pushSwitch = findViewById(R.id.message_push_open_switch);
        findViewById(R.id.push_open_switch_layout).setOnClickListener(this);
        // The switch starts from the saved push state, which onClick rewrites each time the push
        // row is toggled.
        pushSwitch.setChecked(PortalPrefs.getInstance().isPushOpen());

        findViewById(R.id.push_permission_layout).setOnClickListener(this);

        LinearLayout shareLyt = findViewById(R.id.isms_portal_setting_share_layout);
        View shareSpaceView = findViewById(R.id.share_space_view);
        // The share row and its spacer are shown and clickable only when the looked-up value
        // equals "0"; any other value hides both and sets no click listener.
        String resultString = l.a("HIK_VIEW_CONTROL");
        if (resultString.equals("0")) {
            shareSpaceView.setVisibility(View.VISIBLE);
            shareLyt.setVisibility(View.VISIBLE);
            shareLyt.setOnClickListener(this);
        } else {
            shareSpaceView.setVisibility(View.GONE);
            shareLyt.setVisibility(View.GONE);
        }

        findViewById(R.id.logout_text).setOnClickListener(this);

        findViewById(R.id.multiple_languages_layout).setOnClickListener(this);
    }

    /**
     * 初始化模块设置
     */
    private void initModuleSettings() {

        LinearLayout settingsModuleLayout = findViewById(R.id.isms_portal_settings_module_layout);
        final List<View> itemViewList = new ArrayList<>();
        Map<String, List<String>> settingsMap = PortalPrefs.getInstance().getModuleSettings();
        // With no saved module settings, the divider line is hidden and no module rows are added.
        if (settingsMap.isEmpty()) {
            settingsModuleLine.setVisibility(View.GONE);
            return;
        }
        settingsModuleLine.setVisibility(View.VISIBLE);

        // Each module key and its saved list of strings go to HiItemViewManager, which returns
        // that module's views; a null result adds nothing.
        for (String key : settingsMap.keySet()) {
            List<View> settingItemViews = HiItemViewManager.getInstance()
                    .getSettingItemViewsOfModule(SettingActivity.this, key, settingsMap.get(key));
            if (settingItemViews != null) {
                itemViewList.addAll(settingItemViews);
            }
        }

        if (itemViewList.size() <= 0) {
            return;
        }

        for (int i = 0; i < itemViewList.size(); i++) {
            View itemView = itemViewList.get(i);
            if (itemView == null) {
                continue;
            }
            settingsModuleLayout.addView(itemView);
            // Dividers are placed between entries by their index; for [A, B, C] the layout gets A,
            // divider, B, divider, C.
            if (i < itemViewList.size() - 1) {
                settingsModuleLayout.addView(createDividerView());
            }
        }
    }

    /**
     * @return divider view with 0.8dp height
     */
    private View createDividerView() {

        View view = new View(SettingActivity.this);
        view.setBackgroundResource(R.color.hui_neutral_12);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, p.a(0.8F));
        layoutParams.setMargins(p.a(48f), 0, 0, 0);
        view.setLayoutParams(layoutParams);
        return view;
    }

    private void initDstSwitch() {

        dstSwitch = findViewById(R.id.show_dst_open_switch);
        RelativeLayout dstOpenSwitchLayout = findViewById(R.id.dst_open_switch_layout);
        dstOpenSwitchLayout.setOnClickListener(this);

        // The time difference row is shown only in SaaS mode; elsewhere it is hidden and no change
        // listener is set.
        if (DolphinTargetChecker.isSaas()) {
            dstOpenSwitchLayout.setVisibility(View.VISIBLE);
            dstSwitch.setChecked(HiConfig.getInstance().isTimeDiffSwitchOn());

            dstSwitch.setOnCheckedChangeListener(new HUISwitch.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(HUISwitch huiSwitch, boolean aBoolean) {
                    // Each change of the switch is written straight to HiConfig, with no
                    // confirmation step.
                    HiConfig.getInstance().setTimeDiffSwitchOn(aBoolean);
                }
            });
        } else {
            dstOpenSwitchLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        // The ids tested in this chain and in the second chain below are all different, so at most
        // one branch of the two runs for a click.
        if (id == R.id.user_account_layout) {
            startActivity(new Intent(this, UserAccountActivity.class));

        } else if (id == R.id.isms_portal_setting_statistic_layout) {
            startActivity(new Intent(this, TrafficStatisticsActivity.class));

        } else if (id == R.id.isms_portal_setting_logs_layout) {
            startActivity(new Intent(this, LogSetActivity.class));

        } else if (id == R.id.portal_setting_update_layout) {
            DialogUtils.showLoadingDialog(this, R.string.portal_getting_version_info);
            CheckVersionService.startCheckVersion(this, true, true);

        } else if (id == R.id.isms_portal_setting_about_layout) {
            startActivity(new Intent(this, AboutActivity.class));
        } else if (id == R.id.isms_portal_setting_help_layout) {
            startActivity(new Intent(this, HelpActivity.class));
        }

        if (id == R.id.isms_portal_setting_share_layout) {
            showSharePopup();
        } else if (id == R.id.dst_open_switch_layout) {
            dstSwitch.setChecked(!dstSwitch.isChecked());
        } else if (id == R.id.push_permission_layout) {
            startActivity(new Intent(this, PushPermissionSetActivity.class));
        } else if (id == R.id.push_open_switch_layout) {
            // The state read before the toggle decides the action: false means push is being
            // turned on, and true means it is being turned off.
            final boolean isPushOn = pushSwitch.isChecked();
            HiPushAttribute hiPushAttribute = buildPushAttribute();
            // Without a usable push attribute, the switch is forced off, and neither the push
            // manager nor the saved preference is changed.
            if (hiPushAttribute == null) {
                pushSwitch.setChecked(false);
                return;
            }
            pushSwitch.setChecked(!isPushOn);
            // The attribute is applied in both directions, before open or close is called.
            HiMessagePushManager.getInstance().setPushAttribute(hiPushAttribute);
            if (!isPushOn) {
                HiMessagePushManager.getInstance().setAllowAlternateConnect(true);
                // Opening runs on the calling thread, while closing below is moved to another
                // thread.
                HiMessagePushManager.getInstance().open();
            } else {
                // The close call runs on an io scheduler thread; the Single never emits a value,
                // so subscribing only serves to move the call off the calling thread.
                Single.create(new SingleOnSubscribe<Object>() {
                    @Override
                    public void subscribe(SingleEmitter<Object> emitter) throws Exception {
                        HiMessagePushManager.getInstance().close();
                    }
                }).subscribeOn(Schedulers.io()).subscribe();
            }
            // Saves the new state, which is the inverse of the state read before the toggle.
            PortalPrefs.getInstance().setPushOpen(!isPushOn);
        } else if (id == R.id.logout_text) {
            showLogoutDialog();
        } else if (id == R.id.multiple_languages_layout) {
            startActivity(new Intent(this, MultipleLanguagesActivity.class));
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        alive = false;
    }

    public void bindPresenter(SettingContract.Presenter presenter) {

        this.presenter = presenter;
    }

    public void navigateToLogin() {

        // The saved flag and the intent extra both record that login was reached from this screen;
        // the login activity is started before killAllActivity is called.
        PortalPrefs.getInstance().setLogoutFromSetting(true);
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("is_from_setting", true);
        startActivity(intent);
        HiFrameworkApplication.getInstance().killAllActivity();
    }

    /**
     * Returns null after logging an error when the push URL is empty, or, outside SaaS mode, when
     * the app key or the secret key is empty; onClick treats null as a refusal to toggle.
     */
    private HiPushAttribute buildPushAttribute() {
        String pushUrl = PortalPrefs.getInstance().getPushUrl();
        if (TextUtils.isEmpty(pushUrl)) {
            GLog.e("SettingActivity", "pushUrl is empty");
            t.d(R.string.portal_push_url_is_null);
            return null;
        }
        HiPushAttribute hiPushAttribute = new HiPushAttribute();
        hiPushAttribute.setPushUrl(pushUrl);
        hiPushAttribute.setAppId(com.blankj.utilcode.util.b_2.b());
        String deviceToken;
        // SaaS mode reads the saved FCM token and needs no saved keys; an empty token leaves the
        // device token unset.
        if (DolphinTargetChecker.isSaas()) {
            deviceToken = PortalPrefs.getInstance().getFcmToken();
            hiPushAttribute.setSecretKey("secretKey");
            if (TextUtils.isEmpty(deviceToken)) {
                // runtime use websocket
                hiPushAttribute.setPushType(HiPushType.WEBSOCKET);
            } else {
                hiPushAttribute.setDeviceToken(deviceToken);
                hiPushAttribute.setPushType(HiPushType.FCM);
            }
        } else {
            String appKey = PortalPrefs.getInstance().getAppKey();
            String secretKey = PortalPrefs.getInstance().getSecretKey();
            deviceToken = PortalPrefs.getInstance().getUmengToken();
            // Both keys are required even when the token is empty, because this check comes before
            // the token is examined.
            if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(secretKey)) {
                GLog.e("SettingActivity", "appKey or secretKey is empty");
                t.d(R.string.portal_key_not_set);
                return null;
            }
            hiPushAttribute.setSecretKey(secretKey);
            hiPushAttribute.setAppKey(appKey);
            if (TextUtils.isEmpty(deviceToken)) {
                // runtime use websocket
                hiPushAttribute.setPushType(HiPushType.WEBSOCKET);
            } else {
                // A non-empty token selects the token push type and also sets the extra push flag
                // and the activity name passed to the push manager.
                hiPushAttribute.setDeviceToken(deviceToken);
                hiPushAttribute.setPushType(HiPushType.UMENG);
                hiPushAttribute.setMipush(true);
                hiPushAttribute.setMiActivity("com.hikvision.isms.dolphin.push.PushJumpActivity");
            }
        }
        return hiPushAttribute;
    }

    private void showSharePopup() {

        // The popup is created on the first share click and reused afterwards; a click while it is
        // showing does nothing.
        if (sharePopup == null) {
            sharePopup = new SharePopup(this);
        }
        if (sharePopup.isShowing()) {
            return;
        }
        sharePopup.show();
    }

    private void showLogoutDialog() {

        final hik.hui.dialog.HuiCommonDialog dialog = new hik.hui.dialog.HuiCommonDialog.Builder(this)
                .setContent(getString(R.string.portal_logout_tip))
                .setButtons(new String[]{getString(R.string.portal_cancel), getString(R.string.portal_confirm)})
                .build();
        dialog.showDialog();
        // The two listeners follow the order of the button labels, so the first is for cancel and
        // the second for confirm.
        dialog.setOnButtonClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismissDialog();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Runs in this order: dismiss, logout through the presenter, clear the logged-in
                // flag, then go to login; the flag is cleared before navigateToLogin closes the
                // activities.
                dialog.dismissDialog();
                presenter.logout();
                PortalPrefs.getInstance().setLoggedIn(false);
                navigateToLogin();
            }
        });
    }

}
