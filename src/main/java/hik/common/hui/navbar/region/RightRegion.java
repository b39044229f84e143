/*
 * Builds the right-hand cluster of the navigation bar: a text button, an optional icon trailing
 * the text, and an image button, all inside a RelativeLayout. That container sits left of the menu
 * region when the menu has a view, else at the bar's right edge. The inherited config fields named
 * left… hold this region's values: readStyle fills them from the right-side attributes, falling
 * back to defaultRegion, which createDefaults reads once from HUINavbarRightStyle. buildLayout
 * turns the configs into views, reusing the button objects across rebuilds. onRegionChanged moves
 * the container when a menu part reports a change.
 */
package hik.common.hui.navbar.region;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import hik.common.hui.button.widget.HUIIconButton;
import hik.common.hui.button.widget.HUITextButton;
import hik.common.hui.navbar.HUINavBar;
import hik.common.hui.navbar.R;
import hik.common.hui.navbar.image.SizeStyle;

public class RightRegion extends LeftPart implements View.OnClickListener, RegionListener {

    /**
     * Fallback values from HUINavbarRightStyle; null until createDefaults or loadAttributes runs,
     * and readStyle reads from it.
     */
    public RightRegion defaultRegion;

    public RightRegion(Context context, HUINavBar navBar) {
        super(context, navBar);
    }

    @Override
    public void onRegionChanged(int region, Object arguments) {
        // Only reports from a MenuPart matter here, because this region is anchored to the menu
        // region's view.
        if (arguments instanceof MenuPart) {
            MenuPart menuPart = (MenuPart) arguments;
            //判断view是否为null
            if (view == null) {
                // Nothing is built yet; buildLayout chooses the anchor itself when it runs.
                return;
            }

            RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            if (menuPart.getViewId() != 0) {
                // addRule with 0 clears ALIGN_PARENT_RIGHT, which would otherwise keep the region
                // pinned to the edge alongside the LEFT_OF rule.
                rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                rightParams.addRule(RelativeLayout.LEFT_OF, menuPart.getViewId());
            } else {
                rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            }
        }
    }

    /** The text's trailing image. */
    public HUIIconButton getTextImageView() {
        // Stays null until a build creates the trailing icon next to the text button.
        return rightIconButton;
    }

    //TypeArray:xml文件中定义的一套属性的集合
    @Override
    public void loadAttributes(TypedArray typedArray) {
        if (defaultRegion == null) {
            // readStyle takes its fallbacks from defaultRegion, so the defaults are created on
            // first use.
            createDefaults();
        }
        readStyle(typedArray, defaultRegion);
    }

    //构建默认的属性
    @Override
    public void createDefaults() {
        if (defaultRegion != null){
            return;
        }
        defaultRegion = new RightRegion(context, navBar);
        TypedArray typedArray = context.obtainStyledAttributes(R.style.HUINavbarRightStyle, R.styleable.HUINavBar);
        // defaultRegion is its own fallback, so attributes missing from HUINavbarRightStyle keep
        // the starting values of its configs.
        defaultRegion.readStyle(typedArray, defaultRegion);
        typedArray.recycle();
    }

    @SuppressLint("ResourceType")
    @Override
    public void buildLayout() {
        // Rebuilding keeps the container and its id, which the middle region may anchor to with
        // LEFT_OF; the container is detached so it can be re-added with new params.
        if(view != null){
            ( (RelativeLayout)view).removeAllViews();
            navBar.removeView(view);
        }else {
            view = new RelativeLayout(context);
            view.setId(View.generateViewId());
        }

        RelativeLayout.LayoutParams viewParams = new HUINavBar.NavBarLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                HUINavBar.NavBarLayoutParams.defaultFlag);
        // When the menu changes later, onRegionChanged adjusts these same rules.
        if (navBar.getMenuRegion().getViewId() != 0) {
            viewParams.addRule(RelativeLayout.LEFT_OF, navBar.getMenuRegion().getViewId());
        } else {
            viewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        }
        viewParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        navBar.addView(view,viewParams);

        // A text button is made when there is text or an explicit size, so a sized button with no
        // text still shows.
        if (leftTextConfig.text != null || leftTextConfig.width != ViewGroup.LayoutParams.WRAP_CONTENT || leftTextConfig.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            if (leftTextButton == null) {
                leftTextButton = new HUITextButton(context,null);
                leftTextButton.setId(View.generateViewId());
                leftTextButton.setOnClickListener(this);
                // The neutral colour is only the creation-time colour; setTextColorWithState below
                // applies the configured colour on each build.
                leftTextButton.setTextColor(context.getResources().getColor(R.color.neutral));
            }

            RelativeLayout.LayoutParams leftTextLayoutParams = new RelativeLayout.LayoutParams(
                    leftTextConfig.width,leftTextConfig.height);
            // The gap from the container's left edge is the bar-wide buttonMargin.
            leftTextLayoutParams.leftMargin = navBar.style.buttonMargin;
            leftTextLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            leftTextButton.setText(leftTextConfig.text);
            leftTextButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,leftTextConfig.textSize);
            leftTextButton.setTextColorWithState(leftTextConfig.textColor);
            leftTextButton.setSingleLine(true);
            // Both backgrounds may be set; the resource is applied second and replaces the colour.
            if (leftTextConfig.textBackgroundColor != 0) {
                leftTextButton.setBackgroundColor(leftTextConfig.textBackgroundColor);
            }
            if (leftTextConfig.textBackground != 0) {
                leftTextButton.setBackgroundResource(leftTextConfig.textBackground);
            }
            ((RelativeLayout) view).addView(leftTextButton,leftTextLayoutParams);
        }

        // The trailing icon needs a text button to sit beside, and it shows only when
        // textImageVisible is set.
        if (leftTextButton != null && leftTextConfig.textImageVisible) {
            if (rightIconButton == null) {
                rightIconButton = new HUIIconButton(context,null);
                rightIconButton.setId(View.generateViewId());
                rightIconButton.setOnClickListener(this);
            }

            RelativeLayout.LayoutParams leftImageLayoutParams = new RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            leftImageLayoutParams.addRule(RelativeLayout.RIGHT_OF, leftTextButton.getId());
            leftImageLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            leftImageLayoutParams.leftMargin = leftTextConfig.textImageMargin;
            rightIconButton.setLeftIcon(leftTextConfig.textImageSrc);
            // A transparent background and zero padding leave only the icon image.
            rightIconButton.setBackgroundColor(Color.TRANSPARENT);
            rightIconButton.setPadding(0,0,0,0);
            ((RelativeLayout) view).addView(rightIconButton,leftImageLayoutParams);
        }

        // The image button needs imageVisible plus either a source or an explicit size.
        if (leftImageConfig.imageVisible && (leftImageConfig.imageSrc != 0 || leftImageConfig.width != ViewGroup.LayoutParams.WRAP_CONTENT || leftImageConfig.height != ViewGroup.LayoutParams.WRAP_CONTENT)) {
            if (leftIconButton == null) {
                leftIconButton = new HUIIconButton(context,null);
                leftIconButton.setId(View.generateViewId());
                leftIconButton.setOnClickListener(this);
            }

            RelativeLayout.LayoutParams leftImageLayoutParams = new RelativeLayout.LayoutParams(
                    leftImageConfig.width,leftImageConfig.height);
            leftImageLayoutParams.leftMargin = navBar.style.buttonMargin;
            // The image is placed after the trailing icon when one exists, else after the text
            // button, else at the container's left edge.
            if (rightIconButton != null) {
                leftImageLayoutParams.addRule(RelativeLayout.RIGHT_OF, rightIconButton.getId());
            } else if (leftTextButton != null) {
                leftImageLayoutParams.addRule(RelativeLayout.RIGHT_OF, leftTextButton.getId());
            }
            leftImageLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            leftIconButton.setLeftIcon(leftImageConfig.imageSrc);
            leftIconButton.setBackgroundResource(leftImageConfig.imageBackground);
            leftIconButton.setPadding(0,0,0,0);
            ((RelativeLayout) view).addView(leftIconButton,leftImageLayoutParams);
        }
        navBar.notifyListeners(HUINavBar.flagMenu, this);
    }

    public void readStyle(TypedArray typedArray, RightRegion defaultRightPart) {
        // getLayoutDimension also accepts MATCH_PARENT and WRAP_CONTENT, which buildLayout
        // compares against to decide whether a size was set.
        leftImageConfig.width = typedArray.getLayoutDimension(R.styleable.HUINavBar_hui_navbar_rightImageWidth, defaultRightPart.leftImageConfig.width);
        leftImageConfig.height = typedArray.getLayoutDimension(R.styleable.HUINavBar_hui_navbar_rightImageHeight, defaultRightPart.leftImageConfig.height);
        leftImageConfig.imageVisible = typedArray.getBoolean(R.styleable.HUINavBar_hui_navbar_rightImageVisiable, defaultRightPart.leftImageConfig.imageVisible);
        leftImageConfig.imageSrc = typedArray.getResourceId(R.styleable.HUINavBar_hui_navbar_rightImageSrc, defaultRightPart.leftImageConfig.imageSrc);
        leftImageConfig.imageBackground = typedArray.getResourceId(R.styleable.HUINavBar_hui_navbar_rightImageBackground, defaultRightPart.leftImageConfig.imageBackground);

        // -1 marks an absent attribute; any other value indexes SizeStyle.scaleTypes, e.g. 2 picks
        // scaleTypes[2].
        int scaleType = typedArray.getInt(R.styleable.HUINavBar_hui_navbar_rightImageScaleType, -1);
        if (scaleType == -1) {
            leftImageConfig.scaleType = defaultRightPart.leftImageConfig.scaleType;
        } else {
            leftImageConfig.scaleType = SizeStyle.scaleTypes[scaleType];
        }

        leftTextConfig.width = typedArray.getLayoutDimension(R.styleable.HUINavBar_hui_navbar_rightTextWidth, defaultRightPart.leftTextConfig.width);
        leftTextConfig.height = typedArray.getLayoutDimension(R.styleable.HUINavBar_hui_navbar_rightTextHeight, defaultRightPart.leftTextConfig.height);
        // getString gives null when the attribute is absent, so the default text is used only
        // then.
        leftTextConfig.text = typedArray.getString(R.styleable.HUINavBar_hui_navbar_rightText);
        if (leftTextConfig.text == null){
            leftTextConfig.text = defaultRightPart.leftTextConfig.text;
        }
        leftTextConfig.textColor = typedArray.getColor(R.styleable.HUINavBar_hui_navbar_rightTextColor, defaultRightPart.leftTextConfig.textColor);

        // The size is read in pixels and applied with COMPLEX_UNIT_PX in buildLayout.
        leftTextConfig.textSize = typedArray.getDimensionPixelSize(R.styleable.HUINavBar_hui_navbar_rightTextSize, defaultRightPart.leftTextConfig.textSize);
        leftTextConfig.textBackground = typedArray.getResourceId(R.styleable.HUINavBar_hui_navbar_rightTextBackground, defaultRightPart.leftTextConfig.textBackground);
        leftTextConfig.textBackgroundColor = typedArray.getColor(R.styleable.HUINavBar_hui_navbar_rightTextBackgroundColor, defaultRightPart.leftTextConfig.textBackgroundColor);
        leftTextConfig.textImageVisible = typedArray.getBoolean(R.styleable.HUINavBar_hui_navbar_rightTextImageVisiable, defaultRightPart.leftTextConfig.textImageVisible);
        leftTextConfig.textImageSrc = typedArray.getResourceId(R.styleable.HUINavBar_hui_navbar_rightTextImageSrc, defaultRightPart.leftTextConfig.textImageSrc);
        // getDimensionPixelOffset truncates the margin to whole pixels, where
        // getDimensionPixelSize would round.
        leftTextConfig.textImageMargin = typedArray.getDimensionPixelOffset(
                R.styleable.HUINavBar_hui_navbar_rightTextImageMargin, defaultRightPart.leftTextConfig.textImageMargin);
    }

}
