/*
 * Loads the HUI font-size dimensions into a FontBean when constructed and exposes two of them as
 * plain floats, along with the typefaces. initFonts reads eight dimensions in pixels through the
 * stored context. The size getters unbox the bean's values, so they depend on the constructor
 * having already run initFonts.
 */
package hik.common.hui.common.font;

import android.content.Context;
import android.graphics.Typeface;

import hik.common.hui.common.R;

import java.io.Serializable;

public class FontManager implements Serializable {
    private Context mContext;
    private FontBean mHUIFontBean;

    public FontManager(Context context) {
        mContext = context;
        mHUIFontBean = new FontBean();
        initFonts();
    }

    public float getMinorText() {
        return mHUIFontBean.getMinorText();
    }

    /**
     * Both typeface getters return Typeface.DEFAULT, so primary and secondary text use the same
     * system face.
     */
    public Typeface getPrimaryTypeface() {
        return Typeface.DEFAULT;
    }

    public Typeface getSecondaryTypeface() {
        return Typeface.DEFAULT;
    }

    public float getTipInfo() {
        return mHUIFontBean.getTipInfo();
    }

    public void initFonts() {
        mHUIFontBean.setLargeTitle(mContext.getResources().getDimension(R.dimen.hui_font_large_title));
        mHUIFontBean.setMiddleTitle(mContext.getResources().getDimension(R.dimen.hui_font_middle_title));
        mHUIFontBean.setSmallTitle(mContext.getResources().getDimension(R.dimen.hui_font_small_title));
        mHUIFontBean.setImportInfo(mContext.getResources().getDimension(R.dimen.hui_font_important_info));
        mHUIFontBean.setMajorText(mContext.getResources().getDimension(R.dimen.hui_font_major_text));
        mHUIFontBean.setMinorText(mContext.getResources().getDimension(R.dimen.hui_font_minor_text));
        mHUIFontBean.setSupportInfo(mContext.getResources().getDimension(R.dimen.hui_font_support_info));
        mHUIFontBean.setTipInfo(mContext.getResources().getDimension(R.dimen.hui_font_tip_info));
    }
}
