/*
 * Replaces the nav bar's content with a segmented control whose segment titles come from a
 * comma-separated string attribute. The constructor loads the preset style into defaultConfig.
 * applyAttributes reads the bar's attributes with that fallback and turns on the left back arrow.
 * apply creates the control from the parsed titles and sets it as the custom view.
 */
package hik.common.hui.navbar.style;

import android.content.Context;
import android.content.res.TypedArray;

import hik.common.hui.common.util.StringUtils;
import hik.common.hui.navbar.HUINavBar;
import hik.common.hui.navbar.R;
import hik.common.hui.navbar.image.NavImageConfig;
import hik.common.hui.segmentedcontrol.HUISegmentedControl;

public class SegmentedNavBarStyle extends NavBarStyle {

    private SegmentedConfig config = new SegmentedConfig();
    private SegmentedConfig defaultConfig = new SegmentedConfig();

    HUISegmentedControl segmentedControl;
    private static char SEPARATOR = ',';

    public SegmentedNavBarStyle(Context context, HUINavBar navBar) {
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
        // If neither the bar nor the preset supplies content, items stays null and no custom view
        // is set.
        if (config.items == null) return;

        segmentedControl = new HUISegmentedControl(context);
        // The segment count comes from the number of titles, so the control has one segment per
        // parsed entry.
        segmentedControl.setCounts(config.items.length);
        segmentedControl.setText(config.items);
        navBar.setCustomView(segmentedControl);
    }

    public void readConfig(TypedArray t, SegmentedConfig config, SegmentedConfig defaultConfig) {
        String s = t.getString(R.styleable.HUINavBar_hui_navbar_segment_content);
        if (s != null) {
            // Both the comma and its full-width form from StringUtils.toFullWidth are passed to
            // splitReplacing, which produces the title array.
            config.items = StringUtils.splitReplacing(s, StringUtils.toFullWidth(SEPARATOR + "").charAt(0), SEPARATOR, true);
        } else {
            config.items = defaultConfig.items;
        }
    }

    /**
     * 加载预设的属性
     */
    public void loadPresetStyle() {
        TypedArray t = context.obtainStyledAttributes(R.style.HUINavbarPresetStyle, R.styleable.HUINavBar);
        // The same config object serves as target and fallback, so a preset without content leaves
        // items null.
        readConfig(t, defaultConfig, defaultConfig);
        t.recycle();
    }

    private class SegmentedConfig {
        private String[] items;
    }
}
