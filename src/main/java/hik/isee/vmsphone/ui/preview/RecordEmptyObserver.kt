/*
 * Shows a short toast with the no-record message when the observed value is true; false and null
 * do nothing.
 */
package hik.isee.vmsphone.ui.preview

import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ToastUtils
import hik.isee.vmsphone.R

/**
 * 录像查询为空监听器。
 */
class RecordEmptyObserver(
    private val view: PlayWindowView,
) : Observer<Boolean> {
    override fun onChanged(t: Boolean?) {
        if (t == true) {
            ToastUtils.showShort(view.resources.getString(R.string.isecurephone_vms_no_have_record_msg))
        }
    }
}
