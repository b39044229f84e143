/*
 * A RelativeLayout given a rounded GradientDrawable background by a RoundViewDelegate from its
 * rv_* attributes at construction. getDelegate returns that delegate so code can alter the colour,
 * stroke or radius afterwards.
 */
package hik.isee.basic.widget.round;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout with a rounded background (see {@link RoundViewDelegate}).
 */
public class RoundRelativeLayout extends RelativeLayout {
    private RoundViewDelegate delegate;

    public RoundRelativeLayout(Context context) {
        this(context, null);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        delegate = new RoundViewDelegate(this, context, attrs);
    }

    public RoundViewDelegate getDelegate() {
        return delegate;
    }
}
