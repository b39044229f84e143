/*
 * Loads the recent resources from VideoDataRepository into resourceList and reports the end of
 * each load through loadFinishedLiveData.
 */
package hik.isee.vmsphone.ui.resource.recent

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import hik.isee.basic.base.launch
import hik.isee.vmsphone.model.RecentResource
import hik.isee.vmsphone.model.toRecentResource
import hik.isee.vmsphone.repository.VideoDataRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOn

class RecentViewModel : ViewModel() {

    var resourceListLiveData = MutableLiveData<MutableList<RecentResource>>()
        private set

    /**
     * The value is true after a successful collection, false after an error, and null once
     * RecentView detaches; observers read resourceList for the data itself.
     */
    val loadFinishedLiveData = MutableLiveData<Boolean>()

    val resourceList: MutableList<RecentResource> = arrayListOf()

    private val repository = VideoDataRepository.getRepository()

    fun loadRecentResources() {
        launch(this) {
            // flowOn moves only the upstream repository work to IO; the catch and collect blocks
            // run in the coroutine started by launch.
            repository.getRecentResourcesFlow().flowOn(Dispatchers.IO).catch {
                resourceList.clear()
                loadFinishedLiveData.postValue(false)
            }.collectLatest {
                resourceList.clear()
                // A null or empty emission still leaves resourceList empty and reports true, so
                // the view shows its empty state.
                if (!it.isNullOrEmpty()) {
                    resourceList.addAll(it.map { camera -> camera.toRecentResource() })
                }
                loadFinishedLiveData.value = true
            }
        }
    }
}
