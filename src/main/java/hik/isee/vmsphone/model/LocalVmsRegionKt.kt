/*
 * Builds a LocalVmsRegion from a VmsRegionBean and stamps it with the current account name and the
 * stored main address.
 */
@file:JvmName("LocalVmsRegionKt")

package hik.isee.vmsphone.model

import com.blankj.utilcode.util.SPStaticUtils
import hik.isee.core.ext.ServiceAccountHelper
import hik.isee.resource.manage.vms.model.VmsRegionBean

fun VmsRegionBean.toLocal(): LocalVmsRegion {
    // A null hasAuth on the bean becomes false.
    return LocalVmsRegion(
        externalIndexCode = this.externalIndexCode,
        regionIndexCode = this.regionIndexCode,
        hasAuth = this.hasAuth ?: false,
        isCascade = this.isCascade,
        name = this.name,
        parentIndexCode = this.parentIndexCode,
        regionPath = this.regionPath,
    ).apply {
        userName = ServiceAccountHelper.getAccountName()
        // If the main_address key is absent, the address is stored as an empty string.
        address = SPStaticUtils.getString("main_address", "")
    }
}
