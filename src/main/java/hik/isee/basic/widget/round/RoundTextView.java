/*
 * A TextView given a rounded GradientDrawable background by a RoundViewDelegate, built from its
 * rv_* attributes at construction. getDelegate exposes the setters that rebuild that background
 * later.
 */
package hik.isee.basic.widget.round;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView with a rounded background (see {@link RoundViewDelegate}).
 */
public class RoundTextView extends TextView {
    private RoundViewDelegate delegate;

    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        delegate = new RoundViewDelegate(this, context, attrs);
    }

    public RoundViewDelegate getDelegate() {
        return delegate;
    }
}
