/*
 * Loads pages of regions and doors from a ResourceApi and publishes each outcome as a BaseResult
 * through two LiveData streams. Each loader runs a repository flow inside launch. When collection
 * starts it posts BaseResult.Failure, then posts either Success, wrapping the returned page, or an
 * ErrorResult built in the block passed to AcsphoneUtils.handleException. The request's refresh
 * flag, card index and parent code are copied into every result so observers can tell which
 * request a value answers. Root and child region loads share one stream, so whichever writes last
 * is what observers see.
 */
package hik.isee.acsphone.ui.resource

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import hik.isee.acsphone.model.DoorListResult
import hik.isee.acsphone.model.RegionListResult
import hik.isee.acsphone.repository.ResourceApi
import hik.isee.acsphone.util.AcsphoneUtils
import hik.isee.basic.base.BaseResult
import hik.isee.basic.base.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onStart

class ResourceResViewModel(dataSource: ResourceApi) : ViewModel() {
    private val repository = dataSource
    /**
     * Written by getRegionsByParent and getRootRegions alike. Only the read-only regions view is
     * exposed.
     */
    private val mutableRegions = MutableLiveData<BaseResult<RegionListResult>>()
    val regions: LiveData<BaseResult<RegionListResult>> get() = mutableRegions

    /**
     * Written only by getResourceByRegion and exposed read-only as doors.
     */
    private val mutableDoors = MutableLiveData<BaseResult<DoorListResult>>()
    val doors: LiveData<BaseResult<DoorListResult>> get() = mutableDoors

    fun getRegionsByParent(
        parentOrgIndexCode: String,
        curPage: Int,
        isRefresh: Boolean,
        fragmentCardIndex: Int
    ) {
        launch {
            repository.getRegionList(parentOrgIndexCode, curPage)
                .onStart {
                    // Posted before the upstream request runs, so observers get a Failure value
                    // ahead of the Success or ErrorResult for the same call.
                    mutableRegions.value = BaseResult.Failure()
                }
                .catch {
                    // The block reads code and msg from its argument and keeps the request
                    // parameters, with an empty list and a total of 0.
                    AcsphoneUtils.handleException(it) {
                        mutableRegions.value = BaseResult.ErrorResult(
                            it.code,
                            it.msg,
                            RegionListResult(isRefresh, fragmentCardIndex, emptyList(), 0, parentOrgIndexCode)
                        )
                    }
                }
                .collect {
                    // A null list becomes empty. For example, a response with list null and total
                    // 0 yields an empty page that still carries isRefresh and fragmentCardIndex.
                    mutableRegions.value =
                        BaseResult.Success(
                            RegionListResult(
                                isRefresh,
                                fragmentCardIndex,
                                it.list ?: emptyList(),
                                it.total,
                                parentOrgIndexCode
                            )
                        )
                }
        }
    }

    /**
     * Mirrors getRegionsByParent for doors inside the region identified by parentOrgIndexCode,
     * writing to mutableDoors.
     */
    fun getResourceByRegion(
        parentOrgIndexCode: String,
        curPage: Int,
        isRefresh: Boolean,
        fragmentCardIndex: Int
    ) {
        launch {
            repository.getDoorsByRegion(parentOrgIndexCode, curPage)
                .onStart {
                    mutableDoors.value = BaseResult.Failure()
                }
                .catch {
                    AcsphoneUtils.handleException(it) {
                        mutableDoors.value = BaseResult.ErrorResult(
                            it.code,
                            it.msg,
                            DoorListResult(isRefresh, fragmentCardIndex, emptyList(), 0, parentOrgIndexCode)
                        )
                    }
                }
                .collect {
                    mutableDoors.value =
                        BaseResult.Success(
                            DoorListResult(
                                isRefresh,
                                fragmentCardIndex,
                                it.list ?: emptyList(),
                                it.total,
                                parentOrgIndexCode
                            )
                        )
                }
        }
    }

    /**
     * Top-level load. The card index is fixed at 0 and no parent code is passed to
     * RegionListResult, in both the success and error results.
     */
    fun getRootRegions(isRefresh: Boolean) {
        launch {
            repository.getRegions().onStart {
                mutableRegions.value = BaseResult.Failure()
            }.catch {
                AcsphoneUtils.handleException(it) {
                    mutableRegions.value = BaseResult.ErrorResult(
                        it.code,
                        it.msg,
                        RegionListResult(isRefresh, 0, emptyList(), 0)
                    )
                }
            }.collect {
                mutableRegions.value =
                    BaseResult.Success(
                        RegionListResult(
                            isRefresh,
                            0,
                            it.list ?: emptyList(),
                            it.total
                        )
                    )
            }
        }
    }
}
