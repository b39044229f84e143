/*
 * Holds an optional login line and user attributes; both default to null.
 */
package hik.isee.upm.bean

import androidx.annotation.Keep
import hik.isee.upm.LineInfo

@Keep
data class SniffingResult constructor(
    val loginLineInfo: LineInfo? = null,
    val userAttr: UserAttr? = null,
)
