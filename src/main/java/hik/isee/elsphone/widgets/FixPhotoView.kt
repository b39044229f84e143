package hik.isee.elsphone.widgets

import android.content.Context
import android.util.AttributeSet
import com.github.chrisbanes.photoview.PhotoView

/**
 * The zoomable picture of the gallery pages.
 */
class FixPhotoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : PhotoView(context, attrs)
