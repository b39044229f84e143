package hik.isee.vmsphone.ui.setting

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import hik.isee.vmsphone.framework.ApplicationDelegate
import hik.isee.vmsphone.ui.VmsScreens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 19: coming to the foreground without the font starts the service, which unpacks it from the app's assets. */
@RunWith(RobolectricTestRunner::class)
class UnzipFontTest {
    @Test
    fun theFontIsUnpackedWhenMissing() {
        val app: Application = ApplicationProvider.getApplicationContext()
        // The app's files folder (as the service finds it) may hold the font from an earlier test in this process.
        val font = java.io.File(com.blankj.utilcode.util.PathUtils.getInternalAppFilesPath(), "font")
        font.deleteRecursively()
        assertTrue(UnzipFontService.isFontMissing())
        ApplicationDelegate().enterForeground()
        val intent = shadowOf(app).nextStartedService
        assertEquals(UnzipFontService::class.java.name, intent.component!!.className)
        Robolectric.buildIntentService(UnzipFontService::class.java, intent).create().startCommand(0, 1)
        VmsScreens.waitUntil("font unpacked") { !UnzipFontService.isFontMissing() }
        assertTrue(java.io.File(font, "songti.ttf").length() > 100_000)
    }
}
