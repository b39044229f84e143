package hik.common.hi.framework

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import hik.common.hi.framework.manager.HiItemViewManager
import hik.common.hi.framework.manager.HiMenuManager
import hik.isee.acsphone.ui.center.AcsCenterActivity
import hik.isee.acsphone.ui.center.AcsCenterFragment
import hik.isee.dmphone.ui.device.DeviceEnterView
import hik.isee.gallery.ui.manager.FileShowActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MenuItemViewTest {
    /** A menu key reaches its module's fragment or activity through the delegate the module registered at start. */
    @Test
    fun menuOpensFragmentAndActivity() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val menus = HiMenuManager.getInstance()
        assertTrue(menus.getMenuFragment("acsphone_control") is AcsCenterFragment)
        assertNull(menus.getMenuFragment("no_such_menu"))

        assertTrue(menus.startMenuActivity(activity, "acsphone_control"))
        assertEquals(AcsCenterActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(menus.startMenuActivity(activity, "b-gallery"))
        assertEquals(FileShowActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertFalse(menus.startMenuActivity(activity, "no_such_menu"))
    }

    /** The My page gets each module's rows from the item views its module registered. */
    @Test
    fun itemViewsOfModules() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val items = HiItemViewManager.getInstance()
        val dm = items.getMeItemViewsOfModule(activity, "dmphone", emptyList())
        assertEquals(1, dm.size)
        assertTrue(dm[0] is DeviceEnterView)
        assertEquals(1, items.getMeItemViewsOfModule(activity, "b-gallery", emptyList()).size)
        assertTrue(items.getMeItemViewsOfModule(activity, "no_such_module", emptyList()).isEmpty())
    }
}
