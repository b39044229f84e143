package hik.isee.vmsphone.ui.preview

import android.app.Application
import android.content.Intent
import android.graphics.SurfaceTexture
import android.provider.Settings
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.SPStaticUtils
import com.hikvision.hatomplayer.core.Quality
import hik.common.hui.modal.ModalDialog
import hik.common.hui.navbar.HUINavBar
import hik.isee.resource.manage.vms.SearchCameraParam
import hik.isee.vmsphone.R
import hik.isee.vmsphone.model.PlayStatus
import hik.isee.vmsphone.ui.VmsScreens
import hik.isee.vmsphone.ui.select.SelectPreviewActivity
import hik.isee.vmsphone.widget.page.PagerGridLayoutManager.GridMode
import hik.isee.vmsphone.widget.page.WindowGroup
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Job 1: picked cameras play in the grid; 8 windows only after the confirm dialog, on the sub stream; stop all. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PreviewTest {
    @Before
    fun login() {
        VmsScreens.login()
        // A phone has a brightness setting; Robolectric's settings start empty.
        Settings.System.putInt(ApplicationProvider.getApplicationContext<Application>().contentResolver, Settings.System.SCREEN_BRIGHTNESS, 128)
    }

    private fun windows(group: WindowGroup) = group.curPageWindowList.map { it as PlayWindowView }

    @Test
    fun pickedCamerasPlayInTheGridAndTheModeChangesAfterConfirm() {
        val codes = arrayOf("cam-lobby-1", "cam-lobby-2", "cam-park-1")
        val beans = runBlocking {
            VmsDataSourceProvider().searchCameras(SearchCameraParam(1, 10, 0, codes, null, "", "preview")).first().list!!
        }
        val intent = Intent(ApplicationProvider.getApplicationContext(), SelectPreviewActivity::class.java)
            .putParcelableArrayListExtra("select_resource_list", ArrayList(beans))
        val activity = Robolectric.buildActivity(SelectPreviewActivity::class.java, intent).setup().get()
        val group = activity.findViewById<WindowGroup>(R.id.windowGroup)!!
        VmsScreens.waitUntil("four windows") { group.curPageWindowList.size == 4 }
        assertEquals(GridMode.FOUR, group.windowMode)
        // The system hands each TextureView its surface when it is first drawn; Robolectric draws nothing.
        windows(group).forEach { it.onSurfaceTextureAvailable(SurfaceTexture(0), 320, 180) }
        VmsScreens.waitUntil("three playing") { windows(group).count { it.playStatus == PlayStatus.PLAYING } == 3 }
        assertEquals(codes.toSet(), windows(group).mapNotNull { it.resourceBean?.indexCode }.toSet())
        val speed = activity.findViewById<TextView>(R.id.multiNetSpeedText)!!
        VmsScreens.waitUntil("traffic shown") { speed.text.isNotEmpty() }

        activity.findViewById<HUINavBar>(R.id.titleBar)!!.rightRegion.textImageView.performClick()
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).latestPopupWindow.contentView.findViewById<TextView>(R.id.modeEightText)!!.performClick()
        VmsScreens.idle()
        assertEquals(GridMode.FOUR, group.windowMode)
        (ShadowDialog.getLatestDialog() as ModalDialog).confirmButton.performClick()
        VmsScreens.waitUntil("eight windows") { group.curPageWindowList.size == 8 }
        assertEquals(3, SPStaticUtils.getInt("vms_window_mode_value"))
        assertTrue(windows(group).filter { it.resourceBean != null }.all { it.quality == Quality.SUB_STREAM_STANDARD })

        activity.findViewById<android.view.View>(R.id.moreSetButton)!!.performClick()
        activity.findViewById<android.view.View>(R.id.multiStopAll)!!.performClick()
        VmsScreens.waitUntil("all stopped") { windows(group).none { it.playStatus == PlayStatus.PLAYING } }
    }
}
