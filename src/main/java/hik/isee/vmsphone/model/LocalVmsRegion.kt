/*
 * Defines the Room entity for table local_vms_region, which holds one region per row, and maps a
 * row back to a VmsRegionBean. The region data sits in the constructor, while the row id and the
 * owning account and address are set after construction.
 */
package hik.isee.vmsphone.model

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import hik.isee.resource.manage.vms.model.VmsRegionBean

@Keep
@Entity(tableName = "local_vms_region")
data class LocalVmsRegion(
  @ColumnInfo(name = "external_index_code")
  val externalIndexCode: String? = null,
  @ColumnInfo(name = "has_auth")
  var hasAuth: Boolean = false,
  @ColumnInfo(name = "is_cascade")
  var isCascade: Int = 0,
  @ColumnInfo(name = "name")
  var name: String? = null,
  @ColumnInfo(name = "parent_index_code")
  val parentIndexCode: String? = null,
  @ColumnInfo(name = "region_index_code")
  val regionIndexCode: String,
  @ColumnInfo(name = "region_path")
  var regionPath: String? = null,
) {
  /**
   * Because autoGenerate is set and the default is 0, Room assigns a new key on insert.
   */
  @PrimaryKey(autoGenerate = true)
  @ColumnInfo(name = "id")
  var id: Long = 0

  /**
   * Fields declared in the class body are left out of the data class equals, hashCode and copy, so
   * two rows that differ only in user or address compare equal.
   */
  @ColumnInfo(name = "user_name")
  var userName: String = ""

  @ColumnInfo(name = "address")
  var address: String = ""

  /**
   * Only the seven constructor fields are copied, so id, userName and address are dropped. Inside
   * apply, the qualifier this@LocalVmsRegion is needed because plain names would resolve to the
   * bean's own properties.
   */
  fun toVmsRegion(): VmsRegionBean {
    return VmsRegionBean().apply {
      externalIndexCode = this@LocalVmsRegion.externalIndexCode
      regionPath = this@LocalVmsRegion.regionPath
      regionIndexCode = this@LocalVmsRegion.regionIndexCode
      hasAuth = this@LocalVmsRegion.hasAuth
      name = this@LocalVmsRegion.name
      isCascade = this@LocalVmsRegion.isCascade
      parentIndexCode = this@LocalVmsRegion.parentIndexCode
    }
  }
}
