package hik.isee.vmsphone.ui.error

import android.app.Application
import android.widget.TextView
import com.blankj.utilcode.util.SPStaticUtils
import hik.isee.vmsphone.R
import hik.isee.vmsphone.model.LocalAdvice
import hik.isee.vmsphone.repository.VmsDataBase
import hik.isee.vmsphone.text.ErrorMessages
import hik.isee.vmsphone.ui.VmsScreens
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job 16: the error detail a failed window opens, with the nine fields in the order the window passes them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ErrorDetailTest {
    private val fields = arrayListOf("0x01b01302", "Lobby", "cam-1", "Headquarters,Lobby", "rtsp://10.1.2.3:554/live", "trace-9", "hikvision", "1", "2")

    @Before
    fun login() = VmsScreens.login()

    /** The stored settings outlive a test in this process: the tests after this one run in the phone's language again. */
    @After
    fun defaultLanguage() = SPStaticUtils.remove("app_language")

    private fun show(type: String): (Int) -> String {
        val root = VmsScreens.host(ErrorDetailFragment.newInstance(fields, type)).window.decorView
        return { id -> root.findViewById<TextView>(id)!!.text.toString() }
    }

    @Test
    fun previewErrorShowsThePortAndTheStoredAdviceInChinese() {
        runBlocking { VmsDataBase.getInstance().adviceDao().insertAll(listOf(LocalAdvice("0x01b01302", "Stream timed out", "Check the network", "", "vnsc"))) }
        SPStaticUtils.put("app_language", "zh")
        val text = show("error_fragment_preview")
        VmsScreens.waitUntil("advice") { text(R.id.adviceText).contains("Stream timed out") }
        assertEquals("554", text(R.id.streamUrlText))
        assertEquals("Headquarters/Lobby", text(R.id.regionPathText))
        assertEquals(listOf("Lobby", "cam-1", "trace-9", "hikvision"), listOf(R.id.cameraNameText, R.id.cameraIndexCodeText, R.id.traceIdText, R.id.decodeTagText).map(text))
        assertTrue(text(R.id.adviceText).contains("Check the network"))
    }

    /** A query failure that came with no code of its own (the window's hint shows the failure alone). */
    @Test
    fun queryErrorWithoutACodeShowsTheFailureAlone() {
        val app = androidx.test.core.app.ApplicationProvider.getApplicationContext<Application>()
        assertEquals(app.getString(R.string.vmsphone_query_preview_params_fail) + ",", ErrorMessages.getQueryErrorMessage(false, "63963143", null))
    }

    @Test
    fun talkErrorMasksTheAddress() {
        val text = show("error_fragment_talk")
        assertEquals("rtsp://10.*.*.3:5*4/live", text(R.id.streamUrlText))
    }

    @Test
    fun talkErrorMasksAnAddressWithoutAPort() {
        fields[4] = "rtsp://10.1.2.3/live"
        assertEquals("rtsp://10.*.*.3/live", show("error_fragment_talk")(R.id.streamUrlText))
    }
}
