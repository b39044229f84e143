/*
 * Chooses the VnscRepository implementation from a server version string.
 */
package hik.isee.mediasource.vnsc

import com.mellera.utils.StringUtils
import hik.isee.mediasource.remote.VnscRemoteDataSource
import hik.isee.mediasource.remote.VnscRemoteDataSourceV190

class VnscRepositoryFactory {

    companion object {
        /**
         * 根据版本号创建 VnscRepository 实例
         * @param vnscVersion 版本号，例如 "1.8.0", "1.9.0"
         * @return VnscRemoteDataSource 或 VnscRemoteDataSourceV190
         */
        fun createRepository(vnscVersion: String): VnscRepository {
            // Only a negative comparison result selects the older data source; a result of 0 or
            // more, as for an equal version such as "1.9.0", picks VnscRemoteDataSourceV190.
            return if (StringUtils.compareVersions(vnscVersion, "1.9.0") < 0) {
                // vnscVersion 小于 1.9.0
                VnscRemoteDataSource()
            } else {
                // vnscVersion 大于等于 1.9.0
                VnscRemoteDataSourceV190()
            }
        }
    }
}
