/*
 * Carries a person's identity, picture URL, optional face bytes and a DCIM flag between Android
 * components as a Parcelable.
 */
package hik.bussiness.isms.personmanagephone.data.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class SimplePersonData(
    var personId: String = "",
    var personName: String = "",
    var personOrgIndexCode: String = "",
    var personPicUrl: String = "",
    var facePicData: ByteArray? = null,
    var picFromDCIM: Boolean = false
) : Parcelable {
    /**
     * Reads fields in the exact order writeToParcel writes them; the !! on each string throws if a
     * null string was written.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.createByteArray(),
        parcel.readByte() != 0.toByte()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(personId)
        parcel.writeString(personName)
        parcel.writeString(personOrgIndexCode)
        parcel.writeString(personPicUrl)
        parcel.writeByteArray(facePicData)
        // The Boolean travels as one byte, 1 or 0, decoded in the parcel constructor by comparing
        // against zero.
        parcel.writeByte(if (picFromDCIM) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android locates the creator through the static CREATOR field, which this named companion
     * provides.
     */
    companion object CREATOR : Parcelable.Creator<SimplePersonData> {
        override fun createFromParcel(parcel: Parcel): SimplePersonData {
            return SimplePersonData(parcel)
        }

        override fun newArray(size: Int): Array<SimplePersonData?> {
            return arrayOfNulls(size)
        }
    }
}
