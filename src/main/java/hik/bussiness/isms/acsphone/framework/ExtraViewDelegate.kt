/*
 * Adds no extra menu view, since getMenuExtraView returns null for every context and menu name.
 */
package hik.bussiness.isms.acsphone.framework

import android.content.Context
import android.view.View
import androidx.annotation.Keep
import hik.common.hi.framework.menu.interfaces.IHiMenuExtraViewDelegate

@Keep
class ExtraViewDelegate : IHiMenuExtraViewDelegate {
    override fun getMenuExtraView(context: Context, menuName: String): View? {
        return null
    }
}
