/*
 * Passes a resource and its path to the repository's addCollectResource inside launchOnIO.
 */
package hik.isee.vmsphone.ui.preview

import hik.isee.basic.base.launchOnIO
import hik.isee.resource.manage.vms.model.ResourceBean

internal suspend fun PlayWindowViewModel.updateRecentResourceCoroutine(res: ResourceBean, path: String) {
    launchOnIO {
        repository.addCollectResource(res, path)
    }
}
