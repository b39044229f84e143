/*
 * Holds the parameters for adding one device and passes them between components as a Parcelable.
 * writeToParcel and CREATOR must keep the same field order: eight strings, then five ints. The
 * device type travels as its enum name.
 */
package hik.isee.dmphone.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import hik.isee.resource.manage.sdmc.model.DeviceType

/**
 * deviceType has no default and must always be given. domainId and subModel default to -1, and
 * building, unit and phase default to 0.
 */
@Keep
data class DeviceAddBean(
    var deviceSerial: String = "",//设备序列号
    var deviceName: String = "",//设备名称
    var deviceType: DeviceType,//设备类型
    var deviceTypeCode: String = "",//设备类型编码
    var verificationCode: String = "",//设备验证码
    var regionPath: String = "",//设备所在区域路径
    var regionId: String = "",//设备所在区域id
    var regionCode: String = "",//设备所在区域编码
    var domainId: Int = -1,//设备所在域Id
    var building: Int = 0,//楼幢号
    var unit: Int = 0,//单元号
    var phase: Int = 0,//期号
    var subModel: Int = -1//子模块标识
) : BaseBean() {
    /**
     * Does not call the BaseBean version, so no marker int precedes the fields. Adding a field
     * means writing it here and reading it at the same position in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(deviceSerial)
            writeString(deviceName)
            // Stored by name; a name that is not a DeviceType constant makes valueOf throw
            // IllegalArgumentException when reading.
            writeString(deviceType.name)
            writeString(deviceTypeCode)
            writeString(verificationCode)
            writeString(regionPath)
            writeString(regionId)
            writeString(regionCode)
            writeInt(domainId)
            writeInt(building)
            writeInt(unit)
            writeInt(phase)
            writeInt(subModel)
        }
    }
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DeviceAddBean> {
            override fun createFromParcel(source: Parcel): DeviceAddBean {
                return with(source) {
                    // Arguments are positional and match the write order. The !! reads hold
                    // because every string written comes from a non-null property.
                    DeviceAddBean(
                        readString()!!,
                        readString()!!,
                        DeviceType.valueOf(readString()!!),
                        readString()!!,
                        readString()!!,
                        readString()!!,
                        readString()!!,
                        readString()!!,
                        readInt(),
                        readInt(),
                        readInt(),
                        readInt(),
                        readInt()
                    )
                }
            }

            override fun newArray(size: Int): Array<DeviceAddBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
