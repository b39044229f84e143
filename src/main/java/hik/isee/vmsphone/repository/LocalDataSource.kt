package hik.isee.vmsphone.repository

import hik.isee.resource.manage.vms.model.ResourceBean
import hik.isee.vmsphone.model.LocalAdvice
import hik.isee.vmsphone.model.LocalCollectPath
import hik.isee.vmsphone.model.LocalCollectResource
import hik.isee.vmsphone.model.LocalFragmentTag
import hik.isee.vmsphone.model.LocalRecentResource
import hik.isee.vmsphone.model.LocalSearchKeyword
import hik.isee.vmsphone.model.LocalView
import hik.isee.vmsphone.model.LocalViewResource
import hik.isee.vmsphone.model.LocalViewType
import hik.isee.vmsphone.model.LocalVmsRegion

/**
 * Local persistence for region, recent, collect, view, advice, tag and keyword data. The region
 * cache calls (save, has, get, delete and clear) have no counterpart in VmsPhoneRepository.
 */
interface LocalDataSource {
    suspend fun saveVmsRegions(vmsRegions: List<LocalVmsRegion>)
    suspend fun hasVmsRegion(vmsRegion: LocalVmsRegion): Boolean
    suspend fun getVmsRegions(): List<LocalVmsRegion>
    suspend fun addRecentResources(resources: List<ResourceBean>)
    suspend fun deleteVmsRegion(vmsRegion: LocalVmsRegion)
    suspend fun clearVmsRegions()
    suspend fun clearRecentResources()

    suspend fun saveAdvice(adviceCode: String,advice: String)

    suspend fun getFragmentTags(): List<LocalFragmentTag>

    suspend fun isCollected(resourceCode: String): Boolean

    suspend fun getAdvice(adviceCode: String): LocalAdvice

    suspend fun deleteAdvice(adviceCode: String)

    suspend fun clearHistory(keyword: String)

    suspend fun getViews(): List<LocalView>

    /**
     * Both this and addRecentResources take a list of ResourceBean.
     */
    suspend fun saveRecentResourceBeans(result:  List<ResourceBean>)

    suspend fun getCollectResourcesByPath(value: String): List<LocalCollectResource>

    suspend fun addCollectResource(resourceBean: ResourceBean, path: String)

    suspend fun removeCollectResources(resources: List<LocalCollectResource>): Boolean

    suspend fun hasCollectPath(query: String, vmsCode: String): Boolean

    suspend fun addCollectPath(query: String, vmsCode: String): Boolean

    suspend fun getCollectPaths(): List<LocalCollectPath>

    suspend fun addResourcesToCollectPath(key: String, resources: List<ResourceBean>): Boolean

    suspend fun saveView(viewName: String, @LocalViewType viewType: Int,resources: List<LocalViewResource> ): Boolean

    suspend fun deleteView(viewName: String): Boolean

    /**
     * Returns the list once, whereas VmsPhoneRepository exposes view resources as a nullable Flow.
     */
    suspend fun getViewResources(viewName: String): List<LocalViewResource>

    suspend fun getSearchKeywords(vmsCode: String): List<LocalSearchKeyword>

    suspend fun saveFragmentTags(fragmentTags: List<LocalFragmentTag>)

    suspend fun removeSearchKeyword(keyword: String)

    suspend fun getRecentResources(): List<LocalRecentResource>

    suspend fun getCollectResources(): List<LocalCollectResource>

    suspend fun saveViewResources(resources: List<LocalViewResource>)

    /**
     * Takes no vmsCode, unlike getSearchKeywords here and VmsPhoneRepository.clearSearchKeywords,
     * which are both scoped by vmsCode.
     */
    suspend fun clearSearchKeywords()

    suspend fun hasCollectResources(value: List<LocalCollectResource>):Boolean
}
