/*
 * Reacts to each finished load of RecentViewModel by switching RecentView between its empty and
 * filled states. It then pushes a copy of the resource list into the adapter through its diff
 * callback.
 */
package hik.isee.vmsphone.ui.resource.recent

import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.mellera.utils.ResourceUtils
import hik.isee.vmsphone.R
import hik.isee.vmsphone.model.RecentResource

/**
 * RecentView 对应ViewModel加载资源的数据变化观察者
 */
internal class RecentViewDataObserver(private val view: RecentView) : Observer<Boolean> {
    /**
     * The Boolean only signals that a load ended; the content is always read from
     * view.viewModel.resourceList.
     */
    override fun onChanged(t: Boolean?) {
        if (t == null) return // 避免初始化值更新数据
        // Runs for both true and false. When the list is empty, the empty state is shown again.
        if (view.viewModel.resourceList.isNotEmpty()) {
            // 显示查看全部按钮
            view.viewBinding.emptyText.visibility = View.GONE
            view.viewBinding.recentRecyclerView.visibility = View.VISIBLE
            view.viewBinding.previewAllView.setBackgroundResource(R.drawable.vms_shape_recent_preview_all_button_bg)
            view.viewBinding.previewAllView.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(
                    view.context,
                    R.drawable.vms_ic_common_video_play_black_16
                ), null, null, null
            )
            // The label is the list size joined to a localized hint, so three resources give "3"
            // followed by the hint text.
            view.viewBinding.previewAllView.text =
                "${view.viewModel.resourceList.size}${ResourceUtils.getString(R.string.isecurephone_vms_recent_camera_hint_msg)}"
        } else {
            view.viewBinding.emptyText.visibility = View.VISIBLE
            view.viewBinding.recentRecyclerView.visibility = View.GONE
            // Resource id 0 removes the button background, so in the empty state the button reads
            // as plain text.
            view.viewBinding.previewAllView.setBackgroundResource(0)
            view.viewBinding.previewAllView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            view.viewBinding.previewAllView.text =
                "0${ResourceUtils.getString(R.string.isecurephone_vms_recent_camera_hint_msg)}"
        }

        // 更新列表
        val changeList =
            arrayListOf<RecentResource>().apply { addAll(view.viewModel.resourceList) }
        // Passes a new list rather than resourceList itself, so the diff gets a separate
        // snapshot.
        view.adapter.setDiffNewData(changeList)
    }
}
