package hik.isee.vmsphone.ui.preview

import com.mellera.utils.HikTimeUtils
import hik.isee.resource.manage.vms.SearchCameraParam
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.zip

class RecordSegmentsPreviewFetcher(private val model: PlayWindowViewModel) {

    private var privilegeList: Array<String>? = null

    suspend fun fetch() {
        val requestParam = SearchCameraParam(
            page = 1,
            pageSize = 1,
            indexCodes = arrayOf(model.getCameraIndexCode()),
            name = "",
            planId = "playback"
        )

        // Zip pairs the camera result with a privilege emission and ends when either flow ends.
        model.getVmsDataSource()
            .searchCameras(requestParam)
            .zip(model.getPrivilegeFlow(true)) { resourceList, resourcePrivilege ->
                // Privileges are only kept when the play condition asks for a resource privilege check
                if (model.getCameraPlayCondition().checkResourcePrivilege) {
                    privilegeList = resourcePrivilege.list
                }
                resourceList
            }
            .flowOn(Dispatchers.IO)
            .catch { it.printStackTrace() }
            .collectLatest { cameraResult ->
                if (!model.hasPrivilegeStatic("playback", privilegeList)) {
                    model.getDeviceLiveStatic().value = "63963162"
                } else {
                    cameraResult.list.orEmpty().let { cameraList ->
                        if (cameraList.isEmpty()) {
                            model.getDeviceLiveStatic().value = "63963155"
                        } else {
                            cameraList[0].let {
                                model.getDeviceLiveStatic().value = "63963153"
                                model.setResourceBean(it)
                                // Start and current are set to the start of today and end to the
                                // end of that day, before applyResource runs.
                                val today = HikTimeUtils.getTodayStartCalendar()
                                val todayMillis = today.timeInMillis
                                model.getStartCalendar().timeInMillis = todayMillis
                                model.getCurrentCalendar().timeInMillis = todayMillis
                                model.getEndCalendar().timeInMillis = HikTimeUtils.endOfDay(todayMillis)
                                model.applyResource(it)
                            }
                        }
                    }
                }
            }
    }
}
