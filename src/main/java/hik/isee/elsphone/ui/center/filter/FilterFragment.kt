/*
 * Shows an event-filter panel whose choices are kept in the shared activity-scoped view model's
 * filterParam and published when the user confirms. onCreateView builds three three-column
 * single-select grids (levels, rules, types), fills the time and text fields from the view model,
 * and wires listeners that write every edit straight into viewModel.filterParam. onActivityCreated
 * then observes the rule/type expand flags and filterResult, which refills the view model's level,
 * rule and type lists and marks the items that match the current filter. Confirm checks the time
 * order, assigns filterParam to filterParams and pops the back stack; reset clears selections and
 * swaps in a fresh FilterParam. The fragment's own filterParam, taken from its arguments, only
 * decides which sections are hidden.
 */
package hik.isee.elsphone.ui.center.filter

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.mellera.utils.ResourceUtils
import hik.common.hi.core.server.client.main.utils.VersionCompareUtils
import hik.isee.basic.annotation.PageEnd
import hik.isee.basic.annotation.PageStart
import hik.isee.basic.base.BaseFragment
import hik.isee.elsphone.ElsGlobals
import hik.isee.elsphone.R
import hik.isee.elsphone.ViewModelFactory
import hik.isee.elsphone.databinding.ElsFragmentFilterBinding
import hik.isee.elsphone.model.BaseEvent
import hik.isee.elsphone.model.FilterParam
import hik.isee.elsphone.repository.Result
import hik.isee.elsphone.ui.center.EventCenterViewModel
import hik.isee.elsphone.widgets.SpacesItemDecoration
import java.util.Calendar

/**
 * 事件筛选页面
 */
class FilterFragment : BaseFragment() {
    companion object {
        /**
         * The Parcelable goes under the same key the lazy filterParam property reads, so both
         * strings must stay identical.
         */
        fun newInstance(filterParam: FilterParam): Fragment {
            val fragment = FilterFragment()
            val args = Bundle()
            args.putParcelable("fragment_args_filter_param", filterParam)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * These four are assigned in onCreateView, so the observers set up in onActivityCreated, which
     * runs afterwards, can use them.
     */
    private lateinit var binding: ElsFragmentFilterBinding
    private lateinit var levelsAdapter: FilterAdapter
    private lateinit var rulesAdapter: FilterAdapter
    private lateinit var typesAdapter: FilterAdapter

    // 筛选信息
    private val filterParam: FilterParam by lazy {
        // Falls back to a default FilterParam when the argument is absent; in this class only its
        // eventHandle flag is read.
        requireArguments().getParcelable("fragment_args_filter_param") ?: FilterParam()
    }

    /**
     * Activity-scoped, so the lists, expand flags and edited filterParam outlive this fragment
     * being popped and are shared with other fragments of the same activity.
     */
    private val viewModel: EventCenterViewModel by activityViewModels { ViewModelFactory }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // 清除查询条件
        viewModel.clearSearch()

        // Collapsed shows at most the first six rules, e.g. 10 rules collapsed shows 6; take(6)
        // keeps the leading items, so adapter positions still equal indices in viewModel.rules,
        // which the click handlers rely on.
        viewModel.showAllRule.observe(viewLifecycleOwner) {
            if (it) {
                // 表示展开
                binding.rulesControl.setImageResource(R.drawable.els_ic_common_arrow_sm_up_24)
                rulesAdapter.setList(viewModel.rules)
            } else {
                // 表示收缩
                binding.rulesControl.setImageResource(R.drawable.els_ic_common_arrow_sm_down_24)
                rulesAdapter.setList(viewModel.rules.take(6))
            }
        }
        // Same expand/collapse scheme as rules, applied to event types.
        viewModel.showAllType.observe(viewLifecycleOwner) {
            if (it) {
                // 表示展开
                binding.typeControl.setImageResource(R.drawable.els_ic_common_arrow_sm_up_24)
                typesAdapter.setList(viewModel.eventTypes)
            } else {
                // 表示收缩
                binding.typeControl.setImageResource(R.drawable.els_ic_common_arrow_sm_down_24)
                typesAdapter.setList(viewModel.eventTypes.take(6))
            }
        }

        // 获取筛选信息反馈
        viewModel.filterResult.observe(viewLifecycleOwner) { result ->
            if (result is Result.Success) {
                // Each section is rebuilt by clearing the view model list and adding the fresh
                // items, so the list object keeps its identity.
                val filter = result.data
                updateHandleVisibility()

                // 级别
                viewModel.levels.clear()
                // An item is marked when its key equals the current eventLevel, so a choice made
                // earlier reappears; other items keep the select value they arrived with.
                filter.levels.forEach {
                    if (it.key == viewModel.filterParam.eventLevel) {
                        it.select = true
                    }
                }
                viewModel.levels.addAll(filter.levels)

                // Levels have no expand control, so the whole list is always shown.
                levelsAdapter.setList(viewModel.levels)

                // 规则
                viewModel.rules.clear()
                filter.rules.forEach {
                    if (it.eventRuleId == viewModel.filterParam.eventRuleId) {
                        it.select = true
                    }
                }

                viewModel.rules.addAll(filter.rules)
                // >6时显示展开
                binding.rulesControl.visibility = if (viewModel.rules.size > 6) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                // 默认显示前6条
                rulesAdapter.setList(if (viewModel.showAllRule.value == true) viewModel.rules else viewModel.rules.take(6))

                // 事件类型
                viewModel.eventTypes.clear()
                filter.types.forEach {
                    if (it.type == viewModel.filterParam.ability) {
                        it.select = true
                    }
                }
                viewModel.eventTypes.addAll(filter.types)
                // >6时显示展开
                binding.typeControl.visibility = if (viewModel.eventTypes.size > 6) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                // 默认显示前6条
                typesAdapter.setList(if (viewModel.showAllType.value == true) viewModel.eventTypes else viewModel.eventTypes.take(6))
            } else if (result is Result.Error) {

            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching; the fragment framework adds the returned root to the
        // container.
        binding = ElsFragmentFilterBinding.inflate(inflater, container, false)

        // 初始化RecyclerView
        setupRecyclerViews()

        // 绑定数据
        bindFilterValues()

        // 事件处置时，隐藏:事件类型、事件规则、处置结果
        if (filterParam.eventHandle) {
            // Driven by the argument copy of filterParam, not the view model's, so this hiding
            // holds even after reset replaces the view model's object.
            binding.ruleGroup.visibility = View.GONE
            binding.typeGroup.visibility = View.GONE
            binding.handleGroup.visibility = View.GONE
        }

        // 关闭筛选
        binding.closeButton.setOnClickListener { closeFilter() }
        // 规则显示控制
        binding.rulesTitleText.setOnClickListener {
            // The tap is ignored at six or fewer rules, matching the hidden control; otherwise an
            // unset flag counts as false, so the first tap expands.
            if (viewModel.rules.size <= 6)
                return@setOnClickListener

            // 切换展开状态
            viewModel.showAllRule.value = !(viewModel.showAllRule.value ?: false)
        }
        // 类型显示控制
        binding.typeTitleText.setOnClickListener {
            if (viewModel.eventTypes.size <= 6)
                return@setOnClickListener

            // 切换展开状态
            viewModel.showAllType.value = !(viewModel.showAllType.value ?: false)
        }

        // 处置意见输入
        binding.handleEdit.addTextChangedListener(object : TextWatcher {
            // Only afterTextChanged matters; the other two callbacks are required by the
            // interface.
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Written on every change, so there is no separate save step; the confirm button
                // reads this field as it stands.
                viewModel.filterParam.remark = s.toString()
            }
        })

        // 消息来源输入
        binding.sourceEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Same live write as the remark field, for the source text.
                viewModel.filterParam.resName = s.toString()
            }
        })

        // 开始时间
        binding.startTimeText.setOnClickListener {
            // The picker callback stores the chosen millis and shows them in the yyyy/MM/dd
            // HH:mm:ss format also used by bindFilterValues.
            showTimePickerDialog(object : TimePickBottomDialog.TimeSelectListener {
                override fun onTimeSelected(calendar: Calendar) {
                    viewModel.filterParam.startTime = calendar.timeInMillis
                    binding.startTimeText.setText(
                        TimeUtils.millis2String(calendar.timeInMillis, "yyyy/MM/dd HH:mm:ss")
                    )
                }
            })
        }

        // 结束时间
        binding.endTimeText.setOnClickListener {
            showTimePickerDialog(object : TimePickBottomDialog.TimeSelectListener {
                override fun onTimeSelected(calendar: Calendar) {
                    viewModel.filterParam.endTime = calendar.timeInMillis
                    binding.endTimeText.setText(
                        TimeUtils.millis2String(calendar.timeInMillis, "yyyy/MM/dd HH:mm:ss")
                    )
                }
            })
        }

        // 确定
        binding.confirmButton.setOnClickListener {
            // An unset start counts as 0 and an unset end as no limit, so a single bound never
            // fails the check.
            if ((viewModel.filterParam.startTime ?: 0L) > (viewModel.filterParam.endTime ?: Long.MAX_VALUE)) {
                // E.g. start 10:00 and end 09:00 on the same day: the toast shows, nothing is
                // published and the panel stays open.
                ToastUtils.showShort(R.string.elsphone_start_more_end_time_msg)
                return@setOnClickListener
            }

            // Publishes the same object the fields keep editing; reset assigns a new object, so it
            // does not alter the published one.
            viewModel.filterParams.value = viewModel.filterParam
            closeFilter()
        }

        // 重置
        binding.resetButton.setOnClickListener {
            // 先清空
            KeyboardUtils.hideSoftInput(binding.handleEdit)
            // These also null eventLevel, eventRuleId and ability when something was selected, and
            // redraw the affected grid cells before filterParam is replaced.
            clearLevelSelectionState()
            clearRuleSelectionState()
            clearTypeSelectionState()
            // Replaces rather than mutates, dropping the times, remark and source along with the
            // selections.
            viewModel.filterParam = FilterParam()
            binding.startTimeText.setHint(ResourceUtils.getString(R.string.elsphone_event_start_time_name))
            // Emptying the text lets the hint show again.
            binding.startTimeText.setText("")
            binding.endTimeText.setHint(ResourceUtils.getString(R.string.elsphone_event_end_time_name))
            binding.endTimeText.setText("")
            // The TextWatchers are attached by now, so these two calls write empty strings into
            // the new filterParam's remark and resName.
            binding.handleEdit.setText("")
            binding.sourceEdit.setText("")
        }

        return binding.root
    }

    /**
     * 绑定筛选数据
     */
    private fun bindFilterValues() {
        // Called from onCreateView before the TextWatchers are added, so filling the fields here
        // does not write back into filterParam; a null time yields null text and leaves the hint
        // visible.
        val startText = viewModel.filterParam.startTime?.let {
            TimeUtils.millis2String(it, "yyyy/MM/dd HH:mm:ss")
        }
        val endText = viewModel.filterParam.endTime?.let {
            TimeUtils.millis2String(it, "yyyy/MM/dd HH:mm:ss")
        }
        binding.startTimeText.setText(startText)
        binding.endTimeText.setText(endText)
        binding.handleEdit.setText(viewModel.filterParam.remark)
        binding.sourceEdit.setText(viewModel.filterParam.resName)
    }

    /**
     * 关闭筛选页面
     */
    private fun closeFilter() {
        // The keyboard is hidden first, then the back stack is popped synchronously on the
        // activity's manager, so this fragment must sit on that manager's back stack.
        KeyboardUtils.hideSoftInput(binding.handleEdit)
        // 收起
        requireActivity().supportFragmentManager.popBackStackImmediate()
    }

    /**
     * 重置级别选择状态
     */
    private fun clearLevelSelectionState() {
        // Clears every selected level, not just the first, and nulls eventLevel only when at least
        // one was selected; the index is used as the adapter position, which holds because levels
        // are always shown in full.
        if (viewModel.levels.isEmpty()) return

        viewModel.levels.forEachIndexed { index, level ->
            if (level.select) {
                level.select = false
                // 单选
                levelsAdapter.notifyItemChanged(index)
                viewModel.filterParam.eventLevel = null
            }
        }
    }

    /**
     * 重置规则选择状态
     */
    private fun clearRuleSelectionState() {
        if (viewModel.rules.isEmpty()) return

        // Same clearing as levels; the index is valid as an adapter position because the shown
        // rules are the full list or its first six.
        viewModel.rules.forEachIndexed { index, rule ->
            if (rule.select) {
                rule.select = false
                // 单选
                rulesAdapter.notifyItemChanged(index)
                viewModel.filterParam.eventRuleId = null
            }
        }
    }

    /**
     * 重置类型选择状态
     */
    private fun clearTypeSelectionState() {
        if (viewModel.eventTypes.isEmpty()) return

        // Same clearing as rules, for event types and the ability field.
        viewModel.eventTypes.forEachIndexed { index, type ->
            if (type.select) {
                type.select = false
                // 单选
                typesAdapter.notifyItemChanged(index)
                viewModel.filterParam.ability = null
            }
        }
    }

    /**
     * 设置列表信息
     */
    private fun setupRecyclerViews() {
        // One decoration instance with 6dp spacing is shared by all three grids.
        val decoration =
            SpacesItemDecoration(ResourceUtils.getDimension(R.dimen.els_size_6dp).toInt())

        // Starts with a copy of the current levels; the filterResult observer later replaces the
        // adapter data via setList.
        levelsAdapter = FilterAdapter(
            R.layout.els_item_filter_card,
            viewModel.levels.toMutableList<BaseEvent>()
        )
        binding.levelsRecycler.addItemDecoration(decoration)
        binding.levelsRecycler.layoutManager = GridLayoutManager(binding.levelsRecycler.context, 3)
        binding.levelsRecycler.adapter = levelsAdapter
        // 单选
        levelsAdapter.setOnItemClickListener { _, _, position ->
            val alreadySelected = viewModel.levels[position].select

            // 注意这里：由于只支持单选，需要重置其他Item的状态
            clearLevelSelectionState()

            if (!alreadySelected) {
                // 未选中状态，需要设置选中
                viewModel.levels[position].select = true
                viewModel.filterParam.eventLevel = viewModel.levels[position].key
                // 刷新当前Item
                levelsAdapter.notifyItemChanged(position)
            }
        }

        rulesAdapter = FilterAdapter(
            R.layout.els_item_filter_card,
            viewModel.rules.toMutableList<BaseEvent>()
        )
        binding.rulesRecycler.addItemDecoration(decoration)
        binding.rulesRecycler.layoutManager = GridLayoutManager(binding.rulesRecycler.context, 3)
        binding.rulesRecycler.adapter = rulesAdapter
        // 单选
        rulesAdapter.setOnItemClickListener { _, _, position ->
            val alreadySelected = viewModel.rules[position].select

            clearRuleSelectionState()
            if (!alreadySelected) {
                // 未选中状态，需要设置选中
                viewModel.rules[position].select = true
                viewModel.filterParam.eventRuleId = viewModel.rules[position].eventRuleId
                rulesAdapter.notifyItemChanged(position)
            }
        }

        typesAdapter = FilterAdapter(
            R.layout.els_item_filter_card,
            viewModel.eventTypes.toMutableList<BaseEvent>()
        )
        binding.typesRecycler.addItemDecoration(decoration)
        binding.typesRecycler.layoutManager = GridLayoutManager(binding.typesRecycler.context, 3)
        binding.typesRecycler.adapter = typesAdapter
        // 单选
        typesAdapter.setOnItemClickListener { _, _, position ->
            val alreadySelected = viewModel.eventTypes[position].select

            clearTypeSelectionState()
            if (!alreadySelected) {
                // 未选中状态，需要设置选中
                viewModel.eventTypes[position].select = true
                viewModel.filterParam.ability = viewModel.eventTypes[position].type
                typesAdapter.notifyItemChanged(position)
            }
        }
    }

    /**
     * 更新处理结果的显示
     */
    private fun updateHandleVisibility() {
        // In event-handling mode the handle section is always hidden, whatever the version.
        if (filterParam.eventHandle) {
            // 事件处置：不显示处置结果
            binding.handleGroup.visibility = View.GONE
        } else {
            // 事件中心：根据版本号进行显示
            binding.handleTitle.setText(R.string.elsphone_comments_name) // 默认是:意见
            // Versions are checked from newest down: e.g. 1.6.5 fails the 1.7.0 check, passes
            // 1.6.0, gets the handle-result title and shows only when enabled; below 1.6.0 the
            // comments title stays and the section is always shown.
            if (VersionCompareUtils.compareVersion(
                    ElsGlobals.version,
                    "1.7.0"
                ) >= 0
            ) {
                binding.handleTitle.setText(R.string.elsphone_confirm_result_name) // 1.7.0版本以上,文案是: 确认结果
                // 根据开关显示
                binding.handleGroup.visibility =
                    if (ElsGlobals.enabled) View.VISIBLE else View.GONE
            } else if (VersionCompareUtils.compareVersion(
                    ElsGlobals.version,
                    "1.6.0"
                ) >= 0
            ) {
                binding.handleTitle.setText(R.string.elsphone_handle_result_name) // 1.6.0版本以上,文案是: 处置结果
                // 根据开关显示
                binding.handleGroup.visibility =
                    if (ElsGlobals.enabled) View.VISIBLE else View.GONE
            } else {
                // 低版本
                binding.handleGroup.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 显示时间选择框
     */
    private fun showTimePickerDialog(listener: TimePickBottomDialog.TimeSelectListener) {
        // A new dialog is created per tap and shown on the parent manager under a fixed tag.
        val dialog = TimePickBottomDialog(listener)
        dialog.show(parentFragmentManager, "TimePickBottomDialog")
    }

    /**
     * The body only calls super, so the override's effect is to carry the PageStart annotation
     * with the event_filter name.
     */
    @PageStart(value = "event_filter")
    override fun onResume() {
        super.onResume()
    }

    /**
     * Counterpart to onResume: only calls super and carries the PageEnd annotation with the same
     * page name.
     */
    @PageEnd(value = "event_filter")
    override fun onPause() {
        super.onPause()
    }

    /**
     * Only calls super; the lateinit binding and adapters keep their references after the view is
     * destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
