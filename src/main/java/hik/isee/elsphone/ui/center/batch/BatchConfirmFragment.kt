/*
 * Lets the user confirm a batch of events with one chosen handling result, one opinion from that
 * result, and a free-text remark. The events come in as a parcelable list in the arguments. When
 * the global flag is on, the view model refreshes; its resultData fills handlingResults and
 * selects the first result, and that selection then selects the result's first opinion.
 * Bottom-sheet picks write to the same LiveData, so the observers redraw the texts. The right
 * title action submits through batchHandleMessage, and the messageEvent observer closes the
 * loading indicator, broadcasting a refresh and popping back on success.
 */
package hik.isee.elsphone.ui.center.batch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mellera.utils.ResourceUtils
import hik.common.hi.core.server.client.main.utils.VersionCompareUtils
import hik.isee.basic.bar.ImmersionFragment
import hik.isee.basic.widget.LoadingUtil
import hik.isee.elsphone.ElsGlobals
import hik.isee.elsphone.R
import hik.isee.elsphone.ViewModelFactory
import hik.isee.elsphone.databinding.ElsFragmentBatchConfirmBinding
import hik.isee.elsphone.model.HandlingOpinion
import hik.isee.elsphone.model.HandlingResult
import hik.isee.elsphone.repository.EventParams
import hik.isee.elsphone.repository.Result
import hik.isee.elsphone.ui.center.EventCenterFragment
import hik.isee.elsphone.ui.detail.confirm.ConfirmEventViewModel
import hik.isee.elsphone.widgets.GenericListAdapter

class BatchConfirmFragment : ImmersionFragment(),
    View.OnClickListener {
    private val viewModel by viewModels<ConfirmEventViewModel> {
        ViewModelFactory
    }
    /**
     * Read lazily from the key written in newInstance; it is null when no arguments were set, and
     * submitting then sends an empty array.
     */
    private val eventList by lazy {
        arguments?.getParcelableArrayList<EventParams>("fragment_args_event_list")
    }

    private lateinit var binding: ElsFragmentBatchConfirmBinding

    companion object {
        /**
         * The key here must match the one read by eventList, or the list comes back null.
         */
        fun newInstance(list: ArrayList<EventParams>): Fragment = BatchConfirmFragment().apply {
            arguments = Bundle().apply {
                putParcelableArrayList("fragment_args_event_list", list)
            }
        }
    }

    private fun popBackStack() {
        requireActivity().supportFragmentManager.popBackStack()
    }

    // Two thirds of the screen height
    private fun getSheetHeight(): Int {
        // Integer division applies, so a height of 1920 gives 1920 - 640 = 1280, and 1000 gives
        // 1000 - 333 = 667.
        return resources.displayMetrics.heightPixels.run { this - (this / 3) }
    }

    private fun showOpinionSheet(list: List<Any>?) {
        // Callers already check for empty lists, so this guard only repeats their rule.
        if (list.isNullOrEmpty()) return
        val dialog = BottomSheetDialog(requireContext())
        // When the container isn't found, the height and expanded state are skipped and the sheet
        // keeps its default size.
        val bottomSheet = dialog.delegate.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        bottomSheet?.apply {
            val lp = layoutParams as CoordinatorLayout.LayoutParams
            lp.height = getSheetHeight()
            layoutParams = lp
            val sheetBehavior = BottomSheetBehavior.from(this)
            sheetBehavior.peekHeight = getSheetHeight()
            sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }

        val view = layoutInflater.inflate(R.layout.els_dialog_handle_opinion, null)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerview)

        // The list holds either HandlingResult or HandlingOpinion items. An item of any other type
        // shows no text, but tapping it still closes the dialog.
        recyclerView.adapter = GenericListAdapter(
            list, R.layout.els_item_handing_opinion
        ) { view, data, _ ->
            when (data) {
                is HandlingResult -> {
                    (view as TextView).text = data.configName
                }
                is HandlingOpinion -> {
                    (view as TextView).text = data.value
                }
            }
            view.setOnClickListener {
                when (data) {
                    is HandlingResult -> {
                        // Setting the result fires the observer in onActivityCreated, which
                        // replaces the chosen opinion with the first opinion of the new result.
                        viewModel.handlingResultData.value = data
                    }
                    is HandlingOpinion -> {
                        viewModel.handlingOpinionData.value = data
                    }
                }
                dialog.dismiss()
            }
        }

        recyclerView.addItemDecoration(
            DividerItemDecoration(
                recyclerView.context,
                DividerItemDecoration.VERTICAL
            ).apply {
                // The non-null assertion throws if the divider drawable can't be loaded.
                setDrawable(ResourceUtils.getDrawable(R.drawable.els_divider_list)!!)
            })

        dialog.setContentView(view)
        dialog.show()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = ElsFragmentBatchConfirmBinding.bind(view)
        setBackPressEnabled(false)
        // One listener serves the whole title bar; onClick tells the left and right region views
        // apart by id.
        binding.titleBar.setOnClickListener(this)
        binding.resultText.setOnClickListener {
            val list = viewModel.handlingResults
            if (list.isNullOrEmpty()) return@setOnClickListener
            showOpinionSheet(list)
        }
        binding.opinionText.setOnClickListener {
            // Opinions always come from the currently selected result, so this sheet has nothing
            // to show until a result with opinions is chosen.
            val list = viewModel.handlingResultData.value?.configValue
            if (list.isNullOrEmpty()) return@setOnClickListener
            showOpinionSheet(list)
        }

        // Title and opinion label are replaced only for version 1.7.0 or later; older versions
        // keep the layout's own texts.
        if (VersionCompareUtils.compareVersion(ElsGlobals.version, "1.7.0") >= 0) {
            val name = ResourceUtils.getString(R.string.elsphone_confirm_event_name)
            binding.titleBar.middleRegion.setTitle(name)
            binding.opinionTitle.setText(R.string.elsphone_confirm_opinions_name)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // With the flag off there is no refresh and the opinion group is hidden. The selections
        // stay empty, so submission sends empty result and opinion strings.
        viewModel.takeIf { ElsGlobals.enabled }?.let {
            it.refresh()
            binding.handleOpinionGroup.visibility = View.VISIBLE
        } ?: kotlin.run {
            binding.handleOpinionGroup.visibility = View.GONE
        }
        viewModel.resultData.observe(viewLifecycleOwner) {
            when (it) {
                is Result.Success -> {
                    val list = it.data
                    // An empty list gives null, and the observers then clear both texts.
                    val result = list.firstOrNull()
                    viewModel.handlingResults = list
                    viewModel.handlingResultData.value = result
                }
                is Result.Error -> {
                    ToastUtils.showShort(ResourceUtils.getString(R.string.elsphone_fetch_handling_opinion_failed_msg))
                }
            }
        }
        viewModel.handlingResultData.observe(viewLifecycleOwner) {
            // Every change of result resets the opinion, so a choice made before the result
            // changed is lost.
            viewModel.handlingOpinionData.value = it?.configValue?.firstOrNull()
            binding.resultText.text = it?.configName ?: ""
        }
        viewModel.handlingOpinionData.observe(viewLifecycleOwner) {
            binding.opinionText.text = it?.value ?: ""
        }
        viewModel.messageEvent.observe(viewLifecycleOwner) {
            when (it) {
                is Result.Success -> {
                    ToastUtils.showShort(ResourceUtils.getString(R.string.elsphone_operation_success_msg))
                    EventCenterFragment.sendRefreshBroadcast(requireContext(), eventList)
                    popBackStack()
                }
                is Result.Error -> {
                    ToastUtils.showShort(ResourceUtils.getString(R.string.elsphone_operation_failed_msg))
                }
            }
            // Runs after both outcomes and pairs with the LoadingUtil.show call in onClick.
            LoadingUtil.dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.els_fragment_batch_confirm, container, false
        )
    }

    override fun onClick(v: View) {
        when (v.id) {
            binding.titleBar.rightRegion.textView.id -> {
                KeyboardUtils.hideSoftInput(binding.remarkEdit)
                LoadingUtil.show(requireActivity())
                // The remark is trimmed, so a whitespace-only remark is sent as an empty string.
                val remark = binding.remarkEdit.text.toString().trim()
                val result = viewModel.handlingResultData.value?.configName ?: ""
                val opinion = viewModel.handlingOpinionData.value?.value ?: ""
                // A null event list is sent as an empty array, not skipped.
                viewModel.batchHandleMessage(
                    eventList?.toTypedArray() ?: arrayOf(), result, opinion, remark
                )
            }
            binding.titleBar.leftRegion.textView.id -> {
                KeyboardUtils.hideSoftInput(binding.remarkEdit)
                // Cancelling leaves the screen without submitting and without a refresh broadcast.
                popBackStack()
            }
        }
    }
}
