/*
 * Handles each batch of fetched region details. It records code-to-name pairs in the shared
 * pathMap and rewrites each selected bean's path into names. It then replaces the locally stored
 * regions with the converted list and emits that list.
 */
package hik.isee.vmsphone.repository

import hik.isee.resource.manage.irds.model.RegionBean
import hik.isee.resource.manage.vms.model.VmsRegionBean
import hik.isee.vmsphone.model.toLocal
import kotlinx.coroutines.flow.FlowCollector

class RegionMapCollector(
    private val collector: FlowCollector<List<VmsRegionBean>>,
    private val outer: RegionMapFlow
) : FlowCollector<Array<RegionBean>?> {

    override suspend fun emit(value: Array<RegionBean>?) {
        // When the batch is null or empty, paths stay as raw codes, but the conversion, the local
        // clear-and-save and the emit below still run.
        if (!value.isNullOrEmpty()) {
            value.forEach { bean ->
                outer.pathMap[bean.regionIndexCode ?: ""] = bean.name ?: ""
            }
            // 将区域路径中的code替换为名称，以"/"连接
            val regionPath = StringBuilder()
            outer.beans.forEach {
                // The builder is reused across beans, so it must be cleared or each path would
                // start with the previous bean's names.
                regionPath.clear()
                // Example: "@a@b@" splits to ["", "a", "b", ""], filtering leaves [a, b], and the
                // path becomes "NameA/NameB". A code the fetch did not name keeps its prefilled ""
                // and adds an empty segment.
                val codes =
                    it.regionPath?.split("@")?.filter { path -> path.isNotEmpty() }
                codes?.let { list ->
                    list.forEachIndexed { index, s ->
                        regionPath.append(outer.pathMap[s])
                        if (index < list.size - 1) regionPath.append("/")
                    }
                }
                it.regionPath = regionPath.toString()
            }
        }
        // 转换为VmsRegionBean
        val convertRegions = outer.parent.loader.repository.convertRegions(outer.beans)
        // 清空
        outer.parent.loader.repository.localDataSource.clearVmsRegions()
        // 保存到本地
        outer.parent.loader.repository.localDataSource.saveVmsRegions(convertRegions.map {
            it.toLocal()
        })
        // 返回值
        collector.emit(convertRegions)
    }
}
