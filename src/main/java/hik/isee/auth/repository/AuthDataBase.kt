/*
 * Room database "auth-db" holding only the line_info table, built lazily once per process from the
 * application context returned by Utils.getApp(). Schema version is 1 with no migrations.
 */
package hik.isee.auth.repository

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.blankj.utilcode.util.Utils
import hik.isee.auth.model.LocalLineInfo

@Database(entities = [LocalLineInfo::class], version = 1, exportSchema = false)
abstract class AuthDataBase : RoomDatabase() {
    abstract fun lineInfoDao(): LineInfoDao

    companion object {
        @Volatile
        private var instance: AuthDataBase? = null

        fun getInstance(): AuthDataBase {
            // Double-checked locking: @Volatile publishes the built instance to other threads, and
            // the second null check inside synchronized stops two racing callers from both
            // building a database.
            return instance ?: synchronized(this) {
                instance ?: buildDatabase().also { instance = it }
            }
        }

        private fun buildDatabase(): AuthDataBase {
            return Room.databaseBuilder(
                Utils.getApp(),
                AuthDataBase::class.java,
                "auth-db"
            ).build()
        }
    }
}
