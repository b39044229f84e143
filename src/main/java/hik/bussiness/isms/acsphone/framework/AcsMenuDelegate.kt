/*
 * Hooks the access-control phone module into the framework menu by building a fresh
 * AcsCenterFragment for the menu name acsphone_control and returning null for every other name.
 */
package hik.bussiness.isms.acsphone.framework

import android.content.Context
import android.text.TextUtils
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import hik.bussiness.isms.acsphone.center.AcsCenterFragment
import hik.common.hi.framework.menu.interfaces.IHiMenuDelegate

@Keep
class AcsMenuDelegate : IHiMenuDelegate {
    override fun getMenuFragment(menuName: String): Fragment? {
        return if (TextUtils.equals(menuName, "acsphone_control")) {
            return AcsCenterFragment.factory.newInstance()
        } else null
    }

    override fun startMenuActivity(context: Context?, menuName: String?): Boolean {
        TODO("not implemented")
    }
}
