/*
 * Wraps a Material TabLayout in a FrameLayout and fills it with custom tab views, each holding a
 * text, an image and an underline, styled from XML attributes. The attributes are read before the
 * TabLayout is inflated, so its mode and gravity are already known. Tab selection runs through
 * TabSelectionHandler, which restyles selected and unselected tabs, moves any attached ViewPager
 * and forwards the event to a TabSelectListener. setupWithViewPager adds the reverse direction,
 * selecting the tab that matches a selected page. selectedPosition, updated on each selection,
 * tells the style setters which tab to restyle.
 */
package hik.common.hui.tabs;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Dimension;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import hik.common.hui.common.HuiManager;

import java.lang.ref.WeakReference;

public class HUITabLayoutView extends FrameLayout {
    @ColorInt
    private int selectedTextColor;
    private float selectedTextSize;
    private boolean selectedTextBold;
    @ColorInt
    private int normalTextColor;
    private float normalTextSize;
    @ColorInt
    private int indicatorColor;
    private int indicatorHeight;
    private int indicatorWidth;
    private int gravity;
    private int tabMinWidth;
    private int tabMode;
    private int tabPaddingStart;
    private int tabPaddingEnd;
    private int[][] indicatorStates;
    /**
     * Index of the last tab reported selected. The selected-style setters restyle only this tab,
     * and refreshUnselectedTabs skips it.
     */
    private int selectedPosition;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TabSelectListener tabSelectListener;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public HUITabLayoutView(@NonNull Context context) {
        this(context, null);
    }

    public HUITabLayoutView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * Converts dp to pixels using the display density and truncates the result; for example, 1.5
     * dp at density 2 gives 3.
     */
    private int dpToPx(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }

    /**
     * Inflates one tab with the given text style and the start and end tab padding. The tab is
     * held at least tabMinWidth wide. Its maximum width is two thirds of the screen width minus
     * the HuiManager margin; for example, a 1080 px screen and a 32 px margin give 688.
     */
    private View createTabView(Context context, String name, int color, float textSize) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.hui_tablayout_tab_item_layout, null);
        TextView contentView = rootView.findViewById(R.id.hui_tablayout_content_view);
        contentView.setPadding(tabPaddingStart, rootView.getPaddingTop(), tabPaddingEnd, rootView.getPaddingBottom());
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        contentView.setTextColor(color);
        contentView.setText(name);
        //不能超过屏幕长
        contentView.setMaxWidth((int) ((getResources().getDisplayMetrics().widthPixels * 2 / 3) - HuiManager.getInstance(getContext()).getDimensionManager().getMargin()));
        contentView.setMinWidth(tabMinWidth);
        return rootView;
    }

    private void init(AttributeSet attrs) {
        readStyleAttributes(attrs);
        setupTabLayout();
    }

    /**
     * Inflates the TabLayout into this view and installs the selection handler. tabMode 1 maps to
     * MODE_FIXED and anything else to MODE_SCROLLABLE, so the attribute default stays scrollable.
     */
    private void setupTabLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.hui_tablayout_tabs_layout, this, true);
        tabLayout = findViewById(R.id.hui_tablayout_tablayout);
        tabLayout.setOnTabSelectedListener(new TabSelectionHandler(null, this));
        tabLayout.setTabMode(tabMode == 1 ? TabLayout.MODE_FIXED : TabLayout.MODE_SCROLLABLE);
        setGravity(gravity);
    }

    /**
     * Falls back to the library's color and dimension resources when an attribute is absent, and
     * recycles the TypedArray before building the state table. indicatorWidth defaults to -1,
     * which updateIndicator treats as "match the content width".
     */
    private void readStyleAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.HUITabLayoutView);
        selectedTextColor = a.getColor(R.styleable.HUITabLayoutView_hui_tab_text_selected_color, ContextCompat.getColor(getContext(), R.color.hui_brand));
        selectedTextSize = a.getDimensionPixelSize(R.styleable.HUITabLayoutView_hui_tab_text_selected_size, getContext().getResources().getDimensionPixelSize(R.dimen.hui_font_major_text));
        selectedTextBold = a.getBoolean(R.styleable.HUITabLayoutView_hui_tab_text_selected_bold, false);
        normalTextColor = a.getColor(R.styleable.HUITabLayoutView_hui_tab_text_normal_color, ContextCompat.getColor(getContext(), R.color.hui_neutral2));
        normalTextSize = a.getDimensionPixelSize(R.styleable.HUITabLayoutView_hui_tab_text_normal_size, getContext().getResources().getDimensionPixelSize(R.dimen.hui_font_major_text));
        indicatorColor = a.getColor(R.styleable.HUITabLayoutView_hui_tab_indicator_color, ContextCompat.getColor(getContext(), R.color.hui_brand));
        indicatorHeight = a.getDimensionPixelSize(R.styleable.HUITabLayoutView_hui_tab_indicator_height, dpToPx(1.5f));
        indicatorWidth = a.getDimensionPixelOffset(R.styleable.HUITabLayoutView_hui_tab_indicator_width, -1);
        gravity = a.getInt(R.styleable.HUITabLayoutView_hui_tab_gravity, 0);
        tabMinWidth = a.getDimensionPixelOffset(R.styleable.HUITabLayoutView_hui_tab_minWidth, dpToPx(48));
        tabMode = a.getInt(R.styleable.HUITabLayoutView_hui_tab_mode, TabLayout.MODE_SCROLLABLE);
        tabPaddingStart = a.getDimensionPixelSize(R.styleable.HUITabLayoutView_hui_tab_padding_start, getResources().getDimensionPixelSize(R.dimen.hui_safe_padding));
        tabPaddingEnd = a.getDimensionPixelOffset(R.styleable.HUITabLayoutView_hui_tab_padding_end, getResources().getDimensionPixelSize(R.dimen.hui_safe_padding));
        a.recycle();
        indicatorStates =
                new int[][]{
                        new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed},
                        new int[]{android.R.attr.state_enabled, android.R.attr.state_selected},
                        new int[]{-android.R.attr.state_enabled}};
    }

    /**
     * Shows the underline and sizes it. A negative indicatorWidth makes the line contentWidth
     * wide, a positive one is used as is, and 0 keeps the width from the layout. The height always
     * comes from indicatorHeight.
     */
    private void updateIndicator(View rootView, HUITabLayoutView tabLayoutView, int contentWidth) {
        View lineView = rootView.findViewById(R.id.hui_tablayout_bottom_line);
        lineView.setVisibility(VISIBLE);
        //下划线颜色
        lineView.setBackgroundColor(tabLayoutView.indicatorColor);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) lineView.getLayoutParams();
        //下划线宽度
        if (tabLayoutView.indicatorWidth < 0) {
            lp.width = contentWidth;
        } else if (tabLayoutView.indicatorWidth > 0) {
            lp.width = tabLayoutView.indicatorWidth;
        }
        //下划线高度
        lp.height = tabLayoutView.indicatorHeight;
        lineView.setLayoutParams(lp);
    }

    /**
     * Gives text tabs the selected color and size, and makes them bold only when enabled;
     * applyUnselectedStyle clears the bold again. Image tabs are marked pressed and selected so
     * that a state-list image shows its selected state. A null tab, or a tab without a custom
     * view, is ignored.
     */
    private void applySelectedStyle(@Nullable TabLayout.Tab tab, HUITabLayoutView tabLayoutView) {
        if (tab == null) {
            return;
        }
        View rootView = tab.getCustomView();
        if (rootView == null) {
            return;
        }

        TextView textView = rootView.findViewById(R.id.hui_tablayout_content_view);
        if (textView.getVisibility() == VISIBLE) {
            textView.setTextColor(tabLayoutView.selectedTextColor);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabLayoutView.selectedTextSize);
            TextPaint paint = textView.getPaint();
            if (tabLayoutView.selectedTextBold) {
                paint.setFakeBoldText(true);
            }
            //底部指示符
            if (tabLayoutView.indicatorHeight <= 0) {
                rootView.findViewById(R.id.hui_tablayout_bottom_line).setVisibility(INVISIBLE);
                return;
            }
            // The text is measured after the selected size is set, so the width matches the
            // selected text.
            int textWidth = (int) paint.measureText(textView.getText().toString());
            //文字底部指示符宽度
            int contentWidth = textWidth >= textView.getMaxWidth() ? textView.getMaxWidth() - tabPaddingStart - tabPaddingEnd : textWidth;
            updateIndicator(rootView, tabLayoutView, contentWidth);
        } else {
            ImageView imageView = rootView.findViewById(R.id.hui_tablayout_img_view);
            imageView.setPressed(true);
            imageView.setSelected(true);
            //底部指示符
            if (tabLayoutView.indicatorHeight <= 0 || imageView.getBackground() == null) {
                return;
            }
            updateIndicator(rootView, tabLayoutView, imageView.getBackground().getIntrinsicWidth());
        }
    }

    /**
     * Clears the image state and hides the underline. For visible text it also removes the bold
     * and restores the normal color and size. The lookup searches the given view's descendants, so
     * both a custom view and the TabLayout's tab view work.
     */
    private void applyUnselectedStyle(View rootView, HUITabLayoutView tabLayoutView) {
        if (rootView == null) {
            return;
        }
        ImageView imageView = rootView.findViewById(R.id.hui_tablayout_img_view);
        imageView.setSelected(false);
        imageView.setPressed(false);
        TextView textView = rootView.findViewById(R.id.hui_tablayout_content_view);
        View underLineView = rootView.findViewById(R.id.hui_tablayout_bottom_line);
        underLineView.setVisibility(INVISIBLE);
        if (textView.getVisibility() != VISIBLE) {
            return;
        }
        TextPaint paint = textView.getPaint();
        paint.setFakeBoldText(false);
        textView.setTextColor(tabLayoutView.normalTextColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabLayoutView.normalTextSize);
    }

    /**
     * Reapplies the unselected style to every tab except selectedPosition after a normal-style
     * change.
     */
    private void refreshUnselectedTabs() {
        for (int j = 0; j < tabLayout.getTabCount(); ++j) {
            if (j != selectedPosition) {
                applyUnselectedStyle(tabLayout.getTabAt(j).view, this);
            }
        }
    }

    /**
     * New tabs start with the normal style. Passing selected as true makes TabLayout fire
     * onTabSelected, which then applies the selected style.
     */
    public void addTab(String name, boolean selected) {
        View contentView = createTabView(getContext(), name, normalTextColor, normalTextSize);
        tabLayout.addTab(tabLayout.newTab().setCustomView(contentView), selected);
    }

    public int getSelectedTabPosition() {
        return selectedPosition;
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    /**
     * Only a title added to an empty layout is selected; later titles are added unselected.
     */
    public void addTabs(String... array) {
        for (String title : array) {
            addTab(title, tabLayout.getTabCount() == 0);
        }
    }

    /**
     * Values 0, 1 and 2 wrap the TabLayout and place it at start, center or end. Value 3 stretches
     * it to full width and spreads the tabs across it. Any other value wraps it and keeps its
     * previous gravity.
     */
    public void setGravity(int gravity) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) tabLayout.getLayoutParams();
        if (gravity == 3) {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            tabLayout.setLayoutParams(lp);
            //设置TabPosition，使其在tabLayout内均匀排列
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        } else {
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (gravity == 0) {
                lp.gravity = Gravity.START;
            } else if (gravity == 1) {
                lp.gravity = Gravity.CENTER_HORIZONTAL;
            } else if (gravity == 2) {
                lp.gravity = Gravity.END;
            }
            tabLayout.setLayoutParams(lp);
            tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        }
    }

    public void setOnTabSelectedListener(TabSelectListener listener) {
        tabSelectListener = listener;
    }

    /**
     * Each selected-style setter stores its value and restyles only the tab at selectedPosition,
     * immediately.
     */
    public void setTabIndicatorColor(@ColorInt int color) {
        this.indicatorColor = color;
        applySelectedStyle(tabLayout.getTabAt(selectedPosition), this);
    }

    public void setTabIndicatorHeight(int height) {
        indicatorHeight = height;
        applySelectedStyle(tabLayout.getTabAt(selectedPosition), this);
    }

    /**
     * The width is taken in dp and converted. A negative value keeps the content-width line, and 0
     * keeps the layout's width.
     */
    public void setTabIndicatorWidth(@Dimension int width) {
        indicatorWidth = dpToPx(width);
        applySelectedStyle(tabLayout.getTabAt(selectedPosition), this);
    }

    public void setTabMode(int mode) {
        tabMode = mode;
        tabLayout.setTabMode(mode == 1 ? TabLayout.MODE_FIXED : TabLayout.MODE_SCROLLABLE);
    }

    /**
     * Normal-style setters restyle every tab except the selected one.
     */
    public void setTabTextNormalColor(@ColorInt int color) {
        this.normalTextColor = color;
        refreshUnselectedTabs();
    }

    public void setTabTextNormalSize(float size) {
        this.normalTextSize = size;
        refreshUnselectedTabs();
    }


    public void setTabTextSelectedBold(boolean bold) {
        this.selectedTextBold = bold;
        applySelectedStyle(tabLayout.getTabAt(selectedPosition), this);
    }

    public void setTabTextSelectedColor(@ColorInt int color) {
        this.selectedTextColor = color;
        applySelectedStyle(tabLayout.getTabAt(selectedPosition), this);
    }

    public void setTabTextSelectedSize(float size) {
        this.selectedTextSize = size;
        applySelectedStyle(tabLayout.getTabAt(selectedPosition), this);
    }

    /**
     * Removes the listener from any previously attached pager, then stores the new pager; passing
     * null just detaches. The tab-to-page direction needs no listener here, because
     * TabSelectionHandler reads this field.
     */
    public void setupWithViewPager(@Nullable ViewPager viewPager) {
        if (this.viewPager != null && pageChangeListener != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        this.viewPager = viewPager;
        if (viewPager == null) {
            return;
        }
        pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Selects the tab only when it differs from the currently selected one. A page
                // index with no tab yields a null tab, and the resulting NullPointerException is
                // caught and printed.
                try {
                    if (position != tabLayout.getSelectedTabPosition()) {
                        tabLayout.getTabAt(position).select();
                    }
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                }
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Holds the view through a WeakReference and stops early once the view is gone. onTabSelected
     * moves the pager held in the outer viewPager field.
     */
    private class TabSelectionHandler implements TabLayout.OnTabSelectedListener {
        private final WeakReference<HUITabLayoutView> viewRef;

        TabSelectionHandler(ViewPager viewPager, HUITabLayoutView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            HUITabLayoutView tabLayoutView = viewRef.get();
            if (tabLayoutView == null) {
                return;
            }
            if (tabLayoutView.tabSelectListener != null) {
                tabLayoutView.tabSelectListener.onTabReselected(tab);
            }
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // selectedPosition and the pager are updated before the weak-reference check, so they
            // change even when styling and forwarding are skipped.
            selectedPosition = tab.getPosition();
            if (viewPager != null) {
                viewPager.setCurrentItem(tab.getPosition());
            }
            HUITabLayoutView tabLayoutView = viewRef.get();
            if (tabLayoutView == null) {
                return;
            }
            applySelectedStyle(tab, tabLayoutView);
            if (tabLayoutView.tabSelectListener != null) {
                tabLayoutView.tabSelectListener.onTabSelected(tab);
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            // A tab without a custom view is skipped entirely, including the TabSelectListener
            // call.
            View rootView = tab.getCustomView();
            if (rootView == null) {
                return;
            }
            HUITabLayoutView tabLayoutView = viewRef.get();
            if (tabLayoutView == null) {
                return;
            }
            applyUnselectedStyle(rootView, tabLayoutView);
            if (tabLayoutView.tabSelectListener != null) {
                tabLayoutView.tabSelectListener.onTabUnselected(tab);
            }
        }
    }

    public interface TabSelectListener {
        void onTabSelected(TabLayout.Tab tab);

        void onTabUnselected(TabLayout.Tab tab);

        void onTabReselected(TabLayout.Tab tab);
    }
}
