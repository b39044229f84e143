/*
 * A ProgressBar whose show makes it visible, while hide and dismiss both set it to GONE, so it
 * takes no layout space while hidden. The three constructors only pass their arguments on to
 * ProgressBar.
 */
package hik.isee.basic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A spinning progress shown while something loads.
 */
public class LoadingView extends ProgressBar {
    public LoadingView(Context context) {
        super(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void dismiss() {
        setVisibility(GONE);
    }
}
