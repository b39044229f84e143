/*
 * Holds the state for the add-device screens, shared by the activity and its fragments: the device
 * being added, the page state, domain-net and sub-model lists with their selections, and two
 * loading states. canProceed combines domainNetState and regionState and is true only once both
 * hold a value whose status is not RUNNING. loadDomainNets fetches the remote list and picks a
 * selection. loadRegion fills phase, building and unit from a region code, taken from the bean or
 * fetched. addDevice sends the bean to a repository call chosen by device type. deviceAddBean must
 * be assigned before loadRegion or parseRegionCode run.
 */
package hik.bussiness.isms.dmphone.config

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import hik.bussiness.isms.dmphone.R
import hik.bussiness.isms.dmphone.data.DmPhoneRepository
import hik.bussiness.isms.dmphone.data.NetworkState
import hik.bussiness.isms.dmphone.data.Status
import hik.bussiness.isms.dmphone.data.bean.DeviceAddBean
import hik.bussiness.isms.dmphone.data.bean.DeviceSubModelBean
import hik.bussiness.isms.dmphone.data.bean.DomainNetBean
import hik.bussiness.isms.dmphone.data.bean.DomainNetListBean
import hik.common.isms.basic.utils.ISMSUtils
import hik.common.isms.corewrapper.data.ApiResult
import hik.common.isms.irdsservice.IrdsCallback
import hik.common.isms.irdsservice.bean.RegionBean
import java.util.regex.Pattern

class DeviceConfigViewModel(private val dataRepository: DmPhoneRepository) : ViewModel() {

    /**
     * 此界面中需要的对象
     * deviceAddBean                        设备信息
     * deviceInfoEmpty                      配置页是否未填写信息
     * pageState                            当前页面状态，用于判断当前显示的页面
     * domainNetList                        域网列表
     * selectedDomainNet                    选中的域网
     * subModelList                         子型列表
     * selectedSubModel                     选中的子型
     * domainNetState                       远程域网加载状态
     * regionState                          分线信息加载状态
     * canProceed                           当前页面的数据是否正常，可以进行下一步
     */
    lateinit var deviceAddBean: DeviceAddBean
    var deviceInfoEmpty = true
    /**
     * The activity reads 1 as the config page, 2 as the domain-net page and 3 as the sub-model
     * page.
     */
    val pageState = MutableLiveData<Int>()

    val domainNetList = MutableLiveData<DomainNetListBean>()
    val selectedDomainNet = MutableLiveData<DomainNetBean>()
    val subModelList = MutableLiveData<ArrayList<DeviceSubModelBean>>()
    val selectedSubModel = MutableLiveData<DeviceSubModelBean>()

    val domainNetState = MutableLiveData<NetworkState>()
    val regionState = MutableLiveData<NetworkState>()
    val canProceed = MediatorLiveData<Boolean>()

    /**
     * Each source's first listener only swaps itself for one that calls computeCanProceed. Later
     * changes of either state then recompute the flag.
     */
    init {
        // 当前界面只有远程域网/分线信息都加载结束后，才能进行下一步
        canProceed.addSource(domainNetState) {
            canProceed.removeSource(domainNetState)
            canProceed.addSource(domainNetState) {
                computeCanProceed()
            }
        }
        canProceed.addSource(regionState) {
            canProceed.removeSource(regionState)
            canProceed.addSource(regionState) {
                computeCanProceed()
            }
        }
    }

    /**
     * For example, domain nets loaded but regionState never set gives false. Both set with
     * statuses other than RUNNING, error included, gives true.
     */
    private fun computeCanProceed() {
        val domainNetStatus = domainNetState.value?.status
        val regionStatus = regionState.value?.status
        if (domainNetStatus == null || regionStatus == null) {
            canProceed.value = false
        } else {
            canProceed.value = domainNetStatus != Status.RUNNING && regionStatus != Status.RUNNING
        }

    }

    /**
     * 添加设备
     */
    fun addDevice(deviceAddBean: DeviceAddBean): LiveData<ApiResult<String>> {
        // Exact string match. Any other type, including visDevice, goes to addCommonDevice.
        return when {
            deviceAddBean.deviceType == "encodeDevice" -> {
                dataRepository.addEncodeDevice(deviceAddBean)
            }
            deviceAddBean.deviceType == "acsDevice" -> {
                dataRepository.addAcsDevice(deviceAddBean)
            }
            else -> {
                dataRepository.addCommonDevice(deviceAddBean)
            }
        }
    }

    /**
     * 加载子型列表
     */
    fun loadSubModels() {
        // Builds the fixed list of three sub-models with codes 3, 4 and 5, replacing any earlier
        // list.
        val tempList = ArrayList<DeviceSubModelBean>()
        val subModelUnit = DeviceSubModelBean(3, ISMSUtils.getString(R.string.dmphone_sub_model_three))
        val subModelSection = DeviceSubModelBean(4, ISMSUtils.getString(R.string.dmphone_sub_model_four))
        val subModelVisual = DeviceSubModelBean(5, ISMSUtils.getString(R.string.dmphone_sub_model_five))
        tempList.add(subModelUnit)
        tempList.add(subModelSection)
        tempList.add(subModelVisual)
        subModelList.value = tempList
    }

    /**
     * 解析编码生成分期/栋/单元号
     */
    fun parseRegionCode(regionCode: String) {
        // Only visDevice codes are parsed. For other types, phase, building and unit are left as
        // they are.
        if (deviceAddBean.deviceType != "visDevice") return

        // Anchored, so find succeeds only when the whole code is exactly 20 ASCII digits. Empty,
        // 19-char or 21-char codes all reset the fields to 0.
        val pattern = "^[0-9]{20}$"
        val p = Pattern.compile(pattern)
        val matcher = p.matcher(regionCode)

        // 分线编码只有非空、全数字、长度为20时，才认为是正常的
        if (!matcher.find()) {
            deviceAddBean.phase = 0
            deviceAddBean.building = 0
            deviceAddBean.unit = 0
            return
        }

        // 解析分期/栋/单元号
        if (regionCode.length >= 20) {
            deviceAddBean.phase = regionCode.substring(9, 10).toInt()
            deviceAddBean.building = regionCode.substring(10, 13).toInt()
            deviceAddBean.unit = regionCode.substring(13, 15).toInt()
        }
    }

    /**
     * 加载域网列表
     */
    fun loadDomainNets() {
        // The saved domain nets are read before the request so they can be matched against the
        // remote list.
        val localDomainNetList = dataRepository.getLocalDomainNets()
        domainNetState.postValue(NetworkState.loading())
        dataRepository.getDomainNetList(object : IrdsCallback<DomainNetListBean>() {
            override fun onSuccess(result: DomainNetListBean) {
                domainNetList.value = result

                // domainNetList is already set to the result here. An empty list still ends in an
                // error state with code -1, and selectedDomainNet is left unchanged.
                if (result.list.isNullOrEmpty()) {
                    domainNetState.postValue(NetworkState.error("DomainNetList is null", -1))
                    return
                }

                // A single remote entry is selected automatically.
                if (result.list.size == 1) {
                    selectedDomainNet.value = result.list[0]
                    domainNetState.postValue(NetworkState.loaded())
                } else {
                    // With several entries and nothing saved, no domain net is selected.
                    if (localDomainNetList.isNullOrEmpty()) {
                        selectedDomainNet.value = null
                        domainNetState.postValue(NetworkState.loaded())
                    } else {
                        // 获取选中域网
                        val localDomainNet = localDomainNetList[0]
                        // Priority is: the entry matching the first saved domainId, then the
                        // server's default, then the first entry.
                        selectedDomainNet.value = result.list.find { localDomainNet.domainId == it.mDomainId }
                                ?: result.list.find { it.mDefault } // 服务器返回的默认域网
                                ?: result.list[0] // 服务器返回的第一个域网
                        domainNetState.postValue(NetworkState.loaded())
                    }
                }
            }

            override fun onError(errorCode: Int, message: String) {
                domainNetState.postValue(NetworkState.error(message, errorCode))
            }
        })
    }

    /**
     * 加载分线信息
     */
    fun loadRegion() {
        // For non-visDevice types, the region is marked loaded at once, so canProceed depends only
        // on domain nets.
        if (deviceAddBean.deviceType != "visDevice") {
            regionState.postValue(NetworkState.loaded())
            return
        }

        val value = deviceAddBean.regionCode
        // A code already present in the bean is parsed without a network call.
        if (value.isNotEmpty()) {
            parseRegionCode(value)
            regionState.postValue(NetworkState.loaded())
        } else {
            regionState.postValue(NetworkState.loading())
            dataRepository.getRegion(deviceAddBean.regionId, object : IrdsCallback<RegionBean>() {
                override fun onSuccess(result: RegionBean) {
                    // A null code becomes empty, which fails the pattern and zeroes the fields.
                    parseRegionCode(result.regionCode ?: "")
                    regionState.postValue(NetworkState.loaded())
                }

                // A failure zeroes the fields but still posts loaded, so a region error never
                // holds back canProceed.
                override fun onError(errorCode: Int, message: String) {
                    deviceAddBean.phase = 0
                    deviceAddBean.building = 0
                    deviceAddBean.unit = 0
                    regionState.postValue(NetworkState.loaded())
                }
            })
        }
    }

    fun saveDomainNet(domainNetBean: DomainNetBean) {
        dataRepository.saveDomainNet(domainNetBean)
    }
}
