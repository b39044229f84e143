/*
 * Holds the state of a device resource screen and uses DmPhoneRepository to browse the region
 * tree, list devices under a region and delete chosen devices. Each request first posts a LOADING
 * state, then posts its result plus LOADED, or an error state that NetworkState.error builds from
 * the code and message. Region and device loads report through regionState, while deletes report
 * through networkState. resourceType decides which device category the loads query and which
 * delete call deleteDevices makes. Region and device load requests are held in one
 * CompositeDisposable, so switchRegion and onCleared cancel any that are still pending.
 */
package hik.bussiness.isms.dmphone.resource

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.gxlog.GLog

import hik.bussiness.isms.dmphone.data.DmPhoneRepository
import hik.bussiness.isms.dmphone.data.NetworkState
import hik.bussiness.isms.dmphone.data.RegionNetworkState
import hik.bussiness.isms.dmphone.data.bean.DeleteResult
import hik.bussiness.isms.dmphone.data.bean.DeviceDeleteResult
import hik.common.isms.irdsservice.IrdsCallback
import hik.common.isms.irdsservice.bean.DeviceBean
import hik.common.isms.irdsservice.bean.DeviceList
import hik.common.isms.irdsservice.bean.RegionList

import io.reactivex.disposables.CompositeDisposable

class ResourceViewModel(private val dataRepository: DmPhoneRepository) : ViewModel() {

    /**
     * Passed to every region and device query and matched in deleteDevices against "acsDevice",
     * "visDevice" and "encodeDevice". It stays empty until a caller assigns it, and any other
     * value makes deleteDevices do nothing.
     */
    var resourceType: String = ""
    val devices = MutableLiveData<ArrayList<DeviceBean>>()
    val editMode = MutableLiveData<Boolean>()
    /**
     * Written with setValue in deleteDevices and read straight back by the delete helper it
     * dispatches to, so that helper always acts on the ids from the latest call.
     */
    private val selectedIds = MutableLiveData<List<String>>()
    var deleteResult = MutableLiveData<DeleteResult>()
    val networkState = MutableLiveData<NetworkState>()

    /**
     * Empty means the root level; loadRegions and switchRegion update it, while loadDevices leaves
     * it unchanged.
     */
    private var currentRegionIndex = ""
    val regionList: MutableLiveData<RegionList> = MutableLiveData()
    val deviceList: MutableLiveData<DeviceList> = MutableLiveData()
    val regionState: MutableLiveData<RegionNetworkState> = MutableLiveData()

    /**
     * Holds the disposables returned by the region and device loads.
     */
    private val disposables = CompositeDisposable()

    /**
     * Disposes every load request still held once the ViewModel is discarded; a disposed container
     * also disposes anything added to it afterwards.
     */
    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    /**
     * Uses setValue, so callers must be on the main thread; a null list is stored as is.
     */
    fun setDevices(list: ArrayList<DeviceBean>?) {
        this.devices.value = list
    }

    fun setEditMode(editMode: Boolean) {
        this.editMode.value = editMode
    }

    /**
     * An empty regionIndex fetches the root region and ignores pageNo; any other value fetches
     * that region's children for the given page.
     */
    fun loadRegions(regionIndex: String, pageNo: Int) {
        currentRegionIndex = regionIndex
        if (regionIndex.isEmpty()) {
            loadRootRegion()
        } else {
            loadChildRegions(regionIndex, pageNo)
        }
    }

    fun switchRegion(parentRegionIndexCode: String) {
        if (currentRegionIndex != parentRegionIndexCode) {
            currentRegionIndex = parentRegionIndexCode
        }

        // clear disposes the pending loads but, unlike dispose, leaves the container usable, so
        // the request started next is still tracked.
        disposables.clear()
        loadRegions(parentRegionIndexCode, 1)
    }

    /**
     * Loads one page of devices under parentRegionIndex for the current resourceType. The region
     * index goes into every RegionNetworkState and is stamped on the result, so observers can tell
     * which region an answer belongs to.
     */
    fun loadDevices(parentRegionIndex: String, pageNo: Int) {
        regionState.postValue(
            RegionNetworkState(
                NetworkState.LOADING,
                parentRegionIndex
            )
        )
        // Resetting to null first lets observers drop the old page; because postValue keeps only
        // the newest pending value, a fast response can replace the null before it is delivered.
        deviceList.postValue(null)
        disposables.add(dataRepository.getDeviceByParent(parentRegionIndex, pageNo, resourceType, object :
            IrdsCallback<DeviceList> {
            override fun onSuccess(result: DeviceList) {
                result.setParentIndexCode(parentRegionIndex)
                deviceList.postValue(result)
                regionState.postValue(
                    RegionNetworkState(
                        NetworkState.LOADED,
                        parentRegionIndex
                    )
                )
            }

            override fun onFailure(i: Int, errorMsg: String) {
                val networkState: NetworkState = NetworkState.error(errorMsg, i)
                regionState.postValue(RegionNetworkState(networkState, parentRegionIndex))
                GLog.e("ResourceViewModel", "getDeviceByParent failed ,errorCode is :$i,$errorMsg")
            }
        })
        )

    }

    /**
     * Root load: its states carry no region index, and the result's parent code is set to the
     * empty string, the same value loadRegions treats as root.
     */
    private fun loadRootRegion() {
        regionState.postValue(RegionNetworkState(NetworkState.LOADING))
        regionList.postValue(null)

        disposables.add(dataRepository.getRootRegion(object : IrdsCallback<RegionList> {
            override fun onSuccess(result: RegionList) {
                result.setParentIndexCode("")
                regionList.postValue(result)
                regionState.postValue(RegionNetworkState(NetworkState.LOADED))
            }

            override fun onFailure(i: Int, errorMsg: String) {
                val networkState: NetworkState = NetworkState.error(errorMsg, i)
                regionState.postValue(RegionNetworkState(networkState))
                GLog.e("ResourceViewModel", "getRootRegion failed ,errorCode is :$i,$errorMsg")
            }
        })
        )

    }

    /**
     * Same flow as loadRootRegion, but paged and filtered by resourceType, with parentId carried
     * in every state and on the result.
     */
    private fun loadChildRegions(parentId: String, pageNo: Int) {
        regionState.postValue(
            RegionNetworkState(
                NetworkState.LOADING,
                parentId
            )
        )
        regionList.postValue(null)
        disposables.add(
            dataRepository.getRegionByParent(
                parentId,
                pageNo,
                resourceType,
                object : IrdsCallback<RegionList> {
                    override fun onSuccess(result: RegionList) {
                        result.setParentIndexCode(parentId)
                        regionList.postValue(result)
                        regionState.postValue(
                            RegionNetworkState(
                                NetworkState.LOADED,
                                parentId
                            )
                        )
                    }

                    override fun onFailure(i: Int, errorMsg: String) {
                        val networkState: NetworkState = NetworkState.error(errorMsg, i)
                        regionState.postValue(
                            RegionNetworkState(
                                networkState,
                                parentId
                            )
                        )
                        GLog.e("ResourceViewModel", "getRegionByParent failed ,errorCode is :$i,$errorMsg")
                    }
                })
        )

    }

    /**
     * An empty list returns at once with no state posted; because selectedIds is set with
     * setValue, this must be called on the main thread.
     */
    fun deleteDevices(list: List<String>) {
        if (list.isEmpty()) {
            return
        }
        selectedIds.value = list
        // For example, resourceType "visDevice" with ids [a, b] calls deleteVisDevices, which
        // sends both ids to dataRepository.deleteVisDevices.
        when (resourceType) {
            "acsDevice" -> {
                deleteAcsDevices()
            }
            "visDevice" -> {
                deleteVisDevices()
            }
            "encodeDevice" -> {
                deleteEncodeDevices()
            }
        }
    }

    /**
     * Posts LOADING and sends the selected ids to the repository. On success it posts a
     * DeleteResult of the success and fail list sizes followed by LOADED; on failure it posts the
     * error state instead.
     */
    private fun deleteVisDevices() {
        selectedIds.value?.let {
            if (!it.isEmpty()) {
                networkState.postValue(NetworkState.LOADING)
                dataRepository.deleteVisDevices(it, object : IrdsCallback<DeviceDeleteResult> {
                    override fun onSuccess(result: DeviceDeleteResult) {
                        // Missing lists count as zero: 3 successes with a null failList give
                        // DeleteResult(3, 0).
                        deleteResult.postValue(
                            DeleteResult(
                                result.successList?.size ?: 0,
                                result.failList?.size ?: 0
                            )
                        )
                        networkState.postValue(NetworkState.LOADED)
                    }

                    override fun onFailure(i: Int, errorMsg: String) {
                        val networkState: NetworkState = NetworkState.error(errorMsg, i)
                        this@ResourceViewModel.networkState.postValue(networkState)
                        GLog.e("ResourceViewModel", "deleteACSDevices failed ,errorCode is :$i,$errorMsg")
                    }
                })
            }
        }
    }

    /**
     * Same flow as deleteVisDevices, using the ACS delete call.
     */
    private fun deleteAcsDevices() {
        selectedIds.value?.let {
            if (!it.isEmpty()) {
                networkState.postValue(NetworkState.LOADING)
                dataRepository.deleteAcsDevices(it, object : IrdsCallback<DeviceDeleteResult> {
                    override fun onSuccess(result: DeviceDeleteResult) {
                        deleteResult.postValue(
                            DeleteResult(
                                result.successList?.size ?: 0,
                                result.failList?.size ?: 0
                            )
                        )
                        networkState.postValue(NetworkState.LOADED)
                    }

                    override fun onFailure(i: Int, errorMsg: String) {
                        val networkState: NetworkState = NetworkState.error(errorMsg, i)
                        this@ResourceViewModel.networkState.postValue(networkState)
                        GLog.e("ResourceViewModel", "deleteACSDevices failed ,errorCode is :$i,$errorMsg")
                    }
                })
            }
        }
    }

    /**
     * Same flow as deleteVisDevices; encodeDevice ids go to deleteVmsDevices.
     */
    private fun deleteEncodeDevices() {
        selectedIds.value?.let {
            if (!it.isEmpty()) {
                networkState.postValue(NetworkState.LOADING)
                dataRepository.deleteVmsDevices(it, object : IrdsCallback<DeviceDeleteResult> {
                    override fun onSuccess(result: DeviceDeleteResult) {
                        deleteResult.postValue(
                            DeleteResult(
                                result.successList?.size ?: 0,
                                result.failList?.size ?: 0
                            )
                        )
                        networkState.postValue(NetworkState.LOADED)
                    }

                    override fun onFailure(i: Int, errorMsg: String) {
                        val networkState: NetworkState = NetworkState.error(errorMsg, i)
                        this@ResourceViewModel.networkState.postValue(networkState)
                        GLog.e("ResourceViewModel", "deleteVMSDevices failed ,errorCode is :$i,$errorMsg")
                    }
                })
            }
        }
    }
}
