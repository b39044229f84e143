/*
 * A LitePal-persisted search keyword, stored with the service address and user name.
 */
package hik.bussiness.isms.personmanagephone.data.bean

import androidx.annotation.Keep
import org.litepal.crud.LitePalSupport

@Keep
data class PMSearchKey(
    var serviceAddress: String? = null,
    var userName: String? = null,
    var keyword: String? = null,
) : LitePalSupport()
