/*
 * Checks two rules without any screen: the password level computed from a user name and a
 * candidate password, and the texts chosen for server answer codes. The password cases run from
 * refused (0) up to level 3. The answer cases cover a code alone, a code with attempts left, a
 * code with lock seconds, and an unknown code.
 */
package hik.isee.auth

import android.app.Application
import hik.isee.auth.error.AuthErrorDesc
import hik.isee.auth.error.AuthErrorDescUtils
import hik.isee.upm.util.PasswordLevelUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The rules the sign-in and password screens rest on: password strength and the texts of the server's answers. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AuthRulesTest {

    @Test
    fun passwordLevelCountsKindsAndRefusesShortOrNameHoldingPasswords() {
        // Level 0 covers a short password (Ab1! has four kinds but is still refused), one holding
        // the user name in any case, one holding it reversed, and a single-kind password. From
        // there each further kind lifts the level by one: lower case plus digits gives 1, an
        // upper-case letter gives 2, and a symbol gives 3.
        assertEquals(0, PasswordLevelUtil.computePwLevel("admin", "Ab1!"))
        assertEquals(0, PasswordLevelUtil.computePwLevel("admin", "xxADMINxx12!"))
        assertEquals(0, PasswordLevelUtil.computePwLevel("admin", "nimda-123X"))
        assertEquals(0, PasswordLevelUtil.computePwLevel("admin", "abcdefghij"))
        assertEquals(1, PasswordLevelUtil.computePwLevel("admin", "abcdef1234"))
        assertEquals(2, PasswordLevelUtil.computePwLevel("admin", "Abcdef1234"))
        assertEquals(3, PasswordLevelUtil.computePwLevel("admin", "Abcdef123!"))
        // Both strings hold a space, and the second also holds ASCII punctuation, so the é is what
        // sets the first apart as illegal.
        assertTrue(PasswordLevelUtil.isIllegal("Abc 12\u00e9"))
        assertFalse(PasswordLevelUtil.isIllegal("Abc !~12"))
    }

    @Test
    fun serverAnswersGetTheirTexts() {
        // A known code wins over the server's own message: the message wrong password is ignored
        // here.
        assertEquals("Wrong user name or password.", AuthErrorDesc.getDesc("0x06b01007", "wrong password", 0, 0L))
        // Attempts left above 0 append the lock warning with that count; 0 gives the plain text.
        assertEquals("Wrong user name or password. 3 more failed attempts lock the account.",
            AuthErrorDesc.getDesc("0x06b01007", "", 3, 0L))
        // Lock seconds become minutes: 600 shows as 10.
        assertEquals("The account is locked. Try again in 10 minutes.", AuthErrorDesc.getDesc("0x06b0101b", "", 0, 600L))
        assertEquals("Cannot connect to the server.", AuthErrorDesc.getDesc("-3", "connect server failed", 0, 0L))
        assertEquals("Your sign-in has expired. Sign in again.", AuthErrorDesc.getErrorDesc("0x06b01020"))
        // For an unknown code, getDesc falls back to the server message; getErrorDesc has no
        // message, so it names the code instead.
        assertEquals("odd answer", AuthErrorDesc.getDesc("0x0999", "odd answer", 0, 0L))
        assertEquals("Unknown error (0x0999).", AuthErrorDesc.getErrorDesc("0x0999"))
        // Password-change answers get their own texts through AuthErrorDescUtils.
        assertEquals("The current password is wrong.", AuthErrorDescUtils.getModifyPasswordDescWithErrorCode("0x06b01017"))
    }
}
