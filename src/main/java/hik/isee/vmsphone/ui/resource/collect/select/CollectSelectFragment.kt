/*
 * Lets the user pick a local collection path and save the resources waiting in the activity-shared
 * SelectPreviewViewModel into it. The fragment starts the work by handing those resources to
 * CollectSelectModel and asking it to load the path list. It then reacts only through three
 * LiveData observers: a load result refreshes the list or the empty or error view, a save result
 * shows a toast and may leave, and a create result reloads the list. The adapter is built over
 * model.localCollectPaths and is refreshed with notifyDataSetChanged. Because the load observer
 * uses the lateinit adapter, initView must create the adapter before any load result is delivered.
 */
package hik.isee.vmsphone.ui.resource.collect.select

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.mellera.utils.ResourceUtils
import hik.isee.basic.base.BaseFragment
import hik.isee.vmsphone.R
import hik.isee.vmsphone.VmsModelFactory
import hik.isee.vmsphone.databinding.VmsFragmentCollectSelectBinding
import hik.isee.vmsphone.ui.select.SelectPreviewViewModel
import hik.isee.vmsphone.widget.NameInputDialog

class CollectSelectFragment: BaseFragment() {

    companion object {
        fun newInstance(): CollectSelectFragment {
            return CollectSelectFragment()
        }
    }

    private lateinit var binding: VmsFragmentCollectSelectBinding

    private lateinit var adapter: CollectSelectAdapter

    /**
     * 收藏模块视图模型 [CollectSelectModel]
     */
    private val model by viewModels<CollectSelectModel>(factoryProducer = { VmsModelFactory() })

    /**
     * 选择预览模块共享模型
     */
    private val previewViewModel by activityViewModels<SelectPreviewViewModel> { VmsModelFactory() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = VmsFragmentCollectSelectBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The list is refreshed before the load result is checked. false shows the error view.
        // true with an empty list shows the empty view. Any other case hides the overlay.
        model.localListLoaded.observe(viewLifecycleOwner) {
            adapter.notifyDataSetChanged()
            if (!it) {
                // 加载失败, 展示错误视图
                showErrorView()
            } else if(model.localCollectPaths.isNullOrEmpty()){
                // 加载为空, 展示空视图
                showEmptyView()
            }else{
                // This also hides an error view left by an earlier failed load.
                binding.recyclerEmptyView.visibility = View.GONE
            }
        }

        // After a failed save, the user stays on this screen and can pick another path and retry.
        model.saveResult.observe(viewLifecycleOwner) {
            if (it) {
                ToastUtils.showShort(R.string.isecurephone_vms_collect_success_msg)
                // 保存成功, 关闭当前页面
                onBackPressed()
            } else {
                ToastUtils.showShort(R.string.isecurephone_vms_collect_fail_msg)
            }
        }

        // false is reported as a same-name clash. On success, a reload brings the new path into
        // the list.
        model.newCollectResult.observe(viewLifecycleOwner) {
            if (it) {
                // 新建成功, 重新加载列表
                model.loadLocalCollectList()
            } else {
                ToastUtils.showShort(R.string.isecurephone_vms_collect_path_same_msg)
            }
        }

        // 获取待收藏资源
        val selectList = previewViewModel.collectResources
        // Resources are passed on only when some are waiting. A null or empty list leaves the
        // model unchanged.
        if (!selectList.isNullOrEmpty()) {
            model.setSelectedResources(selectList)
        }

        // 加载本地收藏库列表
        model.loadLocalCollectList()
    }

    override fun onBackPressed() {
        // When the user came from "PreviewFragment", the preview is reset. Otherwise the user goes
        // back to whichever fragment lastTag recorded.
        if (previewViewModel.lastTag == "PreviewFragment") {
            previewViewModel.resetPreview()
        } else {
            previewViewModel.switchFragment(previewViewModel.lastTag)
        }
    }

    override fun initView(view: View) {
        with(binding) {
            titleBar.leftRegion.leftIconButton.setOnClickListener {
                onBackPressed()
            }
            titleBar.rightRegion.leftIconButton.setOnClickListener {
                NameInputDialog(requireActivity(), ResourceUtils.getString(R.string.isecurephone_vms_new_collect_button)).apply {
                    this.setHintAndText(
                        "",
                        ResourceUtils.getString(R.string.isecurephone_vms_collect_name_null_msg)
                    )
                    // This flag stops the keyboard from taking over the screen in full-screen
                    // extract mode, for example in landscape.
                    this.setImeAction(EditorInfo.IME_FLAG_NO_EXTRACT_UI)
                    show()
                    // The typed name goes to model.newCollect, and its outcome comes back through
                    // the newCollectResult observer.
                    setConfirmListener(object : NameInputDialog.NameConfirmListener {
                        override fun onNameConfirmed(inputContent: String) {
                            model.newCollect(inputContent)
                        }

                    })
                }
            }
            saveText.setOnClickListener {
                val position = adapter.selectedPosition
                // -1 is the adapter's "nothing chosen" value, so the user is prompted instead.
                if (position == -1) {
                    ToastUtils.showShort(R.string.isecurephone_vms_please_select_collect_path_msg)
                } else {
                    // A position outside the current list is skipped silently. For example, a
                    // stored position 3 with a list of size 3 saves nothing.
                    if (model.localCollectPaths.isNotEmpty() && position < model.localCollectPaths.size) {
                        val path = model.localCollectPaths[position]
                        model.saveCollectAndResource(path.collectPath)
                    }
                }
            }
            adapter =
                CollectSelectAdapter(R.layout.vms_layout_collect_select_item, model.localCollectPaths)
            collectRecyclerView.layoutManager = LinearLayoutManager(context)
            collectRecyclerView.adapter = adapter
            val itemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
            itemDecoration.setDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.vms_shape_recycleview_divider
                )!!
            )
            collectRecyclerView.addItemDecoration(itemDecoration)
            // A tap only records the position. The adapter's setter redraws the checkboxes, and
            // nothing is saved until the save text is pressed.
            adapter.setOnItemClickListener { _, _, position ->
                adapter.selectedPosition = position
            }
        }
    }

    /**
     * 展示空视图
     */
    private fun showEmptyView() {
        with(binding) {
            recyclerEmptyView.visibility = View.VISIBLE
            // The overlay is made visible before it switches to its empty state.
            recyclerEmptyView.showEmpty()
            recyclerEmptyView.setEmptyText(R.string.isecurephone_vms_empty_data_msg)
        }
    }

    /**
     * 展示错误视图
     */
    private fun showErrorView() {
        with(binding) {
            recyclerEmptyView.visibility = View.VISIBLE
            recyclerEmptyView.showError()
            // Tapping the error text retries the load. The load observer then hides or updates the
            // overlay.
            recyclerEmptyView.setErrorTextClickListener {
                model.loadLocalCollectList()
            }
        }
    }
}
