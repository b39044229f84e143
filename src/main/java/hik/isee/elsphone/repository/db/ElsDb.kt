/*
 * Room database with the single keyword table, at schema version 1, with the schema not exported.
 */
package hik.isee.elsphone.repository.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [ElsKeyword::class], version = 1, exportSchema = false)
abstract class ElsDb : RoomDatabase() {
    abstract fun getKeywordDao(): ElsKeywordDao

    companion object{
        /**
         * Using the application context keeps any activity that is passed in from being held.
         */
        fun create(context: Context): ElsDb = Room.databaseBuilder(context.applicationContext, ElsDb::class.java, "database-elsphone").build()
    }
}
