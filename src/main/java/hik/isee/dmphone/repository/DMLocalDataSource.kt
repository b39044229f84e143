/*
 * Keeps the DM search-keyword history and the chosen domain net in the Room database, scoped to
 * the current account name and to the host of the saved main address. Every read and delete
 * filters by that user and host, while saved rows store the full main address, so a row matches
 * whenever its address contains the host.
 */
package hik.isee.dmphone.repository

import android.net.Uri

import com.blankj.utilcode.util.SPStaticUtils

import hik.isee.core.ext.ServiceAccountHelper
import hik.isee.dmphone.model.LocalDMSearchKeyword
import hik.isee.dmphone.model.LocalDomainNet

/**
 * DM本地数据源
 */
class DMLocalDataSource {
    companion object {
        /**
         * Upper bound on keywords kept per user and host; saveSearchKeyword trims to this many
         * after each insert.
         */
        private const val MAX_KEYWORD_COUNT = 20
    }

    private fun getMainAddress() = SPStaticUtils.getString("main_address", "")

    private fun getDatabase() = DmDataBase.getDatabase()

    private fun getHost(): String {
        return Uri.parse(getMainAddress()).host
            ?: ""
    }

    private fun getUserName(): String {
        return ServiceAccountHelper.getAccountName()
    }

    /**删除所有关键字*/
    suspend fun deleteSearchKeywords() {
        getDatabase().getKeywordDao().deleteSearchKeywords(getUserName(), getHost())
    }

    /**查看本地域名设备列表*/
    suspend fun getLocalDomainNet(): List<LocalDomainNet> {
        return getDatabase().getDomainNetDao().queryDomainNets(getUserName(), getHost()) ?: emptyList()
    }

    /**获取关键字列表*/
    suspend fun getSearchKeywords(): List<LocalDMSearchKeyword> {
        return getDatabase().getKeywordDao().querySearchKeywords(getUserName(), getHost()) ?: emptyList()
    }

    /**保存域名设备*/
    suspend fun saveLocalDomainNet(domainNetId: Int, domainNetName: String) {
        // Deleting first makes the inserted row replace any earlier choice for this user and host.
        getDatabase().getDomainNetDao().deleteDomainNets(getUserName(), getHost())
        getDatabase().getDomainNetDao().insert(
            LocalDomainNet(domainNetId, domainNetName).also {
                it.address = getMainAddress()
                it.userName = getUserName()
            }
        )
    }

    /**保存关键字*/
    suspend fun saveSearchKeyword(text: String) {
        val keyword = LocalDMSearchKeyword(text).also {
            it.address = getMainAddress()
            it.userName = getUserName()
        }
        // Any entry with the same text is removed before inserting, so saving a keyword again
        // moves it instead of duplicating it.
        val list = getSearchKeywords()
        if (list.isNotEmpty()) {
            list.forEach { item ->
                if (item.keyword == text) {
                    getDatabase().getKeywordDao().delete(item)
                }
            }
        }
        getDatabase().getKeywordDao().insert(keyword)
        // Reads back, clears and reinserts only the last MAX_KEYWORD_COUNT rows in query order:
        // with 20 stored and a new word saved, 21 are read and the first is dropped.
        val data = getSearchKeywords()
        deleteSearchKeywords()
        getDatabase().getKeywordDao().insertAll(data.takeLast(MAX_KEYWORD_COUNT))
    }
}
