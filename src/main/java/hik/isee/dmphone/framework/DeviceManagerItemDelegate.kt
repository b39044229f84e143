/*
 * Supplies extra views to a host framework's item lists: the dmphone module gets one device entry
 * view in its Me items, and its settings items stay empty.
 */
package hik.isee.dmphone.framework

import android.content.Context
import android.text.TextUtils
import android.view.View

import androidx.annotation.Keep

import hik.common.hi.framework.itemview.interfaces.IHiItemViewAction
import hik.isee.dmphone.ui.device.DeviceEnterView

@Keep
class DeviceManagerItemDelegate: IHiItemViewAction {
    override fun getMeItemViewsOfModule(
            context: Context,
            moduleName: String,
            tags: MutableList<String>
    ): List<View> {
        // Only the module name "dmphone" matches, and a new DeviceEnterView is built on every
        // call; tags are not consulted.
        return when {
            TextUtils.equals("dmphone",moduleName) -> {
                mutableListOf<View>().apply {
                    add(
                            DeviceEnterView(context)
                    )
                }
            }
            else -> emptyList()
        }
    }

    override fun getSettingItemViewsOfModule(
            context: Context,
            moduleName: String,
            tags: MutableList<String>
    ): List<View> {
        return emptyList()
    }
}
