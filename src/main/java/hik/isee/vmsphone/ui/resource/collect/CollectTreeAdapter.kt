/*
 * Shows collect items and their resources as a tree. It registers one provider per node kind and
 * maps each node to the view type that provider declares.
 */
package hik.isee.vmsphone.ui.resource.collect

import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode

import hik.isee.vmsphone.ui.resource.collect.node.CollectNode
import hik.isee.vmsphone.ui.resource.collect.node.ResourceNode
import hik.isee.vmsphone.ui.resource.collect.node.CollectNodeProvider
import hik.isee.vmsphone.ui.resource.collect.node.ResourceNodeProvider

/**
 * 资源收集列表的适配器类
 */
class CollectTreeAdapter :BaseNodeAdapter(){
    init {
        addNodeProvider(CollectNodeProvider())
        addNodeProvider(ResourceNodeProvider())
    }

    /**
     * Types 1 and 2 must match the itemViewType of CollectNodeProvider and ResourceNodeProvider.
     * Any other node gets -1, which no registered provider handles.
     */
    override fun getItemType(data: List<BaseNode>, position: Int): Int =
        when (data[position]) {
            is CollectNode -> 1
            is ResourceNode -> 2
            else -> -1
        }
}
