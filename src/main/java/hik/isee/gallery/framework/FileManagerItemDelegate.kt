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
        s: String,
        list: List<String>
    ): List<View> {
        // Only the b-gallery module gets a view, a single FileMeView. Every other module, and
        // every settings request, gets an empty list.
        if (TextUtils.equals("b-gallery", s)) {
            val view: MutableList<View> = ArrayList()
            view.add(FileMeView(context))
            return view
        }
        return emptyList()
    }

    override fun getSettingItemViewsOfModule(
        context: Context,
        s: String,
        list: List<String>
    ): List<View> {
        return emptyList()
    }
}
