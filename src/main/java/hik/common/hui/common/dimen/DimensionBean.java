/*
 * Holds the resolved safe padding in pixels as a boxed Float, which stays null until
 * DimensionManager sets it.
 */
package hik.common.hui.common.dimen;

import java.io.Serializable;

public class DimensionBean implements Serializable {
    /* 间距 */
    /** 安全间距 */
    private Float safePadding;

    public Float getSafePadding() {
        return safePadding;
    }

    public void setSafePadding(Float safePadding) {
        this.safePadding = safePadding;
    }
}
