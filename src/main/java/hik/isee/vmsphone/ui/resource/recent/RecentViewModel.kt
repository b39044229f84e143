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

    var resourcesLiveData = MutableLiveData<List<RecentResource>>()
        private set

    val loadFinishedLiveData = MutableLiveData<Boolean>()

    val recentResources: MutableList<RecentResource> = arrayListOf()

    private val repository = VideoDataRepository.factory.getInstance()

    fun getRecentResourceList() {
        launch(this) {
            // flowOn moves only the upstream repository work. Collection stays in the launch
            // context, which must be the main thread because value is set directly.
            repository.getRecentResources().flowOn(Dispatchers.b()).catch {
                // On failure the list is emptied and false is posted, so observers still get a
                // result.
                recentResources.clear()
                loadFinishedLiveData.postValue(false)
            }.collectLatest {
                recentResources.clear()
                // A null or empty result also ends with an empty list and true.
                if (!it.isNullOrEmpty()) {
                    recentResources.addAll(it.map { camera -> camera.toRecentResource() })
                }
                loadFinishedLiveData.value = true
            }
        }
    }
}
