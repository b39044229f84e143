/*
 * Holds a mutable list of local view resources with their view type, constrained by LocalViewType.
 */
package hik.isee.vmsphone.model

import androidx.annotation.Keep

@Keep
data class PlayViewResource(val localViewResourceList: MutableList<LocalViewResource>, @LocalViewType val viewType: Int)
