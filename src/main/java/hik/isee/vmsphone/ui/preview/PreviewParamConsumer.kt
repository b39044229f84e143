package hik.isee.vmsphone.ui.preview

import hik.isee.mediasource.vnsc.model.PreviewParam

internal class PreviewParamConsumer(
    private val model: PlayWindowViewModel,
    private val isChangeStream: Boolean,
) {
    /**
     * Missing token and validate code are passed as ""; isChangeStream is passed through unchanged.
     */
    fun consume(param: PreviewParam) =
        model.startPreviewWithParams(param.url, param.token ?: "", param.validateCode ?: "", isChangeStream)
}
