/*
 * Drives the video settings screen under Robolectric. It clicks the module's first settings item,
 * builds the activity that click started, and checks the quality label. It then chooses the second
 * button of the quality picker and checks both the stored int and the label. Last, it toggles
 * ezPreviewSwitch and checks the stored flag.
 */
package hik.isee.vmsphone.ui.setting

import android.app.Application
import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.SPStaticUtils
import com.hikvision.hatomplayer.core.Quality
import hik.isee.startup.StartUpProvider
import hik.isee.vmsphone.R
import hik.isee.vmsphone.framework.ItemViewDelegate
import hik.isee.vmsphone.ui.VmsScreens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Job 5: the video settings item of the Settings screen opens the settings; choices and switches are stored. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VideoSettingTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun choicesAndSwitchesAreStoredAndShown() {
        // Creates StartUpProvider the way Android would at launch, before any delegate or screen
        // is used.
        Robolectric.setupContentProvider(StartUpProvider::class.java)
        // With no stored preferences the label must show the standard name, and the later reads
        // see only what this test's clicks write.
        SPStaticUtils.clear()
        // Index 0 of the module's items is taken as the video settings item. Its click starts an
        // activity, which Robolectric only records.
        ItemViewDelegate().getSettingItemViewsOfModule(app, "b-isms-vmsphone", null)[0].performClick()
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(VideoSettingActivity::class.java, intent).setup().get()
        val label = { id: Int -> activity.findViewById<TextView>(id)!!.text.toString() }
        assertEquals(app.getString(R.string.isecurephone_vms_quality_standard_name), label(R.id.stream_quality_text))

        activity.findViewById<View>(R.id.streamQualityLayout)!!.performClick()
        VmsScreens.idle()
        // The picker is found by its fragment tag only after idling, since the transaction that
        // adds it runs on the main looper.
        val picker = activity.supportFragmentManager.findFragmentByTag("SetSelectFragment")!!.requireView()
        assertEquals(app.getString(R.string.isecurephone_vms_quality_high_name), picker.findViewById<TextView>(R.id.button2)!!.text.toString())
        picker.findViewById<View>(R.id.button2)!!.performClick()
        VmsScreens.idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("SetSelectFragment"))
        assertEquals(Quality.MAIN_STREAM_HIGH.stream, SPStaticUtils.getInt("stream_quality"))
        assertEquals(app.getString(R.string.isecurephone_vms_quality_high_name), label(R.id.stream_quality_text))

        activity.findViewById<Switch>(R.id.ezPreviewSwitch)!!.performClick()
        // The read falls back to true, so getting false proves the click stored false.
        assertFalse(SPStaticUtils.getBoolean("ezviz_direct_preview", true))
    }
}
