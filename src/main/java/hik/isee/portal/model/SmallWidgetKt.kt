/*
 * Builds a SmallWidget from a CustomView, using its id as key; type, widgetType and height keep
 * their defaults.
 */
@file:JvmName("SmallWidgetKt")

package hik.isee.portal.model

import hik.common.hi.framework.itemview.CustomView

fun CustomView.toSmallWidget(menuImage: String): SmallWidget {
    return SmallWidget(
        key = id,
        desc = desc,
        view = view,
        menuKey = menuKey,
        menuImage = menuImage
    )
}
