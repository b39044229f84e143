package hik.bussiness.isms.dmphone.data.bean

import androidx.annotation.Keep

import org.litepal.crud.LitePalSupport

/**
 * Description: 用来保存域名
 *
 */
@Keep
data class LocalDomainNet (
    var serviceAddress: String? = null,
    var userName: String? = null,
    var domainId: Int = -1,
    var displayName: String = ""
        ): LitePalSupport()
