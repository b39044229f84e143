/*
 * Runs the auth module's flows end to end through Phone, which starts the launcher and performs
 * text steps such as tap, type, wait, restart and screen, and writes what it sees into log.
 * PlatformServerStarter.start() is called as each test instance is built, and the port it gives is
 * typed into the login form. freshStore() clears the isee_sp preferences, marks the launch update
 * as put off and deletes the stored line info, so every test starts at the splash with nothing
 * stored. The checks read the top activity, the toasts' own views, field errors, stored
 * preferences and the server's sessions.
 */
package hik.isee.auth

import android.app.Application
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.SPUtils
import hik.common.hi.core.server.client.main.business.HiCoreServerClient
import hik.isee.auth.repository.AuthDataBase
import hik.isee.auth.ui.login.LoginActivity
import hik.isee.auth.ui.password.ModifyPasswordActivity
import hik.isee.portal.ui.main.MainActivity
import hik.isee.start.PHONE
import hik.isee.start.Phone
import hik.isee.start.PlatformServerStarter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.server.PlatformServer
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/** The auth module's jobs, each run from the launcher on the stand-in server as a user would. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE)
class AuthJobsTest {
    /**
     * Keeps only the text after the last colon of what start() returns. The host is typed
     * separately.
     */
    private val port = PlatformServerStarter.start().substringAfterLast(':')
    private val log = ByteArrayOutputStream()
    /**
     * A var so that a test can swap in a new Phone writing to the same log, which stands for the
     * app being started again.
     */
    private var phone = Phone(PrintStream(log, true))

    @Before
    fun freshStore() {
        SPUtils.getInstance("isee_sp").clear(true)
        SPStaticUtils.put("portal_cancel_update_time", System.currentTimeMillis()) // the update offered at launch was put off
        // runBlocking on Dispatchers.IO keeps the DAO call off the main thread, while setup still
        // waits for the delete to finish.
        runBlocking(Dispatchers.IO) { AuthDataBase.getInstance().lineInfoDao().deleteAll() }
    }

    private fun run(vararg steps: String) = steps.forEach { phone.step(it) }

    /** The texts of the toasts shown so far (the app's toasts carry their own view). */
    private fun toasted(text: String) {
        // shownToasts holds every toast of the test, not only the latest, so an earlier message
        // still counts. t.view!! fails for a toast that has no view of its own.
        val shown = shadowOf(ApplicationProvider.getApplicationContext<Application>()).shownToasts
            .flatMap { t -> all(t.view!!).mapNotNull { (it as? TextView)?.text?.toString() } }
        assertTrue("expected toast '$text' in $shown", shown.contains(text))
    }
    private fun said(text: String) = assertTrue("expected '$text' in:\n$log", log.toString().contains(text))
    /**
     * cls.cast throws ClassCastException when another screen is on top, so a bare call works as an
     * assertion.
     */
    private fun <T : Any> top(cls: Class<T>): T = cls.cast(phone.top)!!
    private fun field(id: String): EditText =
        phone.top!!.findViewById<EditText>(phone.top!!.resources.getIdentifier(id, "id", "hik.isee"))!!

    /** Agrees at the splash and fills the login form up to the agreement tick. */
    private fun toLogin(user: String, password: String, host: String = "127.0.0.1", serverPort: String = port) {
        // Every call starts from the splash, so the agreement is tapped before the form appears.
        phone.start()
        run("tap Agree and Continue", "type mainServerHostEdit $host", "type mainServerPortEdit $serverPort",
            "type userNameEdit $user", "type passwordEdit $password", "tap agreeCheckBox")
    }

    private fun signIn(user: String, password: String) {
        toLogin(user, password)
        run("tap signInButton", "wait 2000")
    }

    @Test
    fun splashAgreementLeadsToLoginAndAutoLogsInWithTheStoredTicket() {
        phone.start()
        run("tap Agree and Continue")
        val login = top(LoginActivity::class.java)

        run("type mainServerHostEdit 127.0.0.1", "type mainServerPortEdit $port", "type userNameEdit viewer",
            "type passwordEdit Viewer12345", "tap agreeCheckBox", "tap signInButton", "wait 2000")
        top(MainActivity::class.java)
        assertTrue(login.isFinishing) // the route to /main told the login of its success
        // A restart with the stored ticket lands on MainActivity again without going through the
        // form.
        run("restart", "wait 1000")
        top(MainActivity::class.java)

        // A ticket the server refuses makes the next launch fall back to login with the expiry
        // toast, and leaves the stored ticket empty.
        SPStaticUtils.put("auto_login_ticket", "refused-ticket")
        run("restart", "wait 1000")
        top(LoginActivity::class.java)
        toasted("Your sign-in has expired. Sign in again.")
        assertEquals("", SPStaticUtils.getString("auto_login_ticket"))
    }

    @Test
    fun loginChecksItsFieldsShowsTheServersAnswersAndStoresTheSignIn() {
        toLogin("tester", "abc")
        run("tap signInButton")
        toasted("The password must be longer than 4 characters.")
        // A type step with no text empties the field. With no port, the sign-in button is
        // disabled.
        run("type mainServerPortEdit") // no port: sign-in can't be tapped
        assertTrue(!top(LoginActivity::class.java).findViewById<android.view.View>(R.id.signInButton)!!.isEnabled)
        run("type passwordEdit Tester12345", "type mainServerPortEdit 70000", "tap signInButton")
        // 70000 lies above 65535, so the port field carries the range error.
        assertEquals("The port must be between 1 and 65535.", field("mainServerPortEdit").error)
        run("type mainServerPortEdit $port", "type mainServerHostEdit bad host", "tap signInButton")
        assertEquals("The server address is not valid.", field("mainServerHostEdit").error)
        run("type mainServerHostEdit 127.0.0.1", "type passwordEdit Wrong12345", "tap signInButton", "wait 1500")
        // Each wrong password lowers the count of attempts left. After the first, 5 remain, and
        // two more failures bring it to 3 and show the row of the verification code field.
        toasted("Wrong user name or password. 5 more failed attempts lock the account.")
        run("tap signInButton", "wait 1500", "tap signInButton", "wait 1500")
        toasted("Wrong user name or password. 3 more failed attempts lock the account.")
        assertEquals(android.view.View.VISIBLE, field("verifyCodeEdit").let { it.parent as android.view.View }.visibility)
        run("type verifyCodeEdit 12", "type passwordEdit Tester12345", "tap signInButton")
        // The code must have exactly 4 characters, so 12 is rejected by the field's check.
        assertEquals("Enter the 4-character verification code.", field("verifyCodeEdit").error)
        run("type verifyCodeEdit abcd", "tap signInButton", "wait 1500")
        toasted("Wrong verification code.")
        PlatformServer.get() // the server keeps the failures; a right answer to a fresh code would let the user in

        phone = Phone(PrintStream(log, true)) // started again, the agreement stays ticked
        phone.start()
        run("type mainServerHostEdit 127.0.0.1", "type mainServerPortEdit $port", "type userNameEdit viewer",
            "type passwordEdit Viewer12345", "tap signInButton", "wait 2000")
        top(MainActivity::class.java)
        // A successful sign-in stores the user name, a non-empty ticket, the main address built
        // from https, host and port, and the success flag.
        assertEquals("viewer", SPStaticUtils.getString("user_name"))
        assertTrue(SPStaticUtils.getString("auto_login_ticket").isNotEmpty())
        assertEquals("https://127.0.0.1:$port", SPStaticUtils.getString("main_address"))
        assertTrue(SPStaticUtils.getBoolean("login_success"))
    }

    @Test
    fun firstLoginLeadsToThePasswordChangeAndTheNewPasswordWorks() {
        signIn("starter", "Starter12345")
        // The screen step writes the current screen, dialogs included, into log for said() to
        // search.
        run("screen")
        said("dialog: Change your password")
        run("tap OK")
        val screen = top(ModifyPasswordActivity::class.java)
        // The password screen is opened with a non-empty portal_pwd_modify_id extra.
        assertTrue(screen.intent.getStringExtra("portal_pwd_modify_id")!!.isNotEmpty())
        run("type newPwdEdit Started!2345", "type confirmPwdEdit Started!2345", "tap confirmButton", "wait 2000")
        toasted("Password changed. Sign in again.")
        top(LoginActivity::class.java)
        run("type passwordEdit Started!2345", "tap signInButton", "wait 2000")
        top(MainActivity::class.java)
    }

    @Test
    fun passwordChangeFromTheAccountScreenTakesTheNewPasswordOnly() {
        signIn("changer", "Changer12345")
        run("tap My", "tap Account and Security", "tap Change Password",
            "type oldPwdEdit Changer12345", "type newPwdEdit Changed!2345", "type confirmPwdEdit Changed!2345",
            "tap Save", "wait 2000")
        toasted("Password changed. Sign in again.")
        top(LoginActivity::class.java)
        // Once changed, the old password is refused with a fresh count of 5 attempts left.
        run("type passwordEdit Changer12345", "tap signInButton", "wait 1500")
        toasted("Wrong user name or password. 5 more failed attempts lock the account.")
        run("type passwordEdit Changed!2345", "tap signInButton", "wait 2000")
        top(MainActivity::class.java)
    }

    @Test
    fun accountScreenShowsAccountAndLineAndLogsOut() {
        signIn("viewer", "Viewer12345")
        run("tap My", "tap Account and Security", "screen")
        said("\"viewer\"")
        // The account screen shows the user name and the line as host and port.
        said("\"127.0.0.1:$port\"")
        run("tap Sign Out", "tap OK", "wait 2000")
        top(LoginActivity::class.java)
        // Signing out sets back_login and leaves the client with an empty token.
        assertTrue(SPStaticUtils.getBoolean("back_login"))
        assertEquals("", HiCoreServerClient.getInstance().requestClientToken(true, true))
    }

    @Test
    fun keepAliveFailureLogsInAgainOrSendsTheUserToLogin() {
        signIn("viewer", "Viewer12345")
        val main = top(MainActivity::class.java)
        val server = PlatformServer.get()
        // Emptying the server's sessions makes the keep-alive fail. With a valid ticket the app
        // signs in again, which recreates a session and keeps login_success.
        server.sessions.clear()
        HiCoreServerClient.getInstance().startKeepAlive()
        phone.settleUntil { server.sessions.isNotEmpty() }
        assertTrue(SPStaticUtils.getBoolean("login_success"))
        assertTrue(server.sessions.isNotEmpty())

        // With a refused ticket the same failure ends in the expiry dialog instead. Its OK leads
        // to login and finishes MainActivity.
        SPStaticUtils.put("auto_login_ticket", "refused-ticket")
        server.sessions.clear()
        HiCoreServerClient.getInstance().startKeepAlive()
        phone.settleUntil { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing == true }
        run("screen")
        said("Your sign-in has expired. Sign in again.")
        run("tap OK", "wait 1000")
        top(LoginActivity::class.java)
        assertTrue(main.isFinishing) // the screens behind closed
    }

    private fun all(view: android.view.View): List<android.view.View> =
        listOf(view) + ((view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
}
