/*
 * Lets the user reorder tags by dragging and then save the new order. onCreate inflates the
 * layout, pads for a landscape notch, wires the back and save buttons, then builds the list and
 * registers observers. The adapter wraps viewModel.currentTagList; getTagList fills that list, and
 * the loading LiveData decides whether the screen refreshes or shows the load error. Drags go from
 * ItemTouchCallback to moveItem and on to the adapter. Saving sends adapter.getCurrentData() to
 * saveTagList, whose result LiveData drives the loading dialog and the closing of the screen.
 */
package hik.isee.vmsphone.ui.select.sort

import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ScreenUtils
import com.gyf.immersionbar.ImmersionBar
import hik.isee.basic.base.BaseActivity
import hik.isee.basic.base.BaseResult
import hik.isee.basic.widget.LoadingUtil
import hik.isee.vmsphone.R
import hik.isee.vmsphone.VmsModelFactory
import hik.isee.vmsphone.databinding.VmsActivitySortFragmentBinding

class SortFragmentActivity : BaseActivity() {
    private val viewModel by viewModels<SortFragmentViewModel> { VmsModelFactory() }

    /**
     * Always returns true, so ItemTouchHelper treats every same-type drag step as done and keeps
     * moving the dragged view; the order itself is kept in the adapter.
     */
    private fun moveItem(tagIndex: Int, tagTargetIndex: Int): Boolean {
        adapter.moveItem(tagIndex, tagTargetIndex)
        return true
    }

    private lateinit var viewBinding: VmsActivitySortFragmentBinding

    private lateinit var adapter: SortListAdapter

    private fun initRecyclerView() {
        // The adapter is given viewModel.currentTagList. loadTagList runs only after the adapter and the
        // touch helper are attached.
        adapter = SortListAdapter(
            R.layout.vms_layout_tag_item, viewModel.currentTagList
        )
        viewBinding.tagRecyclerView.layoutManager = LinearLayoutManager(this)
        val divider = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        // The !! throws during onCreate if the divider drawable cannot be loaded.
        divider.setDrawable(
            ContextCompat.getDrawable(
                this,
                R.drawable.vms_shape_recycleview_divider
            )!!
        )
        viewBinding.tagRecyclerView.addItemDecoration(divider)
        viewBinding.tagRecyclerView.adapter = adapter
        // moveItem is passed as a bound reference matching the (fromIndex, toIndex) -> Boolean
        // callback.
        val helper = ItemTouchHelper(ItemTouchCallback(this::moveItem))
        helper.attachToRecyclerView(viewBinding.tagRecyclerView)
        viewModel.getTagList()
    }

    private fun observeViewModel() {
        // true means the tag list is ready, and the adapter, which shares currentTagList, is
        // redrawn in full; false shows the tag loading error.
        viewModel.loading.observe(this, Observer { show ->
            if (show) {
                adapter.notifyDataSetChanged()
            } else {
                ToastUtils.showShort(R.string.isecurephone_vms_error_get_tag_msg)
            }
        })
        viewModel.result.observe(this, Observer {
            // Failure shows the loading dialog. Success dismisses it and closes the screen.
            // ErrorResult dismisses it and shows the save error. Any other result is ignored.
            when (it) {
                is BaseResult.Success -> {
                    LoadingUtil.dismiss()
                    finish()
                }
                is BaseResult.Failure -> {
                    LoadingUtil.show(this)
                }
                is BaseResult.ErrorResult -> {
                    LoadingUtil.dismiss()
                    ToastUtils.showShort(R.string.isecurephone_vms_error_save_tag_msg)
                }
                else -> {}
            }
        })
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = VmsActivitySortFragmentBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        if (ScreenUtils.isLandscape() && ImmersionBar.hasNotchScreen(this)) {
            // Posted so the padding is set after the root has been attached and laid out; the
            // notch height becomes the left padding in landscape.
            viewBinding.root.post {
                viewBinding.root.setPadding(ImmersionBar.getNotchHeight(this), 0, 0, 0)
            }
        }

        viewBinding.titleBar.leftRegion.leftIconButton.setOnClickListener {
            finish()
        }
        viewBinding.titleBar.rightRegion.leftTextButton.setOnClickListener {
            // Saves whatever order the adapter holds at the moment of the tap.
            viewModel.saveTagList(adapter.getCurrentData())
        }

        // adapter is a lateinit read by the observers and the save button, so it is created here
        // before any of them can run.
        initRecyclerView()
        observeViewModel()

    }
}
