/*
 * Pairs the record-param flow with this camera's verification code flow, writing each code into
 * the record param it is paired with.
 */
package hik.isee.vmsphone.ui.preview

import hik.isee.resource.manage.vms.EzVerifyCodeParam
import kotlinx.coroutines.flow.zip

internal suspend fun PlayWindowViewModel.validateCodeCoroutine() =
    getRecordParamAsync().zip(
        getVmsDataSource().ezvizVerificationCode(
            EzVerifyCodeParam(cameraIndexCode)
        )
    ) { recordParam, validateCode ->
        recordParam.validateParamRecorder(validateCode)
    }
