package hik.isee.vmsphone.repository

import hik.isee.resource.manage.vms.model.ResourceBean
import hik.isee.vmsphone.model.LocalCollectResource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 收藏资源响应流实现
 * 处理远程服务器返回的收藏资源数据，转换为本地模型并保存到数据库
 * @param upstream 上游数据流，包含从服务器获取的资源列表
 * @param repository 数据仓库实例，用于访问本地数据源
 * @param localResources 本地收藏资源列表，用于更新数据库
 */
internal class CollectResFlow constructor(
    private val upstream: Flow<List<ResourceBean>?>,                    // 上游数据流
    val repository: VideoDataRepository,                                // 数据仓库
    val localResources: List<LocalCollectResource>                      // 本地资源列表
) : Flow<List<ResourceBean>?> {
    
    /**
     * 收集并处理收藏资源数据流
     * 将远程数据与本地数据合并，更新数据库，并返回最新的数据列表
     */
    override suspend fun collect(collector: FlowCollector<List<ResourceBean>?>) {
        // 将处理委托给CollectResFlowCollector类
        upstream.collect(CollectResFlowCollector(collector, this))
    }
}
