/*
 * Holds the resolved HUI palette as boxed ARGB integers: brand and brand-pre colors, ten-step
 * brand and neutral ramps, and neutral, white, black and status colors. ColorManager fills it once
 * through the setters at construction. It reads back brand, brand-pre, the ramps, neutral and
 * white through the getters. Fields without an initializer stay null until their setter runs.
 */
package hik.common.hui.common.color;

import android.graphics.Color;

import androidx.annotation.ColorInt;

import java.io.Serializable;

public class ColorBean implements Serializable {
    /**
     * ColorManager writes indexes 0 through 9 into arrays of these sizes, so neither size may drop
     * below 10.
     */
    public static int BRAND_ALPHA_SIZE = 10;
    public static int NEUTRAL_ALPHA_SIZE = 10;
    /** 主要色彩-品牌色 */
    @ColorInt
    private Integer brand;
    /** 主要色彩-品牌色 pre */
    @ColorInt
    private Integer brandPre;
    /** 品牌色的透明度颜色 */
    @ColorInt
    private Integer[] brandAlpha;
    /** 中性色 */
    @ColorInt
    private Integer neutral;
    /** 灰色的透明度颜色 */
    @ColorInt
    private Integer[] neutralAlpha = new Integer[NEUTRAL_ALPHA_SIZE];
    /** 反白色 */
    @ColorInt
    private Integer white;
    /** 黑色 */
    @ColorInt
    private Integer black;
    /** 部分状态颜色 */
    @ColorInt
    private Integer link;
    @ColorInt
    private Integer info;
    @ColorInt
    private Integer sucess;
    @ColorInt
    private Integer remind;
    @ColorInt
    private Integer warning;
    @ColorInt
    private Integer urgent;

    public Integer getBrand() {
        return brand;
    }

    public Integer[] getBrandAlpha() {
        return brandAlpha;
    }

    public Integer getBrandPre() {
        return brandPre;
    }

    public Integer getNeutral() {
        return neutral;
    }

    /**
     * Indexes the neutral ramp by the enum's stored value, from NEUTRAL1 at 0 to NEUTRALF at 9, so
     * the enum order and the ramp order must match. A negative value returns Color.TRANSPARENT
     * instead of indexing. Until setNeutralAlpha runs, the default array holds only nulls.
     */
    public int getNeutralAlpha(NeutralLevel neutralLevel) {
        int level = neutralLevel.getValue();
        if (level < 0 || level > neutralAlpha.length) {
            return Color.TRANSPARENT;
        }
        return neutralAlpha[level];
    }

    public Integer getWhite() {
        return white;
    }

    public void setBlack(Integer black) {
        this.black = black;
    }

    public void setBrand(Integer brand) {
        this.brand = brand;
    }

    public void setBrandAlpha(Integer[] brandAlpha) {
        this.brandAlpha = brandAlpha;
    }

    public void setBrandPre(Integer brandPre) {
        this.brandPre = brandPre;
    }

    public void setInfo(Integer info) {
        this.info = info;
    }

    public void setLink(Integer link) {
        this.link = link;
    }

    public void setNeutral(Integer neutral) {
        this.neutral = neutral;
    }

    /**
     * Stores the given array reference itself, so later writes to the caller's array change the
     * bean's ramp.
     */
    public void setNeutralAlpha(Integer[] neutralAlpha) {
        this.neutralAlpha = neutralAlpha;
    }

    public void setRemind(Integer remind) {
        this.remind = remind;
    }

    public void setSucess(Integer sucess) {
        this.sucess = sucess;
    }

    public void setUrgent(Integer urgent) {
        this.urgent = urgent;
    }

    public void setWarning(Integer warning) {
        this.warning = warning;
    }

    public void setWhite(Integer white) {
        this.white = white;
    }
}
