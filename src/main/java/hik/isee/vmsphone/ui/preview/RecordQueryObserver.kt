/*
 * Passes each non-null query condition to the record-info listener, with null as the record
 * parameter, mirroring RecordParamObserver.
 */
package hik.isee.vmsphone.ui.preview

import androidx.lifecycle.Observer
import hik.isee.vmsphone.model.RecordQueryCondition

/**
 * 录像查询条件监听器。
 */
class RecordQueryObserver(
    private val view: PlayWindowView,
) : Observer<RecordQueryCondition> {
    override fun onChanged(t: RecordQueryCondition?) {
        t?.let { view.onShowQueryRecordInfoListener?.onShowQueryRecordInfo(it, null) }
    }
}
