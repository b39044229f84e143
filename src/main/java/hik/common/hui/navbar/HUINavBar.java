/*
 * Lays out a navigation bar as a RelativeLayout split into left, middle, right and menu regions
 * plus one optional custom view, all kept in a five-slot regions array whose slot 2 belongs to the
 * custom view. Construction creates the regions, registers the bar as its own listener, builds
 * region defaults, reads XML attributes over a default style, then applies padding, background and
 * region layouts. notifyListeners forwards each region change to listeners whose masks overlap,
 * and onRegionChanged re-anchors views through addAlignRules, which places each view beside its
 * nearest neighbour with a nonzero id or against the parent edge.
 */
package hik.common.hui.navbar;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import hik.common.hui.navbar.region.LeftPart;
import hik.common.hui.navbar.region.MenuPart;
import hik.common.hui.navbar.region.MidRegion;
import hik.common.hui.navbar.region.NavBarPart;
import hik.common.hui.navbar.region.RegionListener;
import hik.common.hui.navbar.region.RightRegion;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class HUINavBar extends RelativeLayout implements RegionListener {

    /**
     * Event bits for notifyListeners; bit 0 and bit 4 are unused, and flagAll evaluates to 2 | 4 |
     * 8 | 32 = 46, so a listener registered with flagAll matches any of the four.
     */
    public static int flagBack = 0b10;
    public static int flagMiddle = 0b100;
    public static int flagMenu = 0b1000;
    public static int flagRight = 0b100000;
    public static int flagAll = flagBack | flagMiddle | flagMenu | flagRight;

    /**
     * Bits for addAlignRules: 1 anchors the left edge, 2 the right edge, and alignBothFlag (3)
     * anchors both, which is what the custom view uses.
     */
    public int alignRightFlag = 0x2;
    public int alignLeftFlag = 0x1;
    public int alignBothFlag = alignLeftFlag | alignRightFlag;//左右Parent对齐标志

    /**
     * Value of the hui_navbar_type attribute, 0 when absent, passed to NavBarStyle.create to pick
     * the bar type.
     */
    protected int navbarType;

    /**
     * Parallel to listeners: entry i is the event mask for listener i, so both lists are always
     * added to and removed from together.
     */
    private List<Integer> listenerFlags;

    /**
     * Values read once from R.style.HUINavbarRootStyle; readStyle falls back to them for any
     * attribute the XML leaves out.
     */
    private NavBarStyle defaultStyle;
    public NavBarStyle style;

    /**
     * Holder for the bar's padding, spacing, background and android:onClick method name; readStyle
     * does not fill buttonMargin or spacing.
     */
    public class NavBarStyle {
        public int leftPadding;
        public int rightPadding;
        public int topPadding;
        public int bottomPadding;

        public int space;
        public int buttonMargin;
        public int spacing;
        public Drawable background;
        public String onClickName;
    }

    private LeftPart leftRegion;
    private MidRegion middleRegion;
    private RightRegion rightRegion;
    private MenuPart menuRegion;

    private List<RegionListener> listeners;
    /**
     * Fixed order left (0), middle (1), custom view (2), right (3), menu (4); findNeighbourIds
     * scans by index, so this order decides which view each anchor is taken from.
     */
    private Object[] regions;//所有区域，包括用户自定义布局

    private View customView;

    /**
     * Bar-type helper chosen from navbarType in readNavType; finishSetup calls apply on it.
     */
    private hik.common.hui.navbar.style.NavBarStyle navType;
    /**
     * The CustomViewRefresher currently in listeners; setCustomView swaps it so only one is
     * registered at a time.
     */
    private CustomViewRefresher refresher;
    /**
     * Listener stored by the overridden setOnClickListener, including the MethodClickListener that
     * applyStyle builds from android:onClick.
     */
    public View.OnClickListener clickListener;

    private Context context;

    public HUINavBar(Context context) {
        this(context, null);
    }

    public HUINavBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HUINavBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    //添加listener时添加观察哪些事件
    private void addListener(RegionListener listener, int flag) {
        // Both lists are created on first use; the constructor's self-registration is that first
        // use, so listeners is non-null after init.
        if (listeners == null) {
            listeners = new ArrayList<>();
            listenerFlags = new ArrayList<>();
        }

        listeners.add(listener);
        listenerFlags.add(flag);
    }

    /**
     * Returns {leftId, rightId} for target, with 0 meaning no neighbour; target is matched by
     * identity and an absent target yields {0, 0}. Each direction stops at the nearest non-null
     * entry with a nonzero id, read by getViewId for a NavBarPart and getId for a plain View.
     * Example: for the custom view in slot 2, if the middle region has no id yet but the left
     * region has id 7, the left scan skips slot 1 and returns 7.
     */
    private int[] findNeighbourIds(Object target) {
        int[] ids = new int[2];

        int index = 0;
        while (index < regions.length && target != regions[index]) {
            index++;
        }

        if (index >= regions.length) {
            return ids;
        }

        //从右往左找左一个ID
        int start = index - 1;
        while (start >= 0) {
            if (regions[start] != null) {
                if (regions[start] instanceof NavBarPart && ((NavBarPart) regions[start]).getViewId() != 0) {
                    ids[0] = ((NavBarPart) regions[start]).getViewId();
                    break;
                } else if (regions[start] instanceof View && ((View) regions[start]).getId() != 0) {
                    ids[0] = ((View) regions[start]).getId();
                    break;
                }
            }
            start--;
        }

        //从左往右找右一个ID
        start = index + 1;
        while (start < regions.length) {
            if (regions[start] != null) {
                if (regions[start] instanceof NavBarPart && ((NavBarPart) regions[start]).getViewId() != 0) {
                    ids[1] = ((NavBarPart) regions[start]).getViewId();
                    break;
                } else if (regions[start] instanceof View && ((View) regions[start]).getId() != 0) {
                    ids[1] = ((View) regions[start]).getId();
                    break;
                }
            }
            start++;
        }

        return ids;
    }

    //初始化各部分，设置样式
    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        // Slot 2 stays null here and is filled later by setCustomView or onLayout.
        regions = new Object[5];

        leftRegion = new LeftPart(context, this);
        middleRegion = new MidRegion(this.context, this);
        rightRegion = new RightRegion(this.context, this);
        menuRegion = new MenuPart(this.context, this);

        regions[0] = leftRegion;
        regions[1] = middleRegion;
        regions[3] = rightRegion;
        regions[4] = menuRegion;

        // The bar listens to itself with flagAll, so every notifyListeners call with a nonzero
        // flag reaches onRegionChanged.
        addListener(this, flagAll);

        // Order matters: initRegions loads defaultStyle, which readAttributes passes to readStyle,
        // and finishSetup then uses the style and navType that readAttributes set.
        initRegions();
        readAttributes(context, attrs);
        finishSetup();
    }

    /**
     * 读取自定义属性，设置样式
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HUINavBar);

        readNavType(typedArray);

        style = new NavBarStyle();
        readStyle(typedArray, style, defaultStyle);

        // Each region reads its own attributes from the same TypedArray, so these calls must come
        // before recycle.
        leftRegion.loadAttributes(typedArray);
        menuRegion.loadAttributes(typedArray);
        rightRegion.loadAttributes(typedArray);
        middleRegion.applyStyle(typedArray);
        typedArray.recycle();

        addLayoutListener();
    }

    private void onCustomViewAttached(View view) {

    }

    //初始化各个区域
    private void initRegions() {
        // Defaults are loaded before the regions build theirs and before readAttributes needs
        // them.
        loadDefaultStyle();

        leftRegion.createDefaults();
        rightRegion.createDefaults();
        middleRegion.createDefault();
        menuRegion.createDefaults();
    }

    private void loadDefaultStyle() {
        // Loaded only once per instance.
        if (defaultStyle != null) {
            return;
        }

        defaultStyle = new NavBarStyle();
        // Reads the library's root style rather than the XML attributes and uses defaultStyle as
        // its own fallback, so anything missing from that style stays 0 or null.
        TypedArray typedArray = context.obtainStyledAttributes(R.style.HUINavbarRootStyle, R.styleable.HUINavBar);
        readStyle(typedArray, defaultStyle, defaultStyle);
        typedArray.recycle();
    }

    /**
     * 导航栏类型
     */
    private void readNavType(TypedArray typedArray) {
        navbarType = typedArray.getInt(R.styleable.HUINavBar_hui_navbar_type, 0);
        navType = hik.common.hui.navbar.style.NavBarStyle.create(navbarType, context, this);
        // When create returns null, the type-specific attributes are skipped.
        if (navType == null) {
            return;
        }
        navType.applyAttributes(typedArray);
    }

    //从自定义属性中读取NavBar的属性
    private void readStyle(TypedArray typedArray, NavBarStyle style, NavBarStyle defaultStyle) {
        // getLayoutDimension also accepts match_parent and wrap_content, returned as their
        // negative constants, and uses defaultStyle's value when the attribute is absent.
        style.leftPadding = typedArray.getLayoutDimension(R.styleable.HUINavBar_android_paddingLeft, defaultStyle.leftPadding);
        style.rightPadding = typedArray.getLayoutDimension(R.styleable.HUINavBar_android_paddingRight, defaultStyle.rightPadding);
        style.topPadding = typedArray.getLayoutDimension(R.styleable.HUINavBar_android_paddingTop, defaultStyle.topPadding);
        style.bottomPadding = typedArray.getLayoutDimension(R.styleable.HUINavBar_android_paddingBottom, defaultStyle.bottomPadding);

        style.space = typedArray.getLayoutDimension(R.styleable.HUINavBar_hui_navbar_space, defaultStyle.space);

        // Background and onClick are objects, so null rather than a default argument marks a
        // missing attribute.
        style.background = typedArray.getDrawable(R.styleable.HUINavBar_android_background);
        if (style.background == null) {
            style.background = defaultStyle.background;
        }

        style.onClickName = typedArray.getString(R.styleable.HUINavBar_android_onClick);
        if (style.onClickName == null) {
            style.onClickName = defaultStyle.onClickName;
        }
    }

    private void applyStyle() {
        setPadding(style.leftPadding, style.topPadding, style.rightPadding, style.bottomPadding);

        // A null background leaves the view's current background untouched.
        if (style.background != null) {
            setBackground(style.background);
        }

        if (style.onClickName != null) {
            // The named method is looked up on the first click, not here; see MethodClickListener.
            setOnClickListener(new MethodClickListener(this, style.onClickName));
        }
    }

    //初始化布局
    private void finishSetup() {
        // Type settings and bar styling are applied before the regions build their layouts, and
        // the middle region builds last.
        navType.apply();
        applyStyle();

        leftRegion.buildLayout();
        menuRegion.buildLayout();
        rightRegion.buildLayout();
        middleRegion.buildLayout();
    }

    private void addLayoutListener() {
        // One-shot: the listener removes itself on its first call, so the middle region's maximum
        // width is computed once, after the first layout gives the bar a real width.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists only from API 16; older devices use the
                // deprecated name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                middleRegion.updateMaxWidth();
            }
        });
    }

    /**
     * Removes only the first entry for listener together with its mask; flag is ignored, and an
     * unknown or null listener changes nothing.
     */
    private void removeListener(RegionListener listener, int flag) {
        int index = listeners.indexOf(listener);
        if (index != -1) {
            listeners.remove(index);
            listenerFlags.remove(index);
        }
    }

    @Override
    public void onRegionChanged(int sections, Object object) {
        if (rightRegion.getView() != null) {
            // The right region is anchored by its right edge only: left of the menu region's id,
            // or to the parent's right when no id is found.
            addAlignRules(rightRegion, (LayoutParams) rightRegion.getView().getLayoutParams(), alignRightFlag);
        }

        if (middleRegion.getView() != null) {
            int flags = middleRegion.getGravity();
            // Only the horizontal bits decide the alignment, so LEFT|CENTER_VERTICAL (0x13) is
            // aligned left, and CENTER or CENTER_HORIZONTAL is treated as centered.
            if ((flags & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) {
                // A centered middle region gets no new anchors; only its maximum width is
                // recomputed.
                middleRegion.updateMaxWidth();
            } else if ((flags & Gravity.LEFT) == Gravity.LEFT) {
                addAlignRules(middleRegion, (LayoutParams) middleRegion.getView().getLayoutParams(), alignLeftFlag);
            } else if ((flags & Gravity.RIGHT) == Gravity.RIGHT) {
                addAlignRules(middleRegion, (LayoutParams) middleRegion.getView().getLayoutParams(), alignRightFlag);
            }
        }

        if (customView != null) {
            ViewGroup.LayoutParams params = customView.getLayoutParams();
            // Applied only when the custom view carries RelativeLayout params.
            if (params != null && (params instanceof LayoutParams)) {
                addAlignRules(customView, (LayoutParams) params, alignBothFlag);
            }
        }
    }

    @Override
    public NavBarLayoutParams generateLayoutParams(AttributeSet attrs) {
        // Gives XML children NavBarLayoutParams, which onLayout casts to; this constructor leaves
        // region at defaultRegion.
        return new NavBarLayoutParams(context, attrs);
    }

    public View getBackView() {
        return getLeftRegion().getLeftIconButton();
    }

    public View getCustomView() {
        return customView;
    }

    public LeftPart getLeftRegion() {
        return leftRegion;
    }

    public MenuPart getMenuRegion() {
        return menuRegion;
    }

    public MidRegion getMiddleRegion() {
        return middleRegion;
    }

    public RightRegion getRightRegion() {
        return rightRegion;
    }

    public int getRootWidth() {
        // Returns 0 before the first layout pass.
        return getWidth();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Every child's params are cast to NavBarLayoutParams, so children must carry that type.
        // Each child whose region equals defaultRegion becomes the custom view in slot 2, so with
        // several such children the last one wins; its rules are set before super.onLayout
        // positions the children.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();

            NavBarLayoutParams navBarLayoutParams = ((NavBarLayoutParams) params);

            if (navBarLayoutParams.region == NavBarLayoutParams.defaultRegion) {
                customView = child;
                regions[2] = child;
                onCustomViewAttached(child);

                addAlignRules(child, navBarLayoutParams, alignBothFlag);
            }
        }

        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int afterHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Height is always forced to EXACTLY: an exact parent size is kept, while AT_MOST or
        // UNSPECIFIED, such as wrap_content, becomes hui_navbar_min_height.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            afterHeight = getResources().getDimensionPixelSize(R.dimen.hui_navbar_min_height);
        }
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(afterHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Anchors the view beside the neighbours from findNeighbourIds, first clearing the opposite
     * rule because rules persist between calls; a null region or params is ignored. Example: flag
     * 3 with left id 7 and no right id clears ALIGN_PARENT_LEFT, adds RIGHT_OF 7, clears LEFT_OF
     * and adds ALIGN_PARENT_RIGHT.
     */
    public void addAlignRules(Object region, LayoutParams params, int flag) {
        if (region == null || params == null) {
            return;
        }

        int[] ids = findNeighbourIds(region);

        if ((flag & alignLeftFlag) == alignLeftFlag) {
            if (ids[0] == 0) {
                params.addRule(RelativeLayout.RIGHT_OF, 0);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                params.addRule(RelativeLayout.RIGHT_OF, ids[0]);
            }
        }
        if ((flag & alignRightFlag) == alignRightFlag) {
            if (ids[1] == 0) {
                params.addRule(RelativeLayout.LEFT_OF, 0);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                params.addRule(RelativeLayout.LEFT_OF, ids[1]);
            }
        }

        // Vertical centering is added whatever flags are passed.
        params.addRule(RelativeLayout.CENTER_VERTICAL);
    }

    /**
     * Calls each listener whose registered mask shares a bit with flag, in registration order.
     * Example: flagMiddle (4) reaches a listener registered with flagAll (46) because 4 & 46 is 4;
     * a flag of 0 reaches none.
     */
    public void notifyListeners(int flag, Object object) {
        if (listeners == null) {
            return;
        }

        for (int i = 0; i < listeners.size(); i++) {
            RegionListener listener = listeners.get(i);

            if ((flag & listenerFlags.get(i)) != 0) {
                listener.onRegionChanged(flag, object);
            }
        }
    }

    /**
     * Replaces any earlier custom view, wraps the view's size in NavBarLayoutParams marked
     * defaultRegion, anchors it between its neighbours and adds it; view must be non-null because
     * its params are read, and without params it gets MATCH_PARENT by WRAP_CONTENT.
     */
    public void setCustomView(View view) {
        if (customView != null) {
            removeView(customView);
        }

        customView = view;
        regions[2] = view;

        LayoutParams params;
        if (customView.getLayoutParams() == null) {
            params = new NavBarLayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT,
                    NavBarLayoutParams.defaultRegion
            );
        } else {
            params = new NavBarLayoutParams(
                    customView.getLayoutParams().width,
                    customView.getLayoutParams().height,
                    NavBarLayoutParams.defaultRegion
            );
        }

        customView.setLayoutParams(params);
        onCustomViewAttached(customView);
        addAlignRules(customView, params, alignBothFlag);

        addView(customView, params);

        // On the first call refresher is null, which removeListener ignores; afterwards the old
        // refresher is swapped out so exactly one re-anchors the custom view on each region
        // change.
        removeListener(refresher, flagAll);
        refresher = new CustomViewRefresher();
        addListener(refresher, flagAll);
    }

    public void setMenuResId(int resId) {
        menuRegion.inflateMenu(resId);
        // The layout is rebuilt after inflating so the menu region lays out the new items.
        menuRegion.buildLayout();
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        clickListener = l;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        // Re-anchoring is posted to the message queue so it runs after this call returns;
        // onRegionChanged does not use its arguments.
        post(new Runnable() {
            @Override
            public void run() {
                onRegionChanged(0, null);
            }
        });
    }

    /**
     * Registered by setCustomView so every region change re-anchors the current custom view on
     * both sides.
     */
    private class CustomViewRefresher implements RegionListener {

        @Override
        public void onRegionChanged(int sections, Object object) {
            if (customView == null) {
                return;
            }

            addAlignRules(customView, (LayoutParams) customView.getLayoutParams(), alignBothFlag);
        }
    }

    /**
     * Implements android:onClick by name: on the first click it searches the view's context, then
     * each base context down a ContextWrapper chain, for a public method named methodName that
     * takes one View, and caches the method with the context that owns it.
     */
    private static class MethodClickListener implements OnClickListener {
        private final View view;
        private final String methodName;
        private Method clickMethod;
        private Context methodContext;

        public MethodClickListener(@NonNull View view, @NonNull String methodName) {
            this.view = view;
            this.methodName = methodName;
        }

        @NonNull
        private void resolveMethod(@Nullable Context context, @NonNull String name) {
            while (context != null) {
                try {
                    if (!context.isRestricted()) {
                        final Method method = context.getClass().getMethod(methodName, View.class);
                        if (method != null) {
                            this.clickMethod = method;
                            this.methodContext = context;
                            return;
                        }
                    }
                } catch (NoSuchMethodException e) {
                    // Failed to find method, keep searching up the hierarchy.
                }

                if (context instanceof ContextWrapper) {
                    context = ((ContextWrapper) context).getBaseContext();
                } else {
                    // Can't search up the hierarchy, null out and fail.
                    context = null;
                }
            }

            final int id = view.getId();
            final String idText = id == View.NO_ID ? "" : " with id '"
                    + view.getContext().getResources().getResourceEntryName(id) + "'";
            throw new IllegalStateException("Could not find method " + methodName
                    + "(View) in a parent or ancestor Context for android:onClick "
                    + "attribute defined on view " + view.getClass() + idText);
        }

        @Override
        public void onClick(@NonNull View v) {
            // The method is looked up on the first click rather than at construction, so it only
            // has to exist by then, and a missing method fails on that click.
            if (clickMethod == null) {
                resolveMethod(view.getContext(), methodName);
            }

            try {
                // Checked exceptions from invoke are rethrown as IllegalStateException with the
                // cause kept.
                clickMethod.invoke(methodContext, v);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(
                        "Could not execute non-public method for android:onClick", e);
            } catch (InvocationTargetException e) {
                throw new IllegalStateException(
                        "Could not execute method for android:onClick", e);
            }
        }
    }

    public static class NavBarLayoutParams extends LayoutParams {
        /**
         * defaultRegion is never assigned, so it is 0, the value onLayout and setCustomView use to
         * mark the custom view.
         */
        public static int defaultFlag = 0b0001;

        public static int defaultRegion;

        public int region = defaultRegion;

        public NavBarLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public NavBarLayoutParams(int width, int height, int flag) {
            super(width, height);
            region = defaultRegion;
            // The flag argument becomes region; setCustomView passes defaultRegion.
            region = flag;
        }
    }

}
