/*
 * Holds one page of storage devices with paging fields; per its comments, isTruncated true means
 * more pages remain. Unlike PoolInfoList, these paging fields are typed Boolean and Int rather
 * than strings.
 */
package hik.isee.mediasource.asw.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class StorageDeviceList(
        /**
         * 设备信息
         */
        @SerializedName("DeviceInfo") val deviceInfo: List<StorageDevice>?,
        /**
         * true：存在需要翻页的数据，
         * false：最后一次查询，不重新翻页
         */
        @SerializedName("isTruncated") val isTruncated: Boolean,
        /**
         * 设备标识
         */
        @SerializedName("marker") val marker: String?,
        /**
         * 资源最大的返回条数
         */
        @SerializedName("maxKeys") val maxKeys: Int,
        /**
         * 设备总数
         */
        @SerializedName("poolCount") val poolCount: Int
)
