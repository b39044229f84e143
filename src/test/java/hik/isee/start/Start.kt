package hik.isee.start

import com.blankj.utilcode.util.SPStaticUtils
import hik.isee.upm.LineInfo
import hik.isee.upm.UpmRemoteDataSource
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import kotlin.system.exitProcess

/**
 * The start (`./start [STEPS]`): Robolectric hosts the real app as a phone would start it, with the stand-in
 * platform server on a free loopback port; the steps come from the file named by -Dsteps, or stdin, with
 * `$SERVER_HOST` and `$SERVER_PORT` standing for the server's address.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = PHONE)
class Start {
    @Test
    fun run() {
        val address = java.net.URI(PlatformServerStarter.start())
        println("platform server: $address")
        val name = System.getProperty("steps") ?: "-"
        val steps = if (name == "-") generateSequence(::readLine).toList() else File(name).readLines()
        val phone = Phone(System.out)
        phone.start()
        for (line in steps) {
            val step = line.replace("\$SERVER_HOST", address.host).replace("\$SERVER_PORT", address.port.toString())
            if (!phone.step(step)) break
        }
        println("end of steps")
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(Start::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}

/** A phone's screen: 360 x 640 dp at xhdpi. */
const val PHONE = "w360dp-h640dp-port-xhdpi"

/** Starts the stand-in platform server of stubs/ once per process and gives its address. */
object PlatformServerStarter {
    private var address: String? = null

    fun start(): String = address ?: run {
        val server = Class.forName("standin.server.PlatformServer")
        server.getMethod("start").invoke(null).toString().also { address = it }
    }
}

/** Signs in to the stand-in server as the login screen does and keeps what it stores: the address, the signed-in flag. */
fun login(user: String = "admin", password: String = "Admin12345") = runBlocking {
    val address = PlatformServerStarter.start()
    assertEquals("0", UpmRemoteDataSource().login(user, password, null, true, listOf(LineInfo("127.0.0.1", address.substringAfterLast(':')))).code)
    SPStaticUtils.put("main_address", address)
    SPStaticUtils.put("login_success", true)
}
