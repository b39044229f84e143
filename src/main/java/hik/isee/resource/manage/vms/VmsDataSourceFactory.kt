/*
 * Picks the VmsDataSource implementation for a VMS version string by comparing it against fixed
 * version bounds.
 */
package hik.isee.resource.manage.vms

import com.mellera.utils.StringUtils

import hik.isee.resource.manage.vms.datasource.VmsRemoteDataResource
import hik.isee.resource.manage.vms.datasource.VmsRemoteDataResource2
import hik.isee.resource.manage.vms.datasource.VmsRemoteDataResource3
import hik.isee.resource.manage.vms.datasource.VmsRemoteDataResourceV160

/**
 * redirecting to corresponding VmsDataSource according to current vmsVersion.
 */
internal class VmsDataSourceFactory {
    companion object {
        fun createDataSource(vmsVersion: String): VmsDataSource {
            return when {
                // Bounds are tested in ascending order, so the first one the version compares
                // below wins. If compareVersions ranks "1.3.5" below "1.4.0" but not below
                // "1.3.0", this falls through to VmsRemoteDataResource2. Anything not below
                // "1.6.0" reaches the else branch.
                StringUtils.compareVersions(vmsVersion, "1.3.0") < 0 -> VmsRemoteDataResource()
                StringUtils.compareVersions(vmsVersion, "1.4.0") < 0 -> VmsRemoteDataResource2()
                StringUtils.compareVersions(vmsVersion, "1.6.0") < 0 -> VmsRemoteDataResource3()
                else -> VmsRemoteDataResourceV160()
            }
        }
    }

}
