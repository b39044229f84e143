package hik.common.hui.tag.common;

/**
 * 标签尺寸
 */
public enum TagSize {
    /**
     * 标准尺寸
     */
    NORMAL,

    /**
     * 大尺寸
     */
    LARGE
}
