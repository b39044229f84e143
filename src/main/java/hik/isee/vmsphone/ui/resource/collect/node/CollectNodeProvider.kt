/*
 * Binds a collect-item row. It shows the collect path, picks a plain icon or a checkbox from the
 * node's singleSelect and showCheck flags, and turns the arrow to match the node's expanded state.
 */
package hik.isee.vmsphone.ui.resource.collect.node

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView

import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import hik.isee.vmsphone.R

class CollectNodeProvider : BaseNodeProvider() {

    /**
     * The arrow sits at 0° when expanded and at -90° when collapsed. Both branches set it because
     * a recycled row keeps its last rotation.
     */
    private fun updateArrow(helper: BaseViewHolder, data: BaseNode) {
        val item = data as CollectNode
        val arrowImage = helper.getView<ImageView>(R.id.arrowImage)
        if (item.isExpanded) {
            arrowImage.rotation = 0f
        } else {
            arrowImage.rotation = -90f
        }
    }

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        val data = item as CollectNode
        //显示数据
        helper.setText(R.id.collectPathText,data.localCollect.collectPath)
        val showCheckImage = helper.getView<View>(R.id.showCollectCheckImage)
        //仅在非单选且不显示单选框时显示该图标
        showCheckImage.visibility = if (!data.singleSelect && !data.showCheck) View.VISIBLE else View.GONE
        // The checkbox shows only when showCheck is on and singleSelect is off. With singleSelect
        // on, both the icon and the checkbox are hidden.
        val collectCheckBox = helper.getView<CheckBox>(R.id.collectCheckBox)
        //判断是否显示单选框
        collectCheckBox.visibility = if (data.singleSelect || !data.showCheck) View.GONE else View.VISIBLE
        //设置单选框是否选中
        collectCheckBox.isChecked = data.isSelect
        //按展开状态旋转箭头
        updateArrow(helper,item)
    }

    /**
     * Must equal the 1 that CollectTreeAdapter.getItemType returns for CollectNode.
     */
    override val itemViewType: Int
        get() = 1
    override val layoutId: Int
        get() = R.layout.vms_layout_collect_item
}
