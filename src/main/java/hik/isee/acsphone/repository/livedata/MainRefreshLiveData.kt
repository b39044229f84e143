/*
 * Shared bus LiveData that carries a DoorBean to trigger a home page refresh. getInstance creates
 * the one instance lazily and returns the same object after that.
 */
package hik.isee.acsphone.repository.livedata

import androidx.annotation.MainThread
import hik.isee.basic.livedata.BusLiveData
import hik.isee.resource.manage.irds.model.DoorBean

/**
 *
 * 首页刷新
 */
class MainRefreshLiveData private constructor() :
    BusLiveData<DoorBean>() {
    companion object {
        private lateinit var sInstance: MainRefreshLiveData
        @MainThread
        fun getInstance(): MainRefreshLiveData {
            // The unsynchronised lazy check relies on the main thread rule above it.
            sInstance = if (::sInstance.isInitialized) {
                sInstance
            } else {
                MainRefreshLiveData()
            }
            return sInstance
        }
    }

}
