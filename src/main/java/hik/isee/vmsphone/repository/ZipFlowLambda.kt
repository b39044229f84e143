/*
 * When invoked, it emits a single new empty ArrayList; although the collector accepts a null list,
 * null is never sent here.
 */
package hik.isee.vmsphone.repository

import hik.isee.resource.manage.vms.model.ResourceBean
import kotlinx.coroutines.flow.FlowCollector

/**
 * zip操作中使用的Lambda辅助类。
 * 发射一个空的资源列表。
 */
internal class ZipFlowLambda {
    /**
     * 向收集器发射一个空的资源列表。
     * 
     * @param collector Flow收集器，用于发射数据
     */
    suspend operator fun invoke(collector: FlowCollector<List<ResourceBean>?>) {
        collector.emit(ArrayList())
    }
}
