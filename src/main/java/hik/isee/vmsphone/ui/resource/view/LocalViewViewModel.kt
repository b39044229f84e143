/*
 * Keeps the state for a screen that lists saved local views and lets the user load, rename, delete
 * and play them through VmsPhoneRepository. Each action launches a coroutine that collects a flow
 * and reports its outcome through a LiveData field that observers watch. The list itself lives in
 * localViews, which loadLocalViews refills before signalling through localViewLoaded. The rename,
 * delete and load actions run their repository calls on Dispatchers.IO and turn any exception into
 * false.
 */
package hik.isee.vmsphone.ui.resource.view

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import hik.isee.basic.annotation.LogEvent
import hik.isee.basic.base.BaseResult
import hik.isee.basic.base.launch
import hik.isee.vmsphone.model.LocalView
import hik.isee.vmsphone.model.PlayViewResource
import hik.isee.vmsphone.repository.VmsPhoneRepository
import hik.isee.vmsphone.text.ErrorMapper
import hik.isee.vmsphone.widget.livedata.LicenceLimitLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class LocalViewViewModel(private val dataResource: VmsPhoneRepository) : ViewModel() {
    /**
     * Only loadLocalViews fills this list, and the list is not observable, so read it after
     * localViewLoaded changes.
     */
    val localViews = mutableListOf<LocalView>()
    val resourceLiveData =
        MutableLiveData<BaseResult<PlayViewResource>>()
    val renameResult = MutableLiveData<Boolean>()
    val deleteResult = MutableLiveData<Boolean>()
    val localViewLoaded = MutableLiveData<Boolean>()
    fun deleteLocalView(viewName: String) {
        launch {
            flow {
                dataResource.deleteView(viewName)
                // Reached only if deleteView returns without throwing. A thrown exception goes
                // to catch and reports false.
                emit(true)
            }.flowOn(Dispatchers.IO)
                .catch {
                    deleteResult.postValue(false)
                }
                .collect {
                    deleteResult.setValue(it)
                }
        }
    }

    @LogEvent("VmsphonePlayLocalView")
    fun getResourceFromLocalView(localView: LocalView) {
        // Resets the result to Failure first, so observers stop showing the previous view's
        // resources while the new request runs.
        resourceLiveData.setValue(BaseResult.Failure())
        launch {
            dataResource.getViewResourcesFlow(localView.viewName)
                .catch {
                    // The licence-limit LiveData gets true only when the mapped code equals this
                    // one constant, and false for any other code.
                    ErrorMapper.handle(it) { error ->
                        resourceLiveData.postValue(
                            BaseResult.ErrorResult(
                                error.code,
                                error.msg
                            )
                        )
                        LicenceLimitLiveData.getInstance()
                            .postValue(error.code == "0x00072203")
                    }
                }
                .collect { resources ->
                    if (resources.isNullOrEmpty()) {
                        resourceLiveData.setValue(BaseResult.ErrorResult("", ""))
                    } else {
                        val resource = PlayViewResource(resources.toMutableList(), localView.viewType)
                        resourceLiveData.setValue(BaseResult.Success(resource))
                    }
                }
        }
    }

    fun loadLocalViews() {
        launch {
            flow {
                val localViews = dataResource.getViews()
                emit(localViews.toMutableList())
            }.flowOn(Dispatchers.IO)
                .catch {
                    // Clearing on failure keeps entries from an earlier load from lingering behind
                    // the false signal.
                    localViews.clear()
                    localViewLoaded.postValue(false)
                }
                .collect {
                    // The list is replaced before localViewLoaded is set, so an observer reacting
                    // to true already sees the new contents.
                    localViews.clear()
                    localViews.addAll(it)
                    localViewLoaded.setValue(true)
                }
        }
    }

    fun renameLocalView(viewName: String, newName: String) {
        launch {
            flow {
                // The repository's own boolean is passed on, so a rename can report false without
                // throwing.
                val success = dataResource.renameView(viewName, newName)
                emit(success)
            }.flowOn(Dispatchers.IO)
                .catch {
                    renameResult.postValue(false)
                }
                .collect {
                    renameResult.setValue(it)
                }
        }
    }
}
