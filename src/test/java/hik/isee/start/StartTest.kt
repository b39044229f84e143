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
import java.io.PrintStream

/** The start as a phone's user meets it: the splash asks for agreement, its links open their pages, disagreeing ends the app. */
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
}
