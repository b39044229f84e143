/*
 * A base fragment that forwards its lifecycle and visibility callbacks to an ImmersionHelper. The
 * helper decides when to call this fragment's ImmersionOwner hooks: lazy create, lazy load,
 * visible, invisible and status bar setup. The hooks are empty here for subclasses to override.
 * Because isImmersionEnabled returns false, the helper skips initImmersionBar unless a subclass
 * returns true. initImmersionBar gives the status bar the color from getBarColorRes and dark font.
 */
package hik.isee.basic.bar;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;

import hik.isee.basic.R;
import hik.isee.basic.base.BaseFragment;

/**
 * 支持沉浸式的Fragment类。
 */
public class ImmersionFragment extends BaseFragment implements ImmersionOwner {

    private ImmersionHelper immersionHelper;

    public ImmersionFragment() {
        // The helper's constructor throws unless the fragment implements ImmersionOwner, which
        // this class does.
        immersionHelper = new ImmersionHelper(this);
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        // Clears settings from earlier calls so each setup starts from defaults.
        immersionBar.reset();
        immersionBar.fitsSystemWindows(true);
        immersionBar.statusBarColor(getBarColorRes());
        immersionBar.fitsSystemWindows(true);
        immersionBar.statusBarDarkFont(true);
        immersionBar.autoDarkModeEnable(true);
        immersionBar.init();
    }

    @Override
    public void onLazyCreate() {

    }

    @Override
    public void onLazyLoad() {

    }

    @Override
    public void onVisible() {

    }

    @Override
    public void onInvisible() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Marks the helper as created, which later visibility changes need before they run lazy
        // load and onVisible.
        immersionHelper.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        immersionHelper.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        immersionHelper.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        immersionHelper.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The helper turns hidden into a user-visible hint through setUserVisibleHint, re-entering
        // the override below and so onUserVisibleHintChanged.
        immersionHelper.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        immersionHelper.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        immersionHelper.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs after super, so the helper sees the new hint when it reads getUserVisibleHint.
        immersionHelper.onUserVisibleHintChanged(isVisibleToUser);
    }

    @Override
    public boolean isImmersionEnabled() {
        // False stops the helper from calling initImmersionBar; subclasses return true to apply
        // the bar setup.
        return false;
    }

    /**
     * 状态栏的颜色
     */
    @ColorRes
    protected int getBarColorRes() {
        // Subclasses override this to change the status bar color.
        return R.color.colorPrimaryDark;
    }

}
