/*
 * Holds one door record as a LitePal-backed row, so it can be saved to and read back from local
 * storage.
 */
package hik.bussiness.isms.acsphone.data.bean

import androidx.annotation.Keep
import org.litepal.crud.LitePalSupport

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor that reflective
 * loaders can use.
 */
@Keep
data class AcsLocalDoorBean(
        var doorIndexCode: String? = null,
        var doorName: String? = null,
        var doorStatus: Int = 0,
        var regionId: String? = null,
        var regionName: String? = null,
        var updateTime: String? = null,
        var installLocation: String? = null,
        var isDelete: Int = 0,
        @AcsLocalResourceType
        var localResourceType: Int = 0,
        var serAddress: String? = null,
        var userName: String? = null,
        var resourceType: String? = null
        ): LitePalSupport()
