/*
 * Loads pages of event logs with the current filter fields, driven by pageNumber. Each new page
 * number makes switchMap call PageLoader, which returns a fresh LiveData set to loading and fills
 * it from the data source's callback. eventLogs then follows only the latest page's LiveData.
 * pageNumber must hold a value before getCurrentPage or nextPage is called.
 */
package hik.bussiness.isms.elsphone.center

import android.text.TextUtils
import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import hik.bussiness.isms.elsphone.Resource2
import hik.bussiness.isms.elsphone.data.FaceDataSource
import hik.bussiness.isms.elsphone.data.ImageLoadCallback
import hik.bussiness.isms.elsphone.data.bean.EventLogDetail
import hik.bussiness.isms.elsphone.data.bean.EventLogDetailList

class EventCenterViewModel(private val dataSource: FaceDataSource) : ViewModel() {

    // 筛选条件
    var eventType: Int = -1
    /**
     * Must be empty or a plain integer string: empty is sent as 0, "12" as 12, and any other text
     * makes toInt throw when a page loads.
     */
    var deviceNumber: String = ""
    var keyword: String = ""
    var sortField: String = ""

    val pageNumber = MutableLiveData<Int>()

    val eventLogs: LiveData<Resource2<List<EventLogDetail>>> =
        Transformations.switchMap(pageNumber, PageLoader())

    private inner class PageLoader : Function<Int, LiveData<Resource2<List<EventLogDetail>>>> {
        override fun apply(input: Int): LiveData<Resource2<List<EventLogDetail>>> {
            return loadPage(input)
        }

        private fun loadPage(page: Int): MutableLiveData<Resource2<List<EventLogDetail>>> {
            val eventLogs = MutableLiveData<Resource2<List<EventLogDetail>>>()
            eventLogs.value = Resource2.loading(null)
            val deviceNumber = if (TextUtils.isEmpty(deviceNumber)) 0 else {
                deviceNumber.toInt()
            }
            // Requests 20 entries per page. The filters are read at load time, so changes apply
            // from the next page number set.
            dataSource.getEventLogList(20, page, keyword, deviceNumber, "", "", eventType,
                object : ImageLoadCallback<EventLogDetailList> {
                    override fun onSuccess(messageChainList: EventLogDetailList) {
                        // A null list is turned into an empty one, so success always carries a
                        // list.
                        val list = messageChainList.list ?: emptyList()
                        eventLogs.value = Resource2.success(list)
                    }

                    override fun onError(errorCode: Int, msg: String) {
                        // Only the error code is kept; the message is dropped.
                        eventLogs.value = Resource2.error(errorCode, null)
                    }

                })
            return eventLogs
        }
    }

    /**
     * Clears the filters only; nothing reloads until pageNumber receives a new value.
     */
    fun reset() {
        eventType = -1
        deviceNumber = ""
        keyword = ""
        sortField = ""
    }

    fun getCurrentPage(): Int {
        // Throws if pageNumber has never been set.
        return pageNumber.value!!
    }

    fun nextPage() {
        // postValue lands later on the main thread, so getCurrentPage still returns the old page
        // until then.
        pageNumber.postValue(getCurrentPage() + 1)
    }
}
