/*
 * Creates a fresh builder at every call, so callers never share builder state; the class needs API
 * level 26.
 */
package hik.isee.vmsphone.ui.preview

// Supplies a new PictureInPictureParams.Builder.
internal object PipBuilderProvider : () -> android.app.PictureInPictureParams.Builder {
    override fun invoke(): android.app.PictureInPictureParams.Builder {
        return android.app.PictureInPictureParams.Builder()
    }
}
