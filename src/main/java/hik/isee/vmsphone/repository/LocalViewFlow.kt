package hik.isee.vmsphone.repository

import hik.isee.resource.manage.vms.model.ResourceList
import hik.isee.vmsphone.model.LocalViewResource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 本地视图流类
 * 作为Flow<List<LocalViewResource>>的实现类，用于处理远程服务器返回的资源列表并更新本地数据库
 * 配合LocalViewFlowCollector实现流式处理
 */
internal class LocalViewFlow constructor(
    private val upstream: Flow<ResourceList>,               // 上游数据流（远程服务器返回的资源列表）
    val repository: VideoDataRepository,                    // 数据仓库
    val viewName: String,                                   // 视图名称（用于标识本地视图）
    val resourceByIndexCode: LinkedHashMap<String, LocalViewResource> // 已存在的资源映射表
) : Flow<List<LocalViewResource>> {
    
    /**
     * 收集并处理由上游数据流提供的资源列表
     * 将资源列表存入本地数据库，并转换为LocalViewResource对象发出
     * 
     * @param collector 下游收集器，用于处理转换后的本地视图资源列表
     */
    override suspend fun collect(collector: FlowCollector<List<LocalViewResource>>) {
        // 收集上游发出的每个资源列表，并通过自定义收集器处理
        upstream.collect(LocalViewFlowCollector(collector, this))
    }
}
