/*
 * Renders the face detail screen by observing the view model the activity created: face data,
 * snapshot info, both bitmaps, the selected match and the match list each rewrite their views on
 * every change. The match list builds one card per entry, sized from n.a() or n.b(). Tapping a
 * card moves the selection in the view model, which in turn refreshes the match details. When
 * n.c() is true, tapping the screen toggles the top toolbar. Showing the toolbar schedules it to
 * hide after ten seconds through a single runnable posted on the toolbar view.
 */
package hik.bussiness.isms.elsphone.face

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.get
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.blankj.utilcode.util.n
import hik.bussiness.isms.elsphone.LoadStatus
import hik.bussiness.isms.elsphone.R
import hik.bussiness.isms.elsphone.utils.DisplayUtils
import hik.common.isms.basic.base.BaseFragment
import hik.common.isms.basic.utils.AnimationUtils2
import hik.common.isms.basic.utils.ISMSUtils
import hik.common.isms.corewrapper.utils.TimeUtils

class FaceDetailFragment : BaseFragment() {
    companion object {
        fun createFragment(): Fragment {
            return FaceDetailFragment()
        }
    }

    /**
     * The same instance is always posted, so removeCallbacks in scheduleHideToolbar can cancel a
     * pending hide before reposting it.
     */
    private val hideRunnable = Runnable {
        //横屏状态下自动隐藏 关联识别信息顶部工具栏
        if (isToolbarVisible()) hideToolbar()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.elsphone_fragment_face_detail, container, false)
        initToolbar(view)

        //整屏点击显示/隐藏界面顶部工具栏
        view.setOnClickListener {
            if (n.c()) toggleToolbar()
        }
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This runs after onCreateView, so requireView() inside every observer has a view to work
        // on.
        observeViewModel()
        //横屏状态下，进入此页面 需间隔10秒后自动隐藏 顶部工具栏
        if (n.c()) scheduleHideToolbar()
    }

    private fun initToolbar(view: View) {
        val toolbarTitleText = view.findViewById<TextView>(R.id.toolbar_title_text)
        toolbarTitleText.setText(R.string.elsphone_linked_identify_info)

        val backButton = view.findViewById<View>(R.id.back_button)
        // activity is null-checked, so a detached fragment does nothing here.
        backButton.setOnClickListener {
            activity?.finish()
        }
    }

    private fun observeViewModel() {
        // No factory is passed, so this depends on the activity having already created the
        // instance with its own factory in onCreate.
        val faceDetailViewModel = ViewModelProviders
            .of(requireActivity())
            .get(FaceDetailViewModel::class.java)

        faceDetailViewModel.faceData.observe(this, Observer {
            // Only these two event type strings change the layout; any other value, including null
            // data, leaves the views as inflated.
            if (TextUtils.equals(it?.eventType, "1644171265")) {
                //识别失败
                requireView().findViewById<TextView>(R.id.face_similarity_text).setBackgroundResource(R.drawable.elsphone_img_comparison_failure)
                requireView().findViewById<TextView>(R.id.face_similarity_text).text = ""

                requireView().findViewById<RelativeLayout>(R.id.match_info_layout).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.face_match_list_view).visibility = View.GONE

                requireView().findViewById<TextView>(R.id.face_no_found_text).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.match_face_image).scaleType = ImageView.ScaleType.FIT_XY
                requireView().findViewById<ImageView>(R.id.match_face_image).setImageResource(R.drawable.elsphone_img_face_unknow_md)

            } else if (TextUtils.equals(it?.eventType, "1644175361")) {
                //识别成功
                requireView().findViewById<TextView>(R.id.face_similarity_text).setBackgroundResource(R.drawable.elsphone_img_comparison_success)

                requireView().findViewById<RelativeLayout>(R.id.match_info_layout).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.face_match_list_view).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.face_no_found_text).visibility = View.GONE
            }
        })

        // snap and matchBitmap are nullable; when either is null, no observer is attached and its
        // views keep their layout values.
        faceDetailViewModel.snap?.observe(this, Observer {
            requireView().findViewById<RadioButton>(R.id.snap_time_text).text = formatSnapTime(it?.faceTime)
            requireView().findViewById<RadioButton>(R.id.snap_location_text).text = it?.snapLocation
        })

        faceDetailViewModel.faceBitmap.observe(this, Observer {
            // Any other status keeps the previous scale type and only replaces the bitmap below.
            if (it.status == LoadStatus.SUCCESS) {
                //设置识别失败、捕获图片缩放类型
                requireView().findViewById<ImageView>(R.id.snap_face_image).scaleType = ImageView.ScaleType.FIT_XY
            } else if (it.status == LoadStatus.ERROR) {
                //设置识别失败、捕获图片缩放类型
                requireView().findViewById<ImageView>(R.id.snap_face_image).scaleType = ImageView.ScaleType.CENTER
            }

            requireView().findViewById<ImageView>(R.id.snap_face_image).setImageBitmap(it.data)
        })

        faceDetailViewModel.matchBitmap?.observe(this, Observer {
            if (it.status == LoadStatus.SUCCESS) {
                //设置识别失败、底图图片缩放类型
                requireView().findViewById<ImageView>(R.id.match_face_image).scaleType = ImageView.ScaleType.FIT_XY
            } else if (it.status == LoadStatus.ERROR) {
                //设置识别失败、底图图片缩放类型
                requireView().findViewById<ImageView>(R.id.match_face_image).scaleType = ImageView.ScaleType.CENTER
            }
            requireView().findViewById<ImageView>(R.id.match_face_image).setImageBitmap(it.data)
        })

        faceDetailViewModel.selectedMatch.observe(this, Observer {
            requireView().findViewById<TextView>(R.id.match_name_text).text = it?.faceInfoName
            requireView().findViewById<RadioButton>(R.id.match_sex_text).text = sexText(it?.faceInfoSex)
            requireView().findViewById<RadioButton>(R.id.certificate_text).text = DisplayUtils.formatCertificate(it?.certificate)
            requireView().findViewById<RadioButton>(R.id.group_name_text).text = it?.faceGroupName
            // A null similarity sets null text, which shows as empty; otherwise the fraction is
            // shown as a percent.
            requireView().findViewById<TextView>(R.id.face_similarity_text).text = it?.similarity?.let { it1 -> formatSimilarity(it1) }
        })

        faceDetailViewModel.matches?.observe(this, Observer { list ->
            if(list.isNullOrEmpty()) return@Observer
            list.forEachIndexed { index, faceMatch ->
                val layoutParams = if (n.c()) {
                    val itemMargin = requireContext().resources.getDimensionPixelSize(R.dimen.isms_size_6dp)
                    val cardHeight = (n.b() - itemMargin * 5) / 5
                    val cardWidth = (cardHeight * 0.76).toInt()
                    LinearLayout.LayoutParams(cardWidth, cardHeight).apply {
                        bottomMargin = itemMargin
                    }
                } else {
                    val itemMargin = requireContext().resources.getDimensionPixelSize(R.dimen.isms_size_16dp)
                    // Otherwise five cards share n.a() and sit side by side with right margins.
                    // For example, n.a()=1080 with a 48 px margin gives width (1080-240)/5=168 and
                    // height 168/0.76=221 after truncation.
                    val cardWidth = (n.a() - itemMargin * 5) / 5
                    val cardHeight = (cardWidth / 0.76).toInt()
                    LinearLayout.LayoutParams(cardWidth, cardHeight).apply {
                        rightMargin = itemMargin
                    }
                }
                val matchFaceItemView = MatchFaceItemView(requireContext(), faceMatch, faceDetailViewModel)
                // The highlight comes from the view model's selectedIndex, so it survives view
                // recreation.
                if (faceDetailViewModel.selectedIndex == index) {
                    matchFaceItemView.isSelected = true
                }
                matchFaceItemView.setOnClickListener {
                    // This lookup expects child positions in face_match_list_view to equal list
                    // indices, which the insert at index below maintains.
                    requireView().findViewById<LinearLayout>(R.id.face_match_list_view)[faceDetailViewModel.selectedIndex].isSelected = false
                    faceDetailViewModel.selectedIndex = index
                    // Setting selectedMatch fires the observer above, which refreshes the name,
                    // sex, certificate, group and similarity views.
                    faceDetailViewModel.selectedMatch.value = list[index]
                    it.isSelected = true
                }
                requireView().findViewById<LinearLayout>(R.id.face_match_list_view).addView(matchFaceItemView, index, layoutParams)
            }
        })
    }

    /**
     * The input is a fraction. For example, 0.879 gives 87.9, which truncates to "87%". Anything
     * at or below one percent, such as 0.004 or 0.01, shows "1%".
     */
    private fun formatSimilarity(d: Double): String {
        val percent = d * 100
        return if (percent > 1) "${percent.toInt()}%" else "1%"
    }

    private fun formatSnapTime(s: String?): String {
        // parseDate is tried first; if it returns null, the string is read as a long time value
        // instead.
        if (s.isNullOrEmpty()) return ""
        return TimeUtils.parseDate(s)?.let {
            TimeUtils.date2yyyyMMddHHmmss(it)
        } ?: TimeUtils.longTime2yyyyMMdd_HHmmss(TimeUtils.parseLongTime(s))
    }

    /**
     * Only the exact lowercase "male" and "female" match; anything else, including null, gets the
     * unknown label.
     */
    private fun sexText(string: String?) = when (string) {
        "male" -> ISMSUtils.getString(R.string.elsphone_face_match_sex_male)
        "female" -> ISMSUtils.getString(R.string.elsphone_face_match_sex_female)
        else ->  ISMSUtils.getString(R.string.elsphone_face_match_sex_unknown)
    }

    /**
     * 整屏点击可显示/隐藏界面顶部工具栏
     */
    private fun toggleToolbar() {
        // Showing the toolbar always restarts the ten-second hide timer.
        if (n.c()) {
            if (isToolbarVisible()) {
                hideToolbar()
            } else {
                view?.findViewById<FrameLayout>(R.id.toolbar)?.visibility = View.VISIBLE
                view?.findViewById<FrameLayout>(R.id.toolbar)?.animation = AnimationUtils2.showAnimation()
                scheduleHideToolbar()
            }
        }
    }

    private fun scheduleHideToolbar() {
        // If the view or toolbar is null, nothing is scheduled.
        view?.findViewById<FrameLayout>(R.id.toolbar)?.apply {
            // Removing first keeps at most one pending hide, so repeated taps restart the 10 000
            // ms delay instead of queuing several hides.
            removeCallbacks(hideRunnable)
            postDelayed(hideRunnable, 10 * 1000)
        }
    }

    /**
     * Returns false when the view or the toolbar is missing.
     */
    private fun isToolbarVisible() = view?.findViewById<FrameLayout>(R.id.toolbar)?.visibility == View.VISIBLE

    private fun hideToolbar() {
        // The runnable reaches this guard too, so a hide posted earlier has no effect if n.c() is
        // false when it runs.
        if (n.c()) {
            view?.findViewById<FrameLayout>(R.id.toolbar)?.visibility = View.GONE
            view?.findViewById<FrameLayout>(R.id.toolbar)?.animation = AnimationUtils2.hideAnimation()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
