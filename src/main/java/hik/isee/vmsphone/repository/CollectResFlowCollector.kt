/*
 * Filters each remote list collected by CollectResFlow against the stored collect entries that
 * flow holds, rewrites those entries in the local data source, and emits the matches downstream as
 * ResourceBean. Null and empty remote lists take the same early path: the given local entries are
 * removed, an empty list is emitted and nothing is saved.
 */
package hik.isee.vmsphone.repository

import hik.isee.resource.manage.vms.model.ResourceBean
import hik.isee.vmsphone.model.LocalCollectResource
import hik.isee.vmsphone.model.toLocalCollectResource
import kotlinx.coroutines.flow.FlowCollector

/**
 * 收藏资源流收集器
 * 实际处理收藏列表数据的匹配和存储逻辑
 */
internal class CollectResFlowCollector constructor(
    private val collector: FlowCollector<List<ResourceBean>?>,  // 下游收集器
    private val flow: CollectResFlow                            // 父流对象
) : FlowCollector<List<ResourceBean>?> {

    /**
     * 处理每个收到的远程数据
     * 1. 将远程数据与本地数据匹配
     * 2. 更新本地数据库
     * 3. 将匹配后的数据发送给下游
     */
    override suspend fun emit(value: List<ResourceBean>?) {
        // 初始化本地数据源和资源
        val local = flow.repository.localDataSource
        val localResources = flow.localResources
        
        // 转换为本地资源列表
        val localList: List<LocalCollectResource> = value?.run {
            // 如果远程数据为空，移除本地收藏并返回空列表
            if (isEmpty()) {
                local.run {
                    removeCollectResources(localResources)
                }
                // run is inline, so this return leaves emit itself and skips the save and final
                // emit below.
                return collector.emit(arrayListOf())
            }
            
            // 转换并匹配远程数据与本地资源
            val remote = this
            val localList = ArrayList<LocalCollectResource>()
            // Output order follows localResources, not the remote list; local [A, B] with remote
            // [B, C] yields only B, carrying B's collectPath.
            localResources.forEach { localRes ->
                // 查找匹配的远程数据
                val match = remote.filter { remoteRes ->
                    remoteRes.indexCode == localRes.indexCode
                }
                // 将匹配结果转换为本地模型
                if (match.isNotEmpty()) {
                    localList.addAll(match.map { it.toLocalCollectResource(localRes.collectPath) })
                }
            }
            localList
        } ?: let {
            // 远程数据为null时，移除本地收藏并返回空列表
            local.run {
                removeCollectResources(localResources)
            }
            return collector.emit(arrayListOf())
        }
        
        // Every old entry is removed first, so unmatched ones drop out and only localList stays
        // stored.
        local.run {
            // 移除现有收藏记录
            removeCollectResources(localResources)
            // 保存新的收藏数据
            saveCollectResources(localList)
        }
        
        // 将本地模型转换回远程模型并发送
        collector.emit(localList.map { local ->
            local.toResourceBean()
        })
    }

}
