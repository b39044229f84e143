/*
 * Lets the user confirm one event by choosing a handling result, a handling opinion and a remark,
 * then submitting them. The shared, activity-scoped detail view model supplies the event header.
 * The fragment's own view model loads the handling results. The chain runs from resultData to
 * handlingResults and handlingResultData, then to handlingOpinionData, and each step updates the
 * matching text view. The bottom sheet dialog writes the user's choice back into the same
 * LiveData. A submit from the title bar calls batchHandleMessage, and its outcome arrives through
 * messageEvent, which shows a toast and, on success, leaves the screen.
 */
package hik.isee.elsphone.ui.detail.confirm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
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
import hik.isee.elsphone.databinding.ElsFragmentConfirmEventBinding
import hik.isee.elsphone.model.HandlingOpinion
import hik.isee.elsphone.model.HandlingResult
import hik.isee.elsphone.repository.EventParams
import hik.isee.elsphone.repository.Result
import hik.isee.elsphone.ui.detail.EventDetailViewModel
import hik.isee.elsphone.ui.detail.record.bind
import hik.isee.elsphone.widgets.GenericListAdapter

class ConfirmEventFragment : ImmersionFragment(), View.OnClickListener {
    private lateinit var binding: ElsFragmentConfirmEventBinding
    private val navArgs: ConfirmEventFragmentArgs by navArgs()
    /**
     * Scoped to the activity, so the same instance is shared with other fragments of that activity
     * and keeps the event params set here after this fragment is popped.
     */
    private val detailViewModel: EventDetailViewModel by activityViewModels {
        ViewModelFactory
    }
    /**
     * Scoped to this fragment, so the selections and the loaded handling results are dropped when
     * it leaves the back stack.
     */
    private val confirmViewModel: ConfirmEventViewModel by viewModels {
        ViewModelFactory
    }

    // 屏幕高度的2/3
    private fun getSheetHeight(): Int {
        val deviceHeight = resources.displayMetrics.heightPixels
        // Integer division rounds the removed third down, so the sheet gets the larger share: a
        // height of 2000 gives 2000 - 666 = 1334.
        return deviceHeight - deviceHeight / 3
    }

    /**
     * The list may hold HandlingResult or HandlingOpinion items. Tapping a row stores it in the
     * matching LiveData and closes the sheet, and the observers set in onActivityCreated then
     * update the text.
     */
    private fun showOptionDialog(list: List<Any>?) {
        if (list.isNullOrEmpty()) return

        val dialog = BottomSheetDialog(requireContext())

        val container =
            dialog.delegate.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout?
        if (container != null) {
            val layoutParams = container.layoutParams as CoordinatorLayout.LayoutParams
            layoutParams.height = getSheetHeight()
            container.layoutParams = layoutParams

            // Setting the peek height to the full sheet height and expanding it opens the sheet at
            // two thirds of the screen at once, with no half-open step.
            BottomSheetBehavior.from(container).apply {
                // set the peek height that you prefer
                peekHeight = getSheetHeight()
                // set the state
                state = BottomSheetBehavior.STATE_EXPANDED
            }
        }

        val contentView =
            layoutInflater.inflate(R.layout.els_dialog_handle_opinion, null)

        val recyclerView =
            contentView.findViewById<RecyclerView>(R.id.recyclerview)
        recyclerView.adapter = GenericListAdapter(
            dataset = list,
            layoutId = R.layout.els_item_handing_opinion,
            onBind = { view, data, _ ->
                if (data is HandlingResult) {
                    view as TextView
                    view.text = data.configName
                } else if (data is HandlingOpinion) {
                    view as TextView
                    view.apply {
                        text = data.value
                    }
                }
                view.setOnClickListener {
                    if (data is HandlingResult) {
                        confirmViewModel.handlingResultData.value = data
                    } else if (data is HandlingOpinion) {
                        confirmViewModel.handlingOpinionData.value = data
                    }
                    dialog.dismiss()
                }
            }
        )

        val dividerItemDecoration =
            DividerItemDecoration(
                recyclerView.context,
                DividerItemDecoration.VERTICAL
            )
        // The non-null assertion throws if the divider drawable cannot be loaded.
        val drawable = ResourceUtils.getDrawable(R.drawable.els_divider_list)!!
        dividerItemDecoration.setDrawable(drawable)
        recyclerView.addItemDecoration(dividerItemDecoration)

        dialog.setContentView(contentView)
        dialog.show()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Runs after onViewCreated, so binding is already set when it is read here.
        super.onActivityCreated(savedInstanceState)
        // When the feature is off, the opinion group is hidden and refresh is not called, so
        // resultData is not requested from here.
        if (!ElsGlobals.enabled) {
            binding.handleOpinionGroup.visibility = View.GONE
        } else {
            confirmViewModel.refresh()
            binding.handleOpinionGroup.visibility = View.VISIBLE
        }
        // Only a successful detail redraws the header; an error leaves the previous header as it
        // was.
        detailViewModel.eventDetail.observe(viewLifecycleOwner) { st ->
            when (st) {
                is Result.Success -> {
                    val detail = st.data
                    binding.headerLayout.bind(
                        detail
                    )
                }
                is Result.Error -> {
                }
            }
        }

        // 处理结果返回监听
        confirmViewModel.resultData.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Result.Success -> {
                    val all = result.data
                    // On an empty list, first is null, so the result and opinion texts are
                    // cleared instead of failing.
                    val first = all.firstOrNull()
                    // The list is cached for the result-text click, and the first item is selected
                    // by default.
                    confirmViewModel.handlingResults = all
                    confirmViewModel.handlingResultData.value = first
                }
                is Result.Error -> {
                    ToastUtils.showShort(
                        ResourceUtils.getString(R.string.elsphone_fetch_handling_opinion_failed_msg)
                    )
                }
            }
        }
        // 监听处置结果变化
        confirmViewModel.handlingResultData.observe(viewLifecycleOwner) { result ->
            val handlingOpinion = result?.configValue?.firstOrNull()
            // A null result, or one with no config values, clears the opinion as well as the
            // result text.
            confirmViewModel.handlingOpinionData.value = handlingOpinion
            binding.resultText.text = result?.configName ?: ""
        }
        // 监听处置意见变化
        confirmViewModel.handlingOpinionData.observe(viewLifecycleOwner) { result ->
            binding.opinionText.text = result?.value ?: ""
        }
        // 监听处置提交结果
        confirmViewModel.messageEvent.observe(viewLifecycleOwner) { result ->
            LoadingUtil.dismiss()
            when (result) {
                is Result.Success -> {
                    ToastUtils.showShort(ResourceUtils.getString(R.string.elsphone_operation_success_msg))
                    // The same event id and start time are handed back to the activity-scoped
                    // model before popping, so it holds them after this screen is gone.
                    detailViewModel.setEventParams(
                        EventParams(navArgs.eventId, navArgs.startTime))
                    findNavController().popBackStack()
                }
                is Result.Error -> {
                    ToastUtils.showShort(ResourceUtils.getString(R.string.elsphone_operation_failed_msg))
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater
            .inflate(R.layout.els_fragment_confirm_event, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The lateinit binding is set here; any use of it before this point would throw.
        binding = ElsFragmentConfirmEventBinding.bind(view)
        setBackPressEnabled(false)
        // onClick matches the clicked view's id against the right and left region text views; any
        // other id does nothing.
        binding.titleBar.setOnClickListener(this)

        // 监听选中处置结果
        binding.resultText.setOnClickListener {
            // Uses the list cached from resultData; before it loads, or if it is empty, the tap
            // does nothing.
            val list = confirmViewModel.handlingResults
            if (list.isNullOrEmpty()) return@setOnClickListener
            showOptionDialog(list)
        }
        binding.opinionText.setOnClickListener {
            // The opinion choices depend on the currently selected result, so there is nothing to
            // pick until a result with config values is set.
            val opinions = confirmViewModel.handlingResultData.value?.configValue
            if (opinions.isNullOrEmpty()) return@setOnClickListener
            showOptionDialog(opinions)
        }

        // 代码对1.7.0版本进行适配
        if (VersionCompareUtils.compareVersion(ElsGlobals.version,
                "1.7.0") >= 0
        ) {
            binding.apply {
                titleBar.middleRegion.title =
                    ResourceUtils.getString(R.string.elsphone_confirm_event_name)
                opinionTitle.setText(R.string.elsphone_confirm_opinions_name)
            }
        }
    }

    override fun onClick(v: View) {
        if (v.id == binding.titleBar.rightRegion.textView.id) {
            // Loading is shown before the request and dismissed only by the messageEvent observer.
            LoadingUtil.show(requireActivity())
            val remark = binding.remarkEdit.text.toString().trim()
            KeyboardUtils.hideSoftInput(binding.remarkEdit)
            // With nothing selected, empty strings are sent for the result and the opinion, and
            // the remark is trimmed.
            val handlingResults = confirmViewModel.handlingResultData.value?.configName ?: ""
            val handlingOpinion = confirmViewModel.handlingOpinionData.value?.value ?: ""
            // The batch call is used with a single-element array for this one event.
            confirmViewModel.batchHandleMessage(
                arrayOf(
                    EventParams(
                        navArgs.eventId,
                        navArgs.startTime
                    )
                ),
                handlingResults,
                handlingOpinion,
                remark
            )
        } else if (v.id == binding.titleBar.leftRegion.textView.id) {
            // The keyboard is hidden before navigating away, so it does not stay open over the
            // previous screen.
            KeyboardUtils.hideSoftInput(binding.remarkEdit)
            // 处理回退事件
            findNavController().popBackStack()
        }
    }

    override fun getBarColorRes(): Int {
        // A colour resource that the base fragment requests; it is always white here.
        return R.color.hui_white
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun isImmersionEnabled(): Boolean {
        // Always true, so the immersion handling of the base fragment stays on for this screen.
        return true
    }

}
