/*
 * Shows a three-page onboarding pager with a row of indicator dots and leads to the login screen.
 * onCreate sets the layout, and initViews binds views and click handlers. Then initPager inflates
 * each page from layoutIds and builds one dot per page, with the first dot selected. Each page
 * change rebuilds all dots and shows the enter button only on the last page. Skipping or entering
 * clears the show-guide preference, opens LoginActivity and finishes; pressing back kills all
 * activities and the process.
 */
package hik.bussiness.isms.portal.guide;

import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import hik.bussiness.isms.portal.PortalPrefs;
import hik.bussiness.isms.portal.R;
import hik.bussiness.isms.portal.login.LoginActivity;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.isms.basic.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动引导页
 *
 */

public class GuideActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * The page order and count come from this array, and both the number of dots and the last-page
     * test in onPageSelected follow its length.
     */
    private static final int[] layoutIds = {R.layout.portal_layout_guide_view_1, R.layout.portal_layout_guide_view_2,
            R.layout.portal_layout_guide_view_3};

    private ViewPager viewPager;
    private LinearLayout dotsLayout;
    /**
     * Its visibility is set only in onPageSelected, so before the first page change it keeps
     * whatever the layout declares.
     */
    private Button enterButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.portal_activity_guide);
        initViews();
        // initViews must run first because initPager adds dots to dotsLayout, which is null until
        // it is bound.
        initPager();
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.guide_view_pager);
        dotsLayout = (LinearLayout) findViewById(R.id.guide_dots_layout);
        TextView passText = (TextView) findViewById(R.id.guide_pass_text);
        passText.setOnClickListener(this);
        enterButton = (Button) findViewById(R.id.guide_enter_button);
        enterButton.setOnClickListener(this);
    }

    private void initPager() {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < layoutIds.length; i++) {
            View view = View.inflate(this, layoutIds[i], null);
            views.add(view);
            // Only index 0 starts selected, matching the first page the ViewPager shows.
            dotsLayout.addView(createDot(i == 0, i));
        }
        GuideViewPagerAdapter pagerAdapter = new GuideViewPagerAdapter(views);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * Builds one indicator dot. The selected dot is 24dp wide and the others 6dp, all 6dp tall,
     * and every dot except the first gets an 8dp left margin. For example, with page 1 of 3
     * selected the row reads 6dp, an 8dp gap, 24dp, an 8dp gap, 6dp. The enabled state mirrors
     * selection, which the selector background can use to choose its look.
     */
    private View createDot(boolean selected, int position) {
        View dot = new View(this);
        dot.setBackground(getResources().getDrawable(R.drawable.portal_selector_guide_dot_bg));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.isms_size_6dp), (int) getResources().getDimension(R.dimen.isms_size_6dp));
        LinearLayout.LayoutParams selectedParams = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.isms_size_24dp), (int) getResources().getDimension(R.dimen.isms_size_6dp));
        if (position != 0) { //不是第一个点
            selectedParams.leftMargin = (int) getResources().getDimension(R.dimen.isms_size_8dp);
            params.leftMargin = (int) getResources().getDimension(R.dimen.isms_size_8dp);
        }
        if (selected) {
            dot.setLayoutParams(selectedParams);
        } else {
            dot.setLayoutParams(params);
        }
        dot.setEnabled(selected);
        return dot;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The skip text and the enter button both lead to the same exit path.
        if (id == R.id.guide_pass_text || id == R.id.guide_enter_button) {
            openLogin();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on this screen ends the app instead of going anywhere. Returning true consumes the
        // key, so super is not called.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            HiFrameworkApplication.getInstance().killAllActivity();
            Process.killProcess(Process.myPid());
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void openLogin() {
        PortalPrefs.getInstance().setShowGuide(false);
        // Calling finish after startActivity removes the guide from the back stack, so pressing
        // back on the login screen does not return here.
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        //重新绘制底部的点
        dotsLayout.removeAllViews();
        for (int i = 0; i < layoutIds.length; i++) {
            boolean selected = i == position;
            View dot = createDot(selected, i);
            dotsLayout.addView(dot);
        }
        // With three layouts, only position 2 shows the button. INVISIBLE keeps the button's space
        // in the layout on the other pages.
        int visible = position == layoutIds.length - 1 ? View.VISIBLE : View.INVISIBLE;
        enterButton.setVisibility(visible);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
