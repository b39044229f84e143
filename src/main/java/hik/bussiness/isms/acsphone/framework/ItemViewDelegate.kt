/*
 * Implements the framework's item-view delegate without adding any views, because the settings and
 * me-page lookups both return null for any module name or item keys.
 */
package hik.bussiness.isms.acsphone.framework

import android.content.Context
import android.view.View
import hik.common.hi.framework.itemview.interfaces.IHiItemViewDelegate

class ItemViewDelegate : IHiItemViewDelegate {
    override fun getSettingItemViewsOfModule(
        context: Context,
        moduleName: String,
        itemKeys: MutableList<String>
    ): MutableList<View>? {
        return null
    }

    override fun getMeItemViewsOfModule(
        context: Context,
        moduleName: String,
        itemKeys: MutableList<String>
    ): MutableList<View>? {
        return null
    }
}
