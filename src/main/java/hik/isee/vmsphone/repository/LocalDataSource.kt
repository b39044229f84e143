/*
 * Declares suspend storage calls that keep local app data as Local model rows, taking ResourceBean
 * as input where server resources are recorded as recent or collected entries. The calls fall into
 * groups: regions, recent entries, collect folders with their resources, saved views with their
 * resources, fragment tags, advice and search keywords. Several writes return a Boolean that
 * callers should check.
 */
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
 * cache calls (save, add, get, delete and clear) have no counterpart in VmsPhoneRepository.
 */
interface LocalDataSource {
    suspend fun saveVmsRegions(vmsRegions: List<LocalVmsRegion>)
    /**
     * Returns a Boolean, unlike saveVmsRegions, so a single add can report its outcome.
     */
    suspend fun addVmsRegion(vmsRegion: LocalVmsRegion): Boolean
    suspend fun getVmsRegions(): List<LocalVmsRegion>
    suspend fun addRecentResources(resources: List<ResourceBean>)
    suspend fun deleteVmsRegion(vmsRegion: LocalVmsRegion)
    suspend fun clearVmsRegions()
    suspend fun clearRecentResources()

    /**
     * Keywords are grouped by controlType, so getSearchKeywords and clearSearchHistory must be
     * given the same string to reach the same history.
     */
    suspend fun saveSearchKeyword(keyword: String, controlType: String)

    suspend fun getFragmentTags(): List<LocalFragmentTag>

    suspend fun addCollectPath(path: String): Boolean

    suspend fun getAdvice(adviceCode: String): LocalAdvice

    suspend fun deleteView(viewName: String)

    suspend fun clearSearchHistory(controlType: String)

    suspend fun getViews(): List<LocalView>

    suspend fun saveRecentResourceBeans(result:  List<ResourceBean>)

    suspend fun getCollectResourcesByPath(path: String): List<LocalCollectResource>

    /**
     * Pairs the resource with a snapshot path, the same parameter pair that
     * VmsPhoneRepository.addCollectResource takes.
     */
    suspend fun updateRecentResource(resourceBean: ResourceBean, snapshotPath: String)

    suspend fun removeCollectResources(resources: List<LocalCollectResource>): Boolean

    suspend fun renameView(oldName: String, newName: String): Boolean

    suspend fun renameCollectPath(oldPath: String, newPath: String): Boolean

    suspend fun getCollectPaths(): List<LocalCollectPath>

    /**
     * key is passed where the other collect calls take a folder path.
     */
    suspend fun addResourcesToCollectPath(key: String, resources: List<ResourceBean>): Boolean

    /**
     * viewType must be one of the LocalViewType values; the view and its resources go in one call,
     * while saveViewResources writes resources on their own.
     */
    suspend fun saveView(viewName: String, @LocalViewType viewType: Int,resources: List<LocalViewResource> ): Boolean

    suspend fun deleteCollectPath(path: String): Boolean

    suspend fun getViewResources(viewName: String): List<LocalViewResource>

    suspend fun getSearchKeywords(controlType: String): List<LocalSearchKeyword>

    suspend fun saveFragmentTags(fragmentTags: List<LocalFragmentTag>)

    /**
     * Removes only the resource entries of the named view; deleteView is a separate call taking
     * the same name.
     */
    suspend fun deleteViewResources(viewName: String)

    suspend fun getRecentResources(): List<LocalRecentResource>

    suspend fun getCollectResources(): List<LocalCollectResource>

    suspend fun saveViewResources(resources: List<LocalViewResource>)

    /**
     * Deletes the stored recent resources only; clearRecentResources also deletes their thumbnails.
     */
    suspend fun deleteRecentResourceRows()

    suspend fun saveCollectResources(resources: List<LocalCollectResource>):Boolean
}
