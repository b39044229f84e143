/*
 * Lets the user choose and order portal widgets, laid out in one flat list as a title row, the
 * selected widgets, a second title row and the remaining widgets. Clicks move a widget across the
 * second title by changing its type and repositioning it, and drags reorder rows. Saving sends the
 * selected widgets in list order to the view model; a successful save broadcasts a refresh and
 * closes the screen, and leaving with changes first asks whether to save.
 */
package hik.isee.portal.ui.widgetManage

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import androidx.lifecycle.ViewModelLazy
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.mellera.utils.ResourceUtils
import hik.common.hui.modal.ModalDialog
import hik.common.hui.toast.ToastManager
import hik.isee.basic.base.BaseActivity
import hik.isee.basic.base.BaseResult
import hik.isee.basic.widget.LoadingUtil
import hik.isee.portal.R
import hik.isee.portal.databinding.PortalActivityWidgetManageBinding
import hik.isee.portal.model.SmallWidget
import hik.isee.portal.ui.appManage.touch.ItemTouchCallback

class WidgetManageActivity : BaseActivity() {
    /**
     * Uses the activity's ViewModelStore but PortalModelFactory instead of the activity's default
     * factory.
     */
    private val viewModel: WidgetManageViewModel by ViewModelLazy(
        WidgetManageViewModel::class,
        ViewModelStoreProvider(this),
        PortalFactoryProvider
    )
    private lateinit var viewBinding: PortalActivityWidgetManageBinding
    /**
     * Backing list shared with the adapter; every change to it must be followed by an adapter
     * notify call.
     */
    private val allWidgets: MutableList<SmallWidget> = mutableListOf()
    /**
     * Working copy of the selected widgets, rebuilt from the adapter before each click-driven
     * move.
     */
    private val editedWidgets: MutableList<SmallWidget> = mutableListOf()
    private val adapter: WidgetEditAdapter by lazy { WidgetEditAdapter(allWidgets) }


    private fun loadWidgets() {
        viewModel.loadWidgets(this)
    }

    private fun initViews() {
        viewBinding.titlebar.getMiddleRegion().getTitleView().apply {
            ellipsize = TextUtils.TruncateAt.END
        }
        viewBinding.titlebar.getLeftRegion().getActionView().setOnClickListener {
            confirmExit()
        }
        viewBinding.titlebar.getRightRegion().getActionView().setOnClickListener {
            viewModel.saveSortedWidgets(adapter.getSelectedWidgets())
        }
        viewBinding.titlebar.getMiddleRegion().getTitleView().apply {
            ellipsize = TextUtils.TruncateAt.END
        }
        viewBinding.widgetRecyclerView.apply {
            layoutManager = LinearLayoutManager(this@WidgetManageActivity)
            adapter = this@WidgetManageActivity.adapter
        }
        // Drag gestures call onItemMove, which reorders the shared list; returning true reports
        // the move as accepted.
        val itemTouchHelper = ItemTouchHelper(ItemTouchCallback(::onItemMove))
        itemTouchHelper.attachToRecyclerView(viewBinding.widgetRecyclerView)
        // Dispatches by view type; title rows match neither case, so clicks on them do nothing.
        adapter.setOnItemClickListener { _, _, position ->
            when (adapter.getItemViewType(position)) {
                SmallWidget.TYPE_MORE -> selectWidget(position)
                SmallWidget.TYPE_SORTED -> deselectWidget(position)
            }
        }
    }

    private fun observeViewModel() {
        viewModel.loadState.observe(this) {
            when (it) {
                is BaseResult.Failure -> {
                    LoadingUtil.show(this)
                }
                is BaseResult.Success -> {
                    LoadingUtil.dismiss()
                    // With n selected widgets, the rebuild puts them at positions 1..n and the
                    // second title at n+1, which selectWidget and deselectWidget rely on.
                    allWidgets.clear()
                    // 已添加小部件的分组标题
                    allWidgets.add(SmallWidget("", "", null, "", "", SmallWidget.TYPE_FIRST_TITLE))
                    editedWidgets.clear()
                    editedWidgets.addAll(viewModel.widgets)
                    allWidgets.addAll(viewModel.widgets)
                    // 更多小部件的分组标题
                    allWidgets.add(SmallWidget("", "", null, "", "", SmallWidget.TYPE_TITLE))
                    allWidgets.addAll(viewModel.otherWidgets)
                    adapter.notifyDataSetChanged()
                }
                is BaseResult.ErrorResult -> {
                    LoadingUtil.dismiss()
                    // Clears everything, including both title rows.
                    allWidgets.clear()
                    adapter.notifyDataSetChanged()
                }
                else -> {}
            }
        }
        viewModel.saveState.observe(this){
            when(it){
                is BaseResult.Success->{
                    ToastManager.show(this,ResourceUtils.getString(R.string.isecurephone_portal_save_success_msg),1,Toast.LENGTH_SHORT).show()
                    //发送小部件刷新的本地广播
                    val intent = Intent("isms_refresh_widget_broadcast")
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
                    // The screen closes only after a successful save; on error it stays open so
                    // the user can retry.
                    finish()
                }
                is BaseResult.ErrorResult->{
                    ToastManager.show(this,ResourceUtils.getString(R.string.isecurephone_portal_save_failed_msg),2,Toast.LENGTH_SHORT).show()
                }
                else -> {}
            }
        }
    }

    private fun selectWidget(position: Int) {
        editedWidgets.clear()
        editedWidgets.addAll(adapter.getSelectedWidgets())
        // Target is the current second title row; e.g. with 3 selected at 1–3 and the title at 4,
        // clicking position 6 moves it to 4 and pushes the title to 5, making it the last selected
        // widget.
        val toPos = editedWidgets.size + 1
        val widget = adapter.getItem(position)
        // 更新状态
        widget.type = SmallWidget.TYPE_SORTED
        editedWidgets.add(widget)
        adapter.moveItem(position, toPos)
        adapter.notifyItemRangeChanged(toPos, adapter.itemCount)
    }

    private fun deselectWidget(position: Int) {
        editedWidgets.clear()
        editedWidgets.addAll(adapter.getSelectedWidgets())
        // This count includes the clicked widget, so the target is again the title row; e.g. with
        // 3 selected and the title at 4, clicking 2 moves it to 4 while the title drops to 3,
        // making it the first unselected widget.
        val toPos = editedWidgets.size + 1
        val widget = adapter.getItem(position)
        // 更新状态
        widget.type = SmallWidget.TYPE_MORE
        // Selected rows start at position 1 in the same order as getSelectedWidgets, so position -
        // 1 is this widget's index in the copy.
        editedWidgets.removeAt(position - 1)
        adapter.moveItem(position, toPos)
        adapter.notifyItemRangeChanged(position, adapter.itemCount)
    }

    /**
     * 退出时判断是否需要弹出对话框确认是否保存
     */
    private fun confirmExit() {
        // The view model decides from the current selection whether there is anything to save.
        if (viewModel.isChanged(adapter.getSelectedWidgets())) {
            showSaveDialog()
        } else {
            finish()
        }
    }

    private fun onItemMove(from: Int, to: Int): Boolean {
        adapter.moveItem(from, to)
        return true
    }


    private fun showSaveDialog() {
        val builder = ModalDialog.ModalDialogBuilder(this).apply {
            setTitle("")
            setContent(ResourceUtils.getString(R.string.isecurephone_portal_save_edit_tip_msg))
            setButtonTexts(
                ResourceUtils.getString(R.string.isecurephone_portal_cancel_button),
                ResourceUtils.getString(R.string.isecurephone_portal_save_button)
            )
        }
        val dialog = builder.build()
        dialog.setButtonClickListeners(
            {
                dialog.dismissDialog()
                finish()
            },
            {
                dialog.dismissDialog()
                // Does not close here; the saveState observer finishes the activity on success.
                viewModel.saveSortedWidgets(adapter.getSelectedWidgets())
            })
        dialog.showDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before initViews, which wires up its title bar and list.
        viewBinding = PortalActivityWidgetManageBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        initViews()
        loadWidgets()
        observeViewModel()
    }
}
