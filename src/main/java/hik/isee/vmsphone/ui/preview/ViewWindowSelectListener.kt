package hik.isee.vmsphone.ui.preview

import android.view.View

/**
 * 监控点位窗口选中回调监听
 */
interface ViewWindowSelectListener {
    /**
     * ### 监控点位窗口选择回调
     */
    fun onWindowSelected(playWindow : View, isSelected : Boolean)
}
