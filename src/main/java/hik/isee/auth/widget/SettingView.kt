/*
 * Builds a clickable settings row from XML attributes: a title, optional right-hand tip text, a
 * left icon and an underline divider. All three constructors route into applyAttributes, which
 * reads the attributes, inflates the row layout into this view and fills its children. The public
 * setters then change those children directly and leave the stored fields unchanged.
 */
package hik.isee.auth.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.annotation.DrawableRes
import hik.isee.auth.R
import hik.isee.auth.databinding.AuthLayoutSettingViewBinding

/**
 * 设置项
 */
class SettingView : RelativeLayout {
    /**
     * Assigned during construction by applyAttributes; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewBinding: AuthLayoutSettingViewBinding

    private var title = ""
    private var rightText = ""
    private var leftImageRes = 0
    private var showUnderline = true

    constructor(context: Context) : super(context) {
        applyAttributes(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        applyAttributes(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        applyAttributes(attrs, defStyleAttr)
    }

    @SuppressLint("CustomViewStyleable")
    private fun applyAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        // With attrs null, as in the one-argument constructor, each lookup falls back to its
        // default: empty title and tip, the lock icon, and the underline shown.
        val typedArray = context.obtainStyledAttributes(
            attrs, R.styleable.AuthSettingView, defStyleAttr, 0
        )
        title = typedArray.getString(R.styleable.AuthSettingView_title) ?: ""
        rightText = typedArray.getString(R.styleable.AuthSettingView_rightText) ?: ""
        leftImageRes = typedArray.getResourceId(
            R.styleable.AuthSettingView_leftImage, R.drawable.auth_ic_nav_lock_black_24
        )
        showUnderline = typedArray.getBoolean(R.styleable.AuthSettingView_showUnderline, true)
        // Released right after reading, so the TypedArray must not be used past this point.
        typedArray.recycle()

        isClickable = true
        setBackgroundResource(R.drawable.auth_selector_touch_feedback)

        // attachToRoot true adds the inflated layout as a child of this RelativeLayout.
        viewBinding = AuthLayoutSettingViewBinding.inflate(LayoutInflater.from(context), this, true)
        viewBinding.divider.visibility = if (showUnderline) View.VISIBLE else View.GONE
        viewBinding.titleText.text = title
        // An empty tip is GONE, so it takes no space; with no rightText attribute, the row shows
        // only the icon and title.
        if (rightText.isEmpty()) {
            viewBinding.tipText.visibility = View.GONE
        } else {
            viewBinding.tipText.text = rightText
            viewBinding.tipText.visibility = View.VISIBLE
        }
        viewBinding.leftImage.setImageResource(leftImageRes)
    }

    fun setDividerVisible(visible: Boolean) {
        viewBinding.divider.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setLeftImageResource(@DrawableRes res: Int) {
        viewBinding.leftImage.setImageResource(res)
    }

    /**
     * Always shows the tip, even for an empty string, unlike the empty check in applyAttributes.
     */
    fun setTipTextContent(content: String) {
        viewBinding.tipText.text = content
        viewBinding.tipText.visibility = View.VISIBLE
    }

    fun setTitleText(text: String) {
        viewBinding.titleText.text = text
    }
}
