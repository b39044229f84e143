/*
 * Builds and styles the nav bar's left region: an icon button, a text button to its right, and an
 * optional second icon after the text. loadAttributes reads the nav bar's styled attributes into
 * leftImageConfig and leftTextConfig, and falls back to a separate defaults instance filled from
 * HUINavbarLeftStyle. buildLayout then turns those two configs into a RelativeLayout inside navBar
 * and notifies the nav bar's listeners with flagBack. Buttons are created once and kept in fields
 * across rebuilds. Clicks on any of them go to navBar.clickListener.
 */
package hik.common.hui.navbar.region;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import hik.common.hui.button.widget.HUIIconButton;
import hik.common.hui.button.widget.HUITextButton;
import hik.common.hui.navbar.HUINavBar;
import hik.common.hui.navbar.R;
import hik.common.hui.navbar.image.NavImageConfig;
import hik.common.hui.navbar.image.RightStyle;
import hik.common.hui.navbar.image.SizeStyle;

@SuppressLint("NewApi")
public class LeftPart extends NavBarPart implements View.OnClickListener, RegionListener {

    public HUIIconButton leftIconButton;
    public HUITextButton leftTextButton;
    public HUIIconButton rightIconButton;

    public NavImageConfig leftImageConfig = new NavImageConfig();
    public RightStyle leftTextConfig = new RightStyle();

    public LeftPart(Context context, HUINavBar navBar) {
        super(context, navBar);
    }

    @Override
    public int getViewId() {
        // Returns 0 before buildLayout has created the container; after that it returns the id
        // from View.generateViewId, which other regions can use to place themselves.
        return view == null ? 0 : view.getId();
    }

    public HUIIconButton getLeftIconButton() {
        return leftIconButton;
    }

    public int getViewWidth() {
        // Dereferences view without a check, so call it only after buildLayout; Android also
        // reports 0 until the view has been measured and laid out.
        return view.getWidth();
    }

    /** The back button: the region's icon. */
    public HUIIconButton getImageView() {
        return leftIconButton;
    }

    /**
     * Returns the same object as getImageView, getLeftView and getIconView; it stays null until
     * buildLayout first creates the icon.
     */
    public HUIIconButton getBackView() {
        return leftIconButton;
    }

    public HUIIconButton getLeftView() {
        return leftIconButton;
    }

    public HUIIconButton getIconView() {
        return leftIconButton;
    }

    public HUITextButton getTextView() {
        return leftTextButton;
    }

    /** The region's text button when it has one, else its icon. */
    public View getActionView() {
        return leftTextButton != null ? leftTextButton : leftIconButton;
    }

    public HUIIconButton getRightIconButton() {
        return rightIconButton;
    }

    public HUITextButton getLeftTextButton() {
        return leftTextButton;
    }

    /**
     * Implement of RegionListener
     */
    @Override
    public void onRegionChanged(int region, Object regionPart) {

    }

    /**
     * On the first call this builds the defaults instance, so every attribute read in applyStyle
     * has a styled fallback.
     */
    public void loadAttributes(TypedArray typedArray) {
        if (defaults == null) {
            createDefaults();
        }

        applyStyle(typedArray, defaults);
    }

     /**
      * Copies each left-side attribute into the two config objects, taking default_'s value for
      * any attribute the TypedArray does not set.
      */
     public void applyStyle(TypedArray typedArray, LeftPart default_) {
         leftImageConfig.width = typedArray.getLayoutDimension(R.styleable.HUINavBar_hui_navbar_leftImageWidth, default_.leftImageConfig.width);
         leftImageConfig.height = typedArray.getLayoutDimension(R.styleable.HUINavBar_hui_navbar_leftImageHeight, default_.leftImageConfig.height);
         leftImageConfig.imageVisible = typedArray.getBoolean(R.styleable.HUINavBar_hui_navbar_leftImageVisiable, default_.leftImageConfig.imageVisible);

         leftImageConfig.imageSrc = typedArray.getResourceId(R.styleable.HUINavBar_hui_navbar_leftImageSrc, default_.leftImageConfig.imageSrc);
         leftImageConfig.imageBackground = typedArray.getResourceId(R.styleable.HUINavBar_hui_navbar_leftImageBackground, default_.leftImageConfig.imageBackground);
         // -1 marks an unset attribute; any other value is an index into SizeStyle.scaleTypes, so
         // a value of 2 selects scaleTypes[2].
         int scaleTypeIndex = typedArray.getInt(R.styleable.HUINavBar_hui_navbar_leftImageScaleType, -1);
         if (scaleTypeIndex == -1) {
             leftImageConfig.scaleType = default_.leftImageConfig.scaleType;
         }else {
             leftImageConfig.scaleType = SizeStyle.scaleTypes[scaleTypeIndex];
         }

         leftTextConfig.width = typedArray.getLayoutDimension(R.styleable.HUINavBar_hui_navbar_leftTextWidth, default_.leftTextConfig.width);
         leftTextConfig.height = typedArray.getLayoutDimension(R.styleable.HUINavBar_hui_navbar_leftTextHeight, default_.leftTextConfig.height);
         // getString returns null when the attribute is absent, and that null triggers the default
         // text below.
         leftTextConfig.text = typedArray.getString(R.styleable.HUINavBar_hui_navbar_leftText);
         if (leftTextConfig.text == null) {
             leftTextConfig.text = default_.leftTextConfig.text;
         }
         leftTextConfig.textColor = typedArray.getColor(R.styleable.HUINavBar_hui_navbar_leftTextColor, default_.leftTextConfig.textColor);
         leftTextConfig.textSize = typedArray.getDimensionPixelSize(R.styleable.HUINavBar_hui_navbar_leftTextSize, default_.leftTextConfig.textSize);
         leftTextConfig.textBackground = typedArray.getResourceId(R.styleable.HUINavBar_hui_navbar_leftTextBackground, default_.leftTextConfig.textBackground);
         leftTextConfig.textBackgroundColor = typedArray.getColor(R.styleable.HUINavBar_hui_navbar_leftTextBackgroundColor, default_.leftTextConfig.textBackgroundColor);
         leftTextConfig.textImageVisible = typedArray.getBoolean(R.styleable.HUINavBar_hui_navbar_leftTextImageVisiable, default_.leftTextConfig.textImageVisible);
         leftTextConfig.textImageSrc = typedArray.getResourceId(R.styleable.HUINavBar_hui_navbar_leftTextImageSrc, default_.leftTextConfig.textImageSrc);
         leftTextConfig.textImageMargin = typedArray.getDimensionPixelOffset(R.styleable.HUINavBar_hui_navbar_leftTextImageMargin, default_.leftTextConfig.textImageMargin);
     }

     // Values from HUINavbarLeftStyle, used where an attribute is not set
     public LeftPart defaults;
    /**
     * Returns early when defaults already exist, so the style is read at most once per LeftPart;
     * the defaults instance is never laid out.
     */
    public void createDefaults() {
        if (defaults != null) {
            return;
        }

        defaults = new LeftPart(context, navBar);
        TypedArray typedArray = context.obtainStyledAttributes(R.style.HUINavbarLeftStyle, R.styleable.HUINavBar);
        // The instance serves as its own fallback, so attributes missing from HUINavbarLeftStyle
        // keep the initial values of a fresh NavImageConfig and RightStyle.
        defaults.applyStyle(typedArray, defaults);
        typedArray.recycle();
    }

    @SuppressLint( { "ResourceType", "NewApi" })
    public void buildLayout() {
        // On a rebuild the same container and its id are reused: its children are cleared and it
        // is detached so it can be re-added with fresh params.
        if (view != null) {
            ((RelativeLayout) view).removeAllViews();
            navBar.removeView(view);
        }else {
            view = new RelativeLayout(context);
            view.setId(View.generateViewId());
        }

        RelativeLayout.LayoutParams params = new HUINavBar.NavBarLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, HUINavBar.NavBarLayoutParams.defaultFlag);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        navBar.addView(view, params);

        //Left Button
        if (leftImageConfig.imageVisible && ((leftImageConfig.imageSrc != 0) || (leftImageConfig.width != ViewGroup.LayoutParams.WRAP_CONTENT && leftImageConfig.width != ViewGroup.LayoutParams.WRAP_CONTENT ))) {
            // The icon is added only when it is visible and has an image source or a width other
            // than WRAP_CONTENT; the button and its click listener are created once and reused.
            if (leftIconButton == null) {
                leftIconButton = new HUIIconButton(context, null);
                leftIconButton.setId(View.generateViewId());
                leftIconButton.setOnClickListener(this);
            }
            RelativeLayout.LayoutParams params_ = new RelativeLayout.LayoutParams(leftImageConfig.width, leftImageConfig.height);
            // The right margin of navBar.style.spacing separates the icon from the text placed
            // after it.
            params_.setMargins(0, 0, navBar.style.spacing, 0);
            params_.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params_.addRule(RelativeLayout.CENTER_VERTICAL);

            leftIconButton.setLeftIcon(leftImageConfig.imageSrc);
            leftIconButton.setBackgroundResource(leftImageConfig.imageBackground);

            // Padding is zeroed so the configured width and height hold only the icon.
            leftIconButton.setPadding(0, 0, 0, 0);

            ((RelativeLayout) view).addView(leftIconButton, params_);
        }

        //leftText
        if (leftTextConfig.text != null || (leftTextConfig.width != ViewGroup.LayoutParams.WRAP_CONTENT && leftTextConfig.width != ViewGroup.LayoutParams.WRAP_CONTENT )) {
            // A text button is needed when there is text or a width other than WRAP_CONTENT; the
            // neutral color set on creation is replaced by setTextColorWithState below.
            if (leftTextButton == null) {
                leftTextButton = new HUITextButton(context, null);
                leftTextButton.setId(View.generateViewId());
                leftTextButton.setOnClickListener(this);
                leftTextButton.setTextColor(context.getResources().getColor(R.color.neutral));
            }
            RelativeLayout.LayoutParams params_ = new RelativeLayout.LayoutParams(leftTextConfig.width, leftTextConfig.height);
            // textImageMargin is the gap between the text and the trailing icon that is anchored
            // to its right.
            params_.rightMargin = leftTextConfig.textImageMargin;
            // Without an icon there is no RIGHT_OF rule, so the text sits at the container's left
            // edge.
            if (leftIconButton != null) {
                params_.addRule(RelativeLayout.RIGHT_OF, leftIconButton.getId());
            }
            params_.addRule(RelativeLayout.CENTER_VERTICAL);

            leftTextButton.setText(leftTextConfig.text);
            // textSize comes from getDimensionPixelSize and is already in pixels (14sp at scale 3
            // gives 42), so it is passed as PX to avoid scaling it again.
            leftTextButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextConfig.textSize);
            leftTextButton.setTextColorWithState(leftTextConfig.textColor);
            leftTextButton.setSingleLine(true);

            if (leftTextConfig.textBackgroundColor != 0) {
                leftTextButton.setBackgroundColor(leftTextConfig.textBackgroundColor);
            }
            // The background resource is applied after the color, so when both are set the
            // resource is what shows.
            if (leftTextConfig.textBackground != 0) {
                leftTextButton.setBackgroundResource(leftTextConfig.textBackground);
            }
            ((RelativeLayout) view).addView(leftTextButton, params_);
        }

        //rightIcon
        if (leftTextButton != null && leftTextConfig.textImageVisible) {
            // The trailing icon depends on the text button, since its RIGHT_OF rule needs that
            // button's id.
            if (rightIconButton == null) {
                rightIconButton = new HUIIconButton(context, null);
                rightIconButton.setId(View.generateViewId());
                rightIconButton.setOnClickListener(this);
            }

            RelativeLayout.LayoutParams params_ = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params_.addRule(RelativeLayout.RIGHT_OF, leftTextButton.getId());
            params_.addRule(RelativeLayout.CENTER_VERTICAL);
            params_.rightMargin = navBar.style.spacing;

            rightIconButton.setLeftIcon(leftTextConfig.textImageSrc);
            // A color of 0 is fully transparent, so only the icon image is drawn.
            rightIconButton.setBackgroundColor(0);
            rightIconButton.setPadding(0, 0, 0, 0);

            ((RelativeLayout) view).addView(rightIconButton, params_);
        }

        // Tells nav bar listeners that this region was rebuilt, passing this part so they can read
        // its view and id.
        navBar.notifyListeners(HUINavBar.flagBack, this);
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, so a listener set after buildLayout still applies;
        // callers tell the buttons apart by v's id.
        View.OnClickListener clickListener = navBar.clickListener;
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }
}
