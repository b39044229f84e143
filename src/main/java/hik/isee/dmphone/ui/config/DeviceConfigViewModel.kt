/*
 * Backs a device-configuration screen with LiveData that the UI observes. deviceAddBean must be
 * assigned before initRegion or applyRegionCode runs. loadDomainNet and initRegion fill in the two
 * conditions, a loaded domain list and a resolved region, that updateSubmitEnabled combines into
 * submitEnabled. A user's domain choice can be stored with saveLocalDomain, and addDevice sends a
 * DeviceAddParam to a repository call chosen by its device type, reporting the outcome in
 * addDeviceStatus.
 */
package hik.isee.dmphone.ui.config

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mellera.utils.ResourceUtils
import hik.isee.basic.base.BaseResult
import hik.isee.basic.base.launch
import hik.isee.dmphone.R
import hik.isee.dmphone.error.ExceptionHandler
import hik.isee.dmphone.model.DeviceAddBean
import hik.isee.dmphone.model.DeviceSubModelBean
import hik.isee.dmphone.repository.DmDataSource
import hik.isee.resource.manage.sdmc.model.DeviceAddParam
import hik.isee.resource.manage.sdmc.model.DeviceType
import hik.isee.resource.manage.sdmc.model.DomainNetBean
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import java.util.regex.Pattern

class DeviceConfigViewModel(private val dataRepository: DmDataSource) : ViewModel() {
    lateinit var deviceAddBean: DeviceAddBean
    val regionCodeData = MutableLiveData<String>()
    val submitEnabled = MutableLiveData<Boolean>()

    //域网
    var domainNets = mutableListOf<DomainNetBean>()
        private set
    /**
     * Stays null until loadDomainNet first runs; while it is null, updateSubmitEnabled keeps
     * submit disabled.
     */
    val domainNetStatus = MutableLiveData<BaseResult<Boolean>>()
    val selectedDomainNet = MutableLiveData<DomainNetBean?>()

    //设备子型号
    val subModels = MutableLiveData<List<DeviceSubModelBean>>()
    val selectedSubModel = MutableLiveData<DeviceSubModelBean>()

    val addDeviceStatus = MutableLiveData<BaseResult<Boolean>>()
    var initialLoad = true
    /**
     * Set to true on every finishing path of initRegion, including a failed region lookup, so a
     * region error alone never blocks submit.
     */
    private var regionResolved = false

    /**
     * Submit is enabled only when the domain status exists, is not a Failure, and the region is
     * resolved, so either loader can call this in any order.
     */
    private fun updateSubmitEnabled() {
        val domainState = domainNetStatus.value ?: run {
            submitEnabled.value = false
            return
        }
        submitEnabled.value = domainState !is BaseResult.Failure && regionResolved
    }

    fun loadDomainNet() {
        launch {
            //SDMC域网
            val localDomainNets = dataRepository.getLocalDomainNet()
            // Failure is set before the request so that submit stays off while the list is
            // loading.
            domainNetStatus.value = BaseResult.Failure()
            dataRepository.getDomainNetList().catch { e ->
                ExceptionHandler.handleException(e) { exception ->
                    domainNetStatus.value =
                        BaseResult.ErrorResult(exception.code, exception.msg)
                    submitEnabled.value = false
                }
            }.collect {
                val list = it.list
                if (list.isNullOrEmpty()) {
                    domainNetStatus.value = BaseResult.ErrorResult("-1", "DomainNetList is null")
                    submitEnabled.value = false
                } else {
                    // The list is cleared and refilled only on a non-empty response, so an error
                    // keeps whatever domains were loaded before.
                    domainNets.clear()
                    domainNets.addAll(list)
                    domainNetStatus.value = BaseResult.Success(true)
                    updateSubmitEnabled()
                    if (list.size == 1) {
                        //只有一个AwareNetDomain时直接展示
                        selectedDomainNet.value = list[0]
                    } else {
                        //多个AwareNetDomain，没有本地记录时不选择
                        //有本地记录时先按照id匹配，匹配不到时选择服务端默认值，没有默认值时选择第一个
                        val defaultDomain = if (localDomainNets.isNullOrEmpty()) {
                            null
                        } else {
                            // Only the first stored record is matched. Example: if the stored id
                            // matches no entry and no entry is marked mDefault, list[0] is
                            // selected.
                            val localDomainNet = localDomainNets[0]
                            list.find { localDomainNet.domainId == it.mDomainId }
                                ?: list.find { it.mDefault }
                                ?: list[0]
                        }
                        if (defaultDomain == null) {
                            selectedDomainNet.value = null
                        } else {
                            selectedDomainNet.value = defaultDomain
                        }
                    }
                }
            }
        }
    }

    fun initRegion() {
        // Device types other than VIS need no region data and count as resolved at once.
        if (deviceAddBean.deviceType != DeviceType.VIS) {
            regionResolved = true
            updateSubmitEnabled()
            return
        }

        val presetRegionCode = deviceAddBean.regionCode
        if (presetRegionCode.isNotEmpty()) {
            applyRegionCode(presetRegionCode)
            regionResolved = true
            updateSubmitEnabled()
            return
        }

        regionResolved = false
        launch {
            //设置位置
            val regionId = deviceAddBean.regionId
            dataRepository.getRegionDetails(regionId).catch { e ->
                ExceptionHandler.handleException(e) {
                    // A failed lookup clears phase, building and unit, matching what
                    // applyRegionCode does for a malformed code.
                    deviceAddBean.phase = 0
                    deviceAddBean.building = 0
                    deviceAddBean.unit = 0
                    regionResolved = true
                    updateSubmitEnabled()
                }
            }.collect {
                // An empty result leaves phase, building and unit unchanged but still marks the
                // region resolved.
                if (!it.isNullOrEmpty()) {
                    val regionCode = it[0].regionCode ?: ""
                    applyRegionCode(regionCode)
                }
                regionResolved = true
                updateSubmitEnabled()
            }
        }
    }

    fun loadSubModels() {
        // The list is rebuilt on each call, so observers always get three fresh entries with ids
        // 3, 4 and 5.
        val subModelsTemp = mutableListOf<DeviceSubModelBean>()
        subModelsTemp.add(
            DeviceSubModelBean(3, ResourceUtils.getString(R.string.isecurephone_dmphone_sub_model_three_name))
        )
        subModelsTemp.add(
            DeviceSubModelBean(4, ResourceUtils.getString(R.string.isecurephone_dmphone_sub_model_four_name))
        )
        subModelsTemp.add(
            DeviceSubModelBean(5, ResourceUtils.getString(R.string.isecurephone_dmphone_sub_model_five_name))
        )
        subModels.value = subModelsTemp
    }

    fun applyRegionCode(regionCode: String) {
        if (deviceAddBean.deviceType != DeviceType.VIS) {
            return
        }
        // Only a code of exactly 20 digits is parsed; an empty string or a 19-digit code falls
        // through to zeroed fields.
        val pattern = Pattern.compile("^[0-9]{20}$")
        val matcher = pattern.matcher(regionCode)
        if (!matcher.find()) {
            deviceAddBean.phase = 0
            deviceAddBean.building = 0
            deviceAddBean.unit = 0
        } else {
            // Digit 9 gives the phase, digits 10 to 12 the building and digits 13 to 14 the unit.
            // Example: "00000000012345670000" gives phase 1, building 234 and unit 56.
            if (regionCode.length >= 20) {
                //期
                deviceAddBean.phase = regionCode.substring(9, 10).toInt()
                //楼栋
                deviceAddBean.building = regionCode.substring(10, 13).toInt()
                //单元
                deviceAddBean.unit = regionCode.substring(13, 15).toInt()
            }
        }
    }

    fun saveLocalDomain(bean: DomainNetBean) {
        launch {
            // Stores the id and display name through the repository without reporting success or
            // failure.
            dataRepository.saveDomainNet(bean.mDomainId, bean.mDisplayName)
        }
    }

    fun addDevice(deviceAddParam: DeviceAddParam) {
        // The status is reset to Failure before the request, so observers do not see a stale
        // success from an earlier add.
        addDeviceStatus.value = BaseResult.Failure()
        launch {
            // VMS devices go to addDeviceRecord and ACS devices to addDeviceAndSync; every other
            // type uses addDevice.
            val result = when (deviceAddParam.deviceType) {
                DeviceType.VMS -> dataRepository.addDeviceRecord(deviceAddParam)
                DeviceType.ACS -> dataRepository.addDeviceAndSync(deviceAddParam)
                else -> dataRepository.addDevice(deviceAddParam)
            }
            result.catch { e ->
                ExceptionHandler.handleException(e) { exception ->
                    addDeviceStatus.postValue(BaseResult.ErrorResult(exception.code, exception.msg))
                }
            }.collect {
                addDeviceStatus.value = BaseResult.Success(it)
            }
        }
    }
}
