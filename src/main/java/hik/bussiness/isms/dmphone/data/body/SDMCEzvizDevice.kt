/*
 * Describes the device sent inside SDMCEzvizAddReq; non-null strings default to empty and are
 * always serialized, while nullable fields stay null and are omitted by default Gson unless set.
 */
package hik.bussiness.isms.dmphone.data.body

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * Every property is a var, so callers can fill in fields after construction and before
 * serializing.
 */
@Keep
data class SDMCEzvizDevice(
        @SerializedName("deviceSerial") var deviceSerial: String = "",
        @SerializedName("verificationCode") var verificationCode: String = "",
        @SerializedName("indexCode") var indexCode: String? = null,
        @SerializedName("userId") var userId: String? = null,
        @SerializedName("deviceName") var deviceName: String? = null,
        @SerializedName("businessClass") var businessClass: String = "",
        //楼号ID
        @SerializedName("building") var building: Int? = null,
        //期号
        @SerializedName("phase") var phase: Int? = null,
        //单元号ID
        @SerializedName("unit") var unit: Int? = null,
        @SerializedName("subModel") var subModel: Int? = null
)
