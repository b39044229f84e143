/*
 * Pairs a mutable LinkPlayInfo list with an optional selected position, null by default.
 */
package hik.isee.vmsphone.model

import androidx.annotation.Keep

@Keep
data class LinkPlayInfoList(
    val selectPos : Int? = null,
    val list : MutableList<LinkPlayInfo>
)
