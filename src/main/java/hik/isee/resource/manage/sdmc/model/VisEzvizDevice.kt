/*
 * Device payload whose JSON keys differ from its property names, so ezvizSerials is sent as
 * deviceSerialValue and verificationCode as validateCodeValue.
 */
package hik.isee.resource.manage.sdmc.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Unlike SDMCEzvizDevice, phase and subModel have no default and cannot be null, so each
 * construction must supply them along with the four strings.
 */
@Keep
data class VisEzvizDevice(
        // 设备序列号
        @SerializedName("deviceSerialValue")
        var ezvizSerials: String,

        // 验证码
        @SerializedName("validateCodeValue")
        var verificationCode: String,

        // 名称
        @SerializedName("name")
        var deviceName: String,

        //根域
        @SerializedName("regionIndexCode")
        var regionId: String,

        //栋
        @SerializedName("building")
        var building: Int? = null,

        //期
        @SerializedName("phase")
        var phase: Int,

        //单元
        @SerializedName("unit")
        var unit: Int? = null,

        //类型
        @SerializedName("subModel")
        var subModel: Int
)
