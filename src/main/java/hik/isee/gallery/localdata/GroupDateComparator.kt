/*
 * Sorts PictureGroup lists by parsing each group's dateInfo with the yyyy-MM-dd pattern and
 * comparing the resulting times.
 */
package hik.isee.gallery.localdata

import com.blankj.utilcode.util.TimeUtils
import hik.isee.gallery.model.PictureGroup
import java.util.Comparator

// Orders picture groups by date, newest first
object GroupDateComparator : Comparator<PictureGroup> {
    override fun compare(lhs: PictureGroup, rhs: PictureGroup): Int {
        val lhsDateInfo:String = lhs.dateInfo
        val rhsDateInfo:String = rhs.dateInfo
        return try {
            val lhsD = TimeUtils.string2Date(lhsDateInfo, "yyyy-MM-dd")
            val rhsD = TimeUtils.string2Date(rhsDateInfo, "yyyy-MM-dd")
            // If either string does not parse to a date, the pair compares equal.
            if (lhsD != null && rhsD != null) {
                // Returning 1 when rhs is later puts the later group first: dates one day apart
                // give 1 for (earlier, later).
                if (rhsD.time > lhsD.time) {
                    return 1
                }
                if (rhsD.time < lhsD.time) {
                    return -1
                }
                return 0
            }
            return 0
        }catch (e:Exception){
            e.printStackTrace()
            0
        }
    }
}
