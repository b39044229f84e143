package hik.isee.vmsphone.ui.resource.collect.node

import androidx.annotation.Keep

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode

import hik.isee.vmsphone.model.LocalCollectPath

/**
 * 资源收集列表中收集项节点
 * @param resourceListNode 该收集项下的资源项列表
 * @param localCollect 该收集项的收集路径
 * @param singleSelect 当前列表是否是需要选中单项的列表/收集项
 * @param isSelect 当前列表是否选中
 * @param showCheck 当前列表是否展示单选框
 */
@Keep
data class CollectNode(
    var resourceListNode: MutableList<BaseNode>? = null,
    val localCollect: LocalCollectPath,
    var singleSelect: Boolean = false,
    var isSelect: Boolean = false,
    var showCheck: Boolean = false
) : BaseExpandNode() {
    /**
     * Collect items start collapsed, so their resource rows stay hidden until the item is
     * expanded.
     */
    init {
        isExpanded = false
    }

    /**
     * Children come straight from resourceListNode; null means no child rows.
     */
    override val childNode: MutableList<BaseNode>?
        get() = resourceListNode
}
