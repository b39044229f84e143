/*
 * Shared bus LiveData that carries a Boolean signal to refresh recent visit state. getInstance
 * creates the one instance on its first call.
 */
package hik.isee.acsphone.repository.livedata

import androidx.annotation.MainThread
import hik.isee.basic.livedata.BusLiveData

/**
 *
 * 刷新最近访问状态
 */
class RecentRefreshLiveData private constructor() :
    BusLiveData<Boolean>() {
    companion object {
        private lateinit var sInstance: RecentRefreshLiveData
        @MainThread
        fun getInstance(): RecentRefreshLiveData {
            // Only main thread callers keep this unsynchronised check from making two instances.
            sInstance = if (::sInstance.isInitialized) {
                sInstance
            } else {
                RecentRefreshLiveData()
            }
            return sInstance
        }
    }


}
