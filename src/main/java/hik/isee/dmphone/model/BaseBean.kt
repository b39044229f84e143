/*
 * Parcelable root for the module's beans. It carries no fields, so it writes a single marker int,
 * and its CREATOR rebuilds an empty instance from that marker.
 */
package hik.isee.dmphone.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@SuppressLint("ParcelCreator")
@Keep
open class BaseBean() :Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BaseBean> {
            override fun createFromParcel(source: Parcel): BaseBean? {
                // A marker of 0 yields null instead of an object. DeviceAddBean replaces both
                // writeToParcel and CREATOR, so it does not write this marker.
                return if (source.readInt() != 0) BaseBean() else null
            }

            override fun newArray(size: Int): Array<BaseBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
