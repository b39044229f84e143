/*
 * Shows the user's favourite folders (CollectNode) and the resources inside them (ResourceNode) as
 * an expandable two-level list, and lets the user create, rename and delete folders, pick
 * resources in a check mode, and preview or delete what was picked. The activity-scoped
 * CollectViewModel holds the node list and the selection list selectResNodes. This fragment starts
 * each operation on the view model and reacts to its LiveData results, mostly by clearing the
 * selection and reloading through the refresh layout. Selection lives in two places at once: the
 * isSelect and showCheck flags on each node, and the selectResNodes list. The helper methods
 * update both and then redraw the adapter. While checkMode is set, autoRefresh does nothing, so a
 * reload cannot throw away a selection in progress.
 */
package hik.isee.vmsphone.ui.resource.collect

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ScreenUtils
import com.mellera.utils.ResourceUtils
import hik.common.hui.modal.ModalDialog
import hik.common.hui.popover.base.PopoverStyle
import hik.common.hui.popover.view.PopoverPopup
import hik.isee.basic.base.BaseFragment
import hik.isee.basic.base.BaseResult
import hik.isee.basic.widget.LoadingUtil
import hik.isee.vmsphone.R
import hik.isee.vmsphone.VmsModelFactory
import hik.isee.vmsphone.databinding.VmsFragmentCollectBinding
import hik.isee.vmsphone.databinding.VmsPopLocalViewOptionBinding
import hik.isee.vmsphone.ui.resource.collect.node.CollectNode
import hik.isee.vmsphone.ui.resource.collect.node.ResourceNode
import hik.isee.vmsphone.ui.select.SelectPreviewViewModel
import hik.isee.vmsphone.widget.NameInputDialog
import me.jessyan.autosize.utils.AutoSizeUtils
import java.text.MessageFormat

/**
 * 收藏
 */
class CollectFragment : BaseFragment() {

    /**
     * Factory with no arguments; the fragment reads nothing from a Bundle.
     */
    companion object {
        fun newInstance(): CollectFragment {
            return CollectFragment()
        }
    }

    /**
     * Assigned in onCreateView and read by initView and every observer, so none of them may run
     * before the view is inflated.
     */
    private lateinit var binding: VmsFragmentCollectBinding
    /**
     * Holds the latest long-press menu so that its option callback can dismiss it.
     */
    private var popover: PopoverPopup? = null
    /**
     * True while check boxes are shown and resources are being picked; autoRefresh returns early
     * while it is set.
     */
    private var checkMode = false

    /**
     * Both view models are scoped to the activity, so the node lists and the selection are shared
     * with other fragments of that activity and outlive this fragment's view.
     */
    private val collectViewModel by activityViewModels<CollectViewModel> { VmsModelFactory() }
    private val previewViewModel by activityViewModels<SelectPreviewViewModel> { VmsModelFactory() }
    private val treeAdapter = CollectTreeAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = VmsFragmentCollectBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Observers are bound to viewLifecycleOwner so they are dropped with the view; the first load
     * is started only after all of them are registered.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Every load result first empties the selection, stops the refresh spinner and resets the
        // adapter list, even when loading failed. False shows the error view; true with no nodes
        // shows the empty view.
        collectViewModel.collectLoaded.observe(viewLifecycleOwner) {
            // Setting an empty list makes the selectResNodes observer below leave check mode.
            collectViewModel.selectResNodes.value = ArrayList()
            binding.refreshLayout.finishRefresh()
            treeAdapter.setList(collectViewModel.collectNodes)
            if (!it) {
                showErrorView()
            } else {
                if (collectViewModel.collectNodes.isNullOrEmpty()) {
                    showEmptyView()
                } else {
                    binding.recyclerEmptyView.visibility = View.GONE
                }
            }
        }

        // Result of getResourceFromNet for the selected resources. A non-empty list ends check
        // mode, reloads and hands a copy of the list to the preview view model; null or empty data
        // only shows the failure toast.
        collectViewModel.resourceLiveData.observe(viewLifecycleOwner, Observer{ result ->
            when (result) {
                is BaseResult.Failure -> {
                    LoadingUtil.show(requireActivity())
                }
                is BaseResult.Success -> {
                    LoadingUtil.dismiss()
                    result.data?.let { list ->
                        if (list.isEmpty()) {
                            ToastUtils.showShort(R.string.isecurephone_vms_check_collect_fail_msg)
                            return@let
                        }
                        // checkMode must be false before autoRefresh is called, otherwise the
                        // reload is skipped.
                        collectViewModel.selectResNodes.value = ArrayList()
                        checkMode = false
                        autoRefresh()
                        previewViewModel.playResourceList(list.toList())
                    } ?: ToastUtils.showShort(R.string.isecurephone_vms_check_collect_fail_msg)
                }
                is BaseResult.ErrorResult -> {
                    LoadingUtil.dismiss()
                    ToastUtils.showShort(R.string.isecurephone_vms_check_collect_fail_msg)
                }
                else -> {}
            }
        })

        // The rename, delete-selection and delete-folder results follow one pattern: on success
        // they clear the selection, leave check mode and reload; on failure they show the matching
        // toast.
        collectViewModel.updateCollectResult.observe(viewLifecycleOwner) {
            if (it) {
                collectViewModel.selectResNodes.value = ArrayList()
                checkMode = false
                autoRefresh()
            } else {
                ToastUtils.showShort(R.string.isecurephone_vms_collect_path_same_msg)
            }
        }
        collectViewModel.deleteSelectResult.observe(viewLifecycleOwner) {
            if (it) {
                collectViewModel.selectResNodes.value = ArrayList()
                checkMode = false
                autoRefresh()
            } else {
                ToastUtils.showShort(R.string.isecurephone_vms_collect_delete_fail_msg)
            }
        }
        collectViewModel.deleteCollectResult.observe(viewLifecycleOwner) {
            if (it) {
                collectViewModel.selectResNodes.value = ArrayList()
                checkMode = false
                autoRefresh()
            } else {
                ToastUtils.showShort(R.string.isecurephone_vms_collect_path_delete_fail_msg)
            }
        }
        // Creating a folder does not touch the selection. Its button is visible only while the
        // selection is empty, and that empty selection has already taken the fragment out of check
        // mode.
        collectViewModel.newCollectResult.observe(viewLifecycleOwner) {
            if (it) {
                autoRefresh()
            } else {
                ToastUtils.showShort(R.string.isecurephone_vms_collect_path_same_msg)
            }
        }
        // Drives the bottom bar. An empty selection leaves check mode, shows the new-folder button
        // and re-enables pull-to-refresh. A non-empty one shows the preview and delete bar with a
        // count, for example 3 picked gives the preview label followed by "(3)", and disables
        // pull-to-refresh so a reload cannot drop the selection.
        collectViewModel.selectResNodes.observe(viewLifecycleOwner) { list ->
            if (list.isNullOrEmpty()) {
                applyCheckMode(false)
                binding.newCollectText.visibility = View.VISIBLE
                binding.selectControlLayout.visibility = View.GONE
                binding.refreshLayout.setEnableRefresh(true)
            } else {
                binding.newCollectText.visibility = View.GONE
                binding.selectControlLayout.visibility = View.VISIBLE
                binding.previewText.text =
                    "${ResourceUtils.getString(R.string.isecurephone_vms_preview_now_button)}(${list.size})"
                binding.refreshLayout.setEnableRefresh(false)
            }
        }
        setBackPressEnabled(false)
        // The first load goes through the refresh layout, whose listener calls getCollectList.
        autoRefresh()
    }

    /**
     * Reads binding, so it has to run after onCreateView.
     */
    override fun initView(view: View) {
        binding.collectRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.collectRecyclerView.adapter = treeAdapter
        // Only folder rows open the rename/delete menu, but the listener returns true, so every
        // long press is consumed.
        treeAdapter.setOnItemLongClickListener { _, view, position ->
            val item = treeAdapter.getItem(position)
            if (item is CollectNode) {
                val location = IntArray(2)
                view.getLocationOnScreen(location)
                // The row counts as near the bottom when its bottom edge plus 40dp (the menu
                // height) reaches the screen height. Example: screen 2000px, row top 1850, row
                // height 120, 40dp = 120px at 3x density gives 2090 ≥ 2000, so the menu opens
                // above the row.
                val isCloseToBottom = (location[1] + view.height +
                        AutoSizeUtils.dp2px(requireContext(), 40f) >= ScreenUtils.getScreenHeight())
                popover = createOptionPopup(view, isCloseToBottom) {
                    popover?.dismiss()
                    // 0 and 1 are the indexes createOptionPopup reports for its rename and delete
                    // buttons.
                    if (it == 0) {
                        val nameInputDialog = NameInputDialog(
                            requireActivity(),
                            ResourceUtils.getString(R.string.isecurephone_vms_rename_collect_button)
                        )
                        nameInputDialog.setHintAndText(
                            item.localCollect.collectPath,
                            ResourceUtils.getString(R.string.isecurephone_vms_input_name_null_msg)
                        )
                        nameInputDialog.setImeAction(EditorInfo.IME_FLAG_NO_EXTRACT_UI)
                        nameInputDialog.show()
                        nameInputDialog.setConfirmListener(object : NameInputDialog.NameConfirmListener {
                            override fun onNameConfirmed(name: String) {
                                // The old collectPath identifies the folder; the outcome arrives
                                // through updateCollectResult.
                                collectViewModel.updateCollect(item.localCollect.collectPath, name)
                            }
                        })
                    } else if (it == 1) {
                        showDeleteDialog {
                            // Runs only after the dialog is confirmed; the outcome arrives through
                            // deleteCollectResult.
                            collectViewModel.deleteCollect(item.localCollect.collectPath)
                        }
                    }
                }
            }
            true
        }
        // Tapping a folder toggles expand or collapse. Tapping a resource toggles its selection in
        // check mode, or previews it on its own otherwise.
        treeAdapter.setOnItemClickListener { _, _, position ->
            val item = treeAdapter.getItem(position)
            if (item is CollectNode) {
                if (item.isExpanded) {
                    treeAdapter.collapse(position, false)
                } else {
                    treeAdapter.expand(position, false)
                }
            } else if (item is ResourceNode){
                if (checkMode) {
                    val selected = !item.isSelect
                    applyResourceSelection(item, selected)
                    // Returns -1 when no parent folder is found; in that case the row is only
                    // redrawn.
                    val parentPosition = treeAdapter.findParentNode(position)
                    if (parentPosition == -1) {
                        treeAdapter.notifyDataSetChanged()
                        return@setOnItemClickListener
                    }
                    val collectNode = treeAdapter.getItem(parentPosition) as CollectNode
                    // The folder flag follows its children. Selecting a resource marks the folder
                    // only if every sibling is now in the selection; for example, with 3 resources
                    // and 2 already picked, picking the third sets it. Deselecting any resource
                    // clears the folder flag. Passing false leaves the other children alone.
                    if (selected) {
                        // the folder counts as selected only when all of its resources are
                        var isAll = true
                        collectNode.resourceListNode!!.forEach {
                            if (!collectViewModel.selectResNodes.value.orEmpty().contains(it)) {
                                isAll = false
                            }
                        }
                        applyCollectSelection(collectNode, isAll, false)
                    } else {
                        applyCollectSelection(collectNode, false, false)
                    }

                    treeAdapter.notifyDataSetChanged()
                } else {
                    val resNode = item.localCollectResource.toResourceBean()
                    previewViewModel.playSingleResource(resNode)
                }
            }
        }
        // Child views must be registered here before the child click listener receives their
        // clicks.
        treeAdapter.addChildClickViewIds(
            R.id.showCheckImage,
            R.id.showCollectCheckImage,
            R.id.collectCheckBox
        )
        treeAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                // The check icon on a resource row enters check mode with that resource already
                // selected.
                R.id.showCheckImage -> {
                    applyCheckMode(true)
                    val resNode = treeAdapter.getItem(position) as ResourceNode
                    applyResourceSelection(resNode, true)
                    treeAdapter.notifyDataSetChanged()
                }
                R.id.showCollectCheckImage -> {
                    val collectNode = treeAdapter.getItem(position) as CollectNode
                    // A folder with no resources cannot start check mode; nothing changes.
                    if (collectNode.resourceListNode.isNullOrEmpty()) return@setOnItemChildClickListener
                    applyCheckMode(true)
                    applyCollectSelection(collectNode, true, true)
                    treeAdapter.notifyDataSetChanged()
                }
                R.id.collectCheckBox -> {
                    // isChecked already holds the new state when the click arrives. An empty
                    // folder is forced back to unselected, and the redraw reverts its box.
                    val selected = (view as CheckBox).isChecked
                    val collectNode = treeAdapter.getItem(position) as CollectNode
                    if (collectNode.resourceListNode.isNullOrEmpty()) {
                        applyCollectSelection(collectNode, false, false)
                    } else {
                        applyCollectSelection(collectNode, selected, true)
                    }
                    treeAdapter.notifyDataSetChanged()
                }
            }
        }
        // Pull-to-refresh reloads the list; the result comes back through collectLoaded.
        binding.refreshLayout.setOnRefreshListener {
            collectViewModel.getCollectList()
        }
        // The new-folder dialog starts with empty text; the outcome arrives through
        // newCollectResult.
        binding.newCollectText.setOnClickListener {
            val nameInputDialog = NameInputDialog(
                requireActivity(),
                ResourceUtils.getString(R.string.isecurephone_vms_new_collect_button)
            )
            nameInputDialog.setHintAndText(
                "",
                ResourceUtils.getString(R.string.isecurephone_vms_collect_name_null_msg)
            )
            nameInputDialog.show()
            nameInputDialog.setConfirmListener(object : NameInputDialog.NameConfirmListener {
                override fun onNameConfirmed(name: String) {
                    collectViewModel.newCollect(name)
                }
            })
        }
        binding.previewText.setOnClickListener {
            // Fetches the selected resources; the result arrives through resourceLiveData.
            collectViewModel.getResourceFromNet()
        }
        binding.deleteText.setOnClickListener {
            showDeleteDialog {
                // Runs only after confirmation; the outcome arrives through deleteSelectResult.
                collectViewModel.deleteSelectRes()
            }
        }
    }
    /**
     * Finds folders by collectPath and sets their flag. When applyResource is true it also sets
     * every child's flag and adds or removes each child in selectResNodes without making
     * duplicates. When false, only the folder flag changes. Returns at once if there are no nodes.
     */
    private fun applyCollectSelection(
        collectNode: CollectNode,
        isSelected: Boolean,
        applyResource: Boolean
    ) {
        if (collectViewModel.collectNodes.isNullOrEmpty()) return
        collectViewModel.collectNodes.forEach {
            if (it.localCollect.collectPath == collectNode.localCollect.collectPath) {
                it.isSelect = isSelected
                if (!applyResource) return@forEach
                collectNode.resourceListNode!!.forEach { res ->
                    (res as ResourceNode).isSelect = isSelected
                }
                // The current list is changed in place and then assigned back, which still
                // notifies the observer even though it is the same list.
                val suspendResNodes:MutableList<ResourceNode> = collectViewModel.selectResNodes.value ?: ArrayList()
                collectNode.resourceListNode!!.forEach { res ->
                    res as ResourceNode
                    if (isSelected) {
                        if (!suspendResNodes.contains(res)) {
                            suspendResNodes.add(res)
                        }
                    } else {
                        if (suspendResNodes.contains(res)) {
                            suspendResNodes.remove(res)
                        }
                    }
                }
                collectViewModel.selectResNodes.value = suspendResNodes
            }
        }
    }

    /**
     * A resource matches on both indexCode and collectPath, so the same resource in two folders is
     * selected separately. Each match updates its flag, and the passed node itself is added to or
     * removed from the selection.
     */
    private fun applyResourceSelection(resNode: ResourceNode, isSelected: Boolean) {
        if (collectViewModel.collectNodes.isNullOrEmpty()) return
        collectViewModel.collectNodes.forEach {
            it.resourceListNode?.forEach {
                val node = it as ResourceNode
                if (node.localCollectResource.indexCode == resNode.localCollectResource.indexCode
                    && node.localCollectResource.collectPath == resNode.localCollectResource.collectPath
                ) {
                    node.isSelect = isSelected
                    val suspendResNodes:MutableList<ResourceNode> = collectViewModel.selectResNodes.value ?: ArrayList()
                    if (isSelected) {
                        if (!suspendResNodes.contains(resNode)) {
                            suspendResNodes.add(resNode)
                        }
                    } else {
                        if (suspendResNodes.contains(resNode)) {
                            suspendResNodes.remove(resNode)
                        }
                    }
                    // Deselecting the last resource clears checkMode here; the selection observer
                    // then calls applyCheckMode(false) to hide the boxes.
                    if (checkMode && suspendResNodes.isEmpty()) {
                        checkMode = false
                    }
                    collectViewModel.selectResNodes.value = suspendResNodes
                }
            }
        }
    }

    /**
     * Shows or hides check boxes on all folders and resources, and clears every isSelect flag when
     * leaving. It does not touch selectResNodes; callers clear that themselves. With no nodes it
     * returns before checkMode is updated.
     */
    private fun applyCheckMode(mode: Boolean) {
        if (collectViewModel.collectNodes.isNullOrEmpty()) return
        collectViewModel.collectNodes.forEach {
            it.showCheck = mode
            if (!mode) {
                it.isSelect = mode
            }
            it.resourceListNode?.forEach {
                val res = it as ResourceNode
                res.showCheck = mode
                if (!mode) {
                    res.isSelect = mode
                }
            }
        }
        checkMode = mode
    }

    /**
     * Cancel, the back button or a touch outside only dismiss the dialog; the second button
     * dismisses it and then runs confirmCallback.
     */
    private fun showDeleteDialog(confirmCallback: () -> Unit) {
        val builder = ModalDialog.ModalDialogBuilder(requireActivity())
        // MessageFormat fills any {0} argument in the tip text with an empty string.
        builder.setContentText(
            MessageFormat.format(
                getString(R.string.isecurephone_vms_ptz_delete_point_tip_msg),
                ""
            )
        )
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
        dialog.setOnButtonClickListeners(View.OnClickListener {
            dialog.dismiss()
        }, View.OnClickListener {
            dialog.dismiss()
            confirmCallback()
        })
    }

    private fun showEmptyView() {
        binding.recyclerEmptyView.visibility = View.VISIBLE
        binding.recyclerEmptyView.showEmpty()
        binding.recyclerEmptyView.setEmptyText(R.string.isecurephone_vms_empty_data_msg)
    }

    /**
     * Tapping the error text retries through autoRefresh, which is skipped while in check mode.
     */
    private fun showErrorView() {
        binding.recyclerEmptyView.visibility = View.VISIBLE
        binding.recyclerEmptyView.showError()
        binding.recyclerEmptyView.setErrorTextClickListener {
            autoRefresh()
        }
    }

    /**
     * Builds a 138×40dp popover anchored to the row and shows it at once, before it is returned.
     * It reports 0 for rename and 1 for delete. It opens above the row when isCloseToBottom is
     * set, below otherwise.
     */
    private fun createOptionPopup(
        anchorView: View, isCloseToBottom: Boolean,
        listener: (index: Int) -> Unit
    ): PopoverPopup {
        // open above the item when it sits near the bottom of the screen
        val position =
            if (isCloseToBottom) { Gravity.TOP } else { Gravity.BOTTOM }
        val optionView = VmsPopLocalViewOptionBinding.inflate(LayoutInflater.from(requireContext()))
        val color: Int = ResourceUtils.getColor(R.color.hui_neutral)
        val style =
            PopoverStyle(requireContext())
        style.offsetY = -AutoSizeUtils.dp2px(requireContext(), 12f)
        style.backgroundColor = color
        val builder = PopoverPopup.Builder(requireActivity())
        builder.setSize(AutoSizeUtils.dp2px(requireContext(), 138f), AutoSizeUtils.dp2px(requireContext(), 40f))
        builder.setContentView(optionView.root)
        builder.setOutsideTouchable(true)
        builder.setFocusable(true)
        builder.setStyle(style)
        return builder.build().apply {
                show(anchorView, position)
                optionView.renameButton.setOnClickListener {
                    listener(0)
                }
                optionView.deleteButton.setOnClickListener {
                    listener(1)
                }
            }
    }

    /**
     * Starts the refresh layout's refresh, which calls getCollectList through its listener. It is
     * skipped in check mode so that a reload cannot reset the selected nodes.
     */
    fun autoRefresh() {
        if (checkMode) return
        binding.refreshLayout.autoRefresh()
    }
}
