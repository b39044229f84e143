package hik.isee.acsphone

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.SPStaticUtils
import hik.isee.upm.LineInfo
import hik.isee.upm.UpmRemoteDataSource
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.robolectric.shadows.ShadowToast
import hik.isee.start.until
import standin.server.PlatformServer

/** What the tests of the door, device and gallery screens share: a signed-in user of the stand-in server, time. */
object Steps {
    val address: String = PlatformServer.start()

    /** Signs in as the login screen does and keeps the address it saves. */
    fun login(user: String = "admin", password: String = "Admin12345") = runBlocking {
        val result = UpmRemoteDataSource().login(user, password, null, true, listOf(LineInfo("127.0.0.1", address.substringAfterLast(':'))))
        assertEquals("0", result.code)
        SPStaticUtils.put("main_address", address)
    }

    fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** The text of the latest toast, or null. */
    fun toast(): String? = ShadowToast.getLatestToast()?.let { t -> t.view?.let { texts(it).joinToString(" ") } ?: ShadowToast.getTextOfLatestToast() }

    /** Runs [action] and gives the text of the toast it brings. */
    fun toastOf(action: () -> Unit): String? {
        ShadowToast.reset()
        action()
        until { ShadowToast.getLatestToast() != null }
        return toast()
    }
}
