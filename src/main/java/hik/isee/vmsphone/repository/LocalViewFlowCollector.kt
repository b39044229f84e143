/*
 * Rebuilds one named local view from each remote ResourceList that LocalViewFlow collects. A
 * remote resource is kept only when its indexCode is a key in the flow's resourceByIndexCode map,
 * which supplies the old viewPos and quality. The kept list is saved and emitted, while a null or
 * empty remote list deletes the whole view instead.
 */
package hik.isee.vmsphone.repository

import hik.isee.resource.manage.vms.model.ResourceList
import hik.isee.vmsphone.model.LocalViewResource
import hik.isee.vmsphone.model.toLocalViewResource
import kotlinx.coroutines.flow.FlowCollector

/**
 * 本地视图流收集器类
 * 用于收集操作符内部，将远程服务器返回的资源列表与本地视图信息结合起来
 * 处理空列表，更新本地数据库，并将远程资源转换为本地视图资源
 */
internal class LocalViewFlowCollector constructor(
    private val collector: FlowCollector<List<LocalViewResource>>,      // 下游收集器
    private val flow: LocalViewFlow                                     // 上游流引用
) : FlowCollector<ResourceList> {

    /**
     * 处理从上游接收的每个资源列表
     * 1. 删除空列表对应的本地视图数据，并返回空列表
     * 2. 为收到的资源匹配已存在的资源并进行更新
     * 3. 将更新后的资源列表保存到本地数据库
     * 4. 将处理后的资源列表发射给下游收集器
     * 
     * @param value 远程服务器返回的资源列表
     */
    override suspend fun emit(value: ResourceList) {
        val local = flow.repository.localDataSource

        // Inside run, this is value.list, and the return below exits emit itself because run is
        // inline.
        value.list.run {
            // 处理空列表情况，删除相应的本地数据并发射空列表
            if (isNullOrEmpty()) {
                // On this path deleteViewResources and saveViewResources are skipped.
                local.deleteView(flow.viewName)
                // 发射空列表
                return collector.emit(ArrayList())
            }
            // Old rows are deleted before the filtered list is saved; with map keys {a, b} and
            // remote [b, c] only b is kept, taking b's stored viewPos and quality, in remote
            // order.
            local.deleteViewResources(flow.viewName)
            // 准备本地视图资源列表用于数据库存储
            val localList: ArrayList<LocalViewResource> = ArrayList()
            // 遍历远程资源列表，匹配本地资源并进行转换
            this.forEach { remoteRes ->
                // 根据远程资源的indexCode查找预存在的资源
                flow.resourceByIndexCode[remoteRes.indexCode]?.let { localOldRes ->
                    // 转换为本地视图资源并添加到列表
                    localList.add(
                        remoteRes.toLocalViewResource(
                            flow.viewName,
                            localOldRes.viewPos,
                            localOldRes.quality
                        )
                    )
                }
            }
            // 保存更新后的视图资源到本地数据库
            local.saveViewResources(localList)
            // 将处理后的资源列表发射给下游收集器
            collector.emit(localList)

        }

    }
}
