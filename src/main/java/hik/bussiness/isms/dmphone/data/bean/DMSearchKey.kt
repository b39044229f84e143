/*
 * A search keyword that LitePal can persist, stored together with the service address and user
 * name it belongs to.
 */
package hik.bussiness.isms.dmphone.data.bean

import androidx.annotation.Keep

import org.litepal.crud.LitePalSupport

@Keep
data class DMSearchKey(var serviceAddress: String? = null,
                       var userName: String? = null,
                       var keyword: String? = null
) : LitePalSupport()
