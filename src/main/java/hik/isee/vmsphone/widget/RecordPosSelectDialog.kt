/*
 * A bottom dialog that offers up to two recording positions plus a cancel row. Tapping the first
 * row dismisses the dialog and calls back with true, and tapping the second calls back with false.
 * Everything is set up in init, so the content list is fixed at construction.
 */
package hik.isee.vmsphone.widget

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import hik.isee.vmsphone.R
import hik.isee.vmsphone.databinding.VmsDialogRecordPosSelectBinding

/**
 * 录像位置选择弹框
 */
class RecordPosSelectDialog(
    context: Context,
    private val contentList: List<String>,
    private val callback: (isLeft: Boolean) -> Unit
) : Dialog(context, R.style.RecordSelectDialogTheme) {
    private lateinit var binding: VmsDialogRecordPosSelectBinding

    init {
        binding = VmsDialogRecordPosSelectBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        initViews()
    }

    private fun initViews() {
        window?.let { window ->
            window.setGravity(Gravity.BOTTOM)
            window.setWindowAnimations(R.style.RecordSelectDialogAnimStyle)
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        //取消
        binding.cancelText.setOnClickListener { dismiss() }
        // With an empty list, neither row gets its text or a click listener, so only cancel, back
        // or a touch outside closes the dialog.
        if (contentList.isEmpty()) return
        // A single entry hides the second row and its divider. Any entries past the second are
        // ignored.
        if (contentList.size == 1) {
            binding.recordText1.text = contentList[0]
            binding.recordText2.visibility = View.GONE
            binding.record2Divider.visibility = View.GONE
        } else {
            binding.recordText1.text = contentList[0]
            binding.recordText2.text = contentList[1]
        }
        binding.recordText1.setOnClickListener {
            // The dialog is dismissed before the callback runs.
            dismiss()
            callback.invoke(true)
        }
        binding.recordText2.setOnClickListener {
            dismiss()
            callback.invoke(false)
        }
    }
}
