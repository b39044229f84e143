/*
 * Sets validateCode on the given PreviewParam in place and returns that same object rather than a
 * new one.
 */
package hik.isee.vmsphone.ui.preview

import hik.isee.mediasource.vnsc.model.PreviewParam

internal object ValidatedPreviewParamMapper {
    suspend fun createWithValidateCode(
        previewParam: hik.isee.mediasource.vnsc.model.PreviewParam,
        validateCode: String,
    ): PreviewParam {
        previewParam.validateCode = validateCode
        return previewParam
    }
}
