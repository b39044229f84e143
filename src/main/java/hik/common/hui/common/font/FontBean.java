/*
 * Holds eight text sizes, from large title down to tip text, as boxed Floats in pixels.
 * FontManager sets all eight at construction, but only the minor-text and tip sizes can be read
 * back through the getters. Each value is null until its setter runs.
 */
package hik.common.hui.common.font;

import java.io.Serializable;

public class FontBean implements Serializable {

    /** 超大标题 */
    private Float largeTitle;
    /** 大标题 */
    private Float middleTitle;
    /** 小标题 */
    private Float smallTitle;
    /** 重要信息 */
    private Float importInfo;
    /** 主要文字 */
    private Float majorText;
    /** 次要文字 */
    private Float minorText;
    /** 辅助信息 */
    private Float supportInfo;
    /** 提示文字 */
    private Float tipInfo;

    public Float getMinorText() {
        return minorText;
    }

    public Float getTipInfo() {
        return tipInfo;
    }

    public void setImportInfo(Float importInfo) {
        this.importInfo = importInfo;
    }

    public void setLargeTitle(Float largeTitle) {
        this.largeTitle = largeTitle;
    }

    public void setMajorText(Float majorText) {
        this.majorText = majorText;
    }

    public void setMiddleTitle(Float middleTitle) {
        this.middleTitle = middleTitle;
    }

    public void setMinorText(Float minorText) {
        this.minorText = minorText;
    }

    public void setSmallTitle(Float smallTitle) {
        this.smallTitle = smallTitle;
    }

    public void setSupportInfo(Float supportInfo) {
        this.supportInfo = supportInfo;
    }

    public void setTipInfo(Float tipInfo) {
        this.tipInfo = tipInfo;
    }

}
