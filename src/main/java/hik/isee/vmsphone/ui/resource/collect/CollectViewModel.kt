/*
 * Runs the favorites screen's repository work and reports each outcome through its own LiveData
 * field. Every public method starts a coroutine with launch and runs the repository call on
 * Dispatchers.IO. Thrown failures become false or an ErrorResult. getCollectList rebuilds
 * collectNodes as a tree grouped by collect path and signals completion through collectLoaded. The
 * view must fill selectResNodes before calling deleteSelectRes or getResourceFromNet, because both
 * read that selection.
 */
package hik.isee.vmsphone.ui.resource.collect

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import hik.isee.basic.base.BaseResult
import hik.isee.basic.base.launch
import hik.isee.resource.manage.vms.model.ResourceBean
import hik.isee.vmsphone.model.LocalCollectResource
import hik.isee.vmsphone.repository.VmsPhoneRepository
import hik.isee.vmsphone.text.ErrorMapper
import hik.isee.vmsphone.ui.resource.collect.node.CollectNode
import hik.isee.vmsphone.ui.resource.collect.node.ResourceNode
import hik.isee.vmsphone.widget.livedata.LicenceLimitLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

class CollectViewModel(dataResource: VmsPhoneRepository) : ViewModel() {

    private val repository: VmsPhoneRepository = dataResource

    /**
     * This is a plain list, not LiveData, so observers learn that it changed only through
     * collectLoaded. It is cleared and refilled in place, so a held reference sees the new
     * contents.
     */
    val collectNodes = mutableListOf<CollectNode>()

    /**
     * This is the current selection. When it is null or empty, deleteSelectRes returns without
     * posting anything and getResourceFromNet reports an ErrorResult.
     */
    val selectResNodes = MutableLiveData<MutableList<ResourceNode>>()

    val updateCollectResult = MutableLiveData<Boolean>()

    val newCollectResult = MutableLiveData<Boolean>()

    val deleteSelectResult = MutableLiveData<Boolean>()

    val deleteCollectResult = MutableLiveData<Boolean>()

    val collectLoaded = MutableLiveData<Boolean>()

    val resourceLiveData = MutableLiveData<BaseResult<List<ResourceBean>>>()

    /**
     * Removes one collect path and reports the repository's answer on deleteCollectResult, or
     * false if the call throws.
     */
    fun deleteCollect(path: String) {
        launch {
            flow {
                emit(repository.deleteCollectPath(path))
            }.flowOn(Dispatchers.IO)
                .catch {
                    deleteCollectResult.postValue(false)
                }
                .collectLatest {
                    deleteCollectResult.value = it
                }
        }
    }

    fun deleteSelectRes() {
        "selectResNodeList size${selectResNodes.value?.size}"
        // With no selection, nothing is launched, so observers of deleteSelectResult receive no
        // value.
        val selectRes = selectResNodes.value ?: return
        val deleteList = selectRes.map { it.localCollectResource }.toList()
        "toList size${deleteList.size}"
        if (deleteList.isEmpty()) return
        launch {
            flow {
                emit(repository.removeCollectResources(deleteList))
            }.flowOn(Dispatchers.IO)
                .catch {
                    "deleteSelectRes catch$it"
                    deleteSelectResult.postValue(false)
                }.collectLatest {
                    deleteSelectResult.value = it
                }
        }
    }

    /**
     * Each emission's own list is ignored. Instead, all paths and each path's resources are read
     * again, so every change rebuilds the whole tree. For example, two paths holding 3 and 0
     * resources give two CollectNodes with 3 and 0 ResourceNodes.
     */
    fun getCollectList() {
        launch {
            repository.getCollectResourcesFlow()
                .catch {
                    collectNodes.clear()
                    collectLoaded.postValue(false)
                }
                .map { list ->
                    val paths = repository.getCollectPaths()
                    val nodes = mutableListOf<CollectNode>()
                    for (path in paths) {
                        val resources = repository.getCollectResourcesByPath(path.collectPath)
                        val resourceNodes = mutableListOf<ResourceNode>()
                        for (resource in resources) {
                            resourceNodes.add(ResourceNode(resource))
                        }
                        nodes.add(CollectNode(resourceNodes.toMutableList(), path))
                    }
                    nodes
                }
                .flowOn(Dispatchers.IO)
                .collectLatest {
                    collectNodes.clear()
                    collectNodes.addAll(it)
                    collectLoaded.value = true
                }
        }
    }

    fun getResourceFromNet() {
        // Resetting to Failure before each request keeps an earlier Success from staying visible
        // while the new request runs.
        resourceLiveData.value = BaseResult.Failure()

        if (selectResNodes.value.isNullOrEmpty()) {
            // An empty selection gives an ErrorResult with empty code and message, the same result
            // as an empty server answer.
            resourceLiveData.value = BaseResult.ErrorResult("", "")
            return
        }
        // Only the stored local resource of each selected node is sent to the repository.
        val resList = mutableListOf<LocalCollectResource>()
        selectResNodes.value!!.forEach { node ->
            resList.add(node.localCollectResource)
        }
        launch {
            repository.getCollectResourceBeans(resList)
                .flowOn(Dispatchers.IO)
                .catch {
                    ErrorMapper.handle(it) { httpError ->
                        resourceLiveData.postValue(
                            BaseResult.ErrorResult(
                                httpError.code,
                                httpError.msg
                            )
                        )
                        // Every mapped HTTP error also updates the shared licence flag: it is true
                        // only when the code equals this exact string and false otherwise.
                        LicenceLimitLiveData.instance.postValue(httpError.code == "0x00072203")
                    }
                }
                .collectLatest {
                    // A null or empty list is reported as an error rather than as an empty
                    // Success.
                    if (it == null || it.isEmpty()) {
                        resourceLiveData.value = BaseResult.ErrorResult("", "")
                    } else {
                        resourceLiveData.value = BaseResult.Success(it)
                    }
                }
        }
    }

    /**
     * Adds a collect path and reports the result on newCollectResult, with false on an exception.
     */
    fun newCollect(path: String) {
        launch {
            flow {
                emit(repository.addCollectPath(path))
            }.flowOn(Dispatchers.IO)
                .catch {
                    newCollectResult.postValue(false)
                }
                .collectLatest {
                    // This posts the repository's addCollectPath answer for the path.
                    newCollectResult.value = it
                }
        }
    }

    /**
     * Renames path to newPath and reports the outcome on updateCollectResult, with false if the
     * repository throws.
     */
    fun updateCollect(path: String, newPath: String) {
        launch {
            flow {
                emit(repository.renameCollectPath(path, newPath))
            }.flowOn(Dispatchers.IO)
                .catch {
                    updateCollectResult.postValue(false)
                }
                .collectLatest {
                    updateCollectResult.value = it
                }
        }
    }

}
