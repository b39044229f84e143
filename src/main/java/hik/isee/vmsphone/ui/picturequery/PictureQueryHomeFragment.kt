/*
 * Lets the user choose cameras and a start and end time, checks them, and opens
 * PictureQueryShowActivity with the choices in a Bundle. Cameras are picked in
 * PictureQueryResourceFragment, which is laid over the activity content and writes its result back
 * into selectedCameras. selectedCameras is the same list the FlowAdapter shows, so every change
 * updates the list in place and then refreshes the count text and the query button. Time pickers
 * copy their result into startCalendar or endCalendar. A licence-limit LiveData closes the camera
 * picker and shows an inflated overlay while the limit is reached.
 */
package hik.isee.vmsphone.ui.picturequery

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.blankj.utilcode.constant.TimeConstants
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import hik.isee.basic.annotation.LogEvent
import hik.isee.basic.base.BaseFragment
import hik.isee.basic.widget.LoadingUtil
import hik.isee.basic.widget.MyFlexboxLayoutManager
import hik.isee.resource.manage.vms.model.CaptureResourceBean
import hik.isee.vmsphone.R
import hik.isee.vmsphone.VmsModelFactory
import hik.isee.vmsphone.databinding.VmsFragmentPictureQueryHomeBinding
import hik.isee.vmsphone.model.RecordQueryCondition
import hik.isee.vmsphone.ui.picturequery.picture.PictureQueryShowActivity
import hik.isee.vmsphone.ui.picturequery.resource.PictureQueryResourceFragment
import hik.isee.vmsphone.ui.picturequery.resource.PictureQueryResourceViewModel
import hik.isee.vmsphone.ui.select.playback.TimePickBottomDialog
import hik.isee.vmsphone.widget.livedata.LicenceLimitLiveData
import java.text.MessageFormat
import java.util.Calendar

class PictureQueryHomeFragment : BaseFragment() {
    companion object Factory {
        @JvmStatic
        fun newInstance(): PictureQueryHomeFragment {
            return PictureQueryHomeFragment()
        }
    }

    /**
     * Set in onCreateView, so any use before that (such as observeLicence) would throw.
     */
    private lateinit var binding: VmsFragmentPictureQueryHomeBinding

    private lateinit var adapter: FlowAdapter
    /**
     * Starts from the value of todayStart, cut down to the whole minute so that spans compare in
     * whole minutes.
     */
    private val startCalendar: Calendar = com.mellera.utils.TimeUtils.todayStart().apply {
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }
    /**
     * Defaults to the current moment, also cut down to the minute.
     */
    private val endCalendar: Calendar = Calendar.getInstance().apply {
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }
    /**
     * The only list instance; FlowAdapter holds this reference, so it must be changed in place and
     * never reassigned.
     */
    private var selectedCameras: ArrayList<CaptureResourceBean> = ArrayList(5)

    /**
     * Scoped to the activity, so the resource fragment in the same activity with the same factory
     * gets this instance.
     */
    private val resourceViewModel by activityViewModels<PictureQueryResourceViewModel> { VmsModelFactory() }

    /**
     * Null until the limit first turns true. A ViewStub can be inflated only once, so the inflated
     * view is kept and later only shown or hidden.
     */
    private var limitView: View? = null

    @LogEvent("VmsphoneHistoryPic")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onCreateView, so binding and viewLifecycleOwner are ready for the observer.
        observeLicence()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = VmsFragmentPictureQueryHomeBinding.inflate(inflater, container, false)
        setupViews()
        return binding.root
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // A visible camera picker takes the back press and is closed. Only without one does the
        // activity finish.
        if (closeResourceFragment()) {
            return
        }
        requireActivity().finish()
    }

    private fun observeLicence() {
        // True closes the camera picker and shows the limit overlay; false hides it.
        LicenceLimitLiveData.getInstance().observe(viewLifecycleOwner, Observer {
            if (it) {
                closeResourceFragment()
                if (limitView == null) {
                    limitView = binding.licenceLimitStub.inflate().also { limitView ->
                        //点击刷新按钮
                        limitView.findViewById<View>(R.id.limitRefreshView)?.setOnClickListener {
                            // The loading dialog is shown here but not dismissed in this class.
                            LoadingUtil.showWithMessage(
                                activity,
                                R.string.isecurephone_vms_limit_refresh_button
                            )
                            resourceViewModel.checkLicenceLimit()
                        }
                    }
                }
                limitView?.isVisible = true
            } else {
                //隐藏超限提示
                hideLimitView()
            }
        })

        // Asked only after the observer is registered, so the observer receives the result.
        resourceViewModel.checkLicenceLimit()
    }

    private fun setupViews() {
        initRegionTitle()

        binding.vmsphoneQuerySelectCameraView.setOnClickListener {
            //添加地域fragment
            showResourceFragment()
        }

        setupFlowList()
        // Starts at "0/5", matching the empty list.
        binding.vmsphoneQuerySelectCameras.text = MessageFormat.format("{0}/{1}", 0, 5)

        binding.vmsphoneQueryStartTimeView.text =
            TimeUtils.millis2String(startCalendar.timeInMillis, "yyyy/MM/dd HH:mm")
        binding.vmsphoneQueryStartTimeSelectView.setOnClickListener {
            // The dialog is seeded with the current calendar. The callback copies the millis
            // because the calendar fields are vals.
            showTimePicker(
                startCalendar,
                object : TimePickBottomDialog.TimeSelectListener {
                    override fun onTimeSelected(calendar: Calendar) {
                        startCalendar.timeInMillis = calendar.timeInMillis
                        binding.vmsphoneQueryStartTimeView.text =
                            TimeUtils.millis2String(calendar.timeInMillis, "yyyy/MM/dd HH:mm")
                    }
                })
        }

        binding.vmsphoneQueryEndTimeView.text =
            TimeUtils.millis2String(endCalendar.timeInMillis, "yyyy/MM/dd HH:mm")
        binding.vmsphoneQueryEndTimeSelectView.setOnClickListener {
            showTimePicker(
                endCalendar,
                object : TimePickBottomDialog.TimeSelectListener {
                    override fun onTimeSelected(calendar: Calendar) {
                        endCalendar.timeInMillis = calendar.timeInMillis
                        binding.vmsphoneQueryEndTimeView.text =
                            TimeUtils.millis2String(calendar.timeInMillis, "yyyy/MM/dd HH:mm")
                    }
                })
        }

        // Enabled only while at least one camera is selected; the two selection paths below keep
        // this in step.
        binding.vmsphoneQuerySelectCompleteView.isEnabled = false
        binding.vmsphoneQuerySelectCompleteView.setOnClickListener {
            //点击查询
            confirmQuery()
        }
    }

    private fun confirmQuery() {
        when {
            // The list is never null, so this is simply an empty check.
            selectedCameras.isNullOrEmpty() -> {
                ToastUtils.showShort(getString(R.string.isecurephone_vms_please_select_query_camera_msg))
            }

            // getTimeSpan returns (end - start) divided by the unit. For example, start 10:00 and
            // end 09:59 gives -60 s, so the query is refused. Equal times pass.
            TimeUtils.getTimeSpan(
                endCalendar.timeInMillis,
                startCalendar.timeInMillis, TimeConstants.SEC
            ) < 0 -> {
                ToastUtils.showShort(
                    getString(R.string.isecurephone_vms_select_start_bigger_end_msg)
                )
            }
            //查询时间跨度不能超过15天
            TimeUtils.getTimeSpan(
                endCalendar.timeInMillis,
                startCalendar.timeInMillis, TimeConstants.MIN
            ) > 15 * 24 * 60 -> {
                // The cap is 21600 minutes, so exactly 15 days passes and 15 days plus 1 minute is
                // refused.
                ToastUtils.showShort(getString(R.string.isecurephone_vms_select_start_end_15_msg))
            }
            else -> {
                //打开图片查询界面
                startShowActivity()
            }
        }
    }

    private fun startShowActivity() {
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR
        val intent = Intent(activity, PictureQueryShowActivity::class.java)
        val bundle = Bundle()
        // These keys, and the outer extra name, are the contract with PictureQueryShowActivity.
        bundle.putLong("args_picture_query_start_time", startCalendar.timeInMillis)
        bundle.putLong("args_picture_query_end_time", endCalendar.timeInMillis)
        bundle.putParcelableArrayList(
            "args_picture_query_camera_resource",
            selectedCameras
        )
        intent.putExtra("bundle_picture_query_param", bundle)
        startActivity(intent)
    }

    private fun hideLimitView() {
        if (limitView != null) {
            limitView?.visibility = View.GONE
        }
    }

    /**
     * Returns true only when the tagged picker exists and is visible. It is then removed with the
     * slide-out animation.
     */
    private fun closeResourceFragment(): Boolean {
        val fragmentManager = parentFragmentManager
        (fragmentManager.findFragmentByTag("fragment_picture_query_resource"))?.let { fm ->
            if (fm.isVisible) {
                fragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.vms_slide_right_in, R.anim.vms_slide_right_out)
                    .remove(fm)
                    .commit()
                //地域选择界面只需要按下返回键就可以关闭
                return true
            }
        }
        return false
    }

    private fun initRegionTitle() {
        binding.titleBar.leftRegion.backView.setOnClickListener {
            requireActivity().finish()
        }
    }

    private fun setupFlowList() {
        // Rows that wrap, so the camera chips flow onto new lines.
        val layoutManager: FlexboxLayoutManager = MyFlexboxLayoutManager(requireContext())
        layoutManager.flexDirection = FlexDirection.ROW
        layoutManager.flexWrap = FlexWrap.WRAP
        layoutManager.alignItems = AlignItems.STRETCH
        binding.camerasFlowLayout.layoutManager = layoutManager

        adapter = FlowAdapter(selectedCameras)
        binding.camerasFlowLayout.adapter = adapter

        // Tapping a chip deselects it. It is removed by item, then the adapter is notified at that
        // position, and the count and button state are refreshed.
        adapter.setOnItemClickListener { adapter, _, position ->
            selectedCameras.remove(adapter.getItem(position))
            adapter.notifyItemRemoved(position)
            binding.vmsphoneQuerySelectCameras.text = buildSelectedCountText()
            binding.vmsphoneQuerySelectCompleteView.isEnabled = selectedCameras.size > 0
        }
    }


    /**
     * Added over the activity's whole content view. closeResourceFragment finds it through the
     * tag.
     */
    private fun addResourceFragment(fragment: Fragment, tag: String) {
        parentFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.vms_slide_right_in, R.anim.vms_slide_right_out)
            .add(android.R.id.content, fragment, tag)
            .commit()
    }

    private fun showResourceFragment() {
        val fragment = PictureQueryResourceFragment()
        // Gets the current selection so the picker can start from it.
        fragment.setSelectedCameras(selectedCameras)
        fragment.setResourceCompleteListener(object : PictureQueryResourceFragment.OnResourceCompleteListener {
            override fun onResourceComplete(list: ArrayList<CaptureResourceBean>?) {
                // A null result leaves the selection as it was. Otherwise the contents are
                // replaced in place, so the adapter keeps the same list.
                if (list != null) {
                    selectedCameras.clear()
                    selectedCameras.addAll(list)
                    adapter.notifyDataSetChanged()
                    binding.vmsphoneQuerySelectCameras.text = buildSelectedCountText()
                    binding.vmsphoneQuerySelectCompleteView.isEnabled = selectedCameras.size > 0
                }
            }
        })
        addResourceFragment(fragment, "fragment_picture_query_resource")
    }

    private fun showTimePicker(calendar: Calendar, listener: TimePickBottomDialog.TimeSelectListener) {
        // Wraps the calendar in a RecordQueryCondition, which is the form TimePickBottomDialog
        // takes.
        val queryCondition = RecordQueryCondition()
        queryCondition.setCurrCalendar(calendar)
        TimePickBottomDialog(
            queryCondition,
            listener = listener
        ).show(parentFragmentManager, "TimePickBottomDialog")
    }

    private fun buildSelectedCountText(): String {
        // For example, three selected cameras give "3/5"; the 5 is fixed.
        return MessageFormat.format("{0}/{1}", selectedCameras.size, 5)
    }
}
