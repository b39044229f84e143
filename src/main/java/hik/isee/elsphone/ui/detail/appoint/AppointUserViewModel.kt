/*
 * Backs a user-appointment screen. Stored keywords and user search results are exposed as LiveData
 * that re-query the repository whenever their input LiveData is set. The users list holds the
 * chosen users, and appointUsers sends their ids to the repository. The appoint outcome is posted
 * to saveResult.
 */
package hik.isee.elsphone.ui.detail.appoint

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import hik.isee.basic.base.launch
import hik.isee.elsphone.model.ResponseList
import hik.isee.elsphone.model.User
import hik.isee.elsphone.repository.ElsRepository
import hik.isee.elsphone.repository.Result
import hik.isee.elsphone.repository.db.ElsKeyword
import hik.isee.elsphone.util.SingleLiveEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOn

class AppointUserViewModel(
    private val repository: ElsRepository): ViewModel() {

    /**
     * Filled by callers before appointUsers runs, which reads it only to collect user ids.
     */
    val users=ArrayList<User>()
    private val queryInput=MutableLiveData<String>()

    // The query value itself is ignored; each new value re-subscribes to the stored keywords.
    val keywords: LiveData<List<ElsKeyword>> = queryInput.switchMap {
        repository.observeKeywords().asLiveData()
    }

    private val nameFilter= MutableLiveData<String>()
    val userResults: LiveData<Result<ResponseList<User>>> =nameFilter.switchMap {
        liveData {
            // Each new filter value drops the previous search source, so only the latest name's
            // results reach observers; the search flow is collected on the IO dispatcher.
            emitSource(repository.searchUsers(it).asLiveData(Dispatchers.IO))
        }
    }

    fun deleteAll(){
        launch {
            repository.clearKeywords()
        }
    }
    fun save(keyword:String){
        launch {
            repository.saveKeyword(keyword)
        }
    }

    fun setNameFilter(name:String){
        nameFilter.value=name
    }

 fun clearQuery(){
     queryInput.value=""
 }
    fun appointUsers(eventLogId:String,startTime:String,handleStatus:Int,msg:String?){
        viewModelScope.launch {
            val userIds=users.map { it.userId }
            repository.appointUser(eventLogId,startTime,handleStatus,msg,userIds)
                .flowOn(Dispatchers.IO)
                .collectLatest {
                saveResult.value=it
            }
        }
    }

    val saveResult=SingleLiveEvent<hik.isee.elsphone.repository.Result<Boolean>>()

}
