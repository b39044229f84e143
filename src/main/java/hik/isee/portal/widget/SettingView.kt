/*
 * A clickable settings row with a left icon, a title, an optional tip text on the right and an
 * optional divider. Initial values come from the PortalSettingView XML attributes. The
 * constructors read them, inflate the binding and apply them once. After that, the public setters
 * write straight to the views, and the private fields are not updated.
 */
package hik.isee.portal.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.annotation.DrawableRes
import hik.isee.portal.R
import hik.isee.portal.databinding.PortalLayoutSettingViewBinding

class SettingView : RelativeLayout {
    /**
     * The fields below only carry attribute values into initAttributes, and nothing reads them
     * after construction.
     */
    private var titleText: String = ""
    private var rightText: String = ""

    @DrawableRes
    private var leftImageResource: Int = 0
    private var showUnderline: Boolean = true
    private var showLeftImage: Boolean = true

    private lateinit var viewBinding: PortalLayoutSettingViewBinding

    /**
     * Each call replaces any earlier click listener, because a view holds only one.
     */
    fun setClickListener(callback: () -> Unit) {
        this.setOnClickListener(ClickListener(callback))
    }

    /**
     * This changes only the drawable, so if showLeftImage was false the image stays hidden.
     */
    fun setLeftImageResource(@DrawableRes resId: Int) {
        viewBinding.leftImage.setImageResource(resId)
    }

    /**
     * This always shows the tip, even when content is empty, unlike construction, where an empty
     * rightText hides it.
     */
    fun setTipTextContent(content: String) {
        viewBinding.tipText.text = content
        viewBinding.tipText.visibility = View.VISIBLE
    }

    fun setTitleText(text: String) {
        viewBinding.titleText.text = text
    }

    private class ClickListener(private val callback: () -> Unit) : View.OnClickListener {
        override fun onClick(view: View?) {
            callback()
        }
    }

    /**
     * With no attribute set, every value falls back to its default: empty texts, the default icon,
     * and divider and icon shown.
     */
    constructor(context: Context) : super(context) {
        initAttributes(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initAttributes(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initAttributes(attrs, defStyle)
    }

    /**
     * Attributes are read and the TypedArray is recycled before inflating, so the binding can be
     * filled from the fields at once.
     */
    @SuppressLint("CustomViewStyleable")
    private fun initAttributes(attrs: AttributeSet?, defStyle: Int) {
        val styleable = context.obtainStyledAttributes(
            attrs, R.styleable.PortalSettingView, defStyle, 0
        )
        titleText = styleable.getString(R.styleable.PortalSettingView_title) ?: ""
        rightText = styleable.getString(R.styleable.PortalSettingView_rightText) ?: ""
        // If no leftImage attribute is given, the default navigation icon is used.
        leftImageResource = styleable.getResourceId(
            R.styleable.PortalSettingView_leftImage,
            R.drawable.portal_ic_nav_set_black_24
        )
        showUnderline = styleable.getBoolean(R.styleable.PortalSettingView_showUnderline, true)
        showLeftImage = styleable.getBoolean(R.styleable.PortalSettingView_showLeftImage, true)
        styleable.recycle()

        // 使得该view可点击
        isClickable = true
        // The background resource gives touch feedback on press, which works only because the view
        // was made clickable just above.
        setBackgroundResource(R.drawable.portal_selector_touch_feedback)

        // Passing true attaches the inflated layout to this RelativeLayout, which becomes its
        // parent.
        viewBinding = PortalLayoutSettingViewBinding.inflate(LayoutInflater.from(context), this, true)

        viewBinding.divider.visibility = if (showUnderline) View.VISIBLE else View.GONE
        viewBinding.titleText.text = titleText
        // An empty or missing rightText hides the tip, so it takes no space.
        if (rightText.isEmpty()) {
            viewBinding.tipText.visibility = View.GONE
        } else {
            viewBinding.tipText.text = rightText
            viewBinding.tipText.visibility = View.VISIBLE
        }

        viewBinding.leftImage.setImageResource(leftImageResource)
        viewBinding.leftImage.visibility = if (showLeftImage) View.VISIBLE else View.GONE
    }
}
