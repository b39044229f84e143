package com.mellera.http

import android.app.Application
import hik.common.hi.core.server.client.main.business.HiCoreServerClient
import hik.isee.core.ext.ServiceAccountHelper
import hik.isee.upm.LineInfo
import hik.isee.upm.UpmRemoteDataSource
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.server.PlatformServer

/** Login through the project's UPM client, MelleraHttp and the core client against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlatformLoginTest {
    private val address = PlatformServer.start()
    private val line = listOf(LineInfo("127.0.0.1", address.substringAfterLast(':')))
    private val upm = UpmRemoteDataSource()

    @Test
    fun rightPasswordGivesTicketMenusAndServicesOfThisServer() = runBlocking {
        val result = upm.login("admin", "Admin12345", null, true, line)
        assertEquals("0", result.code)
        assertEquals(listOf("vms_010300", "acs_010200", "vis_010200", "sdmc_010600", "sdmc_010700", "sdmc_011000"),
            result.systemPermissionMenuList)
        assertEquals("elsphone_event", result.appPermissionMenuList!![3])
        assertEquals("$address/isupm/", HiCoreServerClient.getInstance().accountInfo.platformAddress)
        val services = HiCoreServerClient.getInstance().queryProxyedAddresses("", "", "")
        assertTrue(services.size >= 3)
        for (s in services) {
            val url = ServiceAccountHelper.getServiceInfo(s.componentId, s.serviceType)!!.url!!
            assertTrue(url, url.startsWith("$address/"))
        }
        assertEquals("$address/isupm/", ServiceAccountHelper.getUpmServiceInfo()!!.url)

        assertEquals("0", upm.autoLogin("admin", result.autoLoginTicket!!, line).code)
        assertEquals("0x06b01020", upm.autoLogin("admin", "no-such-ticket", line).code)
        assertTrue(HiCoreServerClient.getInstance().logout())
        assertEquals("", HiCoreServerClient.getInstance().requestClientToken(true, true))
    }

    @Test
    fun wrongPasswordGivesTheErrorCodeThenACaptcha() = runBlocking {
        repeat(2) {
            val wrong = upm.login("operator", "Wrong12345", null, true, line)
            assertEquals("0x06b01007", wrong.code)
            assertNull(wrong.verifyCode)
        }
        val third = upm.login("operator", "Wrong12345", null, true, line)
        assertEquals("0x06b01007", third.code)
        assertNotNull(third.verifyCode)
        val noCode = upm.login("operator", "Operator123", null, true, line)
        assertEquals("0x06b0101f", noCode.code)
        assertNotNull(noCode.verifyCode)
        assertEquals("0x06b0101e", upm.login("operator", "Operator123", "abcd", true, line).code)
    }

    @Test
    fun firstLoginResetThenChangeTakesTheNewPasswordsOnly() = runBlocking {
        val first = upm.login("newcomer", "Newcomer123", null, true, line)
        assertEquals("0x06b0101a", first.code)
        assertTrue(upm.verify("", "Fresh12345!", first.modifyId))
        assertEquals("0", upm.login("newcomer", "Fresh12345!", null, true, line).code)
        assertTrue(upm.verify("Fresh12345!", "Second12345!", null))
        assertEquals("0x06b01007", upm.login("newcomer", "Fresh12345!", null, true, line).code)
        assertEquals("0", upm.login("newcomer", "Second12345!", null, true, line).code)
    }
}
