/*
 * Splits a delete response into succeeded and failed device entries, and either array may be null.
 * Equality and hashing compare array contents, so two results holding equal entries match.
 */
package hik.isee.resource.manage.sdmc.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DeviceDeleteResult constructor(
    @SerializedName("successList")
    val successList: Array<DeviceDeleteBean>? = null,
    @SerializedName("failList")
    val failList: Array<DeviceDeleteBean>? = null
) {
    // Arrays are compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DeviceDeleteResult

        // Two null arrays count as equal, while null against a non-null array does not.
        if (successList != null) {
            if (other.successList == null) return false
            if (!successList.contentEquals(other.successList)) return false
        } else if (other.successList != null) return false
        if (failList != null) {
            if (other.failList == null) return false
            if (!failList.contentEquals(other.failList)) return false
        } else if (other.failList != null) return false

        return true
    }

    override fun hashCode(): Int {
        // The hash follows equals: a null array adds 0, so a result whose arrays are both null
        // hashes to 31*0+0 = 0.
        var result = successList?.contentHashCode() ?: 0
        result = 31 * result + (failList?.contentHashCode() ?: 0)
        return result
    }
}
