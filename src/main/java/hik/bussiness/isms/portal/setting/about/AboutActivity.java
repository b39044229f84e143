package hik.bussiness.isms.portal.setting.about;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.l;

import hik.bussiness.isms.portal.R;
import hik.common.hi.core.function.utils.AppUtils;
import hik.common.isms.basic.base.BaseActivity;
import hik.common.isms.basic.utils.ISMSUtils;
import hik.common.isms.basic.widget.IsmsCommonTitleBar;

import java.text.MessageFormat;
import java.util.Calendar;

/**
 * 关于
 */
public class AboutActivity extends  BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.portal_activity_about);

        initTitleBar();

        initContentViews();
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        IsmsCommonTitleBar titleBar = (IsmsCommonTitleBar) findViewById(R.id.about_title_layout);
        titleBar.setTitleTextStr(getString(R.string.portal_about));//设置标题
        titleBar.setLeftViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 初始化界面元素
     */
    private void initContentViews() {
        TextView copyrightText = (TextView) findViewById(R.id.about_copyright_text);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        copyrightText.setText(MessageFormat.format(ISMSUtils.getString(R.string.portal_company_info),
                String.valueOf(calendar.get(Calendar.YEAR))));

        TextView versionText = (TextView) findViewById(R.id.about_version_text);
        String versionName = AppUtils.getAppVersionName(this);
        int versionCode = AppUtils.getAppVersionCode(this);
        // Version name and code fill arguments 0 and 1. The code is passed as a String so
        // MessageFormat does not apply number grouping, e.g. 1234 stays 1234 instead of becoming
        // 1,234.
        versionText.setText(MessageFormat.format(getString(R.string.portal_app_version), versionName, String.valueOf(versionCode)));

        RelativeLayout hikBottomLayout = (RelativeLayout) this.findViewById(R.id.hik_bottom_layout);
        // Any value other than exactly "0" hides the whole link row and leaves its three views
        // without listeners.
        String VIEW_CONTROL = l.a("HIK_VIEW_CONTROL");
        if(VIEW_CONTROL.equals("0")){
            hikBottomLayout.setVisibility(View.VISIBLE);
            this.findViewById(R.id.about_open_source_text).setOnClickListener(this);
            this.findViewById(R.id.about_about_eula_text).setOnClickListener(this);
            this.findViewById(R.id.about_privacy_policy_text).setOnClickListener(this);
        }else{
            hikBottomLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The three branches differ only in the mode extra; an id not matched here launches
        // nothing.
        int id = v.getId();
        if (id == R.id.about_open_source_text) {
            Intent intent = new Intent(this, AboutWebActivity.class);
            intent.putExtra(AboutWebActivity.ABOUT_WEB_MODE, AboutWebActivity.ABOUT_OPEN_SOURCE_MODE);
            startActivity(intent);

        } else if (id == R.id.about_about_eula_text) { // 关于eula
            Intent intent = new Intent(this, AboutWebActivity.class);
            intent.putExtra(AboutWebActivity.ABOUT_WEB_MODE, AboutWebActivity.ABOUT_EULA_MODE);
            startActivity(intent);

        } else if (id == R.id.about_privacy_policy_text) { // 隐私政策
            Intent intent = new Intent(this, AboutWebActivity.class);
            intent.putExtra(AboutWebActivity.ABOUT_WEB_MODE, AboutWebActivity.ABOUT_PRIVACY_POLICY);
            startActivity(intent);
        }
    }
}
