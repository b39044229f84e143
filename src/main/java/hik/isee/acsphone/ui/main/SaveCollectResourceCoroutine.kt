/*
 * Stores the door as a collected resource, passing true as the last flag, and hands the work to
 * launchOnIO with the view model.
 */
package hik.isee.acsphone.ui.main

import hik.isee.acsphone.model.LocalResourceType
import hik.isee.basic.base.launchOnIO
import hik.isee.resource.manage.irds.model.DoorBean

/**
 * 保存收藏资源
 */
suspend fun SaveCollectResourceCoroutine(model: MainDoorViewModel,acsDoorBean: DoorBean) {
    launchOnIO(model) {
        model.repository.saveResource(LocalResourceType.COLLECT, acsDoorBean,true)
    }
}
