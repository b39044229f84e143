/*
 * A FrameLayout whose background comes from a RoundViewDelegate, which reads the rv_* attributes
 * in the constructor. getDelegate gives access to setters that each replace the background with a
 * freshly built GradientDrawable.
 */
package hik.isee.basic.widget.round;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout with a rounded background (see {@link RoundViewDelegate}).
 */
public class RoundFrameLayout extends FrameLayout {
    private RoundViewDelegate delegate;

    public RoundFrameLayout(Context context) {
        this(context, null);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        delegate = new RoundViewDelegate(this, context, attrs);
    }

    public RoundViewDelegate getDelegate() {
        return delegate;
    }
}
