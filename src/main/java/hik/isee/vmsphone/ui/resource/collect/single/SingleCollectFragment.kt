/*
 * Shows a fragment with expandable collection folders and their resources. The user can create,
 * rename and delete folders through dialogs and a long-press popover, and tapping a resource hands
 * it to preview playback. Every change goes to SingleCollectViewModel, and its result comes back
 * through LiveData observers. On success, finishRefresh starts the refresh layout, whose listener
 * calls getCollectList, and the listLoaded observer then refills the adapter and picks the list,
 * empty or error view. Both view models are activity-scoped, so their state is shared with other
 * fragments of the same activity.
 */
package hik.isee.vmsphone.ui.resource.collect.single

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ScreenUtils
import com.mellera.utils.ResourceUtils
import hik.common.hui.popover.base.PopoverStyle
import hik.common.hui.popover.view.PopoverPopup
import hik.isee.basic.base.BaseFragment
import hik.isee.vmsphone.R
import hik.isee.vmsphone.VmsModelFactory
import hik.isee.vmsphone.databinding.VmsFragmentSingleCollectBinding
import hik.isee.vmsphone.databinding.VmsPopLocalViewOptionBinding
import hik.isee.vmsphone.ui.resource.collect.CollectTreeAdapter
import hik.isee.vmsphone.ui.resource.collect.node.CollectNode
import hik.isee.vmsphone.ui.resource.collect.node.ResourceNode
import hik.isee.vmsphone.ui.select.SelectPreviewViewModel
import hik.isee.vmsphone.widget.NameInputDialog
import hik.isee.vmsphone.widget.livedata.ShowResourceLiveData
import me.jessyan.autosize.utils.AutoSizeUtils

class SingleCollectFragment : BaseFragment() {
    /**
     * Assigned in onCreateView; any access before that throws because the property is lateinit.
     */
    private lateinit var binding: VmsFragmentSingleCollectBinding

    /**
     * Scoped to the activity and built by VmsModelFactory, so the folder list and operation
     * results outlive this fragment's view.
     */
    private val singleCollectViewModel by activityViewModels<SingleCollectViewModel> { VmsModelFactory() }

    private val selectPreviewViewModel by activityViewModels<SelectPreviewViewModel> { VmsModelFactory() }

    /**
     * One adapter per fragment instance; it is attached to the RecyclerView each time initView
     * runs.
     */
    private val adapter = CollectTreeAdapter()

    companion object {
        fun newInstance(): SingleCollectFragment {
            return SingleCollectFragment()
        }
    }

    /**
     * Keeps the most recent popover so the option handlers can dismiss it; each long press on a
     * folder replaces it.
     */
    private var popover: PopoverPopup? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = VmsFragmentSingleCollectBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initView(view: View) {
        binding.apply {
            collectRecyclerView.layoutManager = LinearLayoutManager(context)
            collectRecyclerView.adapter = adapter
            // Returns true for every row, including resource rows that get no popover.
            adapter.setOnItemLongClickListener { _, view, position ->
                val baseNode = adapter.getItem(position)
                if (baseNode is CollectNode) {
                    // When a popover below the pressed row would reach ScreenUtils.getScreenHeight() or beyond, the
                    // popover is shown above the row instead of below it.
                    val location = IntArray(2)
                    view.getLocationOnScreen(location)
                    // For example, a row with top 1800 px and height 120 px, at 3 px per dp (40 dp
                    // = 120 px), gives 2040, which is at least a 1920 px screen, so the popover
                    // goes above; 40 dp matches the popover height set in createPopover.
                    val isNearBottom = location[1] + view.height + AutoSizeUtils.dp2px(requireContext(), 40f) >=
                        ScreenUtils.getScreenHeight()
                    // Index 0 comes from the rename button and 1 from the delete button, as wired
                    // in createPopover.
                    popover = createPopover(view, isNearBottom) { index ->
                        when (index) {
                            0 -> {
                                // 弹出重命名对话框
                                popover?.dismiss()
                                val dialog = NameInputDialog(
                                    requireActivity(),
                                    ResourceUtils.getString(R.string.isecurephone_vms_rename_collect_button)
                                )
                                // The current folder path is prefilled as the text; the second
                                // argument is the message for an empty name.
                                dialog.setHintAndText(
                                    baseNode.localCollect.collectPath,
                                    ResourceUtils.getString(R.string.isecurephone_vms_input_name_null_msg)
                                )
                                dialog.show()
                                // The old path identifies the folder to rename; the outcome
                                // arrives through the updateResult observer.
                                dialog.setConfirmListener { name ->
                                    singleCollectViewModel.updateCollect(
                                        baseNode.localCollect.collectPath,
                                        name
                                    )
                                }
                            }

                            1 -> {
                                // 删除收藏夹
                                popover?.dismiss()
                                // Deletes with no confirmation step; the outcome arrives through
                                // deleteResult.
                                singleCollectViewModel.deleteCollect(baseNode.localCollect.collectPath)
                            }
                        }
                    }
                }
                true
            }
            adapter.setOnItemClickListener { _, view, position ->
                val baseNode = adapter.getItem(position)
                if (baseNode is CollectNode) {
                    // Clicking a folder toggles it, collapsing it when expanded and expanding it
                    // otherwise.
                    if (baseNode.isExpanded) {
                        adapter.collapse(
                            position,
                            false
                        )
                    } else {
                        adapter.expand(
                            position,
                            false
                        )
                    }
                } else if (baseNode is ResourceNode) {
                    // All rows are rebound before the resource is handed to playback.
                    adapter.notifyDataSetChanged()
                    selectPreviewViewModel.playResourceAtPosition(
                        baseNode.localCollectResource.toResourceBean(),
                        ShowResourceLiveData.instance.value ?: 0
                    )
                }
            }
            // Both pull-to-refresh and finishRefresh's autoRefresh reach this listener, which is
            // the only place the list is reloaded.
            refreshLayout.setOnRefreshListener { _ ->
                singleCollectViewModel.getCollectList()
            }
            newCollectText.setOnClickListener {
                // 弹出新建对话框
                val dialog = NameInputDialog(
                    requireActivity(),
                    ResourceUtils.getString(R.string.isecurephone_vms_new_collect_button)
                )
                // Starts with empty text and uses a different empty-name message than rename.
                dialog.setHintAndText(
                    "",
                    ResourceUtils.getString(R.string.isecurephone_vms_collect_name_null_msg)
                )
                dialog.show()
                dialog.setConfirmListener { name ->
                    singleCollectViewModel.newCollect(name)
                }
            }
        }
        setBackPressEnabled(false)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Bound to viewLifecycleOwner, so observers stop with the view and are not stacked when
        // the view is recreated.
        singleCollectViewModel.listLoaded.observe(viewLifecycleOwner) { isSuccess ->
            binding.refreshLayout.finishRefresh()
            // The list is set before the status check, so a failed load still shows whatever
            // collectNodes holds behind the error view.
            adapter.setList(singleCollectViewModel.collectNodes)
            if (!isSuccess) {
                showErrorState()
            } else {
                // A null list and an empty list both show the empty view.
                if (singleCollectViewModel.collectNodes.isNullOrEmpty()) {
                    showEmptyState()
                } else {
                    binding.recyclerEmptyView.visibility = View.GONE
                }
            }
        }
        singleCollectViewModel.updateResult.observe(viewLifecycleOwner) { isSuccess ->
            if (isSuccess) {
                finishRefresh()
            } else {
                // Rename and create failures both show the same duplicate-path message.
                ToastUtils.showShort(R.string.isecurephone_vms_collect_path_same_msg)
            }
        }
        singleCollectViewModel.deleteResult.observe(viewLifecycleOwner) { isSuccess ->
            if (isSuccess) {
                finishRefresh()
            } else {
                ToastUtils.showShort(R.string.isecurephone_vms_collect_path_delete_fail_msg)
            }
        }
        singleCollectViewModel.createResult.observe(viewLifecycleOwner) { isSuccess ->
            if (isSuccess) {
                finishRefresh()
            } else {
                ToastUtils.showShort(R.string.isecurephone_vms_collect_path_same_msg)
            }
        }
        // Starts the first load when the fragment is created.
        finishRefresh()
    }

    private fun showEmptyState() {
        binding.recyclerEmptyView.apply {
            visibility = View.VISIBLE
            showEmpty()
            setEmptyText(R.string.isecurephone_vms_empty_data_msg)
        }
    }

    private fun showErrorState() {
        binding.recyclerEmptyView.apply {
            visibility = View.VISIBLE
            showError()
            // Tapping the error text retries by starting another refresh.
            setErrorTextClickListener {
                finishRefresh()
            }
        }
    }

    private fun createPopover(
        anchorView: View,
        isBottom: Boolean,
        optionChecked: (Int) -> Unit
    ): PopoverPopup {
        // isBottom true selects Gravity.TOP, placing the popover above the anchor row.
        val gravity = if (isBottom) Gravity.TOP else Gravity.BOTTOM
        val binding = VmsPopLocalViewOptionBinding.inflate(LayoutInflater.from(requireContext()))
        val popStyle = PopoverStyle(requireContext()).apply {
            // The negative offset shifts the popover 12 dp upward.
            offsetY = -AutoSizeUtils.dp2px(requireContext(), 12f)
            backgroundColor = ResourceUtils.getColor(R.color.hui_neutral)
        }
        val builder = PopoverPopup.Builder(requireActivity()).apply {
            setSize(
                AutoSizeUtils.dp2px(requireContext(), 128f),
                AutoSizeUtils.dp2px(requireContext(), 40f)
            )
            setContentView(binding.root)
            setFocusable(true)
            setOutsideTouchable(true)
            setStyle(popStyle)
        }
        // The buttons only report their index; dismissing the popover is left to the caller's
        // handler.
        return builder.build().apply {
            show(anchorView, gravity)
            binding.renameButton.setOnClickListener {
                optionChecked(0)
            }
            binding.deleteButton.setOnClickListener {
                optionChecked(1)
            }
        }
    }

    /**
     * Starts a refresh rather than ending one; the refresh layout's finishRefresh call in the
     * listLoaded observer ends it.
     */
    fun finishRefresh() {
        binding.refreshLayout.autoRefresh()
    }
}
