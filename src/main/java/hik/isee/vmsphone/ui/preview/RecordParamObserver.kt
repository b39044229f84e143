/*
 * Passes each non-null record parameter to the record-info listener, with null as the query
 * condition.
 */
package hik.isee.vmsphone.ui.preview

import androidx.lifecycle.Observer
import hik.isee.mediasource.vnsc.model.RecordParam

/**
 * 录像查询参数监听器。
 */
class RecordParamObserver(
    private val view: PlayWindowView,
) : Observer<RecordParam> {
    override fun onChanged(t: RecordParam?) {
        t?.let { view.onShowQueryRecordInfoListener?.onShowQueryRecordInfo(null, it) }
    }
}
