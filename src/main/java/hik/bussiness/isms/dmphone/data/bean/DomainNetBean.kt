package hik.bussiness.isms.dmphone.data.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Description:设备归属域实体类
 */
@Keep
data class DomainNetBean(@SerializedName("domainId")
                         var mDomainId: Int = -1,
                         @SerializedName("displayName")
                         var mDisplayName: String = "",
                         @SerializedName("default")
                         var mDefault: Boolean = false)
