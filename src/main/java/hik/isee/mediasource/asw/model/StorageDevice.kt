package hik.isee.mediasource.asw.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.mellera.http.HttpError
import hik.isee.core.ext.ServiceAccountHelper

@Keep
data class StorageDevice(
        /**
         * 资源池中的设备id
         */
        @SerializedName("bicDeviceID") val bicDeviceID: String?,
        /**
         * 业务层唯一id
         */
        @SerializedName("deviceID") val deviceID: String?,
        /**
         * 设备名称
         */
        @SerializedName("deviceName") val deviceName: String?,
        /**
         * 设备类型
         */
        @SerializedName("deviceType") val deviceType: Int,
        /**
         * 用户名
         */
        @SerializedName("userName") val userName: String?,
        /**
         * 密码
         */
        @SerializedName("userPwd") val userPwd: String?,
        /**
         * 密钥
         */
        @SerializedName("secretKey") var secretKey: String?,

        @SerializedName("accessKey") val accessKey: String?,
        /**
         * 网络域
         */
        @SerializedName("NetDomainList") val netDomainList: List<NetDomain>?,

        var poolInfo: PoolInfo?,

        var bestNode: BestNode?

) {

        /**
         * 取当前网络域下配置了设备IP的第一个网络域，没有则抛出异常
         */
        fun netDomain(): NetDomain {
                // A null list stays null through filter, so the check below throws for it as well
                // as for no match; the final !! therefore never sees null.
                return netDomainList
                    ?.filter {
                            it.netDomainID.toString() == ServiceAccountHelper.getMultiRouteId()
                                    && it.deviceIP.isNullOrEmpty().not()
                    }
                    .also {
                            if (it.isNullOrEmpty()) {
                                    throw HttpError("0x03d80003", "图片存储服务器端口未映射")
                            }
                    }.let {
                            // When several domains match, the first in list order is used.
                            it?.get(0)
                    }!!
        }

        fun deviceId(): String? {
                // An empty bicDeviceID counts as absent; deviceID is then returned even if null.
                return if (bicDeviceID.isNullOrEmpty()) {
                        deviceID
                } else bicDeviceID
        }

        fun downloadUrl(): String {
                return "http://${netDomain().deviceIP}:${netDomain().picDownloadPort}"
        }

        /**
         * Unlike downloadUrl(), this ends with a slash; each call runs netDomain() twice.
         */
        fun uploadUrl(): String {
                return "http://${netDomain().deviceIP}:${netDomain().picUploadPort}/"
        }
}
