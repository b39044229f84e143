/*
 * Provides one process-wide Room database that stores search keywords and local door records, and
 * hands out a DAO for each table. getDatabase builds the database lazily on its first call, and
 * every later call returns that same instance.
 */
package hik.isee.acsphone.repository

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.blankj.utilcode.util.Utils
import hik.isee.acsphone.model.LocalDoorBean
import hik.isee.acsphone.model.LocalSearchKeyword
import hik.isee.acsphone.repository.dao.LocalDoorDao
import hik.isee.acsphone.repository.dao.LocalSearchKeywordDao

/**
 * <p>
 *    门禁数据库
 * <p>
 *     包含数据表：
 *     |   | 表名                       | 说明 |
 *     |---|--------------------------|---|
 *     | 1 | LocalSearchKeyword       | 历史搜索关键字 |
 *     | 2 | LocalDoorBean            | 门禁数据 |
 */
@Database(
    entities = [LocalSearchKeyword::class, LocalDoorBean::class],
    version = 1,
    exportSchema = false
)
abstract class AcsDataBase : RoomDatabase() {

    abstract fun searchKeywordDao(): LocalSearchKeywordDao

    abstract fun doorDao(): LocalDoorDao

    companion object {
        @Volatile
        private var instance: AcsDataBase? = null

        /**
         * 获取数据库
         */
        fun getDatabase(): AcsDataBase {
            // Double-checked locking: the volatile read skips the lock once the instance exists,
            // and the second check inside synchronized stops two threads racing on first use from
            // building two databases.
            return instance ?: synchronized(this) {
                instance ?: buildDatabase().also { instance = it }
            }
        }

        private fun buildDatabase(): AcsDataBase {
            // The application context keeps the long-lived singleton from holding an activity, and
            // "acs-db" names the database file.
            val databaseBuilder = Room.databaseBuilder(Utils.getApp(), AcsDataBase::class.java, "acs-db")
            return databaseBuilder.build()
        }
    }
}
