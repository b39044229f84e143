package hik.isee.vmsphone.ui

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import hik.isee.vmsphone.VmsModelFactory
import hik.isee.vmsphone.repository.VmsDataBase
import hik.isee.vmsphone.ui.select.SelectPreviewViewModel
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.blankj.utilcode.util.SPStaticUtils
import hik.isee.start.until
import java.util.concurrent.TimeUnit
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/** Signs in to the stand-in server and hosts the video module's screens the way the app does. */
object VmsScreens {
    fun login() {
        hik.isee.start.login()
        SPStaticUtils.put("camera_online_status", true)
        // The database outlives a test in this process: each test starts from an empty one. Its first opening hands
        // work to WorkManager, which is let go again so that a later test may start it as the app does.
        val started = runCatching { WorkManager.initialize(ApplicationProvider.getApplicationContext(), Configuration.Builder().build()) }
        Thread { VmsDataBase.getInstance().clearAllTables() }.apply { start(); join() }
        if (started.isSuccess) WorkManagerImpl.setDelegate(null)
    }

    /** A set-up activity of the app's theme, whose controller can re-create it as turning the phone does. */
    fun themed(): ActivityController<AppCompatActivity> =
        Robolectric.buildActivity(AppCompatActivity::class.java).apply { get().setTheme(hik.isee.R.style.Theme_ISee) }.setup()

    /** An activity of the app's theme holding the selection view model (as the select screen does) and the fragment. */
    fun host(fragment: Fragment): AppCompatActivity {
        val activity = themed().get()
        ViewModelProvider(activity, VmsModelFactory()).get(SelectPreviewViewModel::class.java)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment, fragment.javaClass.simpleName).commitNow()
        idle()
        return activity
    }

    /** Lets the main looper and the background requests run until the condition holds (10 s at most). */
    fun waitUntil(what: String, condition: () -> Boolean) {
        if (!until(10_000, step = {}) { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); condition() }) fail("timed out waiting for $what")
    }

    fun idle() {
        repeat(5) { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); Thread.sleep(5) }
    }

    /** The shown text view with this text. */
    fun find(root: View, text: String): TextView? {
        if (root is TextView && root.isShown && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /** The innermost list row holding the shown text whose list has laid out its latest data (a tap before that is dropped). */
    private fun rowOf(root: View, text: String): View? {
        if (root !is ViewGroup) return null
        for (i in 0 until root.childCount) {
            val child = root.getChildAt(i)
            rowOf(child, text)?.let { return it }
            if (root is RecyclerView && find(child, text) != null &&
                root.getChildViewHolder(child).bindingAdapterPosition != RecyclerView.NO_POSITION) return child
        }
        return null
    }

    /** Waits for the text to show in a settled list and gives the row holding it (waiting again when a response let in
     * by the wait's last round changed the list). */
    fun row(root: View, text: String): View {
        waitUntil(text) { rowOf(root, text) != null }
        return rowOf(root, text) ?: row(root, text)
    }

    /** Waits for the text to show in a settled list, then taps the row holding it. */
    fun tapRow(root: View, text: String) {
        row(root, text).performClick()
        idle()
    }

    /** Taps the row until the condition holds (a tap while the list refreshes is dropped), three tries at most. */
    fun tapRowUntil(root: View, text: String, what: String, condition: () -> Boolean) {
        repeat(2) { tapRow(root, text); if (runCatching { waitUntil(what, condition) }.isSuccess) return }
        tapRow(root, text)
        waitUntil(what, condition)
    }

    /** The texts of the visible views below this view, depth first. */
    fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.isShown) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
