package hik.isee.auth

import hik.isee.start.PHONE
import hik.isee.start.Phone
import hik.isee.start.PlatformServerStarter
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE)
class ExploreTest {
    @Test
    fun run() {
        val address = PlatformServerStarter.start()
        val port = address.substringAfterLast(':')
        org.robolectric.shadows.ShadowLog.stream = System.out
        val phone = Phone(System.out)
        phone.start()
        for (s in System.getProperty("steps", "").split(";").map { it.replace("PORT", port) }) phone.step(s)
    }
}
