/*
 * Looks up the model's camera for playback and, once both the camera search and a privilege
 * request have emitted, sets the model's device string and, on success, sets up a whole-day
 * playback window and applies the camera. `zip` pairs each search result with a privilege result,
 * and writes `privilegeList` before `collectLatest` reads it, so the privilege check always sees
 * the paired value. Any error is printed and swallowed, leaving the device string untouched.
 */
package hik.isee.vmsphone.ui.preview

import com.mellera.utils.HikTimeUtils
import hik.isee.resource.manage.vms.SearchCameraParam
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.zip

class CameraPrivilegeLoader(private val model: PlayWindowViewModel) {

    /**
     * Written only inside `zip`, and only when the play condition asks for a resource privilege
     * check; otherwise it stays null and is passed to `hasControlPrivilege` as null.
     */
    private var privilegeList: Array<String>? = null

    suspend fun fetch() {
        // One page of size one filtered to a single index code, so at most the first match is
        // used.
        val requestParam = SearchCameraParam(
            pageNo = 1,
            pageSize = 1,
            resourceIndexCodes = arrayOf(model.cameraIndexCode),
            searchName = "",
            controlType = "playback"
        )

        model.vmsDataSource
            .searchCameras(requestParam)
            .zip(model.getPrivilegeFlow(true)) { resourceList, resourcePrivilege ->
                // Privileges are only kept when the play condition asks for a resource privilege check
                if (model.cameraPlayCondition.checkResourcePrivilege) {
                    privilegeList = resourcePrivilege.list
                }
                resourceList
            }
            .flowOn(Dispatchers.IO)
            .catch { it.printStackTrace() }
            .collectLatest { cameraResult ->
                if (!model.hasControlPrivilege("playback", privilegeList)) {
                    model._deviceString.value = "63963162"
                } else {
                    cameraResult.list.orEmpty().let { cameraList ->
                        if (cameraList.isEmpty()) {
                            model._deviceString.value = "63963155"
                        } else {
                            // Start and current position are set to midnight today and the end to
                            // that day's end, so playback covers exactly today before
                            // `applyResource` runs.
                            cameraList[0].let {
                                model._deviceString.value = "63963153"
                                model.cameraResource = it
                                val today = HikTimeUtils.getTodayStartCalendar()
                                val todayMillis = today.timeInMillis
                                model.startTimeCalendar.timeInMillis = todayMillis
                                model.currentPlayPositionCalendar.timeInMillis = todayMillis
                                model.endTimeCalendar.timeInMillis = HikTimeUtils.getDayEndTime(todayMillis)
                                model.applyResource(it)
                            }
                        }
                    }
                }
            }
    }
}
