/*
 * Checks whether the parent device grants the control privilege, then either starts talk or play,
 * or posts a failed PlayResult to the live-seek state. Errors from the privilege request go
 * through the view model's error handler. That handler records the HTTP error code and posts a
 * failure that carries the code.
 */
package hik.isee.vmsphone.ui.preview

import com.mellera.utils.HikUtils
import com.hikvision.hatomplayer.PlayCallback
import hik.isee.resource.manage.vms.PrivilegeParam
import hik.isee.vmsphone.model.PlayResult
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

internal class ControlSessionBlock(
    private val viewModel: PlayWindowViewModel
) {

    suspend fun run(){
        viewModel.vmsDataSource
            .cameraPrivilege(
                PrivilegeParam(
                    viewModel.parentIndexCode,
                    "encodeDevice",
                    viewModel.controlSessionId,
                    HikUtils.randomUUID()
                )
            ).catch { t ->
                viewModel.handleError(t) { httpError ->
                    viewModel.failureCode = httpError.code
                    // The failure code is stored on the view model first, and the posted result
                    // reads it back from there.
                    viewModel._seekLive.postValue(
                        PlayResult(
                            PlayCallback.Status.FAILED,
                            "63963145",
                            viewModel.failureCode
                        )
                    )
                }
            }
            .collect { result ->
                val list = result.list
                // Without the "intercom" privilege, the failure is posted with no error code.
                if (viewModel.hasControlPrivilege("intercom", list)) {
                    viewModel.startTalkOrPlay()
                } else {
                    viewModel._seekLive.postValue(
                        PlayResult(PlayCallback.Status.FAILED, "63963163")
                    )
                }
            }
    }
}
