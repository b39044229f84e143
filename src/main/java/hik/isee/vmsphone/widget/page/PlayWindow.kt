package hik.isee.vmsphone.widget.page

import android.content.Context
import android.util.AttributeSet
import hik.isee.resource.manage.vms.model.ResourceBean
import hik.isee.vmsphone.widget.window.WindowItemView

/**
 * A window of the grid that plays one camera, live or recorded. Subclasses build their views in [initView]
 * (called once, from the constructor) and answer the lifecycle the grid drives: [onAttached] (the camera is
 * cleared), [onDetached] (the empty look), [onReset] (playing stops).
 */
abstract class PlayWindow : WindowItemView {
    var isPreviewWindow: Boolean = true
        private set
    var resourceBean: ResourceBean? = null
    var cameraName: String = ""
    private var serial = -1
    private var visibleHint = true

    constructor(context: Context, isPreviewWindow: Boolean) : super(context) {
        this.isPreviewWindow = isPreviewWindow
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    /** The window's position in the grid. */
    val windowSerial: Int
        get() = serial

    fun setWindowSerial(windowSerial: Int) {
        serial = windowSerial
    }

    /** False while the window is off the shown page. */
    val userVisibleHint: Boolean
        get() = visibleHint

    fun setUserVisibleHint(visible: Boolean) {
        visibleHint = visible
    }

    /** Makes this the grid's selected window, as a tap on it does. */
    fun selectWindow() {
        performClick()
    }

    protected abstract fun initView()

    abstract fun onAttached()

    abstract fun onDetached()

    abstract fun onReset()

    abstract fun isFishEyeModeOpen(): Boolean

    abstract fun isThreeDOpen(): Boolean

    abstract fun isPtzOpen(): Boolean

    abstract fun isZoomOpen(): Boolean
}
