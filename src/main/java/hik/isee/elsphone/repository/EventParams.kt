/*
 * Makes an eventId and startTime pair Parcelable by hand, writing and reading both strings in one
 * fixed order.
 */
package hik.isee.elsphone.repository

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class EventParams(
    val eventId: String,
    val startTime: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(eventId)
        dest.writeString(startTime)
    }

    class EventParamsCreator : Parcelable.Creator<EventParams> {
        /**
         * Reads in writeToParcel's order; the !! throws if a string comes back null.
         */
        override fun createFromParcel(source: Parcel) =
            EventParams(source.readString()!!, source.readString()!!)

        override fun newArray(size: Int): Array<EventParams?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField makes CREATOR the static field that Android looks up.
         */
        @JvmField
        val CREATOR = EventParamsCreator()
    }
}
