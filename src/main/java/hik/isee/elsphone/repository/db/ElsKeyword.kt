package hik.isee.elsphone.repository.db

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import hik.isee.core.ext.ServiceAccountHelper

/**
 * des:搜索关键词
 **/
@Keep
@Entity(tableName = "els_keyword")
data class ElsKeyword(@PrimaryKey @ColumnInfo(name = "keyword") var keyword: String,
                      val userName : String = ServiceAccountHelper.getUserIndexCode(),
                      val ip: String = ServiceAccountHelper.loginHost())
