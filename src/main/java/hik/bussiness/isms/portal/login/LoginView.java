/*
 * Implements the login screen as a custom view: it collects user name, password, an optional
 * verification code and a server host and port, checks them, and hands them to the presenter. The
 * presenter answers through the contract callbacks: showVerifyCodeImage, showError,
 * showFirstLoginDialog, resetSavedPassword and onLoginSuccess. PortalPrefs supplies the state kept
 * between launches: a saved token, the auto-login flag, a default server host, and a
 * semicolon-separated history of host:port entries shown in a drop-down popup. When a token is
 * saved, the password field shows a placeholder and sign-in uses loginWithToken. Text watchers on
 * every field keep the sign-in button and the verification-code area in step with the input, and
 * editing the credentials clears the saved token. A global layout listener resizes a spacer and
 * scrolls the content when the visible window shrinks enough to suggest a soft keyboard.
 */
package hik.bussiness.isms.portal.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.k;
import com.blankj.utilcode.util.l;
import com.blankj.utilcode.util.p;
import com.blankj.utilcode.util.t;
import com.gxlog.GLog;

import hik.bussiness.isms.portal.PortalPrefs;
import hik.bussiness.isms.portal.R;
import hik.bussiness.isms.portal.main.MainActivity;
import hik.bussiness.isms.portal.setting.password.PasswordChangeActivity;
import hik.bussiness.isms.portal.widget.PortalClearEditText;
import hik.common.hi.core.function.datastatistics.HiDataStatistics;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiProductInfo;
import hik.common.isms.basic.utils.ISMSUtils;
import hik.common.isms.basic.utils.DialogUtils;
import hik.hui.dialog.HuiAlertDialog;

import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 登录页面view
 *
 * @see LoginContract.LoginContractView
 */
public class LoginView extends FrameLayout implements LoginContract.LoginContractView {
    /**
     * Set through setPresenter and used by attemptLogin and by taps on the verification-code
     * image, so it must be set before the user can sign in.
     */
    private LoginContract.LoginPresenter presenter;

    private ImageView serverListShowButton;
    private LinearLayout serverListShowLayout;

    /**
     * Returned by isActive. It is set to true at the end of initView as well as in
     * onAttachedToWindow, so it already reads true right after construction, before the view is
     * attached to a window.
     */
    private boolean attached;
    private PortalClearEditText userNameEdit;
    private PortalClearEditText passwordEdit;
    /**
     * The code field, its layout and its image stay null until showVerifyCode first inflates the
     * stub. Code that uses them checks verifyCodeLayout for null first.
     */
    private PortalClearEditText verifyCodeEdit;
    private Button signInButton;
    private View verifyCodeLayout;
    private ViewStub verifyCodeStub;
    private ImageView verifyCodeImage;
    private PortalClearEditText serverHostEdit;
    private ImageView serverShowHideImage;
    private View serverInfoSetLayout;
    private PortalClearEditText serverPortEdit;
    //最近一次尝试登录的用户名、服务器地址、服务器端口
    private String lastUserName, lastServerHost, lastServerPort;
    //保存的token
    private String savedToken;
    /**
     * Mirrors whether savedToken was non-empty when last loaded or reset. The text watchers set it
     * to false when the user edits a credential field, which switches attemptLogin back to
     * password login.
     */
    private boolean hasSavedToken;
    /**
     * True only while resetSavedPassword writes the placeholder, so PasswordWatcher does not treat
     * that write as a user edit and wipe the token.
     */
    private boolean restoringPassword;
    /**
     * Entries take the form host:port with the most recent first. saveServerHistory caps the list
     * at five.
     */
    private List<String> serverHistory;
    private ServerListAdapter serverListAdapter;
    private PopupWindow serverListPopup;
    /**
     * Its visibility doubles as the "drop-down is open" flag read by the toggle click handler.
     */
    private View serverListBottomLine;
    private View spaceView;

    public LoginView(Context context) {
        super(context);
        initView();
    }

    public LoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    /**
     * 登录页面 初始化
     *
     */
    protected void initView() {
        // The layout must be inflated first, because every findViewById below depends on it.
        inflate(getContext(), R.layout.portal_view_login, this);

        // The saved data is loaded before the password field is filled, because the placeholder
        // depends on hasSavedToken.
        loadSavedLogin();
        hasSavedToken = !TextUtils.isEmpty(savedToken);

        spaceView = findViewById(R.id.space_view);

        RelativeLayout rl_bottom_logo_layout = (RelativeLayout) findViewById(R.id.bottom_logo_layout);
        // A value of "0" shows the bottom logo layout; any other value hides it.
        String viewControl = l.a("HIK_VIEW_CONTROL");
        if(viewControl.equals("0")) {
            rl_bottom_logo_layout.setVisibility(VISIBLE);
        }else {
            rl_bottom_logo_layout.setVisibility(GONE);
        }
        // 登录界面，底部的公司信息
        TextView copyRight = (TextView) findViewById(R.id.about_copyright_text);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        String company = ISMSUtils.getString(R.string.portal_company_info);
        // The year is passed as a String so that MessageFormat inserts it as plain text rather
        // than formatting it as a number with grouping separators.
        copyRight.setText(MessageFormat.format(company,String.valueOf(calendar.get(Calendar.YEAR))));
        CheckBox autoLoginCheckBox = (CheckBox) findViewById(R.id.portal_auto_login_checkbox);
        // The checkbox only mirrors and writes the auto-login preference; nothing else in this
        // view reads it.
        autoLoginCheckBox.setChecked(PortalPrefs.getInstance().isAutoLogin());
        autoLoginCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PortalPrefs.getInstance().setAutoLogin(isChecked);
            }
        });

        // 登录界面，输入文本框
        userNameEdit = (PortalClearEditText) findViewById(R.id.user_name);
        passwordEdit = (PortalClearEditText) findViewById(R.id.password);

        //如果有保存的token，就显示一个替代密码
        passwordEdit.setText(hasSavedToken ? "password" : "");
        // The listeners are added only after the placeholder is written, so that writing it does
        // not fire PasswordWatcher and clear the token.
        verifyCodeStub = (ViewStub) findViewById(R.id.verify_code_stub);
        userNameEdit.addTextChangedListener(new UserNameWatcher());
        passwordEdit.addTextChangedListener(new PasswordWatcher());

        //服务器IP地址，端口号
        initServerViews();

        serverListBottomLine = findViewById(R.id.server_list_bottom_line);
        serverListAdapter = new ServerListAdapter(getContext(), new ServerListAdapter.ServerListListener() {
            @Override
            public void onDeleteClick(int position) {
                // Ignores a stale or out-of-range position, for example a position of 3 when only
                // 3 entries remain.
                if (serverHistory == null || serverHistory.size() <= 0 || serverHistory.size() <= position) {
                    return;
                }
                serverHistory.remove(position);
                // Persists the shortened list right away. saveServerHistory also hands the list
                // back to the adapter and hides the toggle once the list is empty.
                saveServerHistory();
                if (serverHistory.size() == 0) {
                    hideServerList();
                    serverListShowLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onItemClick(int position) {
                if (serverHistory == null || serverHistory.size() <= 0 || serverHistory.size() <= position) {
                    return;
                }
                String host = serverHistory.get(position);
                if (TextUtils.isEmpty(host)) {
                    return;
                }
                // An entry such as "server:8080" gives the host "server" and the port "8080". An
                // entry without a colon is ignored, and anything after a second colon is dropped.
                String[] hostAndPort = host.split(":");
                if (hostAndPort.length < 2) {
                    return;
                }
                serverHostEdit.setText(hostAndPort[0]);
                serverPortEdit.setText(hostAndPort[1]);
                hideServerList();
            }
        });
        // The adapter receives this same list instance. saveServerHistory replaces the list with a
        // new one, so it calls setServerList again.
        serverListAdapter.setServerList(serverHistory);
        serverListShowButton = (ImageView) findViewById(R.id.server_list_show_button);
        serverListShowLayout = (LinearLayout) findViewById(R.id.server_list_show_layout);
        // With no history there is nothing to pick from, so the drop-down toggle is hidden.
        if (serverHistory == null || serverHistory.size() <= 0) {
            serverListShowLayout.setVisibility(View.GONE);
        } else {
            serverListShowLayout.setVisibility(View.VISIBLE);
        }
        serverListShowLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (serverListBottomLine.getVisibility() == View.VISIBLE) {
                    hideServerList();
                } else {
                    showServerList();
                }
            }
        });
        signInButton = (Button) findViewById(R.id.sign_in_button);
        signInButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptLogin();
            }
        });
        // Registered once here and removed in onDetachedFromWindow. onAttachedToWindow does not
        // add it back.
        getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        attached = true;
    }

    /**
     * 用户登录保存文件的读取
     */
    private void loadSavedLogin() {
        //获取之前保存的token
        savedToken = PortalPrefs.getInstance().getToken();
        //获取最近保存的IP地址及端口信息
        serverHistory = new ArrayList<>();
        //用分号分割
        String host = PortalPrefs.getInstance().getServerHistory();
        // An empty preference leaves an empty, non-null list, so onLoginSuccess can still insert
        // into it.
        if (TextUtils.isEmpty(host)) {
            return;
        }
        // String.split drops trailing empty strings, so the trailing separator that
        // saveServerHistory writes adds no empty entry: "a:1;b:2;" becomes ["a:1", "b:2"].
        String[] hosts = host.split(";");
        // This happens when the stored text holds only separators, such as ";".
        if (hosts.length == 0) {
            return;
        }
        serverHistory.addAll(Arrays.asList(hosts));
    }


    /**
     * 服务器配置相关view得初始化
     */
    private void initServerViews() {
        //用户输入服务器地址和服务器端口
        serverHostEdit = (PortalClearEditText) findViewById(R.id.server_host_edit);
        serverPortEdit = (PortalClearEditText) findViewById(R.id.server_port_edit);
        // Each field gets its own watcher instance. Both call the same checks, so either field
        // changing re-evaluates the verification code and the button.
        serverHostEdit.addTextChangedListener(new ServerWatcher());
        serverPortEdit.addTextChangedListener(new ServerWatcher());
        serverShowHideImage = (ImageView) findViewById(R.id.server_show_hide_image);
        View serverSetControlLayout = findViewById(R.id.server_set_control_layout);
        serverInfoSetLayout = findViewById(R.id.server_info_set_layout);
        //默认状态，是否显示服务器地址及端口
        String defaultHost = PortalPrefs.getInstance().getServerHost();
        // With no default host saved, the server panel starts expanded with the up arrow,
        // prompting the user to enter a server. Otherwise it starts collapsed with the down arrow.
        if (TextUtils.isEmpty(defaultHost)) {
            serverInfoSetLayout.setVisibility(View.VISIBLE);
            serverShowHideImage.setImageResource(R.drawable.portal_ic_login_arrow_up_16);
        } else {
            serverInfoSetLayout.setVisibility(View.GONE);
            serverShowHideImage.setImageResource(R.drawable.portal_ic_login_arrow_down_16);
        }
        //显示隐藏服务器地址及端口
        serverSetControlLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the panel and keeps the arrow icon in step: up when shown, down when
                // hidden.
                if (serverInfoSetLayout.getVisibility() != VISIBLE) {
                    serverInfoSetLayout.setVisibility(View.VISIBLE);
                    serverShowHideImage.setImageResource(R.drawable.portal_ic_login_arrow_up_16);
                } else {
                    serverInfoSetLayout.setVisibility(View.GONE);
                    serverShowHideImage.setImageResource(R.drawable.portal_ic_login_arrow_down_16);
                }
            }
        });
    }

    /**
     * 显示验证码输入区域
     */
    private void showVerifyCode() {
        // Already showing: the field and the button are left alone, so a code the user has typed
        // is kept.
        if (verifyCodeLayout != null && verifyCodeLayout.getVisibility() == VISIBLE) {
            return;
        }
        // Inflated earlier but hidden: shows the area again with an empty field and keeps the
        // button disabled until a code is typed.
        if (verifyCodeLayout != null && verifyCodeLayout.getVisibility() == GONE) {
            verifyCodeLayout.setVisibility(VISIBLE);
            verifyCodeEdit.setText("");
            signInButton.setEnabled(false);
            signInButton.setTextColor(getResources().getColor(R.color.portal_white_30));
            return;
        }

        // ViewStub.inflate works only once, because the stub leaves the hierarchy afterwards.
        // Later calls reach the two branches above instead.
        verifyCodeLayout = verifyCodeStub.inflate();
        verifyCodeEdit = (PortalClearEditText) verifyCodeLayout.findViewById(R.id.verify_code_edit);
        // The code field reuses PasswordWatcher, so typing a code also clears any saved token and
        // refreshes the button state.
        verifyCodeEdit.addTextChangedListener(new PasswordWatcher());
        verifyCodeImage = (ImageView) verifyCodeLayout.findViewById(R.id.verify_code_view);
        verifyCodeImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击后需要重新请求验证码
                String userName = userNameEdit.getText().toString().trim();
                String serverHost = serverHostEdit.getText().toString().trim();
                String serverPort = serverPortEdit.getText().toString().trim();
                // Asks the presenter for a new image using the current trimmed inputs. The new
                // image arrives through showVerifyCodeImage.
                presenter.requestVerifyCode(userName, serverHost, serverPort);
            }
        });
        // The button stays disabled until updateSignInButton sees a non-empty code.
        signInButton.setEnabled(false);
        signInButton.setTextColor(getResources().getColor(R.color.portal_white_30));
    }

    /**
     * 验证码相关控制，是否显示验证码的
     */
    private void checkVerifyCodeState() {
        String userName = userNameEdit.getText().toString().trim();
        String serverHost = serverHostEdit.getText().toString().trim();
        String serverPort = serverPortEdit.getText().toString().trim();

        // The code area stays visible only while all three inputs match the values recorded in
        // showVerifyCodeImage. For example, if a code was requested for "admin", changing the name
        // to "admin2" hides it, and changing it back shows it again with an empty field. Before
        // any code is requested the recorded values are null, so this check is false.
        boolean isVerifyCodeNeeded = !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(serverHost)
                && !TextUtils.isEmpty(serverPort)
                && TextUtils.equals(userName, lastUserName)
                && TextUtils.equals(serverHost, lastServerHost)
                && TextUtils.equals(serverPort, lastServerPort);
        if (isVerifyCodeNeeded) {
            showVerifyCode();
        } else if (verifyCodeLayout != null) {
            // The area is hidden but stays inflated, so showVerifyCode can later show it again
            // through its hidden-layout branch.
            verifyCodeLayout.setVisibility(GONE);
        }
    }


    /**
     * 保存用户输入的IP地址和端口，最多保存五条
     */
    private void saveServerHistory() {
        if (serverHistory != null && serverHistory.size() != 0) {
            List<String> servers = new LinkedList<>();
            StringBuilder historyBuilder = new StringBuilder();
            for (int i = 0; i < serverHistory.size(); i++) {
                // Only the first five entries are kept, and onLoginSuccess puts the most recent at
                // the front. With six entries, the oldest one is dropped both from the preference
                // and from the in-memory list.
                if (i == 5) {
                    break;
                }
                String history = serverHistory.get(i);
                // Each entry is followed by ";", for example "a:1;b:2;". loadSavedLogin splits on
                // the same character.
                historyBuilder.append(history).append(";");
                servers.add(history);
            }
            PortalPrefs.getInstance().setServerHistory(historyBuilder.toString());
            // The list is replaced by the truncated copy, which is why the adapter is handed the
            // new list again below.
            serverHistory = servers;
            if (serverListAdapter != null) {
                serverListAdapter.setServerList(serverHistory);
            }
            serverListShowLayout.setVisibility(View.VISIBLE);
        } else {
            // An empty or null history clears the preference and hides both the popup and its
            // toggle.
            PortalPrefs.getInstance().setServerHistory("");
            hideServerList();
            serverListShowLayout.setVisibility(View.GONE);
        }
    }


    /**
     * 显示服务器列表
     */
    private void showServerList() {
        // Marks the list as open. The toggle handler reads the bottom line's visibility to decide
        // whether to show or hide.
        serverListBottomLine.setVisibility(View.VISIBLE);
        serverListShowButton.setImageResource(R.drawable.portal_ic_arrow_sm_up_white_24);
        LayoutInflater mLayoutInflater = (LayoutInflater)
                getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new popup view and PopupWindow are built on each show; the field keeps only the latest
        // one.
        View popupView = mLayoutInflater.inflate(R.layout.portal_layput_drop_down_list, null, false);
        ListView serverListView = (ListView) popupView.findViewById(R.id.portal_server_list_view);
        serverListView.setAdapter(serverListAdapter);
        serverListPopup = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        serverListPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.portal_shape_server_dialog_bg));
        // Outside taps do not dismiss the popup. Focus lets it take touches and key events;
        // dismissal is left to the touch interceptor, hideServerList and whatever dismisses a
        // focused popup.
        serverListPopup.setOutsideTouchable(false);
        //获取焦点
        serverListPopup.setFocusable(true);
        // The popup takes the width of the server info panel and opens below the host field, so it
        // lines up with the inputs.
        serverListPopup.setWidth(serverInfoSetLayout.getWidth());
        serverListPopup.showAsDropDown(serverHostEdit);
        serverListPopup.setTouchInterceptor(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A negative y means the touch landed above the popup's top edge, which closes it.
                // Returning false in both cases lets the popup handle the event normally.
                if (event.getY() < 0) {
                    if (serverListPopup.isShowing()) {
                        serverListPopup.dismiss();
                    }
                    return false;
                }
                return false;
            }
        });
        serverListPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the closed look on any dismissal, so the bottom-line flag stays
                // accurate however the popup goes away.
                serverListBottomLine.setVisibility(View.GONE);
                serverListShowButton.setImageResource(R.drawable.portal_ic_arrow_sm_down_white_24);
            }
        });
    }

    /**
     * 隐藏服务器列表
     */
    private void hideServerList() {
        // Resets the closed look even when no popup has been created yet.
        serverListBottomLine.setVisibility(View.GONE);
        serverListShowButton.setImageResource(R.drawable.portal_ic_arrow_sm_down_white_24);
        if (serverListPopup != null && serverListPopup.isShowing()) {
            serverListPopup.dismiss();
        }
    }


    /**
     * view添加到窗口时，标记为已添加
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    /**
     * view与窗口分离时，关闭加载框并移除ViewTreeObserver的listener
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Closes the loading dialog so it does not outlive the view, and removes the layout
        // listener that refers to this view.
        setLoadingIndicator(false);
        getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        attached = false;
    }

    @Override
    public void setPresenter(LoginContract.LoginPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Shows a loading dialog with the portal_is_login text on the hosting Activity; false
     * dismisses it. The callbacks below that end a request turn it off.
     */
    public void setLoadingIndicator(boolean isShow) { // 显示正在加载
        if (isShow) {
            DialogUtils.showLoading(ISMSUtils.getActivity(this), R.string.portal_is_login);
        } else {
            DialogUtils.dismissLoading();
        }
    }

    @Override
    public boolean isActive() { // 是否已添加到窗口
        return attached;
    }

    @Override
    public void fillAccount(String account, String serverHost, String serverPort) { // 填充
        // Fills each field only if it is empty, so text the user has already typed is never
        // overwritten. Filled host and port text uses the portal_white_70 colour.
        if (TextUtils.isEmpty(userNameEdit.getText().toString().trim())) {
            userNameEdit.setText(account);
        }
        String hostInputString = serverHostEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(serverHost) && TextUtils.isEmpty(hostInputString)) {
            serverHostEdit.setText(serverHost);
            serverHostEdit.setTextColor(getContext().getResources().getColor(R.color.portal_white_70));
        }
        String portInputString = serverPortEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(serverPort) && TextUtils.isEmpty(portInputString)) {
            serverPortEdit.setText(serverPort);
            serverPortEdit.setTextColor(getContext().getResources().getColor(R.color.portal_white_70));
        }
        // 以下 逻辑 是为了把焦点得到userNameEdit上
        userNameEdit.requestFocus();
        userNameEdit.requestFocusFromTouch();
    }

    @Override
    public void showVerifyCodeImage(Bitmap bitmap) { // 显示验证码
        setLoadingIndicator(false);
        // Recording these inputs lets checkVerifyCodeState keep the code area visible while they
        // stay unchanged and hide it when they change.
        lastUserName = userNameEdit.getText().toString().trim();
        lastServerHost = serverHostEdit.getText().toString().trim();
        lastServerPort = serverPortEdit.getText().toString().trim();
        // showVerifyCode must run first, because verifyCodeImage is null until the stub has been
        // inflated.
        showVerifyCode();
        verifyCodeImage.setImageBitmap(bitmap);
    }

    @Override
    public void showError(String message) { // 显示错误
        // Closes the loading dialog before t.b is called with the message.
        setLoadingIndicator(false);
        t.b(message);
    }

    @Override
    public void showFirstLoginDialog(String message, final String modifyId) { // 首次登陆
        // Clears and hides any code area, since the next step leaves the login flow.
        if (verifyCodeLayout != null) {
            verifyCodeEdit.setText("");
            verifyCodeLayout.setVisibility(GONE);
        }
        final HuiAlertDialog dialog = new HuiAlertDialog.Builder(getContext())
                .setTitle(message)
                .setContent(getContext().getString(R.string.portal_error_first_login_content))
                .setButtonTexts(new String[]{getContext().getString(R.string.portal_cancel),
                        getContext().getString(R.string.portal_confirm)}).build();
        dialog.show();
        // The two listeners are passed in the same order as the button texts. The first closes the
        // dialog and re-enables sign-in according to the current input; the second goes on to the
        // password change screen.
        dialog.setOnButtonClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setLoadingIndicator(false);
                updateSignInButton();
                dialog.dismiss();
            }
        }, new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                String userName = userNameEdit.getText().toString().trim();
                String serverHost = serverHostEdit.getText().toString().trim();
                String serverPort = serverPortEdit.getText().toString().trim();
                // Saves the entered user name, host and port to the preferences before leaving
                // this screen.
                PortalPrefs.getInstance().setUserName(userName);
                PortalPrefs.getInstance().setServerHost(serverHost);
                PortalPrefs.getInstance().setServerPort(serverPort);

                setLoadingIndicator(false);
                // The old password is read before the field is cleared and is passed to
                // PasswordChangeActivity along with the modify id. Clearing the field also fires
                // PasswordWatcher, which wipes any saved token.
                String oldPassword = passwordEdit.getText().toString();
                passwordEdit.setText("");
                Activity activity = ISMSUtils.getActivity(LoginView.this);
                Intent intent = new Intent(activity, PasswordChangeActivity.class);
                intent.putExtra("portal_pwd_modify_id", modifyId);
                intent.putExtra("portal_old_pwd", oldPassword);
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * 根据输入内容更新登录按钮的状态
     */
    private void updateSignInButton() {
        String userName = userNameEdit.getText().toString().trim();
        // The password is not trimmed, so spaces count toward its length; the other inputs are
        // trimmed.
        String password = passwordEdit.getText().toString();
        String serverHost = serverHostEdit.getText().toString().trim();
        String serverPort = serverPortEdit.getText().toString().trim();

        // If any required input is empty, the button is disabled and dimmed to portal_white_30.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)
                || TextUtils.isEmpty(serverHost) || TextUtils.isEmpty(serverPort)) {
            signInButton.setEnabled(false);
            signInButton.setTextColor(getResources().getColor(R.color.portal_white_30));
        } else if (verifyCodeLayout != null && verifyCodeLayout.getVisibility() == VISIBLE) {
            String verifyCode = verifyCodeEdit.getText().toString().trim();
            signInButton.setEnabled(!TextUtils.isEmpty(verifyCode));
            signInButton.setTextColor(TextUtils.isEmpty(verifyCode) ? getResources().getColor(R.color.portal_white_30)
                    : getResources().getColor(R.color.portal_white));
        } else {
            signInButton.setEnabled(true);
            signInButton.setTextColor(getResources().getColor(R.color.portal_white));
        }
    }

    /**
     * 具体的登录操作
     */
    private void attemptLogin() {
        // Reset errors.
        userNameEdit.setError(null);
        // Clears earlier error marks so only this attempt's problems are shown.
        passwordEdit.setError(null);

        // Store values at the time of the login attempt.
        String userName = userNameEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        String verifyCode = "";
        String serverHost = serverHostEdit.getText().toString().trim();
        String serverPort = serverPortEdit.getText().toString().trim();

        boolean cancel = false;
        View focusView = null;
        // Check for a valid user name and password.
        if (TextUtils.isEmpty(userName)) {
            userNameEdit.setError(getResources().getString(R.string.portal_login_name_empty));
            focusView = userNameEdit;
            cancel = true;
        } else if (TextUtils.isEmpty(password)) {
            passwordEdit.setError(getResources().getString(R.string.portal_login_password_empty));
            focusView = passwordEdit;
            cancel = true;
        } else if (!TextUtils.isEmpty(password) && !isPasswordValid(password)) {
            passwordEdit.setError(getResources().getString(R.string.portal_login_error_invalid_password));
            focusView = passwordEdit;
            cancel = true;
        }

        // Check for a valid verifyCode, if the user entered one when necessary.
        if (!cancel) {
            // The code is checked only while its area is visible, and it must be exactly four
            // characters after trimming.
            if (verifyCodeLayout != null && verifyCodeLayout.getVisibility() == View.VISIBLE) {
                verifyCode = verifyCodeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(verifyCode)) {
                    verifyCodeEdit.setError(getResources().getString(R.string.portal_login_verify_code_empty));
                    focusView = verifyCodeEdit;
                    cancel = true;
                } else if (!TextUtils.isEmpty(verifyCode) && !isVerifyCodeValid(verifyCode)) {
                    verifyCodeEdit.setError(getResources().getString(R.string.portal_login_error_invalid_verify_code));
                    focusView = verifyCodeEdit;
                    cancel = true;
                }
            } else {
                verifyCode = "";
            }
        }

        // Check for a valid serverHost, if the user entered one.
        if (!cancel) {
            // The host is checked only for being non-empty; its format is not validated here.
            if (TextUtils.isEmpty(serverHost)) {
                serverHostEdit.setError(getResources().getString(R.string.portal_server_address_empty));
                focusView = serverHostEdit;
                cancel = true;
            }
        }
        // Check for a valid serverPort, if the user entered one.
        if (!cancel) {
            // The port must lie between 1 and 65535. For example, "0" and "70000" are rejected and
            // "443" is accepted.
            if (TextUtils.isEmpty(serverPort)) {
                serverPortEdit.setError(getResources().getString(R.string.portal_server_port_empty));
                focusView = serverPortEdit;
                cancel = true;
            } else if (Integer.parseInt(serverPort) > 65535 || Integer.parseInt(serverPort) == 0) {
                serverPortEdit.setError(getResources().getString(R.string.portal_server_port_format_error));
                focusView = serverPortEdit;
                cancel = true;
            }
        }

        // When any check fails, focus goes to the field that failed and nothing is sent.
        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            // The loading dialog stays open until a presenter callback closes it.
            setLoadingIndicator(true);
            // With a saved token, the password and the code are ignored and the token is sent
            // instead.
            if (hasSavedToken) {

                presenter.loginWithToken(userName, serverHost, serverPort, savedToken);

                GLog.d(LoginView.class.getSimpleName(), "user: " + userName + " auto login, server address is " + serverHost + ":" + serverPort);

            } else {
                // Chooses the verification-code login while the code area is visible, and the
                // plain password login otherwise.
                if (verifyCodeLayout != null && verifyCodeLayout.getVisibility() == View.VISIBLE) {
                    presenter.loginWithVerifyCode(userName, password, verifyCode, serverHost, serverPort);
                } else {
                    presenter.login(userName, password, serverHost, serverPort);
                }
                GLog.d(LoginView.class.getSimpleName(), "user: " + userName + " attempt to login, server address is " + serverHost + ":" + serverPort);
            }
        }
    }

    @Override
    public void resetSavedPassword() {
        // Re-reads the token from the preferences and shows or clears the placeholder to match.
        // The restoringPassword guard stops PasswordWatcher from treating this write as a user
        // edit.
        savedToken = PortalPrefs.getInstance().getToken();
        hasSavedToken = !TextUtils.isEmpty(savedToken);
        restoringPassword = true;
        passwordEdit.setText(hasSavedToken ? "password" : "");
        restoringPassword = false;
    }

    @Override
    public void onLoginSuccess() {
        String serverHost = serverHostEdit.getText().toString().trim();
        String serverPort = serverPortEdit.getText().toString().trim();
        // Saves the successful host and port as the defaults, which collapses the server panel on
        // the next launch, and clears the logged-out flag.
        PortalPrefs.getInstance().setServerHost(serverHost);
        PortalPrefs.getInstance().setServerPort(serverPort);
        PortalPrefs.getInstance().setLoggedOut(false);
        //将本次的服务器地址和端口放到历史记录首位
        String host = MessageFormat.format("{0}:{1}", serverHost, serverPort);
        serverHistory.remove(host);
        serverHistory.add(0, host);
        saveServerHistory();

        // 登录成功后上报产品信息统计
        List<HiProductInfo> hiProductInfoList = HiCoreServerClient.getInstance().getProducts();
        if(hiProductInfoList != null && !hiProductInfoList.isEmpty()) {
            String productId = hiProductInfoList.get(0).getProductId();
            String releaseScope = hiProductInfoList.get(0).getReleaseScope();
            Map<String, String> statisticMap = new HashMap<String, String>();
            statisticMap.put("ReleaseScope", MessageFormat.format("{0}+{1}", productId, releaseScope));
            HiDataStatistics.getInstance().logEvent(getContext(), "ProductScope", statisticMap);
            String productVersion = hiProductInfoList.get(0).getProductVersion();
            Map<String, String> statisticMap1 = new HashMap<String, String>();
            statisticMap1.put("PlatformVersion", MessageFormat.format("{0}+{1}", productId, productVersion));
            HiDataStatistics.getInstance().logEvent(getContext(), "ProductPlatform", statisticMap1);
        }

        GLog.d(LoginView.class.getSimpleName(), "login success");

        setLoadingIndicator(false);
        // Opens MainActivity with the is_from_login flag, applies the zoom transition, and
        // finishes the hosting activity, so back does not return to the login screen.
        Intent intent = new Intent(ISMSUtils.getActivity(this), MainActivity.class);
        intent.putExtra("is_from_login", true);
        ISMSUtils.getActivity(this).startActivity(intent);
        ISMSUtils.getActivity(this).overridePendingTransition(R.anim.portal_anim_zoom_in, R.anim.portal_anim_zoom_out);
        ISMSUtils.getActivity(this).finish();
    }

    /**
     * Triggers on touch event on blank area.
     */
    @Override
    public boolean onTouchEvent (MotionEvent event){
        // k.a is called with the hosting activity on every touch this view receives, before the
        // default handling runs.
        k.a(ISMSUtils.getActivity(this));
        return super.onTouchEvent(event);
    }

    /**
     * 密码是否可以
     *
     */
    private boolean isPasswordValid(String password) {
        //密码长度大于4
        return password.length() > 4;
    }

    /**
     * 是否是验证码
     *
     */
    private boolean isVerifyCodeValid(String verifyCode) {
        // Accepts only codes of exactly four characters.
        return verifyCode.length() == 4 ? true : false;
    }

    private class UserNameWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //如果有保存的token，删除字符时清空token和替代密码
            if (!TextUtils.isEmpty(PortalPrefs.getInstance().getToken())) {
                // before > count means characters were removed; for a single backspace, before = 1
                // and count = 0. Only deletions clear the token, while typing new characters keeps
                // it.
                if (before > count) {
                    PortalPrefs.getInstance().setToken("");
                    hasSavedToken = false;
                    // Clearing the field fires PasswordWatcher, but the token is already empty by
                    // then, so it does nothing further.
                    passwordEdit.setText("");
                }
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
            //是否需要验证码
            checkVerifyCodeState();
            //登录按钮的状态
            updateSignInButton();
        }

    }

    /**
     * 密码、验证码变化的监听，清空保存的token和替代密码，同时更新登录按钮状态
     *
     */
    private class PasswordWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //保存的token和密码清空
            if (!restoringPassword && !TextUtils.isEmpty(PortalPrefs.getInstance().getToken())) {
                PortalPrefs.getInstance().setToken("");
                hasSavedToken = false;
                passwordEdit.setText("");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Refreshes the button after every change, including the nested clear above.
            updateSignInButton();
        }
    }

    /**
     * 服务器地址，端口变化的监听，更新验证码的显示状态和登录按钮状态
     *
     */
    private class ServerWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The server fields affect whether the code area is visible, so they get the same two
            // checks as the user name, in the same order.
            checkVerifyCodeState();
            updateSignInButton();
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }
    }

    /**
     * 获取虚拟按键的高度
     *
     * @return int 类型，虚拟按键的高度
     */
    private int getVirtualBarHeight() {
        // Returns the full display height, read through reflection on Display.getRealMetrics,
        // minus the height the app can use. For example, 1920 minus 1794 gives 126. Any reflection
        // failure leaves the result at 0.
        int virtualBarHeight = 0;
        WindowManager windowManager = (WindowManager) ISMSUtils.getActivity(this).getSystemService((Context.WINDOW_SERVICE));
        // Without a window manager the bar height is taken as 0.
        if (windowManager == null) {
            return 0;
        }
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        try {
            Class c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, metrics);
            int heightPixels = metrics.heightPixels;
            virtualBarHeight = heightPixels - windowManager.getDefaultDisplay().getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return virtualBarHeight;
    }

    /**
     * 软键盘打开之后，调整整个登录界面的滑动位置
     *
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            Rect rect = new Rect();
            getWindowVisibleDisplayFrame(rect);
            // 计算出被遮挡的屏幕高度
            int displayHeight = getRootView().getHeight() - rect.bottom;


            // 判断是否有软键盘
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) spaceView.getLayoutParams();
            // Coverage beyond the bar height plus 100 px is treated as an open keyboard. With a
            // bar of 126 px the threshold is 226 px, so a keyboard covering 800 px shrinks the
            // spacer to p.a(40) and scrolls by the same amount. Otherwise the spacer returns to
            // p.a(60) and the view scrolls back to 0.
            if (displayHeight > getVirtualBarHeight() + 100) {
                params.height = p.a(40);
                spaceView.setLayoutParams(params);
                scrollTo(0, p.a(40));
            } else {
                params.height = p.a(60);
                spaceView.setLayoutParams(params);
                scrollTo(0, 0);

            }
        }
    };
}
