/*
 * Contributes gallery item views to a host's item lists: for the "b-gallery" module the Me list
 * gets a single FileMeView, and the settings list always gets nothing.
 */
package hik.isee.gallery.framework

import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.annotation.Keep
import hik.common.hi.framework.itemview.interfaces.IHiItemViewAction
import hik.isee.gallery.ui.me.FileMeView

@Keep
class FileManagerItemDelegate : IHiItemViewAction {
    override fun getMeItemViewsOfModule(
        context: Context,
        moduleName: String,
        tags: List<String>
    ): List<View> {
        // The tags argument is ignored, and any other module name gets an empty list.
        if (TextUtils.equals("b-gallery", moduleName)) {
            val views: MutableList<View> = ArrayList()
            views.add(FileMeView(context))
            return views
        }
        return emptyList()
    }

    override fun getSettingItemViewsOfModule(
        context: Context,
        moduleName: String,
        tags: List<String>
    ): List<View> {
        return emptyList()
    }
}
