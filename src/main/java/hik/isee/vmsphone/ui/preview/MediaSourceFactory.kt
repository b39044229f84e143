/*
 * Supplies a new MediaDataSource each time it is invoked as a no-argument function.
 */
package hik.isee.vmsphone.ui.preview

import hik.isee.mediasource.MediaDataSource

internal object MediaSourceFactory : ()-> MediaDataSource {
    override fun invoke(): MediaDataSource {
        return MediaDataSource()
    }
}
