/*
 * Holds the name, height, width and load address of a small H5 widget.
 */
package hik.isee.portal.model

data class H5SmallWidgetInfo(
    // 小尺寸微件名称
    var widgetName: String = "",
    // 小尺寸微件高度
    var widgetHeight: Int = 0,
    // 小尺寸微件宽度
    var widgetWidth: Int = 0,
    // 小尺寸微件加载地址
    var loadUrl: String = "",
)
