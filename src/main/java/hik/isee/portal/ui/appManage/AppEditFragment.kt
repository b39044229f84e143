/*
 * Lets the user edit their "my apps" set in a four-column grid: a title row, the selected apps, a
 * second title row, then the remaining apps, all held in one list shared with the adapter. The
 * selected block is seeded from copies of viewModel.myApps and the rest from viewModel.leftApps. A
 * tap moves an app across the divider by changing its type and moving it in the list; a drag only
 * reorders. Both the save button and the dialog confirm send adapter.getSelectedItems() to
 * saveEditMyApps. Leaving compares that list through hasChanged, and the save dialog appears only
 * when it differs.
 */
package hik.isee.portal.ui.appManage

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.mellera.utils.ResourceUtils
import hik.common.hui.modal.ModalDialog
import hik.common.hui.toast.ToastManager
import hik.isee.basic.base.BaseFragment
import hik.isee.basic.base.BaseResult
import hik.isee.portal.PortalModelFactory
import hik.isee.portal.R
import hik.isee.portal.databinding.PortalFragmentAppEditBinding
import hik.isee.portal.model.MicroApp
import hik.isee.portal.ui.appManage.touch.ItemTouchCallback

class AppEditFragment : BaseFragment() {

    /**
     * Scoped to the activity, so the edit-mode flag and the saved apps are shared with whatever
     * else observes this model.
     */
    private val viewModel: AppManageViewModel by activityViewModels { PortalModelFactory() }

    private lateinit var viewBinding: PortalFragmentAppEditBinding
    /**
     * The adapter's backing list, laid out as [selected title, selected apps…, unselected title,
     * other apps…]; the index math in selectItem and unselectItem assumes this order.
     */
    private val items = mutableListOf<MicroApp>()
    /**
     * Reused scratch list, refilled from the adapter before each tap so its size equals the
     * current selected count.
     */
    private val selectedItems = mutableListOf<MicroApp>()
    private val adapter: AppEditListAdapter by lazy {
        AppEditListAdapter(items)
    }

    companion object {
        fun newInstance() = AppEditFragment()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        observeViewModel()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after the base handling, so the fragment can still leave edit mode or ask about
        // unsaved changes.
        confirmExit()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = PortalFragmentAppEditBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun initView(view: View) {
        viewBinding.titlebar.middleRegion.titleView.ellipsize = TextUtils.TruncateAt.END
        viewBinding.titlebar.leftRegion.leftTextButton.setOnClickListener {
            confirmExit()
        }

        viewBinding.titlebar.rightRegion.leftTextButton.setOnClickListener {
            viewModel.saveEditMyApps(adapter.getSelectedItems())
        }

        val layoutManager = GridLayoutManager(requireContext(), 4)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // With 4 spans, a title row fills a whole row and each app cell takes a quarter.
            override fun getSpanSize(position: Int): Int {
                // Section titles take the whole row
                return when (adapter.getItemViewType(position)) {
                    AppEditListAdapter.TITLE_SELECTED, AppEditListAdapter.TITLE_UNSELECT -> {
                        4
                    }
                    else -> 1
                }
            }
        }
        viewBinding.recyclerView.layoutManager = layoutManager
        viewBinding.recyclerView.adapter = adapter
        // Dragging only swaps list positions and never changes an item's type, so the adapter
        // still reports an app as selected or not by its type alone.
        val itemTouchCallback = ItemTouchCallback({ from, to ->
            moveAdapterItem(from, to)
        })
        val itemTouchHelper = ItemTouchHelper(itemTouchCallback)
        itemTouchHelper.attachToRecyclerView(viewBinding.recyclerView)
        // Title rows fall through both branches, so tapping a header does nothing.
        adapter.setOnItemClickListener { adapter, _, position ->
            when (adapter.getItemViewType(position)) {
                AppEditListAdapter.ITEM_NOT_SELECT -> {
                    selectItem(position)
                }
                AppEditListAdapter.ITEM_SELECTED -> {
                    unselectItem(position)
                }
            }
        }
    }

    private fun selectItem(position: Int) {
        selectedItems.clear()
        selectedItems.addAll(adapter.getSelectedItems())
        // The block runs only when 11 or more apps are already selected, so the selected section
        // can hold at most 11.
        if (selectedItems.size >= 11) {
            ToastUtils.showLong(R.string.isecurephone_portal_add_most_tip_msg)
        } else {
            // The type changes before the move, so the rebind draws the item with the selected
            // provider.
            adapter.getItem(position).type =
                AppEditListAdapter.ITEM_SELECTED
            selectedItems.add(adapter.getItem(position))
            // Example: with 3 selected (indices 1–3, unselected title at 4), tapping index 6 makes
            // the size 4, and the app moves to index 4 at the end of the selected block, pushing
            // the title to 5.
            adapter.moveItem(position, selectedItems.size)
            // Rebinds from the new position onward, since every row after it has shifted.
            adapter.notifyItemRangeChanged(selectedItems.size, adapter.itemCount)
        }
    }

    private fun unselectItem(position: Int) {
        selectedItems.clear()
        selectedItems.addAll(adapter.getSelectedItems())
        // Index of the unselected title: with 3 selected it sits at 4. Moving the tapped app there
        // shifts the title back to 3, and the app becomes the first unselected item.
        val movedPosition = selectedItems.size + 1
        adapter.getItem(position).type = AppEditListAdapter.ITEM_NOT_SELECT
        // Minus one because index 0 is the selected title.
        selectedItems.removeAt(position - 1)
        adapter.moveItem(position, movedPosition)
        // Rows from the tapped position to the end have all shifted by one.
        adapter.notifyItemRangeChanged(position, adapter.itemCount)
    }

    private fun confirmExit() {
        // Compares against the saved state, so an edit that restores the original order leaves
        // without a prompt.
        if (!viewModel.hasChanged(adapter.getSelectedItems())) {
            viewModel.setEditMode(false)
        } else {
            showSaveDialog()
        }
    }

    private fun moveAdapterItem(from: Int, to: Int): Boolean {
        adapter.moveItem(from, to)
        // Always reports success, so every drag step reorders the list.
        return true
    }

    private fun observeViewModel() {
        // Seeded before the observer runs, since each Success rebuilds the list from
        // selectedItems; with copies, so that a discarded edit leaves the saved apps' types.
        selectedItems.clear()
        selectedItems.addAll(viewModel.myApps.value?.data?.map { it.copy() } ?: listOf())
        viewModel.leftApps.observe(viewLifecycleOwner) { result ->
            when (result) {
                is BaseResult.Success -> {
                    items.clear()
                    items.add(
                        MicroApp(
                            type = AppEditListAdapter.TITLE_SELECTED
                        )
                    )
                    items.addAll(selectedItems)
                    items.add(MicroApp(type = AppEditListAdapter.TITLE_UNSELECT))
                    // With null data the list still shows both titles and the selected apps.
                    result.data?.let {
                        items.addAll(it)
                    }
                    adapter.notifyDataSetChanged()
                }
                is BaseResult.ErrorResult -> {
                }
                is BaseResult.Failure -> {
                }
                else -> {}
            }

        }
        // On success the toast shows and edit mode closes; on error the user stays in edit mode
        // with their edits intact.
        viewModel.saveResult.observe(viewLifecycleOwner) {
            when (it) {
                is BaseResult.Success -> {
                    ToastManager.show(
                        Utils.getApp(), ResourceUtils.getString(R.string.isecurephone_portal_save_success_msg),
                        1, Toast.LENGTH_SHORT
                    ).show()
                    viewModel.setEditMode(false)
                }
                is BaseResult.ErrorResult -> {
                    ToastManager.show(
                        Utils.getApp(), ResourceUtils.getString(R.string.isecurephone_portal_save_failed_msg),
                        2, Toast.LENGTH_SHORT
                    ).show()
                }
                else -> {}
            }
        }
        // Called after both observers are registered, so the first leftApps result rebuilds the
        // list from the seeded selection.
        viewModel.loadLeftApps(selectedItems)
    }

    private fun showSaveDialog() {
        val builder = ModalDialog.ModalDialogBuilder(requireActivity())
        builder.setTitle("")
        builder.setMessage(ResourceUtils.getString(R.string.isecurephone_portal_save_edit_tip_msg))
        builder.setButtons(
            ResourceUtils.getString(R.string.isecurephone_portal_cancel_button),
            ResourceUtils.getString(R.string.isecurephone_portal_save_button)
        )
        val dialog = builder.create()
        // The first (cancel) button discards the edits and leaves edit mode without saving.
        dialog.setOnButtonClick({
            dialog.dismiss()
            viewModel.setEditMode(false)
        }, {
            dialog.dismiss()
            // Saving leaves edit mode only when the saveResult observer receives Success.
            viewModel.saveEditMyApps(adapter.getSelectedItems())
        })
        dialog.show()
    }

}
