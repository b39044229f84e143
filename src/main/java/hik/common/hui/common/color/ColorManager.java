/*
 * Loads the HUI color resources into a ColorBean and exposes them as plain int colors. The
 * constructor creates the bean and then calls initColors, so every getter sees loaded values. The
 * colors are read through the stored context, so they reflect the configuration, such as night
 * mode, that is current when initColors runs. HuiManager builds a new instance when that mode
 * changes. The getters unbox the bean's fields, and the brand ramp getter checks its index before
 * reading.
 */
package hik.common.hui.common.color;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import androidx.annotation.ColorInt;

import hik.common.hui.common.R;

import java.io.Serializable;

public class ColorManager implements Serializable {
    public static String TAG = "HUIColor";
    private Context mContext;
    /** HUI 色彩 */
    private ColorBean mColorBean;

    public ColorManager(Context context) {
        mContext = context;
        mColorBean = new ColorBean();
        initColors();
    }

    @ColorInt
    public int getBrand() {
        return mColorBean.getBrand();
    }

    /**
     * Valid levels are 0 through 9, the length of the brand array. For example, level 3 returns
     * hui_brand4. Level 10 or -1 logs an error and falls through to Color.TRANSPARENT.
     */
    @ColorInt
    public int getBrandAlpha(int level) {
        Integer[] colors = mColorBean.getBrandAlpha();
        if (level < 0 || level >= colors.length) {
            Log.e(TAG, "getBrandAlpha: error, index invalid: "  + level);
        } else {
            return colors[level];
        }
        return Color.TRANSPARENT;
    }

    @ColorInt
    public int getBrandPre() {
        return mColorBean.getBrandPre();
    }

    @ColorInt
    public int getNeutral() {
        return mColorBean.getNeutral();
    }

    @ColorInt
    public int getNeutralAlpha(NeutralLevel neutralLevel) {
        return mColorBean.getNeutralAlpha(neutralLevel);
    }

    @ColorInt
    public int getWhite() {
        return mColorBean.getWhite();
    }

    /** Page background, and the fill of list items whose pressed state is shaded from it. */
    @ColorInt
    public int getBackgroundColor() {
        return getWhite();
    }

    /**
     * Returns the same white as getBackgroundColor, so the two stay equal unless one of them is
     * changed.
     */
    @ColorInt
    public int getStateBackgroundColor() {
        return getWhite();
    }

    /**
     * Public and safe to call again: a second call re-reads every resource into the same bean with
     * the context's current configuration. In each ramp, colors 1 through 9 go to indexes 0
     * through 8 and the _f color goes to index 9. For the neutral ramp this matches NeutralLevel's
     * values.
     */
    public void initColors() {
        mColorBean.setBrand(mContext.getResources().getColor(R.color.hui_brand));
        mColorBean.setBrandPre(mContext.getResources().getColor(R.color.hui_brand_pre));

        Integer[] integers = new Integer[ColorBean.BRAND_ALPHA_SIZE];
        integers[0] = mContext.getResources().getColor(R.color.hui_brand1);
        integers[1] = mContext.getResources().getColor(R.color.hui_brand2);
        integers[2] = mContext.getResources().getColor(R.color.hui_brand3);
        integers[3] = mContext.getResources().getColor(R.color.hui_brand4);
        integers[4] = mContext.getResources().getColor(R.color.hui_brand5);
        integers[5] = mContext.getResources().getColor(R.color.hui_brand6);
        integers[6] = mContext.getResources().getColor(R.color.hui_brand7);
        integers[7] = mContext.getResources().getColor(R.color.hui_brand8);
        integers[8] = mContext.getResources().getColor(R.color.hui_brand9);
        integers[9] = mContext.getResources().getColor(R.color.hui_brand_f);
        mColorBean.setBrandAlpha(integers);

        mColorBean.setUrgent(mContext.getResources().getColor(R.color.hui_urgent));
        mColorBean.setWarning(mContext.getResources().getColor(R.color.hui_warning));
        mColorBean.setRemind(mContext.getResources().getColor(R.color.hui_remind));
        mColorBean.setSucess(mContext.getResources().getColor(R.color.hui_success));
        mColorBean.setLink(mContext.getResources().getColor(R.color.hui_link));
        mColorBean.setInfo(mContext.getResources().getColor(R.color.hui_info));
        mColorBean.setNeutral(mContext.getResources().getColor(R.color.hui_neutral));

        Integer[] integerNeutrals = new Integer[ColorBean.NEUTRAL_ALPHA_SIZE];
        integerNeutrals[0] = mContext.getResources().getColor(R.color.hui_neutral1);
        integerNeutrals[1] = mContext.getResources().getColor(R.color.hui_neutral2);
        integerNeutrals[2] = mContext.getResources().getColor(R.color.hui_neutral3);
        integerNeutrals[3] = mContext.getResources().getColor(R.color.hui_neutral4);
        integerNeutrals[4] = mContext.getResources().getColor(R.color.hui_neutral5);
        integerNeutrals[5] = mContext.getResources().getColor(R.color.hui_neutral6);
        integerNeutrals[6] = mContext.getResources().getColor(R.color.hui_neutral7);
        integerNeutrals[7] = mContext.getResources().getColor(R.color.hui_neutral8);
        integerNeutrals[8] = mContext.getResources().getColor(R.color.hui_neutral9);
        integerNeutrals[9] = mContext.getResources().getColor(R.color.hui_neutral_f);
        mColorBean.setNeutralAlpha(integerNeutrals);

        mColorBean.setWhite(mContext.getResources().getColor(R.color.hui_white));
        mColorBean.setBlack(mContext.getResources().getColor(R.color.hui_black));
    }
}
