package hik.isee.vmsphone.model

import androidx.annotation.Keep
import hik.isee.mediasource.vnsc.model.MonthRecordResult

/**
 * 月录像
 * @property year [Int]
 * @property month [Int]
 */
@Keep
data class MonthRecord(
    var monthRecordResult: MonthRecordResult,
    var year: Int,
    var month: Int
)
