package hik.isee.acsphone.ui.main

import androidx.lifecycle.ViewModel
import hik.isee.acsphone.repository.ResourceApi
import hik.isee.basic.base.launch
import hik.isee.basic.base.launchOnIO
import hik.isee.resource.manage.irds.model.DoorBean

class MainDoorViewModel(private val repository: ResourceApi) : ViewModel() {
    /**
     * 保存所有信息
     */
    fun saveResourceForAllType(acsDoorBean: DoorBean, needNet: Boolean) {
        launch {
            launchOnIO {
                // A null indexCode is looked up as an empty string. The two checks are
                // independent, so one call can save the door under both types 0 and 1.
                if (repository.isKeywordSaved(acsDoorBean.indexCode ?: ""))
                    repository.saveDoor(0, acsDoorBean, true)
                if (!repository.isDoorSaved(acsDoorBean.indexCode ?: ""))
                    repository.saveDoor(1, acsDoorBean, needNet)
            }
        }
    }
}
