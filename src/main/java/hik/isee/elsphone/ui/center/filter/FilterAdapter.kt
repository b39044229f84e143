/*
 * Binds each filter option to a RoundTextView in a BaseQuickAdapter list. The label comes from
 * whichever field the option's subtype carries, and the chip's colours come from its select flag.
 * Every bind resets both the background and the text colour, so a recycled view never keeps an
 * earlier item's look.
 */
package hik.isee.elsphone.ui.center.filter

import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mellera.utils.ResourceUtils
import hik.isee.basic.widget.round.RoundTextView
import hik.isee.elsphone.R
import hik.isee.elsphone.model.BaseEvent
import hik.isee.elsphone.model.EventLevel
import hik.isee.elsphone.model.EventRule
import hik.isee.elsphone.model.EventType

class FilterAdapter(layoutResId: Int,
                    data: MutableList<BaseEvent>) :
    BaseQuickAdapter<BaseEvent, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: BaseEvent) {
        val textView = holder.getView<RoundTextView>(R.id.textView)
        // Only these three subtypes set the text; any other BaseEvent keeps whatever text the
        // recycled view last showed.
        when (item) {
            is EventLevel -> {
                textView.text = item.value
            }
            is EventRule -> {
                textView.text = item.ruleName
            }
            is EventType -> {
                textView.text = item.expression
            }
        }
        // Alpha 12 out of 255 puts the brand colour at roughly 5% opacity.
        if (item.select) {
            // 选中态：低透明度的品牌色背景
            textView.delegate.setBackgroundColor(
                ColorUtils.setAlphaComponent(ResourceUtils.getColor(R.color.hui_brand), 12)
            )
            textView.setTextColor(ResourceUtils.getColor(R.color.hui_brand))
        } else {
            textView.delegate.setBackgroundColor(ResourceUtils.getColor(R.color.hui_neutral_f))
            textView.setTextColor(ResourceUtils.getColor(R.color.hui_neutral2))
        }
    }
}
