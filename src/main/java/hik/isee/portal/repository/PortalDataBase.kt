/*
 * Room database that keeps the portal's menu, widget, all-widget and sorted-menu-key tables in the
 * file portal-db. It is handed out as one lazily built instance per process, and its four
 * accessors return the DAOs.
 */
package hik.isee.portal.repository

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.blankj.utilcode.util.Utils
import hik.isee.portal.model.LocalAllWidget
import hik.isee.portal.model.LocalMenu
import hik.isee.portal.model.LocalSortedWidget
import hik.isee.portal.model.SortedMenuKey

@Database(
    entities = [LocalMenu::class, LocalSortedWidget::class, LocalAllWidget::class, SortedMenuKey::class],
    version = 1,exportSchema = false
)
abstract class PortalDataBase :RoomDatabase() {
    abstract fun menuDao(): MenuDao
    abstract fun sortedWidgetDao() : SortedWidgetDao
    abstract fun allWidgetDao()  : AllWidgetDao
    abstract fun sortedMenuKeyDao() : SortedMenuKeyDao
    companion object{
        /**
         * 数据库在多个线程中同时访问，因此需要同步的过程该变量立即对所有线程可见
         * */

        @Volatile
        private var instance:PortalDataBase? = null

        /**
         * Double-checked locking: the unlocked read skips synchronization once the database
         * exists, and the second check inside the lock stops two racing threads from each building
         * one.
         */
        fun getDatabase() : PortalDataBase{
            return instance ?: synchronized(this){
                instance ?: buildDatabase().also { instance = it}
            }
        }


        private fun buildDatabase(): PortalDataBase {
            // The database is built on the application context from Utils, so it holds no
            // activity.
            return Room.databaseBuilder(Utils.getApp(),PortalDataBase::class.java,"portal-db").build();
        }


    }
}
