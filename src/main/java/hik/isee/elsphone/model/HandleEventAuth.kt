/*
 * Holds two Gson-mapped booleans, permitAuth and approvalAuth, for event handling authorization.
 */
package hik.isee.elsphone.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class HandleEventAuth(
        @SerializedName("permitAuth")
        val permitAuth: Boolean,
        @SerializedName("approvalAuth")
        val approvalAuth: Boolean
)
