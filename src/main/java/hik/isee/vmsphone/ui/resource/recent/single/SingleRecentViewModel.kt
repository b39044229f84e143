/*
 * Loads recent resources from VmsPhoneRepository into a mutable list, which the fragment reads
 * each time loadResult changes: true after a successful emission, false after an error.
 */
package hik.isee.vmsphone.ui.resource.recent.single

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import hik.isee.basic.base.launch
import hik.isee.vmsphone.model.RecentResource
import hik.isee.vmsphone.model.toRecentResource
import hik.isee.vmsphone.repository.VmsPhoneRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOn

class SingleRecentViewModel(
    private val repository: VmsPhoneRepository
) : ViewModel() {

    val loadResult = MutableLiveData<Boolean>()

    val resources = mutableListOf<RecentResource>()

    fun loadRecentResources() {
        launch {
            // flowOn runs only the upstream repository work on the IO dispatcher.
            repository.getRecentResourcesFlow().flowOn(Dispatchers.IO).catch {
                // A failed load leaves the list empty, so stale entries never appear beside the
                // error.
                resources.clear()
                loadResult.postValue(false)
            }.collectLatest { result ->
                resources.clear()
                // A null or empty result still reports success and leaves resources empty, which
                // shows the fragment's empty state.
                result?.let { data ->
                    if (data.isNotEmpty()) {
                        resources.addAll(data.map { resourceBean -> resourceBean.toRecentResource() })
                    }
                }
                loadResult.value = true
            }
        }
    }
}
