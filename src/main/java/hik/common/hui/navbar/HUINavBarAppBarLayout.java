/*
 * Builds a collapsing app bar from the hui_navbar_appbar_layout layout: a CollapsingToolbarLayout
 * holding a Toolbar with a text view and an image view on each side. The two-argument constructor
 * loads defaults from R.style.HUINavbarAppBarStyle, reads XML attributes over them into style,
 * then inflates the layout and applies those values in initViews. Later setters change title,
 * gravity, texts and images, and clicks on the four side views all go to the one listener given to
 * setOnClickListener.
 */
package hik.common.hui.navbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * CollapsingBar : ToolBar + CollapsingToolbarLayout + AppBarLayout
 */
public class HUINavBarAppBarLayout extends AppBarLayout implements View.OnClickListener {
    /**
     * Values read once from R.style.HUINavbarAppBarStyle; readStyle falls back to them for
     * attributes the XML omits.
     */
    private AppBarStyles defaultStyle;
    private AppBarStyles style;

    private CollapsingToolbarLayout collapsingLayout;
    private Toolbar toolbar;
    private TextView leftTextView, rightTextView;
    private ImageView leftImageView, rightImageView;

    private Context context;

    /**
     * Holds the collapsing-layout settings and the toolbar settings filled by readStyle; the image
     * and background fields are resource ids, 0 when unset.
     */
    private class AppBarStyles {
        public class AppBarStyle {
            public int scrollFlags;
            public String title;
            public Drawable contentScrim;
            public int expandedTitleMarginStart;
            public int minHeight;
            public int expandedTitleTextAppearance;
            public int collapsedTitleTextAppearance;
            public int collapsedTitleGravity;
            public int collapsingHeight;
        }

        /**
         * Each visibility value of -1 means automatic: setToolbarText and setToolbarImage show the
         * view when it has content and hide it with GONE otherwise, while any other value is
         * passed straight to setVisibility.
         */
        public class ToolbarStyle {
            public int toolbarHeight;
            public int toolbarBackground;
            public String leftText;
            public int leftTextVisibility;
            public int leftImage;
            public int leftImageVisibility;
            public String rightText;
            public int rightTextVisibility;
            public int rightImage;
            public int rightImageVisibility;
        }

        public AppBarStyle appBarStyle = new AppBarStyle();
        public ToolbarStyle toolbarStyle = new ToolbarStyle();
    }

    public View.OnClickListener clickListener;

    public HUINavBarAppBarLayout(Context context) {
        // Only the two-argument constructor loads styles and inflates the child views; this one
        // leaves context, style and every child view field null.
        super(context);
    }

    public HUINavBarAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        // Defaults come first because readAttributes passes them to readStyle, and initViews needs
        // style filled.
        loadDefaultStyle();
        readAttributes(attrs);
        initViews();
    }

    private void readStyle(TypedArray typedArray, AppBarStyles style, AppBarStyles defaultStyle) {
        // Missing values come from defaultStyle, except the four visibility attributes, which
        // default to -1 so they stay automatic unless this view's XML sets them. Pixel offsets are
        // truncated to integers.
        style.appBarStyle.scrollFlags = typedArray.getInt(R.styleable.HUINavBarAppBarLayout_layout_scrollFlags, defaultStyle.appBarStyle.scrollFlags);
        style.appBarStyle.title = typedArray.getString(R.styleable.HUINavBarAppBarLayout_title);
        // Strings and drawables use null to detect a missing attribute and then take the default.
        if (style.appBarStyle.title == null) {
            style.appBarStyle.title = defaultStyle.appBarStyle.title;
        }
        style.appBarStyle.contentScrim = typedArray.getDrawable(R.styleable.HUINavBarAppBarLayout_contentScrim);
        if (style.appBarStyle.contentScrim == null) {
            style.appBarStyle.contentScrim = defaultStyle.appBarStyle.contentScrim;
        }
        style.appBarStyle.expandedTitleMarginStart = typedArray.getDimensionPixelOffset(R.styleable.HUINavBarAppBarLayout_expandedTitleMarginStart, defaultStyle.appBarStyle.expandedTitleMarginStart);
        style.appBarStyle.minHeight = typedArray.getDimensionPixelOffset(R.styleable.HUINavBarAppBarLayout_android_minHeight, defaultStyle.appBarStyle.minHeight);
        style.appBarStyle.expandedTitleTextAppearance = typedArray.getResourceId(R.styleable.HUINavBarAppBarLayout_expandedTitleTextAppearance, defaultStyle.appBarStyle.expandedTitleTextAppearance);
        style.appBarStyle.collapsedTitleTextAppearance = typedArray.getResourceId(R.styleable.HUINavBarAppBarLayout_collapsedTitleTextAppearance, defaultStyle.appBarStyle.collapsedTitleTextAppearance);
        style.appBarStyle.collapsedTitleGravity = typedArray.getInt(R.styleable.HUINavBarAppBarLayout_collapsedTitleGravity, defaultStyle.appBarStyle.collapsedTitleGravity);
        style.appBarStyle.collapsingHeight=typedArray.getDimensionPixelOffset(R.styleable.HUINavBarAppBarLayout_collapsing_height,defaultStyle.appBarStyle.collapsingHeight);

        style.toolbarStyle.toolbarHeight = typedArray.getDimensionPixelOffset(R.styleable.HUINavBarAppBarLayout_toolbar_height, defaultStyle.toolbarStyle.toolbarHeight);
        style.toolbarStyle.toolbarBackground = typedArray.getResourceId(R.styleable.HUINavBarAppBarLayout_toolbar_background, defaultStyle.toolbarStyle.toolbarBackground);
        style.toolbarStyle.leftText = typedArray.getString(R.styleable.HUINavBarAppBarLayout_toolbar_left_text);
        if (style.toolbarStyle.leftText == null) {
            style.toolbarStyle.leftText = defaultStyle.toolbarStyle.leftText;
        }
        style.toolbarStyle.leftTextVisibility = typedArray.getInt(R.styleable.HUINavBarAppBarLayout_toolbar_left_text_visiable, -1);

        style.toolbarStyle.leftImage = typedArray.getResourceId(R.styleable.HUINavBarAppBarLayout_toolbar_left_imageSrc, defaultStyle.toolbarStyle.leftImage);
        style.toolbarStyle.leftImageVisibility = typedArray.getInt(R.styleable.HUINavBarAppBarLayout_toolbar_left_image_visiable, -1);

        style.toolbarStyle.rightText = typedArray.getString(R.styleable.HUINavBarAppBarLayout_toolbar_right_text);
        if (style.toolbarStyle.rightText == null) {
            style.toolbarStyle.rightText = defaultStyle.toolbarStyle.rightText;
        }
        style.toolbarStyle.rightTextVisibility = typedArray.getInt(R.styleable.HUINavBarAppBarLayout_toolbar_right_text_visiable, -1);

        style.toolbarStyle.rightImage = typedArray.getResourceId(R.styleable.HUINavBarAppBarLayout_toolbar_right_imageSrc, defaultStyle.toolbarStyle.rightImage);
        style.toolbarStyle.rightImageVisibility = typedArray.getInt(R.styleable.HUINavBarAppBarLayout_toolbar_right_image_visiable, -1);
    }

    private void readAttributes(AttributeSet attrs) {
        style = new AppBarStyles();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HUINavBarAppBarLayout);

        readStyle(typedArray, style, defaultStyle);
        typedArray.recycle();
    }

    private void loadDefaultStyle() {
        if (defaultStyle != null) {
            return;
        }
        defaultStyle = new AppBarStyles();

        TypedArray typedArray = context.obtainStyledAttributes(R.style.HUINavbarAppBarStyle, R.styleable.HUINavBarAppBarLayout);
        // defaultStyle is both target and fallback, so anything missing from that style stays 0 or
        // null.
        readStyle(typedArray, defaultStyle, defaultStyle);
        typedArray.recycle();
    }

    private void initViews() {
        // Inflates the layout as children of this bar; the ids looked up below must exist in it.
        inflate(getContext(), R.layout.hui_navbar_appbar_layout, this);
        collapsingLayout = (CollapsingToolbarLayout) findViewById(R.id.hui_navbar_default_collapsing);

        // Scroll flags and height are set on the collapsing layout's AppBarLayout params before it
        // is first laid out.
        AppBarLayout.LayoutParams params = (LayoutParams) collapsingLayout.getLayoutParams();
        params.setScrollFlags(style.appBarStyle.scrollFlags);
        params.height=style.appBarStyle.collapsingHeight;

        collapsingLayout.setTitle(style.appBarStyle.title);
        collapsingLayout.setContentScrim(style.appBarStyle.contentScrim);
        collapsingLayout.setExpandedTitleMarginStart(style.appBarStyle.expandedTitleMarginStart);
        collapsingLayout.setMinimumHeight(style.appBarStyle.minHeight);
        collapsingLayout.setExpandedTitleTextAppearance(style.appBarStyle.expandedTitleTextAppearance);
        collapsingLayout.setCollapsedTitleTextAppearance(style.appBarStyle.collapsedTitleTextAppearance);
        collapsingLayout.setCollapsedTitleGravity(style.appBarStyle.collapsedTitleGravity);

        toolbar = (Toolbar) findViewById(R.id.hui_navbar_default_toolbar);
        CollapsingToolbarLayout.LayoutParams toolbarLayoutParams = (CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams();
        toolbarLayoutParams.height = style.toolbarStyle.toolbarHeight;
        // A background id of 0 clears the toolbar's background.
        toolbar.setBackgroundResource(style.toolbarStyle.toolbarBackground);

        leftTextView = (TextView) toolbar.findViewById(R.id.hui_navbar_default_toolbar_left_text);
        // All four side views share this bar as click listener, so onClick forwards each to
        // clickListener, which can tell them apart by the view passed.
        leftTextView.setOnClickListener(this);
        setToolbarText(0, style.toolbarStyle.leftText);

        leftImageView = (ImageView) toolbar.findViewById(R.id.hui_navbar_default_toolbar_left_img);
        leftImageView.setOnClickListener(this);
        setToolbarImage(0, style.toolbarStyle.leftImage);

        rightTextView = (TextView) toolbar.findViewById(R.id.hui_navbar_default_toolbar_right_text);
        rightTextView.setOnClickListener(this);
        setToolbarText(1, style.toolbarStyle.rightText);

        rightImageView = (ImageView) toolbar.findViewById(R.id.hui_navbar_default_toolbar_right_img);
        rightImageView.setOnClickListener(this);
        setToolbarImage(1, style.toolbarStyle.rightImage);
    }

    /**
     * position 0 targets the left image and 1 the right; any other value does nothing. Example:
     * with leftImageVisibility at -1, setToolbarImage(0, 0) clears the image and hides it with
     * GONE, while a nonzero id shows it.
     */
    public void setToolbarImage(int position, @DrawableRes int resId) {
        ImageView imageView;
        int visiblity = 0;
        if (position == 0) {
            imageView = leftImageView;
            visiblity = style.toolbarStyle.leftImageVisibility;
        } else if (position == 1) {
            imageView = rightImageView;
            visiblity = style.toolbarStyle.rightImageVisibility;
        } else {
            return;
        }

        imageView.setImageResource(resId);
        if (visiblity == -1) {
            if (resId != 0) {
                imageView.setVisibility(VISIBLE);
            } else {
                imageView.setVisibility(GONE);
            }
        } else {
            imageView.setVisibility(visiblity);
        }
    }

    /**
     * Same rule as setToolbarImage with null text as the empty case: with rightTextVisibility at
     * -1, setToolbarText(1, null) hides the right text and any non-null text shows it; an explicit
     * visibility from XML wins either way.
     */
    public void setToolbarText(int position, String text) {
        TextView textView;
        int visibility = 0;
        if (position == 0) {
            textView = leftTextView;
            visibility = style.toolbarStyle.leftTextVisibility;
        } else if (position == 1) {
            textView = rightTextView;
            visibility = style.toolbarStyle.rightTextVisibility;
        } else {
            return;
        }

        textView.setText(text);
        if (visibility == -1) {
            if (text != null) {
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
        } else {
            textView.setVisibility(visibility);
        }
    }

    public CollapsingToolbarLayout getCollapsingToolbarLayout() {
        return collapsingLayout;
    }

    public ImageView getToolBarImageView() {
        // Returns the left image view, the same one setLeftImage changes.
        return leftImageView;
    }

    public TextView getToolBarTextView() {
        return leftTextView;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void onClick(View v) {
        // Clicks from the side views are dropped until a listener is set.
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    /**
     * Swaps only the collapsing layout view: toolbar and the side view fields keep pointing at the
     * views found in initViews, and the new layout receives none of the style values.
     */
    public void setCollapsingToolbarLayout(CollapsingToolbarLayout layout) {
        removeView(collapsingLayout);
        addView(layout);
        collapsingLayout = layout;
    }

    public void setLeftImage(@DrawableRes int resId) {
        setToolbarImage(0, resId);
    }

    public void setLeftText(String text) {
        setToolbarText(0, text);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        clickListener = l;
    }

    public void setRightImage(@DrawableRes int resId) {
        setToolbarImage(1, resId);
    }

    public void setRightText(String text) {
        setToolbarText(1, text);
    }

    public void setTitle(String title) {
        collapsingLayout.setTitle(title);
    }

    public void setTitleGravity(int gravity) {
        collapsingLayout.setCollapsedTitleGravity(gravity);
    }

    /**
     * Sets the left image directly, without the visibility rule setLeftImage applies, so a hidden
     * left image stays hidden.
     */
    public void setToolBarImageResId(int resId) {
        leftImageView.setImageResource(resId);
    }

    /**
     * Replaces the toolbar inside the current collapsing layout; the side view fields still refer
     * to the old toolbar's children.
     */
    public void setToolbar(Toolbar toolbar) {
        collapsingLayout.removeView(this.toolbar);
        collapsingLayout.addView(toolbar);
        this.toolbar = toolbar;
    }
}
