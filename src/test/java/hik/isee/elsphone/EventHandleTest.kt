/*
 * Opens the elsphone_dispose menu through HiMenuManager after a sign-in and checks that it starts
 * EventHandleActivity. It then builds that activity twice from the same intent: first with
 * Els.licensed off, where the licence view shows and the pager is gone, then with it on, where the
 * five tabs and event rows appear and the licence view is gone. The After step turns the licence
 * off again for later tests.
 */
package hik.isee.elsphone

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import hik.common.hi.framework.manager.HiMenuManager
import hik.isee.elsphone.ElsSteps.all
import hik.isee.start.login
import hik.isee.start.until
import hik.isee.elsphone.ElsSteps.v
import hik.isee.elsphone.ui.center.EventHandleActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.server.Els

/** The handling centre (Home app elsphone_dispose): behind the operation-assistant licence, then its five pages. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2400dp-xhdpi")
class EventHandleTest {
    @After
    fun refuseLicence() {
        Els.licensed = false
    }

    @Test
    fun licenceViewUntilLicensedThenTheHandlingPages() {
        login()
        HiMenuManager.getInstance().startMenuActivity(RuntimeEnvironment.getApplication(), "elsphone_dispose")
        // The intent the menu call started is read rather than launched, so the same intent can
        // build the activity twice.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(EventHandleActivity::class.java.name, started.component!!.className)

        val refused = Robolectric.buildActivity(EventHandleActivity::class.java, started).setup().get()
        until { refused.v<View>(R.id.licenseView).visibility == View.VISIBLE }
        assertEquals(View.GONE, refused.v<View>(R.id.viewPager2).visibility)

        Els.licensed = true
        // A fresh activity from the same intent, so the licence is read again after the flag
        // changes.
        val licensed = Robolectric.buildActivity(EventHandleActivity::class.java, started).setup().get()
        val root = licensed.window.decorView
        // Several pages may hold a view with this id, so any one with more than one item ends the
        // wait.
        until { all<RecyclerView>(root).any { it.id == R.id.recyclerView && it.adapter!!.itemCount > 1 } }
        val tabs = all<TabLayout>(root).first()
        assertEquals(listOf("To Do", "Handling", "Awaiting Approval", "Approved", "All"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        // Only shown rule texts are counted, so rows on pages off screen are skipped.
        val rules = all<TextView>(root).filter { it.id == R.id.eventRuleText && it.isShown }.map { it.text.toString() }
        assertEquals("Perimeter intrusion", rules.first())
        assertEquals(View.GONE, licensed.v<View>(R.id.licenseView).visibility)
    }
}
