/*
 * Turns save results into short toasts: a success message for Success and a save-name error
 * message for ErrorResult.
 */
package hik.isee.vmsphone.ui.preview

import hik.isee.vmsphone.R

// Shows a success or error toast for the save result.
internal object SaveResultObserver : androidx.lifecycle.Observer<hik.isee.basic.base.BaseResult<Boolean>> {

    /**
     * A null result or any other BaseResult subtype shows nothing, so loading or intermediate
     * states stay silent.
     */
    override fun onChanged(result: hik.isee.basic.base.BaseResult<Boolean>?) {
        if (result is hik.isee.basic.base.BaseResult.Success) {
            com.blankj.utilcode.util.ToastUtils.showShort(
                R.string.isecurephone_vms_save_success_msg,
            )
        } else if (result is hik.isee.basic.base.BaseResult.ErrorResult) {
            com.blankj.utilcode.util.ToastUtils.showShort(
                R.string.isecurephone_vms_save_error_save_name_msg,
            )
        }
    }
}
