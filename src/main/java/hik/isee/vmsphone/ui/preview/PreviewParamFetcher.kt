/*
 * Suspends until the view model's preview-parameter flow emits, and returns only that first value.
 */
package hik.isee.vmsphone.ui.preview

import hik.isee.mediasource.vnsc.model.PreviewParam
import kotlinx.coroutines.flow.first

internal class PreviewParamFetcher(
    private val model: PlayWindowViewModel,
) {
    suspend fun fetch(): PreviewParam = model.getPreviewParamFlow().first()
}
