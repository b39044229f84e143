/*
 * Treats every emitted page, even null, as a sign the licence limit was not hit, and stores false.
 */
package hik.isee.vmsphone.repository

import hik.isee.resource.manage.vms.model.ResourceList
import hik.isee.vmsphone.widget.livedata.LicenceLimitLiveData
import kotlinx.coroutines.flow.FlowCollector

class LicenceLimitCollector : FlowCollector<ResourceList?> {
    override suspend fun emit(value: ResourceList?) {
        LicenceLimitLiveData.getInstance().setValue(false)
    }
}
