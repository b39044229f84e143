/*
 * Writes to the licence-limit live data whether an HTTP failure carried the licence-limit code;
 * any cause that is not an HttpError leaves it untouched.
 */
package hik.isee.vmsphone.repository

import com.mellera.http.HttpError
import hik.isee.resource.manage.vms.model.ResourceList
import hik.isee.vmsphone.widget.livedata.LicenceLimitLiveData
import kotlinx.coroutines.flow.FlowCollector

class CheckLicenceLimitErrorHandler {
    suspend fun create(collector: FlowCollector<ResourceList>, cause: Throwable) {
        if (cause is HttpError) {
            // this error code marks an exceeded licence limit
            val im = cause.code == "0x00072203"
            // Any other HTTP error code writes false, which clears an earlier true.
            LicenceLimitLiveData.getInstance().setValue(im)
        }
    }
}
