/*
 * Shows the resources already chosen for preview as a checked list in a bottom sheet (docked to
 * the right half of the screen in landscape), lets the user uncheck or recheck them, and reports
 * the result through SelectionListener. onCreate copies originalData into selectedResources and
 * builds one checked row per resource. onCreateView inflates the layout and wires every handler
 * through setupViews, and onStart forces the sheet fully open. Each handler that closes the sheet
 * first passes the listener a change flag, originalData.size != selectedResources.size, together
 * with the live selectedResources list.
 */
package hik.isee.vmsphone.ui.resource.region.detail

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.BarUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import hik.isee.resource.manage.vms.model.ResourceBean
import hik.isee.vmsphone.R
import hik.isee.vmsphone.databinding.VmsDialogSelectResourceBinding
import hik.isee.vmsphone.model.RegionResourceBean
import hik.isee.vmsphone.model.toRegionResourceBean
import hik.isee.vmsphone.ui.resource.region.RegionResourceAdapter

import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * 预览资源选择弹框
 *
 */
class SelectResourceBottomDialog(
    private val originalData: List<ResourceBean> = emptyList(),
    private val listener: SelectionListener? = null
) : BottomSheetDialogFragment() {

    /**
     * Set in onCreateView before setupViews runs; setupViews and refreshSelectedCount read it, so
     * neither may be called before inflation.
     */
    private lateinit var binding: VmsDialogSelectResourceBinding

    /**
     * Assigned only inside setupBottomSheet, and only when the sheet container view is found.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>

    private lateinit var adapter: RegionResourceAdapter

    /**
     * Backs the adapter, and click positions index straight into this list, so rows must not be
     * reordered without telling the adapter.
     */
    private val regionResourceBeans: MutableList<RegionResourceBean> = mutableListOf()

    /**
     * The live selection, starting as a copy of originalData. The same list object is handed to
     * every listener callback, not a snapshot.
     */
    private val selectedResources: MutableList<ResourceBean> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the fragment manager (no-argument constructor), the list and listener are
        // gone, so the sheet closes instead of showing an empty selection.
        if (listener == null) dismiss()
        // Clearing before addAll keeps a repeated onCreate from duplicating entries.
        selectedResources.clear()
        selectedResources.addAll(originalData)

        // Every incoming resource is selected at first, so each row starts checked with its
        // checkbox visible.
        val selectRegionResource = selectedResources.map {
            it.toRegionResourceBean("preview").apply {
                isSelect = true
                showCheck = true
            }
        }
        regionResourceBeans.clear()
        regionResourceBeans.addAll(selectRegionResource)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext())
    }

    @SuppressLint("InlinedApi")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment attaches the returned root itself.
        binding = VmsDialogSelectResourceBinding.inflate(inflater, container, false)
        setupViews()
        dialog?.window?.apply {
            // In landscape the dialog window stops drawing system bar backgrounds and hides the
            // status bar.
            if (!ScreenUtils.isPortrait()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                }
                BarUtils.setStatusBarVisibility(this, false)
            }
        }
        return binding.root
    }

    /**
     * 重写弹框属性（宽度、高度...）
     */
    override fun onStart() {
        super.onStart()
        setupBottomSheet()
        // 右侧弹窗，宽度为一半
        if (ScreenUtils.isLandscape()) {
            dialog?.window?.apply {
                setGravity(Gravity.END)
                // The right-side sheet is half the screen wide and full height; for example, a
                // 2400 px wide screen gives a 1200 px sheet.
                setLayout(ScreenUtils.getScreenWidth() / 2, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }
    }

    private fun setupBottomSheet() {
        // The cast relies on onCreateDialog returning a BottomSheetDialog.
        val dialog = dialog as BottomSheetDialog
        val bottomSheet =
            dialog.delegate.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)

        // A MATCH_PARENT height, a peek height equal to the screen height and skipCollapsed
        // together make the sheet open fully expanded and never rest in a collapsed state.
        bottomSheet?.let {
            (it.layoutParams as CoordinatorLayout.LayoutParams).height =
                ViewGroup.LayoutParams.MATCH_PARENT
            bottomSheetBehavior = BottomSheetBehavior.from(it)
            bottomSheetBehavior.peekHeight =
                ScreenUtils.getScreenHeight()
            bottomSheetBehavior.skipCollapsed = true
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupViews() {
        // 取消全选
        binding.selectResourceTitle.rightRegion.leftIconButton.setOnClickListener {
            // Clears everything, so for any non-empty originalData the flag is true and the
            // listener receives an empty list.
            selectedResources.clear()
            // Turns cancelability back on, after setupViews disabled it, just before closing.
            isCancelable = true
            listener?.onSelectionChanged(
                originalData.size != selectedResources.size,
                selectedResources
            )
            dismiss()
        }

        // 关闭
        binding.selectResourceTitle.leftRegion.leftIconButton.setOnClickListener {
            isCancelable = true
            // The flag compares sizes only. Rows come solely from originalData, so an equal size
            // means the same resources, though any rechecked resource has moved to the end of the
            // list. For example, 5 originals with 3 left gives true.
            listener?.onSelectionChanged(
                originalData.size != selectedResources.size,
                selectedResources
            )
            dismiss()
        }

        // 点击Layout关闭弹框
        binding.selectResourceLayout.setOnClickListener {
            isCancelable = true
            listener?.onSelectionChanged(
                originalData.size != selectedResources.size,
                selectedResources
            )
            dismiss()
        }

        binding.previewText.setOnClickListener {
            // Does nothing when nothing is selected.
            if (selectedResources.isNotEmpty()) {
                listener?.onSelectionConfirmed(
                    originalData.size != selectedResources.size,
                    selectedResources
                )
                dismiss()
            }
        }

        binding.collectAllText.setOnClickListener {
            // Same empty-selection rule as preview, but it reports through onSelectionPlayed.
            if (selectedResources.isNotEmpty()) {
                listener?.onSelectionPlayed(
                    originalData.size != selectedResources.size,
                    selectedResources
                )
                dismiss()
            }
        }

        // 平铺列表
        // 构建分割线
        val divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
            // The !! throws if the divider drawable cannot be loaded.
            setDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.vms_shape_recycleview_divider
                )!!
            )
        }
        adapter = RegionResourceAdapter(regionResourceBeans)
        binding.selectResourceRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.selectResourceRecyclerView.adapter = adapter
        binding.selectResourceRecyclerView.addItemDecoration(divider)

        // Flips the row's check state and rebinds only that row using the "resourceItem" payload,
        // then mirrors the change in selectedResources.
        adapter.setOnItemClickListener { _, _, position ->
            val item = regionResourceBeans[position]
            val itemSelect = !item.isSelect
            item.isSelect = itemSelect
            adapter.notifyItemChanged(position, "resourceItem")

            if (item.isSelect) {
                // A row being checked must carry a resourceBean; the !! throws otherwise.
                selectedResources.add(item.resourceBean!!)
            } else {
                item.resourceBean?.let {
                    // Removes the first equal entry, so the flag and list stay consistent with the
                    // visible checks.
                    selectedResources.remove(it)
                }
            }
            refreshSelectedCount(selectedResources.size)

            // 取消最后选择资源dialog可以点击外部取消
            if (selectedResources.isEmpty()) {
                isCancelable = true
                listener?.onSelectionChanged(
                    originalData.size != selectedResources.size,
                    selectedResources
                )
                dismiss()
            }
        }

        // Shows the initial count, which equals originalData.size.
        refreshSelectedCount(selectedResources.size)
        // The sheet starts non-cancelable, so an outside tap or back press cannot close it; it
        // closes only through the handlers above, each of which notifies the listener.
        isCancelable = false
    }

    /**
     * 刷新选中数量
     */
    private fun refreshSelectedCount(count: Int) {
        // The label is prefix + count + suffix, and all three spans cover only the digits. For
        // example, with a 4-character prefix and a count of 12, they cover indices 4 to 6.
        val textPrefix = getString(R.string.isecurephone_vms_show_select_resource_button)
        val textSuffix = getString(R.string.isecurephone_vms_preview_total_button)
        val prefix =
            "$textPrefix$count$textSuffix"
        val prefixNumber = count.toString()
        val spannableString = SpannableString(prefix)
        val foregroundColorSpan = ForegroundColorSpan(
            ContextCompat.getColor(
                requireContext(),
                R.color.hui_neutral
            )
        )
        // AutoSizeUtils converts 16 sp to pixels for the absolute-size span.
        val sizeSpan = AbsoluteSizeSpan(AutoSizeUtils.sp2px(requireContext(), 16f))
        val styleSpan = StyleSpan(Typeface.BOLD)
        spannableString.setSpan(
            foregroundColorSpan,
            textPrefix.length,
            textPrefix.length + prefixNumber.length,
            SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            styleSpan,
            textPrefix.length,
            textPrefix.length + prefixNumber.length,
            SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            sizeSpan,
            textPrefix.length,
            textPrefix.length + prefixNumber.length,
            SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.selectResourceNum.text = spannableString
    }


    /**
     * Every callback receives the size-based change flag and the live selectedResources list. The
     * three methods differ only in which control triggered them.
     */
    interface SelectionListener {
        fun onSelectionChanged(change: Boolean, resourceBeans: List<ResourceBean>)
        fun onSelectionConfirmed(change: Boolean, resourceBeans: List<ResourceBean>)
        fun onSelectionPlayed(change: Boolean, resourceBeans: List<ResourceBean>)
    }

    companion object {
        /**
         * Holds the list and listener as constructor arguments rather than in a Bundle, so a
         * recreated instance does not get them back and closes itself.
         */
        fun newInstance(
            originalData: List<ResourceBean>,
            listener: SelectionListener
        ): SelectResourceBottomDialog {
            return SelectResourceBottomDialog(originalData, listener)
        }
    }
}
