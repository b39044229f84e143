/*
 * Defines the app's Room database over nine local tables and hands out one shared instance.
 * getInstance builds it lazily under a lock and registers the 1→2 and 2→3 migrations and a
 * callback. Each time the database is opened, that callback enqueues a one-time AddAdviceWorker
 * job through WorkManager.
 */
package hik.isee.vmsphone.repository

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager

import com.blankj.utilcode.util.Utils

import hik.isee.vmsphone.model.LocalAdvice
import hik.isee.vmsphone.model.LocalCollectPath
import hik.isee.vmsphone.model.LocalCollectResource
import hik.isee.vmsphone.model.LocalFragmentTag
import hik.isee.vmsphone.model.LocalRecentResource
import hik.isee.vmsphone.model.LocalSearchKeyword
import hik.isee.vmsphone.model.LocalView
import hik.isee.vmsphone.model.LocalViewResource
import hik.isee.vmsphone.model.LocalVmsRegion

import hik.isee.vmsphone.worker.AddAdviceWorker

/**
 * version must equal the end version of the last migration. Raising it without a matching
 * Migration makes Room fail when it opens an existing database, because no destructive fallback is
 * set.
 */
@Database(
    entities = [
        LocalCollectPath::class,
        LocalCollectResource::class,
        LocalSearchKeyword::class,
        LocalRecentResource::class,
        LocalView::class,
        LocalViewResource::class,
        LocalVmsRegion::class,
        LocalFragmentTag::class,
        LocalAdvice::class
    ],
    version = 3,
    exportSchema = true
)
abstract class VmsDataBase : RoomDatabase() {

    abstract fun collectPathDao(): CollectPathDao;

    abstract fun collectResourceDao(): CollectResourceDao;

    abstract fun searchKeywordDao(): SearchKeywordDao;

    abstract fun recentResourceDao(): RecentResourceDao;

    abstract fun viewDao(): ViewDao;

    abstract fun viewResourceDao(): ViewResourceDao;

    abstract fun vmsRegionDao(): VmsRegionDao;

    abstract fun fragmentTagDao(): FragmentTagDao;

    abstract fun adviceDao(): AdviceDao;

    companion object {

        @Volatile
        private var instance: VmsDataBase? = null

        private val MIGRATION_1_2: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing view resources get a quality of -1; NOT NULL with a default lets the
                // old rows be filled in.
                database.execSQL("ALTER TABLE `local_view_resource` ADD COLUMN  `quality` INT NOT NULL DEFAULT -1")
                // Column names, types and nullability must match what Room expects for
                // LocalVmsRegion, or schema validation fails after the migration.
                database.execSQL("CREATE TABLE IF NOT EXISTS `local_vms_region` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_name` TEXT NOT NULL, `address` TEXT NOT NULL, `external_index_code` TEXT, `has_auth` INTEGER NOT NULL, `is_cascade` INTEGER NOT NULL, `name` TEXT, `parent_index_code` TEXT, `region_index_code` TEXT NOT NULL, `region_path` TEXT)")
                database.execSQL("CREATE TABLE IF NOT EXISTS `local_fragment_tag` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_name` TEXT NOT NULL, `address` TEXT NOT NULL, `tag` TEXT NOT NULL)")
            }
        }

        private val MIGRATION_2_3: Migration = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Creates the advice table, keyed by code, for databases older than version 3; new
                // installs get the table from the entity list.
                database.execSQL("CREATE TABLE IF NOT EXISTS `local_advice` (`code` TEXT NOT NULL, `cause` TEXT NOT NULL, `advice` TEXT NOT NULL, `advice_en` TEXT NOT NULL, `service` TEXT NOT NULL, PRIMARY KEY(`code`))")
            }
        }

        private fun buildDatabase(): VmsDataBase {
            return Room.databaseBuilder(Utils.getApp(), VmsDataBase::class.java, "vms-db")
                .apply {
                    // Both migrations are registered, so a version-1 database upgrades through
                    // version 2 to version 3 in sequence.
                    addMigrations(MIGRATION_1_2)
                    addMigrations(MIGRATION_2_3)
                }
                .apply {
                    addCallback(object : RoomDatabase.Callback() {
                        override fun onCreate(db: SupportSQLiteDatabase) {
                            super.onCreate(db)
                        }

                        override fun onOpen(db: SupportSQLiteDatabase) {
                            super.onOpen(db)
                            // onOpen runs whenever the database is opened, usually once per
                            // process given the shared instance. The work request is enqueued each
                            // time, not only on first creation.
                            val adviceWorkRequest = OneTimeWorkRequestBuilder<AddAdviceWorker>().build()
                            WorkManager.getInstance(Utils.getApp()).enqueue(adviceWorkRequest)
                        }
                    })
                }
                .build()
        }

        fun getInstance(): VmsDataBase {
            // The fast path reads instance without locking. The second null check inside
            // synchronized keeps two racing threads from building two databases.
            return instance ?: synchronized(this) {
                instance ?: buildDatabase().also {
                    instance = it
                }
            }
        }
    }
}
