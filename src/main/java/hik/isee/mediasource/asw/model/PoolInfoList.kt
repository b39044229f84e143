package hik.isee.mediasource.asw.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 *
 * 资源池列表
 *
 */
@Keep
data class PoolInfoList(
        /**
         * 判断是否需要分页，
         * true：存在需要翻页的数据，
         * false：最后一次查询，不重新翻页
         */
        @SerializedName("IsTruncated") val isTruncated: String?,
        /**
         * 资源池编号
         */
        @SerializedName("Marker") val marker: String?,
        /**
         * 资源池最大的条数
         */
        @SerializedName("MaxKeys") val maxKeys: String?,
        /**
         * 资源池总数
         */
        @SerializedName("PoolCount") val poolCount: String?,
        /**
         * 资源池列表
         */
        @SerializedName("list") val list: List<PoolInfo>?,
        /**
         * 错误码
         */
        @SerializedName("ErrorCode") val errorCode: String?,
        /**
         * 错误描述
         */
        @SerializedName("Message") val errorMsg: String?
)
