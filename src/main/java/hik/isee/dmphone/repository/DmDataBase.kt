/*
 * Defines the Room database, named dm-db at schema version 1, that holds the keyword and
 * domain-net tables and hands out their DAOs.
 */
package hik.isee.dmphone.repository

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import com.blankj.utilcode.util.Utils

import hik.isee.dmphone.model.LocalDMSearchKeyword
import hik.isee.dmphone.model.LocalDomainNet

@Database(
    entities = [LocalDMSearchKeyword::class, LocalDomainNet::class],
    version = 1,
    exportSchema = false
)
abstract class DmDataBase : RoomDatabase() {
    companion object {
        @Volatile
        private var INSTANCE: DmDataBase? = null

        fun getDatabase(): DmDataBase {
            // Double-checked locking: the volatile field is read without a lock, and the second
            // check inside synchronized stops two threads from each building a database.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: buildDatabase().also {
                    INSTANCE = it
                }
            }
        }

        private fun buildDatabase(): DmDataBase {
            return Room.databaseBuilder(
                Utils.getApp(),
                DmDataBase::class.java,
                "dm-db"
            )
                .build()
        }
    }

    abstract fun getKeywordDao(): LocalDMSearchKeywordDao

    abstract fun getDomainNetDao(): LocalDomainNetDao
}
