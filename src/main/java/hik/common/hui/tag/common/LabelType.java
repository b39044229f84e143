package hik.common.hui.tag.common;

import androidx.annotation.Keep;

/**
 * 标签类型
 */
@Keep
public enum LabelType {
    /**
     * 普通标签
     */
    NORMAL,

    /**
     * 灰色标签
     */
    GRAY,

    /**
     * 彩色标签
     */
    COLOR,

    /**
     * 强调标签
     */
    EMPHASIZE,

    /**
     * 简化标签
     */
    SIMPLE,

    /**
     * 图标标签
     */
    ICON,

    /**
     * 可删除标签。
     */
    DELETABLE,

    /**
     * 可选中标签。
     * 可选中及非选中状态。
     */
    SELECTABLE
}
