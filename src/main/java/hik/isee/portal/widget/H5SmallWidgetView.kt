/*
 * A container that shows an H5 small widget inside a web view. The caller must set info before the
 * view is attached. On attach, the view sizes the web view from info.widgetHeight, initialises
 * MelleraHelper, and loads info.loadUrl through Hatom into the web view id.
 */
package hik.isee.portal.widget

import android.content.Context
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.common.hatom.Hatom
import com.mellera.utils.ResourceUtils
import hik.isee.basic.base.BaseActivity
import hik.isee.portal.R
import hik.isee.portal.databinding.PortalViewH5SmallWidgetBinding
import hik.isee.portal.model.H5SmallWidgetInfo
import hik.isee.portal.ui.mellera.MelleraHelper

class H5SmallWidgetView : ConstraintLayout {
    private lateinit var viewBinding: PortalViewH5SmallWidgetBinding
    lateinit var info: H5SmallWidgetInfo

    constructor(context: Context) : super(context) {
        viewBinding = PortalViewH5SmallWidgetBinding.inflate(LayoutInflater.from(context), this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // If info was not set before attach, this line throws because info is lateinit.
        viewBinding.webView.layoutParams.height = info.widgetHeight
        MelleraHelper.instance.init()
        // The cast fails unless the view's host activity is a BaseActivity.
        val activity = ResourceUtils.findActivity(this) as BaseActivity
        // This runs on every attach, so detaching and attaching again loads the URL again.
        Hatom.with(activity).load(info.loadUrl).into(R.id.webView, false)
    }
}
