/*
 * A Chronometer whose background is a GradientDrawable built by a RoundViewDelegate from the
 * view's rv_* attributes during construction. getDelegate lets code change the colour, stroke or
 * radius later, and each change replaces the background.
 */
package hik.isee.basic.widget.round;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Chronometer;

/**
 * Chronometer with a rounded background (see {@link RoundViewDelegate}).
 */
public class RoundChronometer extends Chronometer {
    private RoundViewDelegate delegate;

    public RoundChronometer(Context context) {
        this(context, null);
    }

    public RoundChronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
        delegate = new RoundViewDelegate(this, context, attrs);
    }

    public RoundViewDelegate getDelegate() {
        return delegate;
    }
}
