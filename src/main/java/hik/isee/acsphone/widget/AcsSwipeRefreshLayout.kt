/*
 * Every setRefreshing call passes through the override, so while spinners are disallowed the
 * indicator is forced off; disallowing also hides a running spinner, and allowing again does not
 * restart it.
 */
package hik.isee.acsphone.widget

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * 可关闭刷新圈显示的下拉刷新布局
 */
class AcsSwipeRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SwipeRefreshLayout(context, attrs) {

    private var allowShowSpinner = true

    fun setIsAllowShowSpinner(allow: Boolean) {
        allowShowSpinner = allow
        if (!allow) super.setRefreshing(false)
    }

    override fun setRefreshing(refreshing: Boolean) {
        super.setRefreshing(refreshing && allowShowSpinner)
    }
}
