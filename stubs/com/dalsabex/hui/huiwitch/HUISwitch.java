// Stand-in for the old HUI switch: an on/off switch that tells its own listener type of each change.
package com.dalsabex.hui.huiwitch;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

public class HUISwitch extends Switch {
    public interface OnCheckedChangeListener {
        void onCheckedChanged(HUISwitch huiSwitch, boolean isChecked);
    }

    public HUISwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
        super.setOnCheckedChangeListener(listener == null ? null
                : (button, isChecked) -> listener.onCheckedChanged(HUISwitch.this, isChecked));
    }
}
