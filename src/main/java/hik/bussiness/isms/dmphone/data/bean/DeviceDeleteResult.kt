/*
 * Holds a device deletion response as two optional arrays of DeviceDeleteBean, which Gson fills
 * from the successList and failList keys. A data class would compare these arrays by reference, so
 * equals and hashCode are overridden.
 */
package hik.bussiness.isms.dmphone.data.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Description: 删除设备结果响应实体
 */
@Keep
data class DeviceDeleteResult(
    @SerializedName("successList")
    val successList: Array<DeviceDeleteBean>? = null,
    @SerializedName("failList")
    val failList: Array<DeviceDeleteBean>? = null) {

    // Arrays are compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DeviceDeleteResult

        // A null list equals only another null list, and a non-null list needs the same elements
        // in the same order.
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
        // A null array counts as 0, so a result with both lists null hashes to 31 * 0 + 0 = 0.
        var result = successList?.contentHashCode() ?: 0
        result = 31 * result + (failList?.contentHashCode() ?: 0)
        return result
    }
}
