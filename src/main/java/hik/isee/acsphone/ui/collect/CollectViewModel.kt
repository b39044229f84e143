/*
 * Loads the collected doors from local storage through ResourceApi and publishes each load as a
 * BaseResult in LiveData. Each query emits BaseResult.Failure() on start, then either an
 * ErrorResult built from the exception or a Success for each list the flow emits. Deletion sends
 * the doors' index codes to the same local collect store.
 */
package hik.isee.acsphone.ui.collect

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import hik.isee.acsphone.model.LocalResourceType
import hik.isee.acsphone.repository.ResourceApi
import hik.isee.acsphone.util.AcsphoneUtils
import hik.isee.basic.base.BaseResult
import hik.isee.basic.base.launch
import hik.isee.resource.manage.irds.model.DoorBean
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onStart

class CollectViewModel(private val dataSource: ResourceApi) : ViewModel() {
    /**
     * Only this ViewModel writes results; observers see it through the read-only doors property.
     */
    private val mutableDoors = MutableLiveData<BaseResult<List<DoorBean>>>()

    val doors: LiveData<BaseResult<List<DoorBean>>> = mutableDoors

    fun deleteCollectLocalData(acsDoorBeans: List<DoorBean>) {
        if (acsDoorBeans.isEmpty()) {
            return
        }
        val doorIndexCodes = ArrayList<String>(acsDoorBeans.size)
        for (acsDoorBean in acsDoorBeans) {
            // Null codes are sent as empty strings, so the list stays one entry per door.
            doorIndexCodes.add(acsDoorBean.indexCode ?: "")
        }
        launch {
            // The deletion result is never observed here.
            dataSource.deleteResourceList(LocalResourceType.COLLECT, doorIndexCodes)
        }
    }

    fun queryCollectLocalData(needNet: Boolean) {
        launch {
            dataSource
                    .getResourcesFromLocal(LocalResourceType.COLLECT, needNet)
                    .onStart {
                        // Observers receive this before any data, on every query.
                        mutableDoors.value = BaseResult.Failure()
                    }
                    .catch {
                        // An ErrorResult is posted only if handleException calls back with a code
                        // and message.
                        AcsphoneUtils.handleException(it) { err ->
                            mutableDoors.value = BaseResult.ErrorResult(err.code, err.msg)
                        }
                    }
                    .collect {
                        // Each emitted list replaces the previous value; setting value directly
                        // requires this to run on the main thread.
                        mutableDoors.value = BaseResult.Success(it)
                    }
        }
    }
}
