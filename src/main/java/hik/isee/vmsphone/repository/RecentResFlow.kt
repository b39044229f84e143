package hik.isee.vmsphone.repository

import hik.isee.resource.manage.vms.model.ResourceBean
import hik.isee.resource.manage.vms.model.ResourceList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 最近资源响应流实现。
 * 处理远程服务器返回的最近访问资源数据，将其转换为本地模型并保存到数据库，
 * 并处理缓存的缩略图，确保最终返回正确的资源列表。
 * 
 * @param upstream 上游数据流，包含从服务器获取的最近资源列表
 * @param repository 数据仓库实例，用于访问本地数据源
 */
internal class RecentResFlow constructor(
    private val upstream: Flow<ResourceList>,        // 上游数据流（资源列表）
    val repository: VideoDataRepository              // 数据仓库，用于访问本地数据
) : Flow<List<ResourceBean>> {

    /**
     * 收集并处理最近访问资源数据流。
     * 处理来自远程服务器的资源列表，与本地数据库的资源信息合并，
     * 并更新本地数据库，返回最终的资源列表。
     * 
     * @param collector 用于发射处理后数据的Flow收集器
     */
    override suspend fun collect(collector: FlowCollector<List<ResourceBean>>) {
        // 将处理委托给RecentResFlowCollector类
        upstream.collect(RecentResFlowCollector(collector, this))
    }
}
