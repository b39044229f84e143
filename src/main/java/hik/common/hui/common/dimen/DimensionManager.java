/*
 * Reads the HUI safe padding from resources when constructed and serves it, both directly and as
 * the page margin.
 */
package hik.common.hui.common.dimen;

import android.content.Context;

import hik.common.hui.common.R;

import java.io.Serializable;

public class DimensionManager implements Serializable {
    private DimensionBean mHUIDimensionBean;
    private Context mContext;

    public DimensionManager(Context context) {
        mContext = context;
        mHUIDimensionBean = new DimensionBean();
        initDimensions();
    }

    /** The page's side margin: the safe padding. */
    public float getMargin() {
        return getSafePadding();
    }

    public float getSafePadding() {
        return mHUIDimensionBean.getSafePadding();
    }

    /**
     * getDimension returns a float in pixels, already scaled for the display. Calling this again
     * re-reads the resource.
     */
    public void initDimensions() {
        mHUIDimensionBean.setSafePadding(mContext.getResources().getDimension(R.dimen.hui_safe_padding));
    }
}
