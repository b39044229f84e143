/*
 * Turns each region's "@"-separated code path into a readable name path and a matching privilege
 * flag path. Names come from pathMap, which every call extends from the passed array and keeps
 * between calls. The beans updated are the constructor's regionBeans, not the passed array, and
 * they are then assigned into regionList.
 */
package hik.isee.resource.manage.irds

import hik.isee.resource.manage.irds.model.PrivilegeRegionIndex
import hik.isee.resource.manage.irds.model.RegionBean
import hik.isee.resource.manage.irds.model.RegionList

/**
 * 处理区域路径名称和可用集合
 */
class RegionPathFiller(
    private val regionList: RegionList,
    private val pathMap: HashMap<String, String>,
    private val regionBeans: List<RegionBean>
) {

    fun fillRegionPaths(
        regionBeanArray: Array<RegionBean>,
        privilegeRegionIndex: PrivilegeRegionIndex
    ): RegionList {
        // An empty array returns regionList as it stands, without updating any bean.
        if (regionBeanArray.isNullOrEmpty()) {
            return regionList
        }
        regionBeanArray.forEach {
            // A null code is stored under the empty key, and a repeated code keeps the last name.
            pathMap[it.regionIndexCode ?: ""] = it.name ?: ""
        }
        val regionPathBuilder = StringBuilder()
        val regionPathAvalibleBuilder = StringBuilder()
        val spit = "/"
        val privilegeRegions = privilegeRegionIndex.list
        for (region in regionBeans) {
            regionPathBuilder.clear()
            regionPathAvalibleBuilder.clear()
            val regionPath = region.regionPath
            val regionPathArray = regionPath?.split("@")
            // For "@a@b", with a named A, b named B and only b privileged, this yields "A/B/" and
            // "0/1/". Empty segments from a leading or doubled "@" are skipped.
            regionPathArray?.forEach {
                if (it.isNotEmpty()) {
                    regionPathBuilder.append(pathMap[it] ?: "")
                    regionPathBuilder.append(spit)
                    // 1 if the path segment is a privileged region, else 0
                    regionPathAvalibleBuilder.append(if (!privilegeRegions.isNullOrEmpty() && it in privilegeRegions) 1 else 0)
                    regionPathAvalibleBuilder.append(spit)
                }
            }
            region.regionPathAvailableList = regionPathAvalibleBuilder.toString()
            region.regionPathName = regionPathBuilder.toString()
        }
        regionList.list = regionBeans
        return regionList
    }
}
