/*
 * Shows captured pictures grouped by camera, with one tab and one pager page per camera. It reads
 * a query time range and a camera list from a bundle extra and stores the range on the view model.
 * PictureQueryShowFragmentAdapter then builds the pages from the camera list.
 */
package hik.isee.vmsphone.ui.picturequery.picture

import android.os.Bundle

import androidx.activity.viewModels

import com.mellera.utils.HikTimeUtils

import hik.isee.basic.base.BaseActivity
import hik.isee.resource.manage.vms.model.CaptureResourceBean
import hik.isee.vmsphone.VmsModelFactory
import hik.isee.vmsphone.databinding.VmsActivityPictureQueryShowBinding

import java.util.Calendar

class PictureQueryShowActivity : BaseActivity() {

    private lateinit var viewBinding: VmsActivityPictureQueryShowBinding

    /**
     * 抓拍相机资源集合
     */
    private val cameraResourceList = ArrayList<CaptureResourceBean>()

    /**
     * 抓拍相机名集合, tab名
     */
    private var cameraNameList: ArrayList<String> = ArrayList()

    private val viewModel: PictureQueryShowViewModel by viewModels { VmsModelFactory() }

    /**
     * 读取参数
     *
     */
    private fun readIntentParams() {
        // Without the bundle, the time range is left unchanged on the view model and no cameras or
        // tabs are added.
        intent.getBundleExtra("bundle_picture_query_param")?.let {
            // A missing start time defaults to the start of today, and a missing end time to the
            // current moment.
            val startTime = it.getLong("args_picture_query_start_time",
                HikTimeUtils.getTodayStartCalendar().timeInMillis)
            val endTime = it.getLong("args_picture_query_end_time", Calendar.getInstance()
                .timeInMillis)
            viewModel.startTime = startTime
            viewModel.endTime = endTime
            val cameraRes: ArrayList<CaptureResourceBean>? = it.getParcelableArrayList(
                "args_picture_query_camera_resource")
            cameraRes?.apply {
                cameraResourceList.addAll(this)
            }
            // The names follow the order of cameraResourceList, so tab i matches page i.
            cameraNameList = arrayListOf<String>().apply {
                cameraResourceList.forEach {
                    add(it.cameraName)
                }
            }
        }
    }

    /**
     * 事件监听
     *
     */
    private fun bindListeners() {
        viewBinding.pictureShowBack.setOnClickListener {
            finish()
        }
    }

    /**
     * 绑定pager
     *
     */
    private fun setupViewPager() {
        val adapter = PictureQueryShowFragmentAdapter(supportFragmentManager, cameraResourceList)
        viewBinding.pictureShowViewPager.adapter = adapter
        viewBinding.pictureShowTabLayout.setupWithViewPager(viewBinding.pictureShowViewPager)
        // setupWithViewPager creates tabs from the adapter; they are replaced here by one tab per
        // camera name, in list order.
        viewBinding.pictureShowTabLayout.removeAllTabs()
        cameraNameList.forEach {
            viewBinding.pictureShowTabLayout.addTab(viewBinding.pictureShowTabLayout.newTab().setText(it))
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = VmsActivityPictureQueryShowBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        // readIntentParams must run before setupViewPager, which reads cameraResourceList and
        // cameraNameList.
        readIntentParams()
        bindListeners()
        setupViewPager()
    }
}
