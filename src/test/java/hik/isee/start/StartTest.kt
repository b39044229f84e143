package hik.isee.start

import hik.isee.auth.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream

/** The start as a phone's user meets it: the splash asks for agreement, its links open their pages, disagreeing ends the app;
 * what it lists and taps is what shows on top. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = PHONE)
class StartTest {
    private val log = ByteArrayOutputStream()
    private val phone = Phone(PrintStream(log, true))

    @Test
    fun splashShowsTheAgreementAndDisagreeEndsTheApp() {
        phone.start()
        assertTrue(phone.top is SplashActivity)
        phone.step("screen")
        val screen = log.toString()
        for (text in listOf("User Agreement and Privacy Policy", "Software License Agreement", "Disagree", "Agree and Continue")) {
            assertTrue("$text shown", screen.contains(text))
        }
        phone.step("tap Privacy Policy") // a link inside the agreement's text
        assertEquals(1, (phone.top as hik.isee.portal.ui.mellera.WebH5Activity).intent.getIntExtra("load_web_mode", -1))
        phone.step("back")
        assertFalse(phone.step("tap Disagree"))
        assertTrue(phone.exited)
    }

    /** steps/regions.txt: the region pager draws its pages in its own order; only the page on top shows rows and takes the tap. */
    @Test
    fun regionPagesCountInTheirDrawingOrder() {
        val address = java.net.URI(PlatformServerStarter.start())
        phone.start()
        File("../steps/regions.txt").readLines().filterNot { it.startsWith("shot") }
            .forEach { phone.step(it.replace("\$SERVER_HOST", address.host).replace("\$SERVER_PORT", "${address.port}")) }
        val screens = log.toString().split("> screen")
        assertTrue(screens[1].contains("\"Building A\"") && !screens[1].contains("Warehouse"))
        assertTrue(screens[2].contains("\"Corridor A\""))
    }
}
