/*
 * Picks the remote data source implementation for a server version string, so callers get an
 * SdmcDataSource whose add and delete calls match that server's API.
 */
package hik.isee.resource.manage.datasource

import com.mellera.utils.StringUtils
import hik.isee.resource.manage.datasource.remote.SdmcRemoteDataSource
import hik.isee.resource.manage.datasource.remote.SdmcRemoteDataSourceV130
import hik.isee.resource.manage.datasource.remote.SdmcRemoteDataSourceV140

/**
 * SDMC 设备数据源工厂
 * */
class SdmcRemoteDataSourceFactory {
    companion object {
        fun createDataSource(version: String): SdmcDataSource {
            // The checks run top to bottom and the first one that holds wins. For example, a
            // version that compares below "1.4.0" but not below "1.3.0" gets V130.
            return when {
                StringUtils.compareVersions(version, "1.3.0") < 0 -> {
                    SdmcRemoteDataSource()
                }
                StringUtils.compareVersions(version, "1.4.0") < 0 -> {
                    SdmcRemoteDataSourceV130()
                }
                else -> {
                    // Any version not below "1.4.0" falls through to V140.
                    SdmcRemoteDataSourceV140()
                }
            }
        }
    }
}
