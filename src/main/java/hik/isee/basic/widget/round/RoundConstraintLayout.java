/*
 * A ConstraintLayout whose background is a GradientDrawable that a RoundViewDelegate builds from
 * the rv_* attributes when the layout is constructed. The delegate returned by getDelegate changes
 * colour, stroke or radius at run time, and each change rebuilds the background.
 */
package hik.isee.basic.widget.round;

import android.content.Context;
import android.util.AttributeSet;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * ConstraintLayout with a rounded background (see {@link RoundViewDelegate}).
 */
public class RoundConstraintLayout extends ConstraintLayout {
    private RoundViewDelegate delegate;

    public RoundConstraintLayout(Context context) {
        this(context, null);
    }

    public RoundConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        delegate = new RoundViewDelegate(this, context, attrs);
    }

    public RoundViewDelegate getDelegate() {
        return delegate;
    }
}
