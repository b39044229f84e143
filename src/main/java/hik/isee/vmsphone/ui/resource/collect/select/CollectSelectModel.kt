/*
 * Holds the state for choosing or creating a local collect path and saving the selected resources
 * into it. Each repository call runs on the IO dispatcher inside the `launch` helper, and its
 * outcome goes out through a Boolean LiveData. Callers must pass the selection to
 * setSelectedResources before saveCollectAndResource, or the save reports false without calling
 * the repository.
 */
package hik.isee.vmsphone.ui.resource.collect.select

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import hik.isee.basic.base.launch
import hik.isee.resource.manage.vms.model.ResourceBean
import hik.isee.vmsphone.model.LocalCollectPath
import hik.isee.vmsphone.repository.VmsPhoneRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class CollectSelectModel(
    private val dataResource: VmsPhoneRepository
) : ViewModel() {

    /**
     * Becomes true after a successful load, when observers can read localCollectPaths; false after
     * a failed load.
     */
    val localListLoaded = MutableLiveData<Boolean>()

    val saveResult = MutableLiveData<Boolean>()

    val newCollectResult = MutableLiveData<Boolean>()

    val localCollectPaths = mutableListOf<LocalCollectPath>()

    /**
     * Filled only by setSelectedResources, which copies the elements, so later changes to the
     * caller's list do not affect it.
     */
    private val selectedResources = mutableListOf<ResourceBean>()

    fun loadLocalCollectList() {
        launch {
            flow {
                emit(dataResource.getCollectPaths())
            }.flowOn(Dispatchers.IO)
                .catch {
                    // A failed load leaves the list empty rather than keeping paths from an
                    // earlier load.
                    localCollectPaths.clear()
                    localListLoaded.postValue(false)
                }
                .collect { list ->
                    localCollectPaths.clear()
                    // Clearing first replaces the list, so repeated loads do not pile up duplicate
                    // paths.
                    localCollectPaths.addAll(list)
                    localListLoaded.value = true
                }
        }
    }

    fun newCollect(path: String) {
        launch {
            flow {
                // True means the path was added; false means it exists already. A failure also
                // reports false.
                emit(dataResource.addCollectPath(path))
            }.flowOn(Dispatchers.IO)
                .catch {
                    newCollectResult.value = false
                }
                .collect { added ->
                    newCollectResult.value = added
                }
        }
    }

    fun saveCollectAndResource(path: String) {
        // The empty check answers false at once and skips the repository call.
        if (selectedResources.isEmpty()) {
            // 1、未选择通道，不能收藏
            saveResult.value = false
            return
        }
        launch {
            flow {
                emit(dataResource.addResourcesToCollectPath(path, selectedResources))
            }.flowOn(Dispatchers.IO)
                .catch {
                    saveResult.postValue(false)
                }
                .collect {
                    saveResult.value = it
                }
        }
    }

    fun setSelectedResources(list: List<ResourceBean>) {
        // Clearing first means each call replaces the whole selection instead of adding to it.
        selectedResources.clear()
        selectedResources.addAll(list)
    }
}
