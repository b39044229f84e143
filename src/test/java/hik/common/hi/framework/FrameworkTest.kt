package hik.common.hi.framework

import hik.common.hi.framework.manager.HiMenuManager
import hik.common.hi.framework.manager.HiModuleManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FrameworkTest {
    /** The manifest's application loads the current modules from their proxies, never the old-version ones. */
    @Test
    fun applicationLoadsCurrentModules() {
        val names = HiModuleManager.getInstance().moduleInfoArray.map { it.moduleName }
        assertTrue(names.containsAll(listOf("b-isms-portal", "elsphone", "dmphone", "b-gallery")))
        assertEquals(names.distinct(), names)
        val menus = HiMenuManager.getInstance().menuArray.associateBy { it.key }
        assertTrue(menus.getValue("elsphone_event").isSupportTab)
        assertFalse(menus.getValue("elsphone_dispose").isSupportTab)
        assertEquals("elsphone", menus.getValue("elsphone_event").moduleName)
    }

    /** The server's menu keys decide which menus remain and in what order. */
    @Test
    fun menusFollowServerKeys() {
        HiMenuManager.getInstance().filterMenusWithOrderedMenuKeys(listOf("elsphone_dispose", "unknown", "elsphone_event"))
        assertEquals(listOf("elsphone_dispose", "elsphone_event"), HiMenuManager.getInstance().menuArray.map { it.key })
    }
}
