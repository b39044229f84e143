/*
 * Replaces the nav bar's content with a search bar. The constructor reads the preset style into
 * defaultConfig. applyAttributes reads the bar's own attributes into config, falling back to those
 * presets, and turns on the left back arrow in the bar's left region. apply then builds the search
 * bar from config and sets it as the bar's custom view.
 */
package hik.common.hui.navbar.style;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;

import hik.common.hui.navbar.HUINavBar;
import hik.common.hui.navbar.R;
import hik.common.hui.navbar.image.NavImageConfig;
import hik.common.hui.searchbar.HUISearchBar;

public class SearchNavBarStyle extends NavBarStyle {

    private SearchConfig config = new SearchConfig();
    private SearchConfig defaultConfig = new SearchConfig();

    private HUISearchBar searchBar;

    public SearchNavBarStyle(Context context, HUINavBar navBar) {
        super(context, navBar);
        loadPresetStyle();
    }

    @Override
    public void applyAttributes(TypedArray t) {
        readConfig(t, config, defaultConfig);

        //设置左侧默认显示返回键
        NavImageConfig leftImageSize = navBar.getLeftRegion().leftImageConfig;
        leftImageSize.imageVisible = true;
        leftImageSize.imageSrc = R.mipmap.hui_navbar_arrow_left;
    }

    @Override
    public void apply() {
        // A new search bar is created on every call to apply.
        searchBar = new HUISearchBar(context, null);

        // 设置默认的hint文本
        searchBar.setHintTextString(config.hint);
        // 设置左侧图标
        if (config.leftImageVisible) {
            // The drawable is looked up only when the left image is visible. A leftImageSrc of 0
            // there makes getDrawable throw Resources.NotFoundException.
            Drawable icon = context.getResources().getDrawable(config.leftImageSrc);
            searchBar.setLeftDrawable(icon);
        } else {
            searchBar.setLeftDrawable(null);
        }

        // 设置背景透明
        searchBar.setBackgroundColor(Color.TRANSPARENT);
        searchBar.setInputLayoutBackgroundColor(context.getResources().getColor(R.color.hui_navbar_search_background));
        // Padding is zeroed on both the search bar and the nav bar, so neither view's padding
        // narrows the search bar.
        searchBar.setPadding(0, 0, 0, 0);
        navBar.setPadding(0, 0, 0, 0);
        navBar.setCustomView(searchBar);
    }

    public void readConfig(TypedArray t, SearchConfig config, SearchConfig defaultConfig) {
        config.leftImageVisible = t.getBoolean(R.styleable.HUINavBar_hui_navbar_search_left_image_visiable, defaultConfig.leftImageVisible);
        config.leftImageSrc = t.getResourceId(R.styleable.HUINavBar_hui_navbar_search_left_image_src, defaultConfig.leftImageSrc);
        // The boolean and the resource id fall back through getBoolean's and getResourceId's
        // default arguments, but the string needs its own null check.
        config.hint = t.getString(R.styleable.HUINavBar_hui_navbar_search_hint);
        config.hint = (config.hint != null) ? config.hint : defaultConfig.hint;
    }

    /**
     * 加载预设的属性
     */
    public void loadPresetStyle() {
        TypedArray t = context.obtainStyledAttributes(R.style.HUINavbarPresetStyle, R.styleable.HUINavBar);
        // The preset fills defaultConfig and also falls back to it, so any preset attribute that
        // is absent keeps the initial false, 0 or null.
        readConfig(t, defaultConfig, defaultConfig);
        t.recycle();
    }

    private class SearchConfig {
        private boolean leftImageVisible;
        @DrawableRes
        private int leftImageSrc;
        private String hint;

    }

}
