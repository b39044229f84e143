/*
 * Shows a content view inside a HUIPopoverRelativeLayout bubble beside an anchor view. The
 * constructor sizes the window, adding the style padding to fixed sizes, and makes it focusable
 * with a transparent background. It then wraps the content view in the bubble. showWithGravity
 * turns the requested side into the opposite arrow edge and positions the arrow at the anchor's
 * centre. It then calls showAtLocation with window coordinates built from the anchor position, the
 * window or content size and the style offsets. For TOP and BOTTOM the x position is clamped to
 * the screen. Calling it while the window is showing dismisses the window instead.
 */
package hik.common.hui.popover.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import hik.common.hui.common.util.NavigationUtils;
import hik.common.hui.popover.base.PopoverStyle;

public class PopoverWindow extends PopupWindow {
    /**
     * The style supplies padding, corner radius, offsetX and offsetY, and the bubble's background
     * colour.
     */
    private PopoverStyle params;
    private Context context;
    private HUIPopoverRelativeLayout contentLayout;

    public PopoverWindow(Context context, View contentView, int width, int height, PopoverStyle params) {
        super();
        this.context = context;
        this.params = params;
        applySize(width, height);
        setFocusable(true);
        setOutsideTouchable(false);
        // Clipping is off, so the window may be placed partly outside the screen. The transparent
        // background drawable leaves only the drawn bubble visible.
        setClippingEnabled(false);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Must run after applySize, because setupContent reads getWidth and getHeight to size the
        // bubble and its content.
        setupContent(contentView, this.params.backgroundColor);
    }

    /**
     * Returns the anchor's centre x relative to the window's clamped left edge. Anchor x 100 and
     * width 40 give centre 120; a window 200 wide then starts at 20, so the arrow sits at 100. At
     * anchor x 0 the window start of -80 is clamped to 0, and the arrow sits at 20.
     */
    private int computeAnchorX(Context context, int gravity, int[] locations, int anchorWidth, int windowWidth) {
        int centerX = locations[0] + anchorWidth / 2;
        int clampX = clampX(centerX - windowWidth / 2 + params.offsetX, windowWidth);
        return locations[0] + anchorWidth / 2 - clampX;
    }

    private void applyArrow(HUIPopoverRelativeLayout.ArrowSide side, int gravity, int[] locations, int anchorWidth, int windowWidth) {
        // LEFT and RIGHT put the arrow at the anchor's centre height: the window is centred on it,
        // then moved down by offsetY.
        if (gravity != Gravity.TOP && gravity != Gravity.BOTTOM) {
            contentLayout.setArrow(side, getContentHeight() / 2 - params.offsetY);
            return;
        }
        int arrowX = computeAnchorX(context, gravity, locations, anchorWidth, windowWidth);
        contentLayout.setArrow(side, arrowX);
    }

    private void applySize(int width, int height) {
        setWidth(width);
        setHeight(height);
        // A fixed final size is the requested size plus padding on each side, e.g. 200 with padding 10
        // gives 220. These calls override the two above.
        setWidth(width < 0 ? width : width + params.padding * 2);
        setHeight(height < 0 ? height : height + params.padding * 2);
    }


    /**
     * The bubble takes the window size when it is fixed. The inner content loses padding plus
     * corner radius on each side: width 220 with padding 10 and radius 8 gives 184. WRAP_CONTENT
     * and MATCH_PARENT sizes keep MATCH_PARENT params.
     */
    private void setupContent(View contentView, int bgColor) {
        contentLayout = new HUIPopoverRelativeLayout(context, params);
        // The view background is transparent, so only the bubble painted in onDraw shows, filled
        // with bgColor.
        contentLayout.setBackgroundColor(Color.TRANSPARENT);
        LinearLayout.LayoutParams ccParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams innerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        if (LinearLayout.LayoutParams.WRAP_CONTENT != getWidth() && LinearLayout.LayoutParams.MATCH_PARENT != getWidth()) {
            ccParams.width = getWidth();
            innerParams.width = (int) (getWidth() - (params.padding + params.cornerRadius) * 2);
        }
        if (LinearLayout.LayoutParams.WRAP_CONTENT != getHeight() && LinearLayout.LayoutParams.MATCH_PARENT != getHeight()) {
            ccParams.height = getHeight();
            innerParams.height = (int) (getHeight() - (params.padding + params.cornerRadius) * 2);
        }
        contentView.setLayoutParams(innerParams);
        contentLayout.setLayoutParams(ccParams);
        contentLayout.setFillBackgroundColor(bgColor);
        contentLayout.addView(contentView);
        setContentView(contentLayout);
    }


    /**
     * Measures the bubble layout with no size limit on every call, so the result is its natural
     * height at that moment.
     */
    public int getContentHeight() {
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return getContentView().getMeasuredHeight();
    }

    public int getContentWidth() {
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return getContentView().getMeasuredWidth();
    }

    /**
     * Keeps the window inside the screen width: screen 1080, width 300 and x 900 give 780. A
     * negative x becomes 0 before the right edge is checked.
     */
    public int clampX(int x, int width) {
        if (x < 0) {
            x = 0;
        } else if (x + width > NavigationUtils.getScreenSize(context).x) {
            x = NavigationUtils.getScreenSize(context).x - width;
        }
        return x;
    }


    /**
     * Gravity values other than TOP, BOTTOM, LEFT and RIGHT show nothing.
     */
    public void showAt(View anchor, int gravity) {
        switch (gravity) {
            case Gravity.TOP:
            case Gravity.BOTTOM:
                showWithGravity(anchor, gravity, getContentWidth() / 2);
                break;
            case Gravity.LEFT:
            case Gravity.RIGHT:
                showWithGravity(anchor, gravity, getContentHeight() / 2);
                break;
        }
    }

    public void showWithGravity(View anchor, int gravity, float offset) {
        HUIPopoverRelativeLayout.ArrowSide arrowEdge = HUIPopoverRelativeLayout.ArrowSide.LEFT;
        // Acts as a toggle: a second call on a showing window only dismisses it.
        if (isShowing()) {
            dismiss();
            return;
        }

        switch (gravity) {
            case Gravity.RIGHT:
                arrowEdge = HUIPopoverRelativeLayout.ArrowSide.LEFT;
                break;
            case Gravity.LEFT:
                arrowEdge = HUIPopoverRelativeLayout.ArrowSide.RIGHT;
                break;
            case Gravity.TOP:
                arrowEdge = HUIPopoverRelativeLayout.ArrowSide.BOTTOM;
                break;
            case Gravity.BOTTOM:
                arrowEdge = HUIPopoverRelativeLayout.ArrowSide.TOP;
                break;
        }

        int[] locations = new int[2];
        // Window coordinates are used directly with showAtLocation, so the anchor and the popup
        // are measured against the same window.
        anchor.getLocationInWindow(locations);

        // For WRAP_CONTENT or MATCH_PARENT widths, the measured content width stands in for the
        // window width when placing the arrow.
        if (getWidth() == LinearLayout.LayoutParams.MATCH_PARENT || getWidth() == LinearLayout.LayoutParams.WRAP_CONTENT) {
            applyArrow(arrowEdge, gravity, locations, anchor.getWidth(), getContentWidth());
        } else {
            applyArrow(arrowEdge, gravity, locations, anchor.getWidth(), getWidth());
        }

        switch (gravity) {
            case Gravity.LEFT:
                // The window's right edge meets the anchor's left edge, and the window is
                // vertically centred on the anchor before offsetX and offsetY are added.
                showAtLocation(anchor, Gravity.NO_GRAVITY, locations[0] - (getWidth() < 0 ? getContentWidth() : getWidth()) + params.offsetX, locations[1] + anchor.getHeight() / 2 - getContentHeight() / 2 + params.offsetY);
                break;
            case Gravity.TOP:
                // The window's bottom meets the anchor's top, using the measured content height,
                // and it is centred horizontally on the anchor within the screen.
                showAtLocation(anchor, Gravity.NO_GRAVITY, clampX(locations[0] + anchor.getWidth() / 2 - getWidth() / 2 + params.offsetX, getWidth()), locations[1] - getContentHeight() + params.offsetY);
                break;
            case Gravity.RIGHT:
                // The window's left edge starts at the anchor's right edge and is vertically
                // centred on the anchor.
                showAtLocation(anchor, Gravity.NO_GRAVITY, locations[0] + anchor.getWidth() + params.offsetX, locations[1] + anchor.getHeight() / 2 - getContentHeight() / 2 + params.offsetY);
                break;
            case Gravity.BOTTOM:
                // The window starts just below the anchor and is centred horizontally on it within
                // the screen, like TOP.
                showAtLocation(anchor, Gravity.NO_GRAVITY, clampX(locations[0] + anchor.getWidth() / 2 - getWidth() / 2 + params.offsetX, getWidth()), locations[1] + anchor.getHeight() + params.offsetY);
                break;
        }
    }

}
