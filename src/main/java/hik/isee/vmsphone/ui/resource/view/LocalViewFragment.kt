/*
 * Shows the local views held by an activity-scoped LocalViewViewModel in a pull-to-refresh list,
 * and lets the user play, rename or delete each one. Every reload goes through refreshList, which
 * starts the refresh layout; its listener calls loadLocalViews, and the localViewLoaded observer
 * then copies the result into the adapter and picks the error, empty or list state. Tapping an
 * item asks the view model for its resource, and resourceLiveData hands a usable resource to
 * SelectPreviewViewModel for playback. The option icon opens a popover whose rename and delete
 * actions go through dialogs to the view model, and a successful result triggers another refresh.
 * The adapter is lateinit and is created in initView, so initView must run before localViewLoaded
 * delivers a value.
 */
package hik.isee.vmsphone.ui.resource.view

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ScreenUtils
import com.mellera.utils.ResourceUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import hik.common.hui.modal.ModalDialog
import hik.common.hui.popover.view.PopoverPopup
import hik.isee.basic.base.BaseFragment
import hik.isee.basic.base.BaseResult
import hik.isee.basic.widget.LoadingUtil
import hik.isee.vmsphone.R
import hik.isee.vmsphone.VmsModelFactory
import hik.isee.vmsphone.databinding.VmsFragmentLocalViewBinding
import hik.isee.vmsphone.databinding.VmsPopLocalViewOptionBinding
import hik.isee.vmsphone.model.LocalView
import hik.isee.vmsphone.model.PlayViewResource
import hik.isee.vmsphone.model.diff.LocalViewDiffCallback
import hik.isee.vmsphone.ui.select.SelectPreviewViewModel
import hik.isee.vmsphone.widget.NameInputDialog
import me.jessyan.autosize.utils.AutoSizeUtils

class LocalViewFragment : BaseFragment() {

    companion object {
        fun newInstance(): LocalViewFragment = LocalViewFragment()
    }

    /**
     * Both view models are scoped to the activity, so other fragments in the same activity share
     * their state.
     */
    private val localViewModel: LocalViewViewModel by activityViewModels { VmsModelFactory() }
    private val selectPreviewModel: SelectPreviewViewModel by activityViewModels { VmsModelFactory() }

    private lateinit var binding: VmsFragmentLocalViewBinding

    /**
     * Holds the most recently opened option popover so that its own click callback can dismiss it;
     * each new popover replaces the reference.
     */
    private var popover: PopoverPopup? = null

    private lateinit var adapter: LocalViewAdapter

    /**
     * Asks for confirmation before deleting the view with this name; the outcome is reported
     * through the deleteResult observer, not returned here.
     */
    private fun showDeleteConfirm(viewName: String) {
        val builder = ModalDialog.ModalDialogBuilder(requireActivity())
        builder.setContent(ResourceUtils.getString(R.string.isecurephone_vms_delete_local_view_msg))
        builder.setButtonTexts(
                ResourceUtils.getString(R.string.isecurephone_vms_cancel_button),
                ResourceUtils.getString(R.string.isecurephone_vms_delete_button)
        )
        builder.setButtonTextColors(
                ResourceUtils.getColor(R.color.hui_neutral2),
                ResourceUtils.getColor(R.color.hui_brand)
        )
        builder.setCancelable(true)
        builder.setCanceledOnTouchOutside(true)
        val dialog = builder.build()
        dialog.show()
        // The listeners follow the order of the button texts: the first only closes the dialog,
        // and the second closes it and then deletes by name.
        dialog.setOnButtonClickListener(
                View.OnClickListener {
                    dialog.dismiss()
                },
                View.OnClickListener {
                    dialog.dismiss()
                    localViewModel.deleteLocalView(viewName)
                }
        )
    }

    /**
     * The same empty view serves both the empty state and the error state, so each method resets
     * its visibility and mode.
     */
    private fun showEmptyState() {
        binding.recyclerEmptyView.visibility = View.VISIBLE
        binding.recyclerEmptyView.showEmpty()
        binding.recyclerEmptyView.setEmptyText(R.string.isecurephone_vms_empty_data_msg)
    }

    private fun showErrorState() {
        binding.recyclerEmptyView.visibility = View.VISIBLE
        binding.recyclerEmptyView.showError()
        // Tapping the error text retries through refreshList, so the refresh indicator is shown
        // again.
        binding.recyclerEmptyView.setErrorTextClickListener(
                View.OnClickListener {
                    refreshList()
                }
        )
    }

    // onClick receives 0 for rename and 1 for delete
    private fun createOptionPopover(target: View, isUp: Boolean, onClick: (Int) -> Unit): PopoverPopup {
        // TOP places the menu above the anchor, for rows too close to the bottom of the screen to
        // fit it below.
        val gravity = if (isUp) Gravity.TOP else Gravity.BOTTOM
        val binding = VmsPopLocalViewOptionBinding.inflate(LayoutInflater.from(requireContext()))
        val builder = PopoverPopup.Builder(requireActivity())
        // Fixed 138 by 40 dp, converted to pixels; the 40 dp height is also used by the placement
        // check in initView.
        builder.setSize(
                AutoSizeUtils.dp2px(requireContext(), 138.0f),
                AutoSizeUtils.dp2px(requireContext(), 40.0f))
        builder.setContentView(binding.root)
        builder.setOutsideTouchable(true)
        builder.setFocusable(true)
        builder.setBackgroundColor(ResourceUtils.getColor(R.color.hui_neutral))
        val popover = builder.build()
        popover.show(target, gravity)
        binding.renameButton.setOnClickListener { onClick(0) }
        binding.deleteButton.setOnClickListener { onClick(1) }
        return popover
    }

    /**
     * Does not load directly: autoRefresh shows the indicator and fires the OnRefreshListener set
     * in initView, which calls loadLocalViews.
     */
    fun refreshList() {
        binding.refreshLayout.autoRefresh()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        localViewModel.localViewLoaded.observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(isSuccess: Boolean) {
                // The refresh indicator is stopped on both success and failure.
                binding.refreshLayout.finishRefresh()
                // Copying gives the adapter its own list, so the diff compares against a separate
                // instance from the view model's list.
                val viewList = ArrayList<LocalView>()
                viewList.addAll(localViewModel.localViews)
                adapter.setDiffNewData(viewList)
                // Failure takes precedence and shows the error state even when the list still has
                // items; the adapter data is set before this check in every case.
                if (!isSuccess) {
                    showErrorState()
                } else if (localViewModel.localViews.isNullOrEmpty()) {
                    showEmptyState()
                } else {
                    binding.recyclerEmptyView.visibility = View.GONE
                }
            }
        })
        localViewModel.resourceLiveData.observe(viewLifecycleOwner, object : Observer<BaseResult<PlayViewResource>> {
            override fun onChanged(result: BaseResult<PlayViewResource>) {
                when (result) {
                    is BaseResult.Failure -> {
                        // The Failure state shows the loading indicator, while Success and
                        // ErrorResult both dismiss it.
                        LoadingUtil.show(requireActivity())
                    }
                    is BaseResult.Success -> {
                        LoadingUtil.dismiss()
                        val resource: PlayViewResource? = result.data
                        // A null resource and one with no local view resources get the same
                        // failure toast as an error result.
                        if (resource == null || resource.localViewResourceList.isNullOrEmpty()) {
                            ToastUtils.showShort(R.string.isecurephone_vms_check_local_view_fail_msg)
                        } else {
                            selectPreviewModel.playLocalViewResources(resource)
                        }
                    }
                    is BaseResult.ErrorResult -> {
                        LoadingUtil.dismiss()
                        ToastUtils.showShort(R.string.isecurephone_vms_check_local_view_fail_msg)
                    }
                    else -> {}
                }
            }
        })
        localViewModel.deleteResult.observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(result: Boolean) {
                // A successful delete reloads the list through refreshList, so the list is never
                // edited locally.
                if (result) {
                    refreshList()
                } else {
                    ToastUtils.showShort(R.string.isecurephone_vms_local_view_delete_fail_msg)
                }
            }
        })
        localViewModel.renameResult.observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(result: Boolean) {
                // A successful rename also reloads; a failed one shows this string's toast.
                if (result) {
                    refreshList()
                } else {
                    ToastUtils.showShort(R.string.isecurephone_vms_local_view_path_same_msg)
                }
            }
        })
        setBackPressEnabled(false)
        // Starts the first load once the observers are in place, so its result is not missed.
        refreshList()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = VmsFragmentLocalViewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initView(view: View) {
        // Starts empty; data arrives only through setDiffNewData, which uses the diff callback set
        // below.
        adapter = LocalViewAdapter(R.layout.vms_layout_local_view_item, ArrayList<LocalView>())
        binding.viewRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.viewRecyclerView.adapter = adapter
        adapter.setDiffCallback(LocalViewDiffCallback())
        val itemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        itemDecoration.setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.vms_shape_recycleview_divider)!!)
        binding.viewRecyclerView.addItemDecoration(itemDecoration)
        // Position indexes localViews directly, which relies on the adapter holding a copy of that
        // list in the same order.
        adapter.setOnItemClickListener { _, _, position ->
            if (localViewModel.localViews.isNullOrEmpty()) {
                return@setOnItemClickListener
            }
            localViewModel.getResourceFromLocalView(localViewModel.localViews[position])
        }
        adapter.addChildClickViewIds(R.id.localViewOptImage)
        adapter.setOnItemChildClickListener { _, view, position ->
            // Items near the bottom of the screen open their menu above the anchor
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            // Example: a 100 px icon at y 2000, with 40 dp at 120 px, gives 2220, which is at
            // least a 2200 px screen height, so the menu opens above.
            val isUp = location[1] + view.height + AutoSizeUtils.dp2px(requireContext(), 40.0f) >= ScreenUtils.getScreenHeight()
            popover = createOptionPopover(view, isUp) {
                // Closes the menu before running the chosen action, so it does not stay open
                // behind a dialog.
                popover?.dismiss()
                if (it == 0) {
                    if (localViewModel.localViews.isNullOrEmpty()) {
                        return@createOptionPopover
                    }
                    val dialog = NameInputDialog(requireActivity(), ResourceUtils.getString(R.string.isecurephone_vms_rename_local_view_button))
                    dialog.setHintAndText(localViewModel.localViews[position].viewName,
                            ResourceUtils.getString(R.string.isecurephone_vms_local_view_name_null_msg))
                    dialog.show()
                    dialog.setConfirmListener(object : NameInputDialog.NameConfirmListener {
                        override fun onNameConfirmed(inputName: String) {
                            // The old name is read again when the dialog is confirmed, from
                            // whatever localViews holds at that moment.
                            val viewName = localViewModel.localViews[position].viewName
                            localViewModel.renameLocalView(viewName, inputName)
                        }
                    })
                } else if (it == 1) {
                    if (localViewModel.localViews.isNullOrEmpty()) {
                        return@createOptionPopover
                    }
                    showDeleteConfirm(localViewModel.localViews[position].viewName)
                }
            }
        }
        // This listener is the only place in this fragment that calls loadLocalViews, so every
        // reload, including refreshList, ends here.
        binding.refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                localViewModel.loadLocalViews()
            }
        })
    }
}
