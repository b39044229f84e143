package hik.isee.elsphone

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.SPStaticUtils
import hik.isee.upm.LineInfo
import hik.isee.upm.UpmRemoteDataSource
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import standin.server.PlatformServer

/** What the event tests share: a user signed in to the stand-in server, views by kind. */
object ElsSteps {
    val address: String = PlatformServer.start()

    fun login(user: String = "admin", password: String = "Admin12345") = runBlocking {
        val result = UpmRemoteDataSource().login(user, password, null, true, listOf(LineInfo("127.0.0.1", address.substringAfterLast(':'))))
        assertEquals("0", result.code)
        SPStaticUtils.put("login_success", true)
    }

    fun views(root: View): List<View> =
        listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()

    inline fun <reified T : View> all(root: View): List<T> = views(root).filterIsInstance<T>().filter { it.isShown }

    fun <T : View> View.v(id: Int): T = findViewById<T>(id)!!
    fun <T : View> android.app.Activity.v(id: Int): T = findViewById<T>(id)!!

    fun text(root: View, text: String): TextView? = all<TextView>(root).firstOrNull { it.text.toString() == text }
}
