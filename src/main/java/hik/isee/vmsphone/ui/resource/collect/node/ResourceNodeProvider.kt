/*
 * Binds a resource row under a collect item. It shows the resource name and picks the icon or the
 * checkbox from the same flags as the collect row. It has no arrow, since resource nodes have no
 * children.
 */
package hik.isee.vmsphone.ui.resource.collect.node

import android.widget.CheckBox
import android.view.View

import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import hik.isee.vmsphone.R

class ResourceNodeProvider : BaseNodeProvider() {
    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        val data = item as ResourceNode
        //显示数据
        helper.setText(R.id.resourceNameText,data.localCollectResource.name)
        val showCheckImage = helper.getView<View>(R.id.showCheckImage)
        // 仅在非单选且不显示单选框时显示该图标
        showCheckImage.visibility = if (!data.singleSelect && !data.showCheck) View.VISIBLE else View.GONE
        // If showCheck is off and singleSelect is off, the icon shows. If showCheck is on and
        // singleSelect is off, the checkbox shows. If singleSelect is on, both are hidden.
        val resourceCheckBox = helper.getView<CheckBox>(R.id.resourceCheckBox)
        //判断是否显示单选框
        resourceCheckBox.visibility = if (data.singleSelect || !data.showCheck) View.GONE else View.VISIBLE
        //设置单选框是否选中
        resourceCheckBox.isChecked = data.isSelect
    }

    /**
     * Must equal the 2 that CollectTreeAdapter.getItemType returns for ResourceNode.
     */
    override val itemViewType: Int
        get() = 2
    override val layoutId: Int
        get() = R.layout.vms_layout_collect_resource_item
}
