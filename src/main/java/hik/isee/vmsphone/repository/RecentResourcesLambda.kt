/*
 * Supplies a suspend invoke that emits one empty ResourceBean list to the given collector and
 * nothing else.
 */
package hik.isee.vmsphone.repository

import hik.isee.resource.manage.vms.model.ResourceBean
import kotlinx.coroutines.flow.FlowCollector

/**
 * 最近资源的Lambda处理器。
 * 向收集器发射一个空的资源列表。
 */
class RecentResourcesLambda {
    suspend operator fun invoke(collector: FlowCollector<List<ResourceBean>>) {
        // 发射一个空列表
        collector.emit(emptyList())
    }
}
