/*
 * Pairs a door index code with its online value, mapped by Gson names.
 */
package hik.bussiness.isms.acsphone.data.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Because both parameters have defaults, keys missing from the JSON keep them.
 */
@Keep
data class DoorStatus(@SerializedName("indexCode")
                      var indexCode: String? = null,
                      @SerializedName("online")
                      var online: Int = 0) {
}
