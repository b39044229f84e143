/*
 * A Parcelable base with no fields of its own. It writes only a marker int of 1. CREATOR returns a
 * new BaseBean when the marker it reads is non-zero, and null when it reads 0.
 */
package hik.bussiness.isms.dmphone.data.bean

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@SuppressLint("ParcelCreator")
@Keep
open class BaseBean : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This 1 is the non-zero marker that createFromParcel checks.
        parcel.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<BaseBean>{
        override fun createFromParcel(parcel: Parcel): BaseBean? {
            //id == 0 说明parcel中实际实例为空
            return if (parcel.readInt() != 0) BaseBean() else null
        }

        override fun newArray(size: Int): Array<BaseBean?> {
            return arrayOfNulls(size)
        }
    }
}
