/*
 * Connects the "acsphone_control" menu key to the host menu framework. For that key it supplies an
 * AcsCenterFragment to embed, or it routes to "/acsphone" when asked to open a page.
 */
package hik.isee.acsphone.framework

import android.content.Context
import android.text.TextUtils
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import com.mellera.router.Router
import hik.common.hi.framework.menu.interfaces.IHiMenuDelegate
import hik.isee.acsphone.ui.center.AcsCenterFragment

@Keep
class AcsMenuDelegate : IHiMenuDelegate {
    override fun getMenuFragment(menuKey: String): Fragment? {

        return if (TextUtils.equals(menuKey, "acsphone_control"))
            AcsCenterFragment.create() else null
    }

    override fun startMenuActivity(context: Context?, menuKey: String?): Boolean {
        if (menuKey == "acsphone_control") {
            if (context != null) {
                Router.navigate(context, "/acsphone")
            }
            // Reports the key as handled even when context is null and no navigation happened.
            return true
        }
        return false
    }
}
