/*
 * Adds no behaviour to AppCompatTextView and offers only the constructor that takes a Context.
 */
package hik.common.hui.segmentedcontrol;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One segment of HUISegmentedControl.
 */
public class DrawableTextView extends AppCompatTextView {
    public DrawableTextView(Context context) {
        super(context);
    }
}
