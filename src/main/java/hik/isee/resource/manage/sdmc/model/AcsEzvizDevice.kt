/*
 * Carries one device's serial, validate code, name and region code as a record that Gson reads and
 * writes.
 */
package hik.isee.resource.manage.sdmc.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The explicit JSON keys stay fixed even if the Kotlin properties are renamed.
 */
@Keep
data class AcsEzvizDevice(@SerializedName("deviceSerialValue") var deviceSerialValue: String, @SerializedName("validateCodeValue") var validateCodeValue:String,
                          @SerializedName("devName") var devName:String,@SerializedName("regionCode") var regionCode:String)
