/*
 * Describes one widget shown in portal lists, holding its View, its parent menu's key and image, a
 * mutable list-row type and height; it maps to all-widget and sorted-widget records that keep only
 * key and menuKey.
 */
package hik.isee.portal.model

import android.view.View

import androidx.annotation.Keep

@Keep
data class SmallWidget constructor(
    //微部件的key
    val key: String,
    //微部件的描述
    val desc: String? = "",
    //微部件自身的view
    val view: View?,
    //微部件的父级标题key
    val menuKey: String,
    //微部件父级的图标
    val menuImage: String,
    //微部件的列表项类型
    var type: Int = TYPE_MORE,
    var widgetType: MicroAppType = MicroAppType.Native,
    //微部件的高度
    var height: Int = 0,
) {

    companion object {
        const val TYPE_MORE = 0
        const val TYPE_SORTED = 1
        const val TYPE_TITLE = 2
        const val TYPE_FIRST_TITLE = 3
    }

    fun toLocalAllWidget(): LocalAllWidget {
        return LocalAllWidget(key, menuKey)
    }

    fun toLocalSortedWidget(): LocalSortedWidget {
        return LocalSortedWidget(key, menuKey)
    }
}
