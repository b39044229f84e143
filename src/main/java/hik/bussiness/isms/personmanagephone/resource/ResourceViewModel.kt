/*
 * Loads the organization tree for the resource picker: an empty code loads the root organizations,
 * any other code loads the persons under that organization. Each load first posts a loading
 * ResourceState and a null list so observers drop stale data. It then posts the result and a
 * loaded or failed state, tagged with the parent code. Pending requests sit in one
 * CompositeDisposable: refresh cancels them, and onCleared disposes it for good.
 */
package hik.bussiness.isms.personmanagephone.resource

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.gxlog.GLog
import hik.bussiness.isms.personmanagephone.data.DataRepository
import hik.bussiness.isms.personmanagephone.data.NetworkState
import hik.bussiness.isms.personmanagephone.data.ResourceState
import hik.common.isms.irdsservice.IrdsCallback
import hik.common.isms.irdsservice.bean.OrgList
import hik.common.isms.irdsservice.bean.PersonList
import io.reactivex.disposables.CompositeDisposable

class ResourceViewModel internal constructor(private val dataRepository: DataRepository) : ViewModel() {
    internal var orgListLiveData: MutableLiveData<OrgList> = MutableLiveData<OrgList>()
    internal var personListLiveData: MutableLiveData<PersonList> = MutableLiveData<PersonList>()
    internal var stateLiveData: MutableLiveData<ResourceState> = MutableLiveData<ResourceState>()
    private val disposables: CompositeDisposable = CompositeDisposable()
    /**
     * Last code passed to loadChildren or refresh; empty means the root level.
     */
    private var currentOrgIndexCode: String = ""

    /**
     * 加载子目录
     *
     * @param orgIndex 子目录或根目录
     * @param page     页码
     */
    fun loadChildren(orgIndex: String, page: Int) {
        currentOrgIndexCode = orgIndex
        // A non-empty code loads persons, not child organizations; child organizations are loaded
        // only through loadChildOrgs.
        if (orgIndex.isEmpty()) {
            loadRootOrg()
        } else {
            loadPersons(orgIndex, page)
        }
    }

    /**
     * Resource组件内组织目录做刷新用
     *
     * @param parentOrgIndexCode 父组织目录
     */
    fun refresh(parentOrgIndexCode: String) {
        if (currentOrgIndexCode != parentOrgIndexCode) {
            currentOrgIndexCode = parentOrgIndexCode
        }
        // clear() cancels in-flight requests but leaves the composite usable, so the load below
        // can still be added. dispose() would make later adds be disposed at once.
        disposables.clear()
        loadChildren(parentOrgIndexCode, 1)
    }

    /**
     * 加载根组织目录
     */
    private fun loadRootOrg() {
        stateLiveData.postValue(ResourceState(NetworkState.getLoading()))
        orgListLiveData.postValue(null)
        disposables.add(dataRepository.getRootOrg(object : IrdsCallback<OrgList> {
            override fun onSuccess(result: OrgList) {
                // The root list gets an empty parent code, matching the empty code that selects
                // the root in loadChildren.
                result.setParentOrgIndexCode("")
                orgListLiveData.postValue(result)
                stateLiveData.postValue(ResourceState(NetworkState.getLoaded()))
            }

            override fun onError(errorCode: Int, errorMsg: String) {
                val networkState = NetworkState.failed(errorMsg, errorCode)
                stateLiveData.postValue(ResourceState(networkState))
                GLog.e("ResourceViewModel", "getRootOrg failed ,errorCode is :" + errorCode
                        + "," + errorMsg)
            }
        }))

    }

    /**
     * 加载子组织目录
     *
     * @param parentRegionIndex 区域父节点key
     * @param page              页码
     */
    fun loadChildOrgs(parentRegionIndex: String, page: Int) {
        // Does not update currentOrgIndexCode, so a later refresh still reloads the code last
        // passed to loadChildren or refresh.
        stateLiveData.postValue(ResourceState(NetworkState.getLoading(), parentRegionIndex))
        orgListLiveData.postValue(null)
        disposables.add(dataRepository.getOrgByParent(parentRegionIndex, page,
                object : IrdsCallback<OrgList> {
                    override fun onSuccess(result: OrgList) {
                        result.setParentOrgIndexCode(parentRegionIndex)
                        orgListLiveData.postValue(result)
                        stateLiveData.postValue(ResourceState(NetworkState.getLoaded(), parentRegionIndex))
                    }

                    override fun onError(errorCode: Int, errorMsg: String) {
                        val networkState = NetworkState.failed(errorMsg, errorCode)
                        stateLiveData.postValue(ResourceState(networkState, parentRegionIndex))
                        GLog.e("ResourceViewModel", "getOrgByParent failed ,errorCode is :" + errorCode
                                + "," + errorMsg)
                    }
                }))
    }

    /**
     * 加载子人员目录
     *
     * @param parentRegionIndex 父组织目录
     * @param page              页码
     */
    private fun loadPersons(parentRegionIndex: String, page: Int) {
        stateLiveData.postValue(ResourceState(NetworkState.getLoading(), parentRegionIndex))
        // Only the person list is cleared here; orgListLiveData keeps its last value.
        personListLiveData.postValue(null)
        disposables.add(dataRepository.getPersonByParent(parentRegionIndex, page, object : IrdsCallback<PersonList> {
            override fun onSuccess(result: PersonList) {
                result.setParentOrgIndexCode(parentRegionIndex)
                personListLiveData.postValue(result)
                stateLiveData.postValue(ResourceState(NetworkState.getLoaded(), parentRegionIndex))
            }

            override fun onError(errorCode: Int, errorMsg: String) {
                val networkState = NetworkState.failed(errorMsg, errorCode)
                stateLiveData.postValue(ResourceState(networkState, parentRegionIndex))
                GLog.e("ResourceViewModel", "getPersonByParent failed ,errorCode is :" + errorCode
                        + "," + errorMsg)
            }
        }))
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels any request still running when the ViewModel is cleared, so callbacks don't post
        // to an abandoned ViewModel.
        disposables.dispose()
    }
}
