package hik.common.hui.tag.common;

import androidx.annotation.Keep;

/**
 * 圆角的样式
 */
@Keep
public enum CornerType {
    /**
     * 普通的圆角
     */
    NORMAL_ROUND,

    /**
     * 全圆角（两边为半圆）
     */
    FULL_ROUND
}
