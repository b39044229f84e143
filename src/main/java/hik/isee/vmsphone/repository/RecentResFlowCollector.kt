package hik.isee.vmsphone.repository

import com.blankj.utilcode.util.FileUtils
import hik.isee.resource.manage.vms.model.ResourceBean
import hik.isee.resource.manage.vms.model.ResourceList
import hik.isee.vmsphone.model.LocalRecentResource
import kotlinx.coroutines.flow.FlowCollector

/**
 * 最近资源流收集器实现。
 * 处理从服务器获取的最近访问资源数据，并与本地数据库中的资源信息合并。
 * 该收集器负责处理缩略图缓存和持久化资源数据。
 * 
 * @param collector 下游Flow收集器，处理最终的资源列表
 * @param flow 所属的RecentResFlow对象
 */
internal class RecentResFlowCollector constructor(
    private val collector: FlowCollector<List<ResourceBean>>, // 下游Flow收集器
    private val flow: RecentResFlow                           // 所属Flow对象
) : FlowCollector<ResourceList> {

    /**
     * 处理从上游Flow收到的资源列表。
     * 主要流程：
     * 1. 检查资源列表是否为空，为空则清除本地数据并返回空列表
     * 2. 获取本地数据库中已缓存的资源列表
     * 3. 比较远程列表和本地列表，找出匹配的资源
     * 4. 更新匹配资源的缩略图路径
     * 5. 将更新后的资源保存到本地数据库
     * 6. 返回处理后的资源列表
     * 
     * @param value 上游Flow发射的资源列表对象
     */
    override suspend fun emit(value: ResourceList) {
        // 空结果处理，如果上游返回空列表则清除本地记录并发射空列表
        val list: ArrayList<ResourceBean>
        // Null and empty lists are treated alike; nothing is deleted for the cleared records here.
        if (value.list.isNullOrEmpty()) {
            
            // 清除本地数据库中的最近资源记录
            flow.repository.localDataSource.clearRecentResources()
            list = ArrayList()
            
        }else{

            list = ArrayList()
            //旧的资源缓存
            val localOldResource = flow.repository.localDataSource.getRecentResources()

            // The outer loop runs over local records, so order follows them and remote items with
            // no local record are dropped.
            localOldResource.forEach { localResource ->
                value.list.forEach { remoteResource ->
                    //对比确定是最近资源里面的资源
                    if (localResource.indexCode == remoteResource.indexCode){
                        //把本地查询到的缩略图更新给新列表
                        if (FileUtils.isFileExists(localResource.recentThumbPath)){
                            // This changes the remote bean itself, and only when the file exists at the
                            // local path.
                            remoteResource.recentThumbPath = localResource.recentThumbPath
                        }
                        //防止添加重复数据
                        if (!list.contains(remoteResource)){
                            list.add(remoteResource)
                        }

                    }
                }
            }

            //找出不在新列表中的旧数据
            val delResource:ArrayList<LocalRecentResource> = ArrayList()
            // Since list only holds remote items matching a local code, these are local codes
            // absent from the remote list.
            localOldResource.forEach { localResource ->
                //是否被添加进列表
                var  isAdd  = true
                list.forEach { remoteResource ->
                    if (localResource.indexCode == remoteResource.indexCode){
                        isAdd = false
                    }
                }
                //没有添加的即为要移除的数据
                if (isAdd){
                    delResource.add(localResource)
                }
            }
            //删除被抛弃的旧缩略图
            delResource.forEach { it ->
                if(!it.recentThumbPath.isNullOrEmpty()){
                    FileUtils.delete(it.recentThumbPath)
                }
            }

            flow.repository.localDataSource.deleteRecentResourceRows()
            //数据库保存新数据
            flow.repository.localDataSource.addRecentResources(list)

            // Reversed after saving: local [A,B] with remote [B,C,A] stores [A,B] and emits [B,A].
            list.reverse()

        }

        // 将处理后的资源列表发射给下游收集器
        collector.emit(list)
    }

}
