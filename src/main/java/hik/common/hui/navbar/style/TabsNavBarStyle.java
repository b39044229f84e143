/*
 * Replaces the nav bar's content with a tab layout whose tab titles come from a comma-separated
 * string attribute. The constructor loads the preset style into defaultConfig. applyAttributes
 * reads the bar's attributes with that fallback and turns on the left back arrow. apply builds the
 * tab layout from the parsed titles, styles its text, and sets it as the custom view with both
 * views' padding removed.
 */
package hik.common.hui.navbar.style;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.Gravity;

import hik.common.hui.common.util.StringUtils;
import hik.common.hui.navbar.HUINavBar;
import hik.common.hui.navbar.R;
import hik.common.hui.navbar.image.NavImageConfig;
import hik.common.hui.tabs.HUITabLayoutView;

public class TabsNavBarStyle extends NavBarStyle {

    private TabsConfig config = new TabsConfig();
    private TabsConfig defaultConfig = new TabsConfig();

    private HUITabLayoutView tabLayout;
    private char SEPARATOR = ',';

    public TabsNavBarStyle(Context context, HUINavBar navBar) {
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
        // A new tab layout is created on every call to apply.
        tabLayout = new HUITabLayoutView(context);
        tabLayout.addTabs(config.tabs);
        tabLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        // Normal and selected text use the same size, so a selected tab differs by bold weight
        // rather than size. Only the normal color is set here.
        tabLayout.setTabTextNormalSize(context.getResources().getDimensionPixelSize(R.dimen.hui_font_important_info));
        tabLayout.setTabTextSelectedSize(context.getResources().getDimensionPixelSize(R.dimen.hui_font_important_info));
        tabLayout.setTabTextNormalColor(context.getResources().getColor(R.color.hui_neutral1));
        tabLayout.setTabTextSelectedBold(true);
        tabLayout.setPadding(0, 0, 0, 0);

        // Zeroing the nav bar's padding as well keeps the tabs from being inset by the bar.
        navBar.setPadding(0, 0, 0, 0);
        navBar.setCustomView(tabLayout);
    }

    public void readConfig(TypedArray t, TabsConfig config, TabsConfig defaultConfig) {
        String s = t.getString(R.styleable.HUINavBar_hui_navbar_tabs_content);
        if (s != null) {
            // Both the comma and its full-width form from StringUtils.toFullWidth are passed to
            // splitReplacing, which produces the tab titles.
            config.tabs = StringUtils.splitReplacing(s, StringUtils.toFullWidth(SEPARATOR + "").charAt(0), SEPARATOR, true);
        } else {
            config.tabs = defaultConfig.tabs;
        }
    }

    /**
     * 加载预设的属性
     */
    public void loadPresetStyle() {
        TypedArray t = context.obtainStyledAttributes(R.style.HUINavbarPresetStyle, R.styleable.HUINavBar);
        readConfig(t, defaultConfig, defaultConfig);
        t.recycle();
    }

    private class TabsConfig {
        private String[] tabs;
    }

}
