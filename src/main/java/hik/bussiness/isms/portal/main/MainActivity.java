/*
 * Hosts the portal's main screen. It waits for the external storage permission, then sends the
 * user to the guide, the login screen or an automatic login. After a successful login it builds a
 * drawer of module menus over a non-swipeable ViewPager with one fragment per menu. onCreate, the
 * permission callbacks and onLoginResult all lead to showMainContent, which inflates the layout
 * once and then asks the presenter for data. The presenter answers through the MainContract.View
 * callbacks showMenus, showModulePrivileges and onLoginResult. EventBus events registered in
 * onCreate resize the title bar, toggle rotation handling and switch the notification dot.
 */
package hik.bussiness.isms.portal.main;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.k;
import com.blankj.utilcode.util.n;
import com.blankj.utilcode.util.p;
import com.blankj.utilcode.util.t;
import com.gxlog.GLog;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import hik.bussiness.isms.filemanager.entry.IFileManagerEntry;
import hik.bussiness.isms.portal.PortalPrefs;
import hik.bussiness.isms.portal.R;
import hik.bussiness.isms.portal.guide.GuideActivity;
import hik.bussiness.isms.portal.login.LoginActivity;
import hik.bussiness.isms.portal.main.itemtouch.SimpleItemTouchHelper;
import hik.bussiness.isms.portal.setting.SettingActivity;
import hik.bussiness.isms.portal.setting.gesture.GestureCheckActivity;
import hik.bussiness.isms.portal.setting.update.CheckVersionService;
import hik.bussiness.isms.portal.setting.update.DownloadBroadcast;
import hik.common.hi.core.function.datastatistics.HiDataStatistics;
import hik.common.hi.core.function.media.manager.HiMediaManager;
import hik.common.hi.core.function.utils.AppUtils;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiProductInfo;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.hi.framework.manager.HiMenuManager;
import hik.common.hi.framework.manager.HiModuleManager;
import hik.common.hi.framework.menu.entity.HiMenu;
import hik.common.hi.framework.module.utils.ResourceUtil;
import hik.common.isms.basic.BackPressHandler;
import hik.common.isms.basic.base.BaseActivity;
import hik.common.isms.basic.event.NotificationDotEvent;
import hik.common.isms.basic.event.ScreenRotateEvent;
import hik.common.isms.basic.event.WindowEvent;
import hik.common.isms.basic.utils.FragmentUtils;
import hik.common.isms.basic.utils.ScreenRotateHelper;
import hik.common.isms.basic.widget.NoScrollViewPager;
import hik.common.isms.corewrapper.utils.SystemUtils;
import hik.hui.dialog.HuiDialog;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主界面，界面与数据处理的中介者
 *
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, MainContract.View {

    private static final String TAG = "MainActivity";
    private long lastCheckTime = 0L;
    /**
     * Set from the "is_from_login" extra. When true, onCreate builds the layout directly, and
     * presenter data is loaded in onAttachedToWindow instead of in showMainContent.
     */
    private boolean fromLogin = false;
    /**
     * Set from the "is_from_language" extra. It makes autoLoginOrLogin attempt an automatic login
     * even when the stored auto-login preference is off.
     */
    private boolean fromLanguage = false;
    /**
     * Guards showMainContent so the layout is inflated, views are bound and presenter data is
     * requested only once, even if login succeeds again.
     */
    private boolean initialized = false;
    /**
     * Records that initAfterPermission already launched the gesture check, so checkGestureAndInit
     * does not launch it a second time after the login result.
     */
    private boolean gestureCheckStarted = false;

    private DrawerLayout drawerLayout;
    private RecyclerView modulesRecyclerView;
    private NoScrollViewPager contentViewPager;
    private ViewStub noMenuStub;
    private View noMenuView;

    private View titleLayout;
    private FrameLayout titleRightLayout;
    private ImageView trashImage;
    private TextView titleText;
    private ImageView titleLeftImage;

    private View newVersionPoint;

    private MainMenusAdapter menusAdapter;
    /**
     * Menus in display order after sortMenus. Positions in this list are the adapter rows and the
     * ViewPager pages.
     */
    private List<HiMenu> menus;
    /**
     * Key of the menu whose fragment is shown. selectMenu compares against it to skip reselecting
     * the same page.
     */
    private String currentKey;
    /**
     * Maps each ViewPager page index to the menu key placed there. Every setupFragments call
     * rebuilds it.
     */
    private SparseArray<String> fragmentKeys;

    /**
     * True between onAttachedToWindow and onDetachedFromWindow, and reported through isAttached.
     */
    private boolean attached;

    /**
     * Assigned only in attachPresenter, which setPresenter calls. onCreate constructs
     * MainPresenter with this view but keeps no reference of its own.
     */
    private MainContract.Presenter presenter;
    private View imageManagerLayout;
    private View dmManagerLayout;
    private View pmManagerLayout;
    /**
     * Device manager privileges in the order vms, ics, irs, passed to the device manager screen as
     * "dm_privilege_array". Left unchanged when showModulePrivileges gets no module ids.
     */
    private boolean[] dmPrivileges;
    /**
     * Registered in onCreate for the DownloadManager actions and unregistered in onDestroy. It is
     * null when onCreate returned early, which the onDestroy check covers.
     */
    private DownloadBroadcast downloadReceiver;

    @Override
    public void setPresenter(Object presenter) {
        // The cast throws ClassCastException if anything other than a MainContract.Presenter is
        // passed.
        attachPresenter((MainContract.Presenter) presenter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If a launcher MAIN intent lands on an instance that is not the task root, the activity
        // finishes at once. It returns before the event bus, the receiver and the presenter are
        // set up.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }

        // Must come before any event reaches the @Subscribe handlers below. onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);

        n.a(this);
        Intent intent = getIntent();
        if (intent != null) {
            fromLogin = intent.getBooleanExtra("is_from_login", false);
            fromLanguage = intent.getBooleanExtra("is_from_language", false);
        }

        // The presenter field is set only if this constructor calls setPresenter or
        // attachPresenter. autoLogin, initPresenterData and sortMenus all dereference it.
        new MainPresenter(this);

        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        filter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        filter.addAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
        downloadReceiver = new DownloadBroadcast();
        registerReceiver(downloadReceiver, filter);

        // Coming from the login screen skips the permission and login flow. The layout is built
        // now, and presenter data waits for onAttachedToWindow because showMainContent leaves it
        // out when fromLogin is true.
        if (fromLogin) {
            showMainContent();
            return;
        }

        // Without the storage permission, startup waits on the runtime request; with it, startup
        // continues synchronously.
        if (!AndPermission.hasPermissions(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestStoragePermission();
        } else {
            initAfterPermission();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // Completes the fromLogin path started in onCreate. This runs on every attach, so a later
        // re-attach calls start and loadMenus again.
        if (fromLogin) {
            initPresenterData();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    private void requestStoragePermission() {
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        initAfterPermission();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                        // The denied callback rechecks the permission, since it may already be
                        // held. Otherwise a permanent denial opens the explanation dialog and a
                        // one-time denial closes the activity.
                        if (AndPermission.hasPermissions(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            initAfterPermission();
                        } else {
                            if (AndPermission.hasAlwaysDeniedPermission(MainActivity.this, permissions)) {
                                showPermissionDialog(MainActivity.this);
                            } else {
                                finish();
                            }
                        }
                    }
                }).start();
    }

    public void showPermissionDialog(Context context) {
        // Button order matches setButtonTexts: the first listener handles exit and finishes the
        // activity, and the second opens the app settings page.
        final HuiDialog permissionDialog = new HuiDialog.Builder(context)
                .setTitle(getString(R.string.portal_permission_friendly_hint))
                .setContent(getString(R.string.portal_permission_no_need))
                .setButtonTexts(new String[]{getString(R.string.portal_permission_exit), getString(R.string.portal_permission_set)})
                .build();
        permissionDialog.show();
        permissionDialog.setOnButtonClickListeners(new View.OnClickListener() {
                               @Override
                               public void onClick(View v) {
                                   permissionDialog.dismiss();
                                   finish();
                               }
                           }, new View.OnClickListener() {
                               @Override
                               public void onClick(View v) {
                                   permissionDialog.dismiss();
                                   openAppSettings();
                               }
                           }
        );
    }

    private void openAppSettings() {
        // Request code 1 is the one onActivityResult watches. Returning from the settings page
        // therefore rechecks the permission and either resumes startup or asks again.
        AndPermission.with(this)
                .runtime()
                .setting()
                .start(1);
    }


    private void initAfterPermission() {
        initLogger();
        // The guide is shown only on first launch. Otherwise login is forced, attempted
        // automatically or replaced by the login screen, and a stored gesture code also launches
        // the gesture check on top.
        if (PortalPrefs.getInstance().isFirstLaunch()) {
            goToGuide();
        } else {
            if (PortalPrefs.getInstance().isLoginRequired()) {
                goToLogin();
            } else {
                autoLoginOrLogin();
            }

            // The gesture check starts here, before any login result. The flag stops
            // checkGestureAndInit from starting a second one.
            if (!TextUtils.isEmpty(PortalPrefs.getInstance().getGestureCode())) {
                Intent intent = new Intent(this, GestureCheckActivity.class);
                intent.putExtra("gesture_pwd_mode", 2);
                intent.putExtra("gesture_check_enable_back", false);
                intent.putExtra("gesture_check_go_to_main", true);
                startActivity(intent);
                gestureCheckStarted = true;
            }
        }
    }

    /**
     * init log
     */
    private void initLogger() {
        // Log files go to an "ismslog" folder under the app-specific external files directory.
        // initLogger is the first step of initAfterPermission.
        GLog.getInstance().init(HiFrameworkApplication.getInstance(),
                getExternalFilesDir(null) + File.separator + "ismslog");

        GLog.getInstance().initWriteLogger("", true);

        // debugMode, the value of b_2.a(), decides two things: crash monitoring starts only when
        // it is false, and console logging is enabled only when it is true.
        boolean debugMode = com.blankj.utilcode.util.b_2.a();
        if (!debugMode) {
            GLog.getInstance().startCrashMonitoring();
        }

        //enable log switcher
        boolean isEnableLoggerSwitcher = PortalPrefs.getInstance().isLogEnabled();
        // The user's log switch maps to level 0 when on and level 3 when off.
        if (isEnableLoggerSwitcher) {
            GLog.getInstance().setLogLevel(0);
        } else {
            GLog.getInstance().setLogLevel(3);
        }
        GLog.getInstance().enableConsoleLogger(debugMode);

        GLog.d(TAG, "LogSwitcherState：" + (isEnableLoggerSwitcher ? "open" : "closed"));

        HiMediaManager.getInstance().init(HiFrameworkApplication.getInstance());


    }

    private void goToLogin() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    private void checkGestureAndInit() {
        // Launches the gesture check only if initAfterPermission has not already done so. In
        // either case the main content is shown next.
        if (!gestureCheckStarted && !TextUtils.isEmpty(PortalPrefs.getInstance().getGestureCode())) {
            Intent intent = new Intent(this, GestureCheckActivity.class);
            intent.putExtra("gesture_pwd_mode", 2);
            intent.putExtra("gesture_check_enable_back", false);
            intent.putExtra("gesture_check_go_to_main", true);
            startActivity(intent);
        }
        showMainContent();
    }

    /**
     * 初始化Presenter数据加载
     */
    private void initPresenterData() {
        // start runs before loadMenus. showPhoneEntry reads the menu array straight from
        // HiMenuManager instead of waiting for showMenus.
        presenter.start();
        presenter.loadMenus();
        showPhoneEntry();
    }

    private void showMainContent() {
        // setContentView and both init methods must run before any view callback, because
        // showMenus, showModulePrivileges and the event handlers use the views bound here.
        if (!initialized) {
            getWindow().setBackgroundDrawableResource(R.color.portal_white);
            setContentView(R.layout.portal_activity_main);
            initTitleViews();
            initViews();
            // On the fromLogin path, presenter data is loaded from onAttachedToWindow instead, so
            // it is skipped here to avoid loading twice.
            if (!fromLogin) {
                initPresenterData();
            }
            checkVersion();

            initialized = true;
        }
        // A pending event id stored in preferences is consumed once. Both values are cleared
        // before the detail screen is launched, so later calls find nothing to open.
        String pendingEventId = PortalPrefs.getInstance().getPendingEventId();
        String pendingHappenTime = PortalPrefs.getInstance().getPendingHappenTime();
        if (!TextUtils.isEmpty(pendingEventId)) {
            PortalPrefs.getInstance().setPendingEventId("");
            PortalPrefs.getInstance().setPendingHappenTime("");
            String action = AppUtils.getAppPackageName(this) + ".messageDetail";
            Intent intent = new Intent();
            intent.setPackage(AppUtils.getAppPackageName(this));
            intent.setAction(action);
            intent.putExtra("eventId", pendingEventId);
            intent.putExtra("happenTime", pendingHappenTime);
            // The implicit "<package>.messageDetail" action starts only when some activity
            // resolves it. Otherwise the pending event is dropped, since it was already cleared.
            List<ResolveInfo> infoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            boolean isAvailable = infoList.size() > 0;
            if (isAvailable) {
                startActivity(intent);
            }
        }
    }

    private void goToGuide() {
        startActivity(new Intent(this, GuideActivity.class));
    }

    private void autoLoginOrLogin() {
        // A restart from a language change logs in again automatically, whatever the stored
        // auto-login preference says.
        if (fromLanguage) {
            autoLogin();
        } else if (PortalPrefs.getInstance().isAutoLoginEnabled()) {
            autoLogin();
        } else {
            goToLogin();
        }
    }

    private void autoLogin() {
        String password = PortalPrefs.getInstance().getPassword();
        String username = PortalPrefs.getInstance().getUsername();
        // Both stored credentials must be non-empty; otherwise the login screen is shown.
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(username)) {
            goToLogin();
        } else {
            presenter.login(username, password);
            GLog.d(TAG, "go to autoLogin");
        }
    }


    @SuppressWarnings("SameParameterValue")
    private void checkVersion() {
        // A stored time of 0 means no check was ever recorded. The first argument is therefore
        // true in that case, as well as when isVersionCheckDue reports the check as due.
        long time = PortalPrefs.getInstance().getLastVersionCheckTime();

        CheckVersionService.a(
                this, time == 0 || isVersionCheckDue(time), false);
    }

    /**
     * 获取检查版本间隔
     *
     * @param lastCheckTime 上次检查版本的时间
     * @return true 版本检查到期，需要重新检查
     */
    private boolean isVersionCheckDue(long lastCheckTime) {
        // Elapsed milliseconds are truncated to whole hours before comparing, so the check is due
        // only after 49 full hours. For example, 48 h 59 min gives 48 and returns false, while 49
        // h gives 49 and returns true. A clock set back before lastCheckTime gives a negative
        // count and also returns false.
        int intervalHour = (int) ((System.currentTimeMillis() - lastCheckTime) / (60 * 60 * 1000));
        return intervalHour > 48;
    }

    private void initViews() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.setFitsSystemWindows(true);
        drawerLayout.setClipToPadding(false);
        modulesRecyclerView = (RecyclerView) findViewById(R.id.modules_recycler_view);
        modulesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        menusAdapter = new MainMenusAdapter(this);

        imageManagerLayout = findViewById(R.id.image_manager_layout);
        imageManagerLayout.setOnClickListener(this);

        dmManagerLayout = findViewById(R.id.dm_manager_layout);
        dmManagerLayout.setOnClickListener(this);

        pmManagerLayout = findViewById(R.id.pm_manager_layout);
        pmManagerLayout.setOnClickListener(this);

        //设置
        View sysSetting = findViewById(R.id.sys_setting_layout);
        sysSetting.setOnClickListener(this);

        //用户信息
        View userInfoLayout = findViewById(R.id.user_info_layout);
        userInfoLayout.setOnClickListener(this);
        newVersionPoint = findViewById(R.id.new_version_point);
        // The version dot shows the stored flag now and is refreshed each time the drawer opens.
        newVersionPoint.setVisibility(PortalPrefs.getInstance().hasNewVersion() ? View.VISIBLE : View.GONE);

        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // The drawer is locked closed except while it is open, so a swipe cannot open it
                // but can close it. The title menu button opens it through onClick.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                // Update the new version point state
                newVersionPoint.setVisibility(PortalPrefs.getInstance().hasNewVersion() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // Whenever n.c() is true, any nonzero slide closes the drawer again, so it cannot
                // stay open in that state. onConfigurationChanged hides the title bar under the
                // same condition.
                if (n.c()) {
                    if (slideOffset != 0) {
                        drawerLayout.closeDrawers();
                    }
                }
            }
        });
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        contentViewPager = (NoScrollViewPager) findViewById(R.id.main_content_view_pager);
        // Paging is disabled, so pages change only through selectMenu.
        contentViewPager.setPagerEnabled(false);

        // The stub is inflated lazily by showNoMenuView.
        noMenuStub = (ViewStub) findViewById(R.id.main_no_menu_stub);

        TextView userNameText = (TextView) findViewById(R.id.user_name_text);
        // Falls back to the app name when no username is stored.
        userNameText.setText(TextUtils.isEmpty(PortalPrefs.getInstance().getUsername()) ? getString(R
                .string.app_name) : PortalPrefs.getInstance().getUsername());
        TextView serverAddrText = (TextView) findViewById(R.id.server_address_text);
        serverAddrText.setText(MessageFormat.format("{0}:{1}", PortalPrefs.getInstance().getServerAddress(),
                PortalPrefs.getInstance().getServerPort()));
    }


    private void initTitleViews() {
        // Bound before initViews. handleWindowEvent, onConfigurationChanged and showMenuExtraView
        // all rely on these fields.
        titleLayout = findViewById(R.id.main_title_layout);
        titleRightLayout = (FrameLayout) findViewById(R.id.isms_portal_title_right_layout);
        trashImage = (ImageView) findViewById(R.id.isms_portal_title_trash_image);
        titleText = (TextView) findViewById(R.id.isms_portal_title_text);
        titleLeftImage = (ImageView) findViewById(R.id.portal_main_title_left_image);
        titleLeftImage.setImageResource(R.drawable.isms_ic_menu_white_24);
        titleLeftImage.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 comes from openAppSettings.
        if (requestCode == 1) {
            if (AndPermission.hasPermissions(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                initAfterPermission();
            } else {
                requestStoragePermission();
            }
        }
    }

    public void attachPresenter(MainContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onLoginResult(String msg, boolean success) {
        // On success the main content is shown, and the first product in the server client's list
        // feeds two statistics events. On failure the login screen opens and any non-empty message
        // is passed to t.b.
        if (success) {
            checkGestureAndInit();
            GLog.d(TAG, "auto login success");

            List<HiProductInfo> infoList = HiCoreServerClient.getInstance().getProducts();
            if (infoList != null && !infoList.isEmpty()) {
                //平台发布范围信息统计,组成:pdtId+releaseScope
                String releaseScope = infoList.get(0).getReleaseScope();
                String pdtId = infoList.get(0).getProductId();

                Map<String, String> scopeMetrics = new HashMap<>();
                scopeMetrics.put("ReleaseScope", MessageFormat.format("{0}+{1}", pdtId, releaseScope));
                HiDataStatistics.getInstance().logEvent(this, "ProductScope", scopeMetrics);


                //平台版本信息统计,组成:pdtId+pdtVersion
                String pdtVersion = infoList.get(0).getProductVersion();
                Map<String, String> versionMetrics = new HashMap<>();
                versionMetrics.put("PlatformVersion", MessageFormat.format("{0}+{1}", pdtId, pdtVersion));
                HiDataStatistics.getInstance().logEvent(this, "ProductPlatform", versionMetrics);
            }
        } else {
            goToLogin();
            if (!TextUtils.isEmpty(msg)) {
                t.b(msg);
            }
        }
    }

    @Override
    public boolean isAttached() {
        return attached;
    }

    @Override
    public void showModulePrivileges(List<String> moduleIds) {
        // With no module ids, both manager entries are hidden and dmPrivileges keeps its previous
        // value.
        if (moduleIds == null || moduleIds.isEmpty()) {
            dmManagerLayout.setVisibility(View.GONE);
            pmManagerLayout.setVisibility(View.GONE);
            return;
        }

        // Either of two module ids grants each privilege. dmManagerLayout must already be bound,
        // so this callback works only after showMainContent.
        boolean vmsModulePrivilege = moduleIds.contains("vms_010300") || moduleIds.contains("sdmc_010600");
        boolean icsModulePrivilege = moduleIds.contains("acs_010200") || moduleIds.contains("sdmc_010700");
        boolean irsModulePrivilege = moduleIds.contains("vis_010200") || moduleIds.contains("sdmc_011000");

        // When SystemUtils.isIsfdDevice() is true, all three device manager privileges are
        // dropped, which hides the device manager entry. The person manager entry is still decided
        // below.
        if (SystemUtils.isIsfdDevice()) {
            vmsModulePrivilege = false;
            icsModulePrivilege = false;
            irsModulePrivilege = false;
        }

        dmManagerLayout.setVisibility((vmsModulePrivilege || icsModulePrivilege || irsModulePrivilege) ? View.VISIBLE : View.GONE);
        // This index order, 0 vms, 1 ics, 2 irs, is the order the array is passed in as
        // "dm_privilege_array".
        dmPrivileges = new boolean[]{vmsModulePrivilege, icsModulePrivilege, irsModulePrivilege};

        //人员管理模块权限
        final boolean pmModulePrivilege = moduleIds.contains("isfd_personmanage");
        pmManagerLayout.setVisibility(pmModulePrivilege ? View.VISIBLE : View.GONE);
    }

    private void showPhoneEntry() {
        // The image manager entry starts hidden and becomes visible as soon as one menu key
        // contains "vmsphone" or "elsphone". Empty keys are skipped.
        List<HiMenu> hiMenus = HiMenuManager.getInstance().getMenuArray();
        imageManagerLayout.setVisibility(View.GONE);
        if (hiMenus == null || hiMenus.isEmpty()) {
            return;
        }
        for (HiMenu menu : hiMenus) {
            String key = menu.getKey();
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            if (key.contains("vmsphone") || key.contains("elsphone")) {
                imageManagerLayout.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * 显示无菜单时的空白页
     *
     * @param isShow
     */
    private void showNoMenuView(boolean isShow) {
        // A ViewStub can be inflated only once, so the inflated view is cached. A hide request
        // before the view was ever needed skips inflation entirely.
        if (noMenuView == null && !isShow) {
            return;
        }
        if (noMenuView == null) {
            noMenuView = noMenuStub.inflate();
        }
        noMenuView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showMenus(List<HiMenu> menuList) {
        // An empty or null list also clears the cached menus and replaces the pager with the empty
        // page.
        if (menuList == null || menuList.size() == 0) {
            GLog.d(TAG, " get menuArray is null ");
            //cache menus info
            PortalPrefs.getInstance().saveMenus(null);
            showNoMenuView(true);
            contentViewPager.setVisibility(View.GONE);
            return;
        }

        showNoMenuView(false);
        contentViewPager.setVisibility(View.VISIBLE);
        // sortMenus returns the list it was given, reordered in place when a saved order applies.
        // this.menus is therefore the caller's own list.
        this.menus = sortMenus(menuList);
        //cache menus info
        PortalPrefs.getInstance().saveMenus(this.menus);

        menusAdapter.setMenus(menus);
        modulesRecyclerView.setAdapter(menusAdapter);

        //Enable drag
        SimpleItemTouchHelper callback = new SimpleItemTouchHelper(menusAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(modulesRecyclerView);

        menusAdapter.setItemClickListener(new MainMenusAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // After a tap, the row position selects the matching page and the drawer closes.
                n.a(MainActivity.this);
                selectMenu(position);
                drawerLayout.closeDrawer(Gravity.START);
            }
        });

        menusAdapter.setDragFinishListener(new MainMenusAdapter.DragFinishListener() {
            @Override
            public void onDragFinished() {
                //Save new orders
                presenter.saveMenuOrder(menusAdapter.getMenus());
            }
        });

        // Rebuilds the pager fragments for the new menus and makes the first one current.
        setupFragments();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sys_setting_layout) {
            startActivity(new Intent(this, SettingActivity.class));
        } else if (id == R.id.image_manager_layout) {
            // Obtains the file manager entry from the module manager. When no module provides it,
            // the tap does nothing.
            IFileManagerEntry fileManagerEntry = HiModuleManager.getInstance().getNewObjectWithInterface(IFileManagerEntry.class);
            if (fileManagerEntry != null)
                fileManagerEntry.enterModule(this);
        } else if (id == R.id.portal_main_title_left_image) {
            k.a(this);
            drawerLayout.openDrawer(Gravity.START);
        } else if (id == R.id.dm_manager_layout) {
            // The device manager and person manager screens are reached through the implicit
            // actions "<package>.deviceManager" and "<package>.personManage", limited to this
            // package. Each starts only when an activity resolves it, and its statistics event is
            // logged either way.
            String action = AppUtils.getAppPackageName(this) + ".deviceManager";
            Intent intent = new Intent();
            intent.setPackage(AppUtils.getAppPackageName(this));
            intent.setAction(action);
            intent.putExtra("dm_privilege_array", dmPrivileges);
            if (canHandleIntent(intent)) {
                startActivity(intent);
            }
            // 设备管理事件统计
            HiDataStatistics.getInstance().logEvent(this, "DevicePhone");
        } else if (id == R.id.pm_manager_layout) {
            String pmModuleAction = AppUtils.getAppPackageName(this) + ".personManage";
            Intent pmIntent = new Intent();
            pmIntent.setPackage(AppUtils.getAppPackageName(this));
            pmIntent.setAction(pmModuleAction);
            if (canHandleIntent(pmIntent)) {
                startActivity(pmIntent);
            }
            // 人员管理事件统计
            HiDataStatistics.getInstance().logEvent(this, "FacephoneCollect");
        }
    }

    /**
     * 检测Intent目标组件是否存在
     */
    private boolean canHandleIntent(Intent intent) {
        // MATCH_DEFAULT_ONLY limits matches to activities that accept the default category, which
        // startActivity requires for an implicit intent.
        List<ResolveInfo> resolveInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return resolveInfoList.size() > 0;
    }

    @Override
    protected void onDestroy() {
        // Unregisters what onCreate registered.
        EventBus.getDefault().unregister(this);
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
        }
        super.onDestroy();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        GLog.d(TAG, "Configuration Changed : current is " + (n.c() ? "landscape" : " portrait"));
        // An open drawer is closed on every configuration change.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawers();
        }
        if (n.c()) {
            titleLayout.setVisibility(View.GONE);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled in this order: open drawer, visible preview fragment, visible playback
        // fragment, any fragment that handles it itself, and finally a_2.a(). Every branch
        // consumes the key, so the default back behaviour never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawer(Gravity.START);
                return true;
            } else if (getSupportFragmentManager().findFragmentByTag("fragment_preview") != null && getSupportFragmentManager().findFragmentByTag("fragment_preview").isVisible()) {
                FragmentUtils.removeFragmentByTag(getSupportFragmentManager(), "fragment_preview");
                return true;
            } else if (getSupportFragmentManager().findFragmentByTag("fragment_playback") != null && getSupportFragmentManager().findFragmentByTag("fragment_playback").isVisible()) {
                FragmentUtils.removeFragmentByTag(getSupportFragmentManager(), "fragment_playback");
                return true;
            } else if (hasBackHandlingFragment()) {
                return true;
            } else {
                com.blankj.utilcode.util.a_2.a();
            }


            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean hasBackHandlingFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments.isEmpty()) {
            return false;
        }
        // Walks from the last fragment in the manager's list to the first. Each fragment that is
        // visible and has a true user-visible hint gets the back press, and the first that returns
        // true stops the walk.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment != null
                    && fragment.isVisible()
                    && fragment.getUserVisibleHint()) {
                if (fragment instanceof BackPressHandler && ((BackPressHandler) fragment).handleBackPressed()) {
                    return true;
                }
            }
        }
        return false;
    }

    private void selectMenu(int position) {
        // Out-of-range positions and a missing menu list are ignored.
        if (menus == null || position > menus.size() - 1 || position < 0)
            return;

        String key = menus.get(position).getKey();
        // Reselecting the menu already shown only closes the drawer.
        if (TextUtils.equals(currentKey, key)) {
            drawerLayout.closeDrawer(Gravity.START);
            return;
        }
        currentKey = key;
        showMenuExtraView(key);

        // The page index comes from fragmentKeys, which setupFragments filled in menu order. When
        // fragmentKeys is not built yet, it defaults to page 0.
        int index = 0;
        if (fragmentKeys != null) {
            index = fragmentKeys.indexOfValue(key);
        }
        contentViewPager.setCurrentItem(index, false);
        GLog.d(TAG, "choose to show fragment " + key);
    }

    private List<HiMenu> sortMenus(List<HiMenu> originalMenusArray) {
        // A saved order puts its matching menus first, in saved order, followed by the rest in
        // their original order. For example, saved [C, B] with menus [A, B, C] gives [C, B, A].
        // Saved keys with no menu are ignored, and when a saved key matches, menus sharing a key
        // collapse into one entry.
        List<HiMenu> menuSortsIdArray = presenter.getMenuOrder();
        List<HiMenu> originMenusArray = originalMenusArray;

        if (null == menuSortsIdArray || menuSortsIdArray.size() == 0) {
            return originMenusArray;
        }

        // LinkedHashMap keeps insertion order. putAll re-puts keys already in sortedConfigMap
        // without moving them, so matched menus stay ahead of the others.
        Map<String, HiMenu> sortedConfigMap = new LinkedHashMap<>();
        Map<String, HiMenu> normalMenuMap = new LinkedHashMap<>();

        for (int loop = 0; loop < menuSortsIdArray.size(); loop++) {
            String sortKey = menuSortsIdArray.get(loop).getKey();
            for (HiMenu menu : originMenusArray) {
                if (TextUtils.equals(menu.getKey(), sortKey)) {
                    sortedConfigMap.put(sortKey, menu);
                } else {
                    normalMenuMap.put(menu.getKey(), menu);
                }
            }
        }

        // If no saved key matches any menu, the input list is returned untouched.
        if (sortedConfigMap.isEmpty()) {
            normalMenuMap.clear();
            sortedConfigMap.clear();
            return originalMenusArray;
        }


        sortedConfigMap.putAll(normalMenuMap);
        // The input list itself is cleared and refilled, so the caller sees the new order in its
        // own list.
        originMenusArray.clear();
        originMenusArray.addAll(sortedConfigMap.values());
        normalMenuMap.clear();
        sortedConfigMap.clear();

        return originalMenusArray;
    }

    /**
     * 设置ViewPager的Fragment
     */
    private void setupFragments() {
        if (menus == null || menus.size() <= 0) {
            return;
        }

        // Builds one fragment per menu. An empty Fragment is added when a module returns none, so
        // page indexes stay equal to menu positions.
        List<Fragment> fragments = new ArrayList<>();
        fragmentKeys = new SparseArray<>();
        for (int loop = 0; loop < menus.size(); loop++) {
            String key = menus.get(loop).getKey();
            Fragment fragment = HiMenuManager.getInstance().getMenuFragment(key);
            if (fragment != null) {
                fragments.add(fragment);
            } else {
                GLog.e(TAG, "the module " + key + " should not return a null fragment");
                fragments.add(new Fragment());
            }
            fragmentKeys.append(loop, key);
        }

        MainFragmentAdapter adapter = new MainFragmentAdapter(getSupportFragmentManager(),
                fragments);
        contentViewPager.setAdapter(adapter);
        // Keeping every page offscreen leaves all menu fragments alive while switching pages.
        contentViewPager.setOffscreenPageLimit(fragments.size());

        //显示第一个Fragment
        String key = this.menus.get(0).getKey();
        currentKey = key;
        showMenuExtraView(key);
        GLog.d(TAG, "default show fragment is " + key);
    }

    private void showMenuExtraView(String key) {
        View view = HiMenuManager.getInstance().getMenuExtraView(this, key);
        // The right title area is emptied each time. When the menu supplies no extra view, the
        // area stays empty but keeps its previous visibility.
        titleRightLayout.removeAllViews();
        if (view != null) {
            titleRightLayout.setVisibility(View.VISIBLE);
            titleRightLayout.addView(view);
        }

        // The title is a string resource whose name is the menu key. An id of 0 means none was
        // found, and the title is blanked. Every selection also logs a statistics event named by
        // the key.
        int stringID = ResourceUtil.getStringId(this, key);
        if (stringID > 0) {
            titleText.setText(stringID);
        } else {
            titleText.setText("");
        }

        HiDataStatistics.getInstance().logEvent(this, key);
    }

    /**
     * Handle the window event, control the visibility of the top menu bar.
     *
     * @param event Signal
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleWindowEvent(WindowEvent event) {
        // Only event id 4096 is handled here. When isPortal is false, the title bar animates to
        // zero height over 300 ms. When it is true, the bar animates to the height returned by
        // p.a(44.0F), and the trash image follows the event's visibility, image name and color
        // name.
        if (event.getEventId() != 4096) {
            return;
        }

        if (!event.isPortal()) {
            HeightAnimation animation = new HeightAnimation(titleLayout, 0);
            animation.setDuration(300);
            titleLayout.startAnimation(animation);
            return;
        }

        HeightAnimation animation = new HeightAnimation(titleLayout, p.a(44.0F));
        animation.setDuration(300);
        titleLayout.startAnimation(animation);

        if (!event.isVisibility()) {
            trashImage.setVisibility(View.GONE);
        } else {
            trashImage.setVisibility(View.VISIBLE);
            int imageResourceId = ResourceUtil.getImageResourceId(this, event.getImageName());
            trashImage.setImageResource(imageResourceId);
            int colorId = ResourceUtil.getColorId(this, event.getColorName());
            trashImage.setBackgroundResource(colorId);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleScreenRotateEvent(ScreenRotateEvent event) {
        // Only id 4097 is handled. A start event attaches the rotation helper to this activity,
        // and a stop event detaches it.
        if (event.getEventId() != 4097) {
            return;
        }

        if (event.isStart()) {
            ScreenRotateHelper.getInstance(this).attach(MainActivity.this);
        } else {
            ScreenRotateHelper.getInstance(this).detach();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleNotificationDotEvent(NotificationDotEvent event) {
        // Only id 4100 is handled. The flag swaps the menu icon for the dotted variant and updates
        // the adapter, and notifyDataSetChanged redraws every row to match.
        if (event.getEventId() != 4100) {
            return;
        }
        boolean show = event.isShowDot();
        titleLeftImage.setImageResource(show ? R.drawable.isms_ic_menu_with_dot_white_24 : R.drawable.isms_ic_menu_white_24);
        menusAdapter.setShowMessageNum(show);
        menusAdapter.notifyDataSetChanged();
    }

    /**
     * Animates a view's layout height from the height it has when the animation starts to a fixed
     * target.
     */
    private class HeightAnimation extends Animation {
        View targetView;
        int startHeight;
        int targetHeight;
        int width;

        HeightAnimation(View targetView, int targetHeight) {
            this.targetView = targetView;
            this.targetHeight = targetHeight;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            ViewGroup.LayoutParams params = targetView.getLayoutParams();
            // Linear step between the two heights; for example, from 120 to 0 at interpolatedTime
            // 0.5 gives 60. requestLayout applies the new height each frame.
            params.height = startHeight + (int) ((targetHeight - startHeight) * interpolatedTime);
            targetView.requestLayout();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            // initialize receives the view's current size before the first frame, which is why
            // startHeight is captured here rather than in the constructor.
            this.startHeight = height;
            this.width = width;
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            // Tells the animation system that the view's bounds change, because the height is
            // rewritten each frame.
            return true;
        }
    }

}
