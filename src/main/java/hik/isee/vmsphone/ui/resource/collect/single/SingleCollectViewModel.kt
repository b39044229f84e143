/*
 * Runs collect-folder operations through the repository on Dispatchers.IO and reports their
 * outcomes through LiveData. Rename, add and delete each wrap one repository call in a one-shot
 * flow. Each posts false if that call throws, and otherwise sets the Boolean it returns. Loading
 * rebuilds collectNodes from the repository on every emission of the collect-resources flow, then
 * sets listLoaded, so observers should read collectNodes once listLoaded changes.
 */
package hik.isee.vmsphone.ui.resource.collect.single

import com.chad.library.adapter.base.entity.node.BaseNode
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import hik.isee.basic.base.launch
import hik.isee.vmsphone.repository.VmsPhoneRepository
import hik.isee.vmsphone.ui.resource.collect.node.CollectNode
import hik.isee.vmsphone.ui.resource.collect.node.ResourceNode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

class SingleCollectViewModel(private val dataResource: VmsPhoneRepository) : ViewModel() {

    /**
     * Refilled on each successful load and cleared on a failed one; the instance itself is never
     * replaced.
     */
    val collectNodes: MutableList<CollectNode> = mutableListOf()
    val updateResult = MutableLiveData<Boolean>()
    val createResult = MutableLiveData<Boolean>()
    val deleteResult = MutableLiveData<Boolean>()

    val listLoaded = MutableLiveData<Boolean>()

    fun updateCollect(path: String, newPath: String) {
        launch {
            // The flowOn below moves this repository call onto Dispatchers.IO; if it throws,
            // collect is skipped and catch reports false instead.
            flow {
                emit(
                    dataResource.renameCollectPath(path, newPath)
                )
            }
                .flowOn(Dispatchers.IO)
                .catch { updateResult.postValue(false) }
                .collect { updateResult.value = it }
        }
    }

    fun newCollect(path: String) {
        launch {
            flow {
                emit(
                    dataResource.addCollectPath(path)
                )
            }
                .flowOn(Dispatchers.IO)
                .catch { createResult.postValue(false) }
                .collect { createResult.value = it }
        }
    }

    fun getCollectList() {
        launch {
            // The rebuild in map reads paths and resources straight from the repository rather
            // than from the emitted value.
            dataResource.getCollectResourcesFlow()
                .catch {
                    // Emptying the list on failure keeps stale nodes from sitting beside a false
                    // listLoaded.
                    collectNodes.clear()
                    listLoaded.postValue(false)
                }
                .map {
                    // One single-select collect node per collect path, holding its resources
                    val nodeList = mutableListOf<CollectNode>()
                    // For example, two paths holding 3 and 0 resources give two CollectNodes, the
                    // second with an empty child list.
                    dataResource.getCollectPaths().forEach { collect ->
                        val resourceNodes = collect.collectPath.let { path ->
                            dataResource.getCollectResourcesByPath(path).map {
                                ResourceNode(it)
                                    .apply { singleSelect = true }
                            }.toMutableList<BaseNode>()
                        }
                        CollectNode(resourceNodes, collect)
                            .apply { singleSelect = true }
                            .let { node -> nodeList.add(node) }
                    }
                    nodeList
                }
                .flowOn(Dispatchers.IO)
                .collect {
                    // Clear then addAll swaps the contents while keeping the same list that
                    // callers already reference.
                    collectNodes.clear()
                    collectNodes.addAll(it)
                    listLoaded.value = true
                }
        }
    }

    fun deleteCollect(path: String) {
        launch {
            flow {
                emit(dataResource.deleteCollectPath(path))
            }.flowOn(Dispatchers.IO)
                .catch {
                    deleteResult.postValue(false)
                }.collect {
                    // A false here can come from the repository or from catch, so observers see
                    // both outcomes alike.
                    deleteResult.value = it
                }
        }
    }
}
