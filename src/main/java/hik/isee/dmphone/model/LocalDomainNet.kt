/*
 * Room entity for table local_domain_net, each row pairing a domainId with its displayName.
 */
package hik.isee.dmphone.model

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Keep
@Entity(tableName = "local_domain_net")
data class LocalDomainNet(
    @ColumnInfo(name = "domainId")
    var domainId: Int,
    @ColumnInfo(name = "displayName")
    var displayName: String
) {
    /**
     * Stays zero until Room generates it on insert; body properties are not part of equals or
     * hashCode.
     */
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

    @ColumnInfo(name = "user_name")
    var userName: String = ""

    @ColumnInfo(name = "address")
    var address: String = ""
}
