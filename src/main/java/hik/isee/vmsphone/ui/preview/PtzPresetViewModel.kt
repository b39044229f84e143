/*
 * Drives a PTZ preset screen: it loads a camera's presets, cruise lines and control privileges
 * from a data source chosen by server version, and publishes each request's state to observers as
 * Loading, Success or ErrorResult through LiveData. getPresetList builds 255 numbered default
 * slots and overlays the device's named presets onto them. It then combines that flow with the
 * privilege request, so privileges are stored before the merged list is emitted. Delete, update
 * and cruise calls each run one flow in a UI coroutine and report through their own LiveData.
 */
package hik.isee.vmsphone.ui.preview

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mellera.utils.ResourceUtils
import com.mellera.utils.StringUtils
import hik.isee.basic.base.BaseResult
import hik.isee.basic.base.launchOnUI
import hik.isee.core.ext.ServiceAccountHelper
import hik.isee.resource.manage.vms.CruiseParam
import hik.isee.resource.manage.vms.PresetPointsParam
import hik.isee.resource.manage.vms.PrivilegeParam
import hik.isee.resource.manage.vms.VmsDataSource
import hik.isee.resource.manage.vms.VmsDataSourceFactory
import hik.isee.resource.manage.vms.model.ControlType
import hik.isee.resource.manage.vms.model.CruiseLine
import hik.isee.resource.manage.vms.model.PtzPreset
import hik.isee.vmsphone.R
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import java.text.MessageFormat

class PtzPresetViewModel : ViewModel() {
    private val version by lazy {
        // Read once on first use. When no service info is found, the fallback "1.2.0" is below the
        // "1.3.0" threshold checked in isPtzPresetSupported.
        ServiceAccountHelper.getServiceInfo("vms", "vmsweb")?.version ?: "1.2.0"
    }
    private val dataSource: VmsDataSource by lazy {
        // Built on first access from the version above, so every request in this view model goes
        // through the same data source.
        VmsDataSourceFactory.createDataSource(version)
    }
    private var privileges: Array<String> = arrayOf()
    /**
     * Holds only the presets the device returned on the last load, not the 255 default slots;
     * getPresets hands out this same mutable list.
     */
    private var presetItems = mutableListOf<PtzPreset>()
    private val presetsData = MutableLiveData<BaseResult<List<PtzPreset>?>>()
    private val presetsResult: LiveData<BaseResult<List<PtzPreset>?>> = presetsData
    private val cruisesData = MutableLiveData<BaseResult<List<CruiseLine>?>>()
    private val cruisesResult: LiveData<BaseResult<List<CruiseLine>?>> = cruisesData
    private val updateData = MutableLiveData<BaseResult<Boolean>>()
    private val updateResult: LiveData<BaseResult<Boolean>> = updateData
    private val deleteData = MutableLiveData<BaseResult<Boolean>>()
    private val deleteResult: LiveData<BaseResult<Boolean>> = deleteData

    fun getPresets(): MutableList<PtzPreset> {
        return presetItems
    }

    fun getPresetList(indexCode: String) {
        launchOnUI(this@PtzPresetViewModel) {
            val presetList = createPresets(indexCode)
            // Cleared before the request starts, so a failed load leaves it empty rather than
            // holding the previous camera's presets.
            presetItems.clear()
            dataSource.searchPresetPoints(PresetPointsParam(indexCode, "", ""))
                .onStart { presetsData.value = BaseResult.Loading(null) }
                .map {
                    // Device-defined names replace the default names of their slots
                    it.presets?.takeIf { presets -> presets.isNotEmpty() }?.let { presets ->
                        presetItems.addAll(presets)
                        // Slots are 1-based: a device preset with index 3 renames presetList[2].
                        // An index outside 1..255 throws here, and the catch below turns that into
                        // ErrorResult.
                        presets.forEach { preset ->
                            presetList[preset.presetPointIndex - 1].presetPointName =
                                preset.presetPointName
                        }
                    }
                    presetList
                }.combine(dataSource.cameraPrivilege(PrivilegeParam(indexCode, "camera"))) { presets, privilege ->
                    privilege.list?.takeIf { list -> list.isNotEmpty() }?.let { list ->
                        setPrivileges(list)
                    }
                    // combine emits only after both flows have produced a value. An empty or null
                    // privilege list keeps whatever privileges were stored before.
                    presets
                }
                .catch {
                    // A failure in either request, or in the slot overlay, ends the load with an
                    // ErrorResult with empty code and message.
                    presetsData.value = BaseResult.ErrorResult("", "")
                }
                .collect {
                    presetsData.value = BaseResult.Success(it)
                }
        }
    }

    /** Builds the 255 preset slots with their default names. */
    private fun createPresets(indexCode: String): MutableList<PtzPreset> {
        val presets = mutableListOf<PtzPreset>()
        // Indices run from 1 to 255. For example, i = 0 gives index 1 and the localized prefix
        // followed by "1" as its name.
        for (i in 0 until 255) {
            presets.add(PtzPreset().apply {
                cameraIndexCode = indexCode
                presetPointIndex = i + 1
                presetPointName =
                    MessageFormat.format(
                        "{0}{1}",
                        ResourceUtils.getString(R.string.isecurephone_vms_ptz_preset_point_name),
                        (i + 1).toString()
                    )
            })
        }
        return presets
    }

    fun getPresetsResult(): LiveData<BaseResult<List<PtzPreset>?>> {
        return presetsResult
    }

    fun deletePreset(indexCode: String, presetIndex: Int) {
        launchOnUI(this@PtzPresetViewModel) {
            // Only the index is sent; the name field stays empty for a delete.
            dataSource.deletePresetPoints(PresetPointsParam(indexCode, presetIndex.toString(), ""))
                .onStart {
                    // Observers get Loading(null) before the request's first value, not an error.
                    deleteData.value = BaseResult.Loading(null)
                }
                .catch {
                    deleteData.value = BaseResult.ErrorResult("", "")
                }
                .collect {
                    // Every value the delete flow emits is reported as Success(true), whatever it
                    // contains.
                    deleteData.value = BaseResult.Success(true)
                }
        }
    }

    fun getCruises(indexCode: String) {
        launchOnUI(this@PtzPresetViewModel) {
            // A null or empty cruise list becomes an empty list, so Success here never carries
            // null.
            dataSource.getCruises(CruiseParam(indexCode))
                .onStart { cruisesData.value = BaseResult.Loading(null) }
                .map { if (it.list.isNullOrEmpty()) emptyList() else it.list }
                .catch { cruisesData.value = BaseResult.ErrorResult("", "") }
                .collect { cruisesData.value = BaseResult.Success(it) }
        }
    }

    fun getCruisesResult(): LiveData<BaseResult<List<CruiseLine>?>> {
        return cruisesResult
    }

    fun getDeleteResult(): LiveData<BaseResult<Boolean>> {
        return deleteResult
    }

    fun getUpdateResult(): LiveData<BaseResult<Boolean>> {
        return updateResult
    }

    fun hasPrivilege(@ControlType controlType: String): Boolean {
        // Returns false when the type is empty or no privileges are stored; otherwise it needs an
        // exact string match.
        return if (controlType.isEmpty() || privileges.isEmpty()) {
            false
        } else privileges.any { it == controlType }
    }

    fun setPrivileges(privilegeList: Array<String>) {
        // Replaces the whole stored array rather than merging with it.
        privileges = privilegeList
    }

    fun isPtzPresetSupported(): Boolean {
        // Preset support starts at server version 1.3.0.
        return StringUtils.compareVersions(version, "1.3.0") >= 0
    }

    fun updatePreset(indexCode: String, presetName: String, presetIndex: Int) {
        launchOnUI(this@PtzPresetViewModel) {
            // Sends the 1-based index as a string together with the new name. Like delete, each
            // emitted value becomes Success(true).
            dataSource.updatePresetPoints(
                PresetPointsParam(
                    indexCode,
                    presetIndex.toString(),
                    presetName
                )
            )
                .onStart {
                    updateData.value = BaseResult.Loading(null)
                }
                .catch {
                    updateData.value = BaseResult.ErrorResult("", "")
                }
                .collect { updateData.value = BaseResult.Success(true) }
        }
    }

}
