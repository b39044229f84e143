/*
 * Holds optional event list filter criteria and flattens them into an Android Parcel so they can
 * pass between components. writeToParcel and CREATOR.createFromParcel must keep the same field
 * order: three nullable numbers, each as a presence flag plus its value, then four strings, then
 * handleStatus and eventHandle as ints.
 */
package hik.isee.elsphone.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class FilterParam(
    var startTime: Long? = null,
    var endTime: Long? = null,
    var eventLevel: Int? = null,
    var eventRuleId: String? = null,
    var resName: String? = null,
    var remark: String? = null,
    var ability: String? = null,
    var handleStatus:Int = -1,
    var eventHandle: Boolean = false
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            this@FilterParam.run {
                // A nullable Long has no Parcel form, so a 1 or 0 flag goes first; a null
                // startTime writes only 0, while 5000 writes 1 then 5000.
                startTime?.let {
                    writeInt(1)
                    writeLong(it)
                } ?: run { writeInt(0) }
                endTime?.let {
                    writeInt(1)
                    writeLong(it)
                } ?: run { writeInt(0) }
                eventLevel?.let {
                    writeInt(1)
                    writeInt(it)
                } ?: run { writeInt(0) }
                writeString(eventRuleId)
                writeString(resName)
                writeString(remark)
                writeString(ability)
                writeInt(handleStatus)
                // Stored as 1 or 0 and read back as true for any nonzero int.
                writeInt(if (eventHandle) 1 else 0)

            }
        }
    }

    companion object CREATOR : Parcelable.Creator<FilterParam> {
        override fun createFromParcel(parcel: Parcel): FilterParam {
            val startTime = with(parcel) { if (readInt() != 0) readLong() else null }
            val endTime = with(parcel) { if (readInt() != 0) readLong() else null }
            val eventLevel = with(parcel) { if (readInt() != 0) readInt() else null }
            return with(parcel) {
                FilterParam(
                    startTime = startTime,
                    endTime = endTime,
                    eventLevel = eventLevel,
                    eventRuleId = readString(),
                    resName = readString(),
                    remark = readString(),
                    ability = readString(),
                    handleStatus = readInt(),
                    eventHandle = readInt() != 0
                )
            }
        }

        /**
         * Returns an array of nulls for the Parcel framework to fill.
         */
        override fun newArray(size: Int): Array<FilterParam?> {
            return arrayOfNulls(size)
        }
    }
}
