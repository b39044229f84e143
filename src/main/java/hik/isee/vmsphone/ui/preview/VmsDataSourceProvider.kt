/*
 * Each invocation builds a VmsDataSource for the vms service's reported API version, or a fixed
 * default when none is reported.
 */
package hik.isee.vmsphone.ui.preview

import hik.isee.core.ext.ServiceAccountHelper
import hik.isee.resource.manage.vms.VmsDataSource
import hik.isee.resource.manage.vms.VmsDataSourceFactory

internal val VmsDataSourceProvider: () -> VmsDataSource = {
    val serviceInfo =
        ServiceAccountHelper.getServiceInfo("vms", "vmsweb")
    val apiVersion = serviceInfo?.version ?: "1.2.0"
    VmsDataSourceFactory.createDataSource(apiVersion)
}
