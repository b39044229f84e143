/*
 * Shared bus LiveData that carries a Boolean signal to refresh door point favourite state.
 * getInstance creates the single instance on its first call.
 */
package hik.isee.acsphone.repository.livedata

import androidx.annotation.MainThread
import hik.isee.basic.livedata.BusLiveData

/**
 *
 * 刷新 门禁点收藏状态
 */
class CollectRefreshLiveData private constructor() :
    BusLiveData<Boolean>() {
    companion object {
        private lateinit var sInstance: CollectRefreshLiveData
        @MainThread
        fun getInstance(): CollectRefreshLiveData {
            // The isInitialized check is not synchronised, so callers are held to the main thread.
            sInstance = if (::sInstance.isInitialized) {
                sInstance
            } else {
                CollectRefreshLiveData()
            }
            return sInstance
        }
    }

}
