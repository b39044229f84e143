/*
 * A bottom-tab item for the tab-strip library, built from an inflated binding with an icon, a
 * title and a message badge. The library drives it through setChecked, setTitle and the message
 * calls. Checked state changes the title colour and sets the icon's selected flag. The icon itself
 * comes only from setIconAndTitle, because the library's drawable setters do nothing here.
 */
package hik.isee.portal.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import hik.isee.portal.databinding.PortalLayoutCustomTabBinding
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem

class CustomTabItem : BaseTabItem {
    /**
     * Both colours start with the same value, so checked and unchecked titles look the same until
     * setTextCheckedColor or setTextDefaultColor is called.
     */
    private var checkedTextColor = 0x56000000
    private var defaultTextColor = 0x56000000
    private lateinit var viewBinding: PortalLayoutCustomTabBinding

    constructor(context: Context) : super(context) {
        initBinding()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initBinding()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initBinding()
    }

    /**
     * Every constructor calls this, so viewBinding is always set before any other member reads it.
     */
    private fun initBinding() {
        viewBinding =
            PortalLayoutCustomTabBinding.inflate(LayoutInflater.from(context), this)
    }

    fun setIconAndTitle(@DrawableRes iconRes: Int, title: String?) {
        viewBinding.icon.setImageDrawable(ContextCompat.getDrawable(context, iconRes))
        viewBinding.title.text = title
    }

    override fun getAccessibilityClassName(): CharSequence {
        return CustomTabItem::class.java.name
    }

    override fun getTitle(): String {
        return viewBinding.title.text.toString()
    }

    /**
     * The colour fields are read only here, so a colour set after this call shows up on the next
     * setChecked call.
     */
    override fun setChecked(checked: Boolean) {
        if (checked) {
            viewBinding.title.setTextColor(checkedTextColor)
        } else {
            viewBinding.title.setTextColor(defaultTextColor)
        }
        // Setting the selected flag lets the icon change with selection, if its drawable reacts to
        // that state.
        viewBinding.icon.isSelected = checked
    }

    override fun setDefaultDrawable(drawable: Drawable?) {}

    override fun setSelectedDrawable(drawable: Drawable?) {}

    //设置是否有消息
    override fun setHasMessage(hasMessage: Boolean) {
        viewBinding.messages.setHasMessage(hasMessage)
    }

    //设置消息数量
    override fun setMessageNumber(number: Int) {
        viewBinding.messages.setMessageNumber(number)
    }

    /**
     * This only stores the colour and does not repaint the title.
     */
    fun setTextCheckedColor(@ColorInt color: Int) {
        checkedTextColor = color
    }

    fun setTextDefaultColor(@ColorInt color: Int) {
        defaultTextColor = color
    }

    override fun setTitle(title: String?) {
        viewBinding.title.text = title
    }
}
