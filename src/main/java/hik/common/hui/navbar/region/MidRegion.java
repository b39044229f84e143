/*
 * Builds the title area in the middle of the navigation bar: a RelativeLayout holding a bold
 * single-line title, an optional icon button beside it and a subtitle below. readStyle copies XML
 * attributes into style, falling back to defaultRegion, which createDefault fills once from
 * HUINavbarMidStyle. buildLayout turns style into views, anchors the container to the left and
 * right regions by their view ids or centres it, and notifies the bar's listeners with the middle
 * flag. Child views are created once and reused across rebuilds, so their generated ids stay the
 * same. updateMaxWidth caps the text width from the widths of the other regions, and clicks on the
 * title, icon and subtitle go to the bar's click listener.
 */
package hik.common.hui.navbar.region;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hik.common.hui.button.widget.HUIIconButton;
import hik.common.hui.common.util.StringUtils;
import hik.common.hui.navbar.HUINavBar;
import hik.common.hui.navbar.R;
import hik.common.hui.navbar.image.MidStyle;

public class MidRegion extends NavBarPart implements View.OnClickListener, RegionListener {

    //标题样式
    private RelativeLayout titleLayout;

    /**
     * Created on the first build that has a title and kept afterwards, so its id and click
     * listener survive rebuilds; once it exists, setTitle only changes its text.
     */
    private TextView titleView;

    /**
     * Optional icon placed right of the title inside titleLayout; updateMaxWidth takes its width
     * out of the text limit and collapses it to zero width when no room is left.
     */
    private HUIIconButton iconButton;

    //副标题样式
    private TextView subtitleView;

    //最大宽度
    private int maxWidth;

    /**
     * Current attribute values; buildLayout reads only this object, so changes made here show
     * after the next build.
     */
    public MidStyle style;

    /**
     * Fallback values from HUINavbarMidStyle; null until createDefault or applyStyle runs, and
     * readStyle reads from it.
     */
    public MidRegion defaultRegion;

    public MidRegion(Context context, HUINavBar navBar) {
        super(context, navBar);
        style = new MidStyle();
    }

    /**
     * True only with no title, no subtitle and a non-positive width or height; the layout codes
     * MATCH_PARENT (-1) and WRAP_CONTENT (-2) count as non-positive, so a wrap-sized region
     * without text is empty and buildLayout removes it.
     */
    private boolean isEmpty() {
        return StringUtils.isEmpty(style.title) && StringUtils.isEmpty(style.subtitle)
                && (style.width <= 0 || style.height <= 0);
    }

    @Override
    public int getViewId() {
        // Returns 0 when nothing is built, the same no-anchor value that buildLayout checks on the
        // other regions before anchoring to them.
        if (view == null) {
            return 0;
        }
        return view.getId();
    }

    public int getGravity() {
        return style.gravity;
    }

    @Override
    public void onRegionChanged(int region, Object arguments) {

    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getTextView() {
        return titleView;
    }

    public String getTitle() {
        return style.title;
    }

    //静态属性
    public void applyStyle(TypedArray typedArray) {
        // 这里首先需要判断defaultRegion是否为null,如果为null的时候表示没有调用createDefault
        if (defaultRegion == null) {
            // readStyle takes its fallbacks from defaultRegion, so the defaults must exist before
            // it runs.
            createDefault();
        }
        readStyle(typedArray,defaultRegion);
    }

    //读取attr
    public void readStyle(TypedArray typedArray, MidRegion defaultMidPart) {
        // getLayoutDimension also accepts the layout keywords, so width and height may hold
        // MATCH_PARENT or WRAP_CONTENT instead of pixels.
        style.width = typedArray.getLayoutDimension(R.styleable.HUINavBar_hui_navbar_midWidth, defaultMidPart.style.width);
        style.height = typedArray.getLayoutDimension(R.styleable.HUINavBar_hui_navbar_midHeight, defaultMidPart.style.height);

        style.gravity = typedArray.getInt(R.styleable.HUINavBar_hui_navbar_midGravity, defaultMidPart.style.gravity);

        // getString gives null when the attribute is absent, so the default title is used only
        // then.
        style.title = typedArray.getString(R.styleable.HUINavBar_hui_navbar_midTitle);
        if (style.title == null){
            style.title = defaultMidPart.style.title;
        }
        style.titleColor = typedArray.getInt(R.styleable.HUINavBar_hui_navbar_midTitleColor, defaultMidPart.style.titleColor);
        style.titleSize = typedArray.getDimensionPixelSize(R.styleable.HUINavBar_hui_navbar_midTitleSize, defaultMidPart.style.titleSize);

        style.subtitle = typedArray.getString(R.styleable.HUINavBar_hui_navbar_midSubtitle);
        if (style.subtitle == null){
            style.subtitle = defaultMidPart.style.subtitle;
        }
        style.subtitleColor = typedArray.getInt(R.styleable.HUINavBar_hui_navbar_midSubtitleColor, defaultMidPart.style.subtitleColor);
        style.subtitleSize = typedArray.getDimensionPixelSize(R.styleable.HUINavBar_hui_navbar_midSubtitleSize, defaultMidPart.style.subtitleSize);


        //getResourceId resid的类型是int，int resid是通用资源id，属于R类中的随机数生成的id，需要通过解析，设置给别的控件，
        //它是以mipmap或者drawable打头,这样可以setImageResource设置，使用getDrawable解析出一个Drawable，然后用这个Drawable去设置背景
        style.background = typedArray.getResourceId(R.styleable.HUINavBar_hui_navbar_midBackground, defaultMidPart.style.background);
        style.backgroundColor = typedArray.getColor(R.styleable.HUINavBar_hui_navbar_midBackgroundColor, defaultMidPart.style.backgroundColor);

        style.imageVisible = typedArray.getBoolean(R.styleable.HUINavBar_hui_navbar_midImageVisiable, defaultMidPart.style.imageVisible);
        style.imageSrc = typedArray.getResourceId(R.styleable.HUINavBar_hui_navbar_midImageSrc, defaultMidPart.style.imageSrc);
        style.imageBackground = typedArray.getResourceId(R.styleable.HUINavBar_hui_navbar_midImageBackground, defaultMidPart.style.imageBackground);
        style.imageMargin = typedArray.getLayoutDimension(R.styleable.HUINavBar_hui_navbar_midImageMargin, defaultMidPart.style.imageMargin);
        style.titleMargin = typedArray.getLayoutDimension(R.styleable.HUINavBar_hui_navbar_midTitleMargin, defaultMidPart.style.titleMargin);
    }

    //更新最大宽
    public void updateMaxWidth() {
        int rootWidth = navBar.getRootWidth();
        int leftWidth = navBar.getLeftRegion().getViewWidth();
        int rightWidth = navBar.getRightRegion().getViewWidth();
        int menuPartViewWidth = navBar.getMenuRegion().getViewWidth();

        // Gravity.LEFT and Gravity.RIGHT share the horizontal-centre bit with CENTER, so testing
        // the full mask keeps CENTER out of this branch. Aligned to one side, the region may use
        // whatever the side regions and padding leave, e.g. 1080 - 150 - 100 - 80 = 750 with zero
        // padding.
        if ((style.gravity & Gravity.LEFT) == Gravity.LEFT || (style.gravity & Gravity.RIGHT) == Gravity.RIGHT) {
            maxWidth = rootWidth - leftWidth - rightWidth - menuPartViewWidth - navBar.getPaddingLeft() - navBar.getPaddingRight();
        } else {
            // Centred: the wider side is reserved on both edges so the middle stays centred, e.g.
            // left 150, right 100 and menu 80 give offset 180 and 1080 - 360 = 720.
            int offset = rightWidth + menuPartViewWidth;
            if (leftWidth > offset) {
                offset = leftWidth;
            }
            maxWidth = rootWidth - offset * 2 - navBar.getPaddingLeft() - navBar.getPaddingRight();
        }

        if (iconButton != null) {
            // The icon shares the title's row, so its width comes out of the text limit; if
            // nothing is left, a zero width hides it.
            maxWidth -= iconButton.getWidth();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iconButton.getLayoutParams();
            if (maxWidth > 0){
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }else {
                layoutParams.width = 0;
            }
        }

        if (titleView != null) {
            titleView.setMaxWidth(maxWidth);
        }


        if (subtitleView != null) {
            subtitleView.setMaxWidth(maxWidth);
        }
    }

    public void createDefault() {
        // Defaults are read once; later calls keep the first set.
        if (defaultRegion != null){
            return;
        }
        defaultRegion = new MidRegion(context,navBar);
        TypedArray typedArray = context.obtainStyledAttributes(R.style.HUINavbarMidStyle, R.styleable.HUINavBar);
        // defaultRegion is its own fallback, so attributes missing from HUINavbarMidStyle keep the
        // values a new MidStyle starts with.
        defaultRegion.readStyle(typedArray,defaultRegion);
        // The TypedArray goes back to its pool once read and must not be used afterwards.
        typedArray.recycle();
    }
    //构建布局,总的管理
    public void buildLayout() {
        // An empty region takes its container off the bar and tells listeners, so they stop
        // anchoring to it; when nothing was built, there is nothing to remove or report.
        if (isEmpty()) {
            if (view != null) {
                ((RelativeLayout) view).removeAllViews();
                navBar.removeView(view);
                view = null;
                navBar.notifyListeners(HUINavBar.flagMiddle, this);
            }
            return;
        }

        // Rebuild in place: clearing the children and detaching the container lets it be re-added
        // with fresh rules while it keeps its id, which other regions may use as an anchor.
        if (view != null) {
            ((RelativeLayout) view).removeAllViews();
            navBar.removeView(view);
        } else{
            view = new RelativeLayout(context);
            view.setId(View.generateViewId());
        }

        HUINavBar.NavBarLayoutParams viewParams = new HUINavBar.NavBarLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, HUINavBar.NavBarLayoutParams.defaultFlag);
        viewParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        // Start-aligned: the container begins right after the left region, or at the bar's left
        // edge when that region has no view.
        if ((style.gravity & Gravity.LEFT) == Gravity.LEFT) {
            //先锚定左侧region
            if (navBar.getLeftRegion().getViewId() != 0) {
                viewParams.addRule(RelativeLayout.RIGHT_OF, navBar.getLeftRegion().getViewId());
            } else {
                viewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            }
        } else if ((style.gravity & Gravity.RIGHT) == Gravity.RIGHT) {
            //对左右两侧region进行锚定
            if (navBar.getLeftRegion().getViewId() != 0) {
                viewParams.addRule(RelativeLayout.RIGHT_OF, navBar.getLeftRegion().getViewId());
            } else {
                viewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            }

            // End-aligned: the right side is bounded by the right region, then the menu region,
            // then the bar's edge, whichever is first available.
            if (navBar.getRightRegion().getViewId() != 0) {
                viewParams.addRule(RelativeLayout.LEFT_OF, navBar.getRightRegion().getViewId());
            } else if (navBar.getMenuRegion() != null && navBar.getMenuRegion().getViewId() != 0) {
                viewParams.addRule(RelativeLayout.LEFT_OF,navBar.getMenuRegion().getViewId());
            } else {
                viewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            }
        } else {
            // Centred on the bar, with the text limited by updateMaxWidth so it cannot run under
            // the side regions.
            viewParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            viewParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            updateMaxWidth();
        }

        //最终的view添加到navbar父容器中
        navBar.addView(view, viewParams);

        //构建titleLayout
        if (!StringUtils.isEmpty(style.title)) {
            // titleLayout is kept across builds; its old children are cleared so that titleView
            // and iconButton can be added again, because a view that still has a parent cannot be
            // added.
            if (titleLayout != null) {
                titleLayout.removeAllViews();
            } else {
                titleLayout = new RelativeLayout(context);
                titleLayout.setId(View.generateViewId());
            }

            //titleLayout，添加到中间区域的view中
            RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Exact equality: a gravity combined with vertical bits, such as LEFT |
            // CENTER_VERTICAL, adds no horizontal rule, and the title row stays at the container's
            // left edge.
            if (style.gravity == Gravity.CENTER) {//中间
                titleLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            } else if (style.gravity == Gravity.LEFT) { //左侧
                titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            } else if (style.gravity == Gravity.RIGHT) { //右侧
                titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            }
            ((RelativeLayout) view).addView(titleLayout, titleLayoutParams);

            if (titleView == null) {
                titleView = new TextView(context);
                titleView.setId(View.generateViewId());
                titleView.setOnClickListener(this);
            }

            //titleview并放到titleLayout中
            RelativeLayout.LayoutParams titleViewLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            titleView.setText(style.title);
            titleView.getPaint().setFakeBoldText(true);
            // titleSize came from getDimensionPixelSize, so it is applied in raw pixels, not as
            // scaled sp.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.titleSize);
            titleView.setTextColor(style.titleColor);
            titleView.setSingleLine(true);

            titleLayout.addView(titleView, titleViewLayoutParams);

            // The icon is added on each build while imageVisible is set; once created, the object
            // is kept even if the flag later turns off.
            if (style.imageVisible) {
                if (iconButton == null) {
                    iconButton = new HUIIconButton(context, null);
                    iconButton.setId(View.generateViewId());
                    iconButton.setOnClickListener(this);
                }

                RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                iconParams.addRule(RelativeLayout.RIGHT_OF, titleView.getId());
                iconParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                iconParams.leftMargin = style.imageMargin;
                iconButton.setLeftIcon(style.imageSrc);
                iconButton.setBackgroundResource(style.imageBackground);
                iconButton.setPadding(0,0,0,0);
                titleLayout.addView(iconButton,iconParams);
            }
        }

        if (!StringUtils.isEmpty(style.subtitle)) {
            if (subtitleView == null) {
                subtitleView = new TextView(context);
                subtitleView.setId(View.generateViewId());
                subtitleView.setOnClickListener(this);
            }

            RelativeLayout.LayoutParams subtitleViewLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // The subtitle goes below the title row, with titleMargin as its top gap; without a
            // titleLayout it sits at the container's top.
            if (titleLayout != null) {
                subtitleViewLayoutParams.addRule(RelativeLayout.BELOW, titleLayout.getId());
                subtitleViewLayoutParams.setMargins(0, style.titleMargin, 0, 0);
            }

            if (style.gravity == Gravity.CENTER) {
                subtitleViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            } else if (style.gravity == Gravity.LEFT) {
                subtitleViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            } else if (style.gravity == Gravity.RIGHT) {
                subtitleViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            }

            subtitleView.setText(style.subtitle);
            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.subtitleSize);
            subtitleView.setTextColor(style.subtitleColor);
            subtitleView.setSingleLine(true);

            ((RelativeLayout) view).addView(subtitleView, subtitleViewLayoutParams);
        }

        // Listeners hear the middle flag after each non-empty build, so they can re-anchor to this
        // view's id.
        navBar.notifyListeners(HUINavBar.flagMiddle, this);
    }


    //标题的设定
    public void setTitle(String title) {
        style.title = title;
        // Once titleView exists, only its text changes and nothing is rebuilt; while it is null,
        // the whole region is built.
        if (titleView != null) {
            titleView.setText(title);
        } else {
            buildLayout();
        }
    }

    //点击事件代理
    @Override
    public void onClick(View view) {
        // The clicked view is passed on so the bar's listener can tell the title, icon and
        // subtitle apart by id.
        if (navBar.clickListener != null) {
            navBar.clickListener.onClick(view);
        }
    }

}
