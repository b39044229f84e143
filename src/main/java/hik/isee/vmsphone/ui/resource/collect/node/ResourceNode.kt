package hik.isee.vmsphone.ui.resource.collect.node

import androidx.annotation.Keep

import com.chad.library.adapter.base.entity.node.BaseNode

import hik.isee.vmsphone.model.LocalCollectResource

/**
 * 资源收集列表中资源项节点
 * @param localCollectResource 收集项下的资源项
 * @param singleSelect 当前列表是否是需要选中单项的列表/收集项
 * @param isSelect 当前列表是否选中
 * @param showCheck 当前列表是否展示单选框
 */
@Keep
data class ResourceNode(
    val localCollectResource: LocalCollectResource,
    var singleSelect: Boolean = false,
    var showCheck: Boolean = false,
    var isSelect: Boolean = false
) : BaseNode() {
    /**
     * Resource items are leaves: a null child list means they never expand or add rows.
     */
    override val childNode: MutableList<BaseNode>?
        get() = null
}
