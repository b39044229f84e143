/*
 * Shows local picture and video totals and routes taps to a file screen, with the counts supplied
 * by the activity-scoped FileMeViewModel. Each constructor runs initView, which binds the layout,
 * wires two tap handlers, observes both count LiveData values and asks for a first load. While the
 * view is attached to a window it listens for a local broadcast, and each matching broadcast
 * triggers another load, so counts refresh through the same LiveData path.
 */
package hik.isee.gallery.ui.me

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.mellera.router.request.RouteRequest
import com.mellera.utils.ResourceUtils
import hik.isee.gallery.R
import hik.isee.gallery.databinding.FilemanagerViewFileManagerMeBinding
import java.text.MessageFormat

/**
 * 文件管家模块
 * 本地图片、视频
 */
class FileMeView: ConstraintLayout {
    private lateinit var viewModel: FileMeViewModel
    private lateinit var viewBinding: FilemanagerViewFileManagerMeBinding

    // 收到刷新广播后重新统计本地文件
    private val refreshReceiver = object : BroadcastReceiver() {
        // Intents with a null or empty action are ignored; any other delivered intent reloads both
        // counts, whatever its extras.
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (action.isNullOrEmpty()) {
                return
            }
            viewModel.loadFiles()
        }
    }

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        // The context must be a FragmentActivity or this cast throws; the ViewModel is scoped to
        // that activity, so every view of this type inside it shares the same counts.
        viewModel = ViewModelProviders.of(context as FragmentActivity).get(FileMeViewModel::class.java)
        viewBinding = FilemanagerViewFileManagerMeBinding.inflate(LayoutInflater.from(context), this)
        viewBinding.pictureBg.setOnClickListener {
            val navigator = RouteRequest(context, "/filesManager")
            // Type 0 here matches the type code FileMeViewModel counts as pictures; the video
            // handler passes 1, its video code.
            navigator.withInt("file_type", 0)
            navigator.navigate()
        }
        viewBinding.videoBg.setOnClickListener {
            val navigator = RouteRequest(context, "/filesManager")
            navigator.withInt("file_type", 1)
            navigator.navigate()
        }

        // Observers are tied to the activity's lifecycle rather than this view's, and each count
        // fills the pattern's argument placeholder through MessageFormat.
        viewModel.picCount.observe(context as FragmentActivity, {
            viewBinding.picNumText.text = MessageFormat.format(ResourceUtils.getString(R.string.isecurephone_filemanager_total_pic_name), it)
        })

        viewModel.videoCount.observe(context as FragmentActivity, {
            viewBinding.videoNumText.text = MessageFormat.format(ResourceUtils.getString(R.string.isecurephone_filemanager_total_video_name), it)
        })

        viewModel.loadFiles()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val intentFilter = IntentFilter()
        intentFilter.addAction("isms_file_refresh_data_broadcast")
        // Registering here and unregistering in onDetachedFromWindow keeps broadcasts from
        // reloading counts while the view is detached.
        LocalBroadcastManager.getInstance(context).registerReceiver(refreshReceiver, intentFilter)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        LocalBroadcastManager.getInstance(context).unregisterReceiver(refreshReceiver)
    }
}
