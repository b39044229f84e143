/*
 * Hands out one shared BusLiveData of Int values, created on the first getInstance call and reused
 * after that.
 */
package hik.isee.dmphone.widget

import androidx.annotation.MainThread
import hik.isee.basic.livedata.BusLiveData

/**
 * 全局共享的单例LiveData
 */
class ShowDeviceLiveData
    : BusLiveData<Int>() {
    companion object {
        private lateinit var sInstance: ShowDeviceLiveData

        @MainThread
        fun getInstance(): ShowDeviceLiveData {
            // Nothing locks this check, so calls must stay on the main thread to avoid creating
            // two instances.
            sInstance = if (::sInstance.isInitialized) sInstance else ShowDeviceLiveData()
            return sInstance
        }
    }
}
