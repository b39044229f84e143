/*
 * A pressable FrameLayout that inflates its own layout into itself and opens the "/typePick" route
 * when its content is tapped. Each of the three constructors calls initView, which sets up the
 * background, inflation and click listener.
 */
package hik.isee.dmphone.ui.device

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.mellera.router.Router
import hik.isee.dmphone.R
import hik.isee.dmphone.databinding.DmphoneLayoutDeviceEnterViewBinding

class DeviceEnterView : FrameLayout {
    constructor(context: Context) : super(context) {
        initView(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initView(attrs, defStyle)
    }

    @SuppressLint("CustomViewStyleable")
    private fun initView(attrs: AttributeSet?, defStyle: Int) {
        // Making the frame clickable lets its state-dependent background react to presses.
        isClickable = true
        setBackgroundResource(R.drawable.dmphone_selector_touch_feedback)
        // Passing true for attachToParent adds the inflated layout as a child of this frame.
        viewBinding = DmphoneLayoutDeviceEnterViewBinding.inflate(LayoutInflater.from(context), this, true)
        viewBinding.root.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                Router.open(context, "/typePick")
            }
        })
    }

    /**
     * This is assigned in initView during construction, and reading it earlier would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewBinding: DmphoneLayoutDeviceEnterViewBinding
}
