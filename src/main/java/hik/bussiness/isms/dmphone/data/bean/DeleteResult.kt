/*
 * Holds the counts of items whose deletion succeeded and failed.
 */
package hik.bussiness.isms.dmphone.data.bean

import androidx.annotation.Keep

@Keep
data class DeleteResult(var successNum: Int,
                        var failNum: Int)
