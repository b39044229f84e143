package hik.isee.vmsphone.ui.preview

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.SurfaceTexture
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import hik.common.hi.core.function.media.manager.HiMediaManager
import hik.isee.basic.base.BaseActivity
import hik.isee.resource.manage.vms.SearchCameraParam
import hik.isee.vmsphone.R
import hik.isee.vmsphone.model.PlayStatus
import hik.isee.vmsphone.ui.error.ErrorDetailFragment
import hik.isee.vmsphone.widget.page.WindowGroup
import hik.isee.vmsphone.widget.page.toPlayResource
import hik.isee.vmsphone.widget.ptzgesture.PTZGestureCommandView
import hik.isee.vmsphone.widget.ptzgesture.PTZHandShakeView
import com.hikvision.hatomplayer.PlayInfo
import com.hikvision.hatomplayer.PlayerImpl
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import hik.isee.start.login
import hik.isee.start.until
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaPlayer
import standin.server.VmsPlay
import java.io.File

/** One window of the live view against the stand-in server: it plays, captures, records, talks and stops talking, moves the camera, opens a fisheye correction, and its PTZ bar calls a preset and a patrol. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PlayWindowTest {
    private lateinit var activity: BaseActivity
    private lateinit var window: PlayWindowView

    @Before
    fun open() {
        login()
        HiMediaManager.getInstance().init(ApplicationProvider.getApplicationContext<Application>())
        // The shutter sound: every sound the app opens lasts 200 ms.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(200, 0) }
        activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        window = PlayWindowView(activity, true)
        activity.setContentView(window)
        // The system gives a TextureView its surface when it is first drawn; Robolectric draws nothing.
        window.onSurfaceTextureAvailable(SurfaceTexture(0), 640, 360)
    }

    /** Plays the camera as the resource lists hand it over: the bean the platform's camera search gives. */
    private fun play(code: String) {
        val bean = runBlocking {
            VmsDataSourceProvider().searchCameras(SearchCameraParam(1, 1, 0, arrayOf(code), null, "", "preview")).first().list!!.first()
        }
        window.bindPlayResource(bean.toPlayResource(0, 0))
        until(8000) { window.playStatus == PlayStatus.PLAYING || window.playStatus == PlayStatus.FAIL }
        // The model posts the result to the main thread after it changes the status.
        until(300) { false }
    }

    /** The broadcasts that tell the local file lists to reload, from now on. */
    private fun fileRefreshes(): List<Intent> = mutableListOf<Intent>().also { refreshes ->
        LocalBroadcastManager.getInstance(activity).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                refreshes.add(intent)
            }
        }, IntentFilter("isms_file_refresh_data_broadcast"))
    }

    @Test
    fun playsCapturesAndRecords() {
        play("cam-lobby-1")
        assertEquals(PlayStatus.PLAYING, window.playStatus)
        assertEquals(View.GONE, window.findViewById<View>(R.id.windowBg)!!.visibility)
        until(8000) { window.totalTraffic > 0 }
        assertTrue(window.totalTraffic > 0)

        val refreshes = fileRefreshes()
        val picture = window.capturePicture()!!
        assertTrue(File(picture.mediaFilePath).length() > 0)
        window.toggleRecord()
        until(1500) { false }
        window.toggleRecord()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, refreshes.size)
        val videos = File(picture.mediaFilePath).parentFile!!.parentFile!!.walk().filter { it.name.endsWith(".mp4") }.toList()
        assertTrue(videos.any { String(it.readBytes().copyOfRange(4, 8)) == "ftyp" && it.length() > 1000 })
    }

    /** A capture the phone cannot store (a file stands where the picture folder goes) gives no picture and tells no file list to reload. */
    @Test
    fun aCaptureThatCannotBeStoredGivesNoPicture() {
        play("cam-lobby-1")
        File(HiMediaManager.getInstance().generatePictureFile()!!.mediaFilePath).parentFile!!.apply { deleteRecursively(); writeText("") }
        val refreshes = fileRefreshes()
        assertEquals(null, window.capturePicture())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, refreshes.size)
    }

    @Test
    fun aRefusedCameraShowsItsError() {
        play("cam-corridor")
        assertEquals(PlayStatus.FAIL, window.playStatus)
        val hint = window.findViewById<TextView>(R.id.hintText)!!
        assertEquals(View.VISIBLE, hint.visibility)
        assertTrue(hint.text.startsWith("Could not get the live view address"))
    }

    @Test
    fun anOfflineDeviceShowsTheErrorDetail() {
        play("cam-server")
        assertEquals(PlayStatus.FAIL, window.playStatus)
        val detail = window.findViewById<View>(R.id.detailButton)!!
        assertEquals(View.VISIBLE, detail.visibility)
        detail.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.fragments.any { it is ErrorDetailFragment })
    }

    @Test
    fun talksAndMovesTheCamera() {
        play("cam-lobby-1")
        window.toggleVoiceTalk()
        until { window.curVoiceTalkStatus == 1 || window.findViewById<View>(R.id.talkFlagImage)!!.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, window.findViewById<View>(R.id.talkFlagImage)!!.visibility)
        assertEquals(1, window.curVoiceTalkStatus)
        // a second tap stops the talk rather than starting it again
        window.toggleVoiceTalk()
        until(1000) { false }
        assertEquals(0, window.curVoiceTalkStatus)
        assertEquals(View.GONE, window.findViewById<View>(R.id.talkFlagImage)!!.visibility)
        window.ptzGestureSend(0, 21)
        until { VmsPlay.ptzCommands.isNotEmpty() }
        val command = VmsPlay.ptzCommands.last()
        assertEquals("PTZControl", command.get("method").asString)
        assertEquals(21, command.getAsJsonObject("params").get("command").asInt)
    }

    @Test
    fun aFishEyeCorrectionOpensOnAPlayingWindow() {
        play("cam-lobby-1")
        // the 180 correction (type 1) needs the decoder's fisheye mode, which reopenFishEyeMode switches on
        assertTrue(window.reopenFishEyeMode())
        assertTrue(window.openFishEye(1))
    }

    @Test
    fun ptzBarCallsAPresetAndAPatrolAndCloses() {
        play("cam-park-2")
        val bar = PtzActionBar(activity)
        activity.addContentView(bar, ViewGroup.LayoutParams(-1, -1))
        bar.setWindowGroup(WindowGroup(activity))
        bar.setWindowView(window)
        bar.show()
        bar.findViewById<View>(R.id.presetButton)!!.performClick()
        val presets = bar.findViewById<RecyclerView>(R.id.presetList)!!
        until { presets.visibility == View.VISIBLE && presets.childCount > 1 }
        assertEquals(listOf("Gate", "Ramp"), (0..1).map { presets.getChildAt(it).findViewById<TextView>(R.id.ptzName)!!.text.toString() })
        presets.getChildAt(1).findViewById<View>(R.id.ptzMoreButton)!!.performClick()
        shadowOf(activity.application).latestPopupWindow.contentView.findViewById<View>(R.id.collectPopButton)!!.performClick()
        until { VmsPlay.ptzCommands.lastOrNull()?.get("method")?.asString == "GotoPreset" }
        assertEquals(2, VmsPlay.ptzCommands.last().getAsJsonObject("params").get("presetIndex").asInt)

        bar.findViewById<View>(R.id.presetBackImage)!!.performClick()
        bar.findViewById<View>(R.id.ptzCruiseButton)!!.performClick()
        val patrols = bar.findViewById<View>(R.id.cruiseListView)!!
        val lines = patrols.findViewById<RecyclerView>(R.id.dataList)!!
        until { lines.childCount == 1 }
        lines.getChildAt(0).findViewById<View>(R.id.controlButton)!!.performClick()
        until { VmsPlay.ptzCommands.last().get("method").asString == "CruiseRouteControl" }
        assertEquals(37, VmsPlay.ptzCommands.last().getAsJsonObject("params").get("command").asInt)

        patrols.findViewById<View>(R.id.presetBackImage)!!.performClick()
        bar.findViewById<View>(R.id.ptzCloseImage)!!.performClick()
        assertTrue((0 until bar.childCount).none { bar.getChildAt(it).visibility == View.VISIBLE })
    }

    private fun ptzBar(): PtzActionBar {
        val bar = PtzActionBar(activity)
        activity.addContentView(bar, ViewGroup.LayoutParams(-1, -1))
        bar.setWindowGroup(WindowGroup(activity))
        bar.setWindowView(window)
        bar.show()
        return bar
    }

    /** A zoom press that a parent takes over (it ends in a cancel, not a release) stops the zoom as a release does. */
    @Test
    fun aCancelledZoomPressStopsTheZoom() {
        play("cam-park-2")
        val bar = ptzBar()
        bar.findViewById<View>(R.id.focalDisButton)!!.performClick()
        val zoomIn = bar.findViewById<View>(R.id.leftControlImage)!!
        val sent = VmsPlay.ptzCommands.size
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_CANCEL)) {
            zoomIn.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10f, 10f, 0))
        }
        until { VmsPlay.ptzCommands.size >= sent + 2 }
        assertEquals(listOf(0, 1), VmsPlay.ptzCommands.drop(sent).map { it.getAsJsonObject("params").get("action").asInt }.sorted())
    }

    /** A pinch that a parent takes over (both fingers end in one cancel) is dropped: the next tap is a tap, not a zoom. */
    @Test
    fun aTapAfterACancelledPinchDoesNotZoom() {
        val view = PTZGestureCommandView(activity)
        val zooms = mutableListOf<Boolean>()
        view.setOnZoomActionListener(object : PTZGestureCommandView.OnZoomActionListener {
            override fun onZoom(zoomIn: Boolean) { zooms.add(zoomIn) }
            override fun onZoomEnd() {}
        })
        fun touch(action: Int, vararg xs: Float) = view.onTouchEvent(MotionEvent.obtain(0, 0, action, xs.size,
            Array(xs.size) { i -> MotionEvent.PointerProperties().apply { id = i } },
            Array(xs.size) { i -> MotionEvent.PointerCoords().apply { x = xs[i]; y = 50f } }, 0, 0, 1f, 1f, 0, 0, 0, 0))
        touch(MotionEvent.ACTION_DOWN, 100f)
        touch(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100f, 120f)
        touch(MotionEvent.ACTION_CANCEL, 80f, 200f)
        touch(MotionEvent.ACTION_DOWN, 60f)
        touch(MotionEvent.ACTION_UP, 60f)
        assertEquals(emptyList<Boolean>(), zooms)
    }

    /** A player started with a stream's full play info, and none given before, plays it. */
    @Test
    fun aPlayerStartedWithItsPlayInfoAlonePlays() {
        val player = PlayerImpl()
        player.setPlayCallback { _, _ -> }
        player.setPreviewTexture(SurfaceTexture(0))
        assertEquals(1, player.startUrlPlay(PlayInfo().apply { url = "rtsp://127.0.0.1:554/live/cam-lobby-1"; token = "token" }))
        player.flushEngine()
    }

    /** The PTZ joystick taken off the screen and put back, as a list or pager does, draws again. */
    @Test
    fun theJoystickPutBackDrawsAgain() {
        val stick = ptzBar().findViewById<PTZHandShakeView>(R.id.handShakeView)!!
        val parent = stick.parent as ViewGroup
        parent.removeView(stick)
        parent.addView(stick)
        shadowOf(Looper.getMainLooper()).idle()
        stick.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY))
        stick.layout(0, 0, 320, 320)
        stick.draw(Canvas(Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888)))
    }
}
