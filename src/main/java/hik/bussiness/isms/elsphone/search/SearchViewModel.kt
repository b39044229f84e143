/*
 * Exposes face data source queries to the UI as LiveData: each request method creates its own
 * holder, marks it loading, then fills it with success or error from a callback, while the search
 * history calls pass straight through to the data source.
 */
package hik.bussiness.isms.elsphone.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import hik.bussiness.isms.elsphone.Resource2
import hik.bussiness.isms.elsphone.data.FaceDataSource
import hik.bussiness.isms.elsphone.data.ImageLoadCallback
import hik.bussiness.isms.elsphone.data.bean.EventLogDetail
import hik.bussiness.isms.elsphone.data.bean.EventLogDetailList
import hik.bussiness.isms.elsphone.data.bean.MessageLevelListBean

class SearchViewModel(private val dataSource: FaceDataSource) : ViewModel() {
    fun getMessageLevels(): LiveData<Resource2<MessageLevelListBean>> {
        val data: MutableLiveData<Resource2<MessageLevelListBean>> = MutableLiveData()
        // Loading is posted before the request starts, so an observer sees it first unless the
        // source answers synchronously.
        data.setValue(Resource2.loading(null))
        dataSource.getMessageLevels(object : ImageLoadCallback<MessageLevelListBean> {
            override fun onSuccess(messageLevelListBean: MessageLevelListBean) {
                data.setValue(Resource2.success(messageLevelListBean))
            }

            override fun onFailure(code: Int, msg: String) {
                // Only the error code is kept and msg is dropped; setValue throws off the main
                // thread, so callbacks must arrive there.
                data.setValue(Resource2.error(code, null))
            }
        })
        return data
    }

    fun searchEventLogs(
        pageNo: Int,
        pageSize: Int,
        remark: String
    ): LiveData<Resource2<List<EventLogDetail>>> {
        val data: MutableLiveData<Resource2<List<EventLogDetail>>> = MutableLiveData()
        data.setValue(Resource2.loading(null))
        // Page number, page size and remark are the only caller inputs; every other argument is
        // fixed.
        dataSource.searchEventLogs(
            20,
            pageNo,
            "",
            pageSize,
            "",
            remark,
            1,
            object : ImageLoadCallback<EventLogDetailList> {
                override fun onSuccess(messageChainList: EventLogDetailList) {
                    // Only the list field is published, not the whole result wrapper.
                    data.setValue(Resource2.success(messageChainList.list))
                }

                override fun onFailure(code: Int, msg: String) {
                    data.setValue(Resource2.error(code, null))
                }
            })
        return data
    }

    fun clearHistory() {
        dataSource.clearHistory()
    }

    fun saveHistorySearchList(stringList: List<String>) {
        dataSource.saveHistorySearchList(stringList)
    }

    fun getHistorySearchList(): List<String> {
        return dataSource.historySearchList
    }
}
