/*
 * Stores the code on this RecordParam and returns that same instance.
 */
package hik.isee.vmsphone.ui.preview

import hik.isee.mediasource.vnsc.model.RecordParam

internal fun RecordParam.validateParamRecorder(code: String) =
    this.also {
        it.validateCode = code
    }
