/*
 * Carries a picture's server code, URL, optional Uri and type, and becomes Parcelable by writing
 * and reading those four fields in one fixed order.
 */
package hik.isee.elsphone.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class PhotoInfo(
    val svrIndexCode: String?,
    val picUrl: String?,
    val uri: Uri? = null,
    val type: Int = 0
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<PhotoInfo> {
        override fun createFromParcel(parcel: Parcel): PhotoInfo {
            // Reads fields in exactly the order writeToParcel writes them; changing either order
            // would put values into the wrong fields.
            return PhotoInfo(
                parcel.readString(),
                parcel.readString(),
                parcel.readParcelable<Uri>(PhotoInfo::class.java.classLoader),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<PhotoInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(svrIndexCode)
            writeString(picUrl)
            writeParcelable(uri, flags)
            writeInt(type)
        }
    }

    override fun describeContents(): Int {
        return 0
    }


}
