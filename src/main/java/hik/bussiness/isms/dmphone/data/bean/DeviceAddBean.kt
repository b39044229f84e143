/*
 * Holds the parameters for adding a device and lets them be passed between Android components as a
 * Parcel. writeToParcel flattens the properties and the static CREATOR rebuilds them, so the two
 * must stay in step.
 */
package hik.bussiness.isms.dmphone.data.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * Description: 添加设备参数实体类
 */
@Keep
data class DeviceAddBean(var deviceSerial: String = "",
                         var deviceName: String = "",
                         var deviceType: String = "",
                         var deviceTypeCode: String = "",
                         var verificationCode: String = "",
                         var regionPath: String = "",
                         var regionId: String = "",
                         var regionCode: String = "",
                         var domainId: Int = -1,
                         var building: Int = 0,
                         var unit: Int = 0,
                         var phase: Int = 0,
                         var subModel: Int = -1)
    : BaseBean() {
    /**
     * Writes the eight strings and then the five ints in constructor order. createFromParcel reads
     * them back in exactly this order, so adding or reordering a property means changing both
     * places.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(deviceSerial)
        parcel.writeString(deviceName)
        parcel.writeString(deviceType)
        parcel.writeString(deviceTypeCode)
        parcel.writeString(verificationCode)
        parcel.writeString(regionPath)
        parcel.writeString(regionId)
        parcel.writeString(regionCode)
        parcel.writeInt(domainId)
        parcel.writeInt(building)
        parcel.writeInt(unit)
        parcel.writeInt(phase)
        parcel.writeInt(subModel)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeviceAddBean> = Creator()
    }

    class Creator : Parcelable.Creator<DeviceAddBean> {
        override fun createFromParcel(parcel: Parcel): DeviceAddBean {
            // Arguments are read by position. The !! assertions hold because every string property
            // is non-null, so writeToParcel never writes a null string.
            return DeviceAddBean(parcel.readString()!!, parcel.readString()!!,
                    parcel.readString()!!, parcel.readString()!!,
                    parcel.readString()!!, parcel.readString()!!,
                    parcel.readString()!!, parcel.readString()!!,
                    parcel.readInt(), parcel.readInt(),
                    parcel.readInt(), parcel.readInt(),
                    parcel.readInt())
        }

        override fun newArray(size: Int): Array<DeviceAddBean?> {
            return arrayOfNulls(size)
        }
    }
}
