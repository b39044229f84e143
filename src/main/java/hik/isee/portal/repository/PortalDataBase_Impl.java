/*
 * Implements the portal Room database with four tables: menu, widget, all_widget and
 * sort_menu_key. It builds the SQLite open helper whose callback creates, drops, validates and
 * opens those tables, registers them with the invalidation tracker, empties them all in one
 * transaction and hands out four lazily created DAOs. When a file is opened, RoomOpenHelper calls
 * createAllTables for a fresh file or onValidateSchema to check an existing one, then onOpen to
 * record the connection and start change tracking. The DAO getters share this instance's monitor
 * for their lazy creation.
 */
package hik.isee.portal.repository;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PortalDataBase_Impl extends PortalDataBase {

    // Each DAO field is volatile, so the unlocked read in its getter sees an instance that another
    // thread fully published inside the synchronized block.
    private volatile MenuDao _menuDao;

    private volatile SortedWidgetDao _widgetDao;

    private volatile AllWidgetDao _allWidgetDao;

    private volatile SortedMenuKeyDao _sortKeyMenuDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate version 1 is the schema version. The two hash strings passed after the delegate
        // are compared by RoomOpenHelper against the identity hash stored in the file, to detect a
        // schema that does not match this code.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Every table has an auto-incrementing integer id; image and tab_image in menu are
                // the only columns that allow NULL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `menu` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_name` TEXT NOT NULL, `address` TEXT NOT NULL, `key` TEXT NOT NULL, `image` TEXT, `tab_image` TEXT, `module_name` TEXT NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `widget` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_name` TEXT NOT NULL, `address` TEXT NOT NULL, `key` TEXT NOT NULL, `menuKey` TEXT NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `all_widget` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_name` TEXT NOT NULL, `address` TEXT NOT NULL, `key` TEXT NOT NULL, `menuKey` TEXT NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `sort_menu_key` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `key` TEXT NOT NULL, `user_name` TEXT NOT NULL, `address` TEXT NOT NULL)");
                // room_master_table keeps the schema identity hash in a single fixed-id row, and
                // INSERT OR REPLACE keeps it to one row if it is written again.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ab727bfb6e08e37def1e29b358b6c06c')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Drops only the four entity tables and leaves room_master_table in place, then
                // tells each registered callback that a destructive migration happened.
                _db.execSQL("DROP TABLE IF EXISTS `menu`");
                _db.execSQL("DROP TABLE IF EXISTS `widget`");
                _db.execSQL("DROP TABLE IF EXISTS `all_widget`");
                _db.execSQL("DROP TABLE IF EXISTS `sort_menu_key`");
                // mCallbacks is null when no callbacks were supplied, so each callback loop here
                // is guarded.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is set before the tracker is initialised and before user callbacks
                // run, so both see the open connection.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Removes full-text-search sync triggers before a migration; none of the four
                // tables here is a full-text table.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(
                    SupportSQLiteDatabase _db) {
                // Builds the expected shape of menu column by column and compares it with what
                // TableInfo.read finds in the file. Column arguments are the name, the type, the
                // not-null flag, the primary-key position (1 for id, 0 otherwise) and no default
                // value.
                final HashMap<String, TableInfo.Column> _columnsMenu = new HashMap<String, TableInfo.Column>(7);
                _columnsMenu.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsMenu.put("user_name", new TableInfo.Column("user_name", "TEXT", true, 0, null, 1));
                _columnsMenu.put("address", new TableInfo.Column("address", "TEXT", true, 0, null, 1));
                _columnsMenu.put("key", new TableInfo.Column("key", "TEXT", true, 0, null, 1));
                _columnsMenu.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, 1));
                _columnsMenu.put("tab_image", new TableInfo.Column("tab_image", "TEXT", false, 0, null, 1));
                _columnsMenu.put("module_name", new TableInfo.Column("module_name", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysMenu = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesMenu = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoMenu = new TableInfo("menu", _columnsMenu, _foreignKeysMenu, _indicesMenu);
                final TableInfo _existingMenu = TableInfo.read(_db, "menu");
                // On the first mismatch, validation returns a failure naming the table, its entity
                // class and both shapes, and the tables after it are not checked.
                if (!_infoMenu.equals(_existingMenu)) {
                    return new RoomOpenHelper.ValidationResult(false, "menu(hik.isee.portal.model.LocalMenu).\n"
                            + " Expected:\n" + _infoMenu + "\n"
                            + " Found:\n" + _existingMenu);
                }
                // widget and all_widget have identical column sets; only the table name and the
                // entity named in the error differ.
                final HashMap<String, TableInfo.Column> _columnsWidget = new HashMap<String, TableInfo.Column>(5);
                _columnsWidget.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsWidget.put("user_name", new TableInfo.Column("user_name", "TEXT", true, 0, null, 1));
                _columnsWidget.put("address", new TableInfo.Column("address", "TEXT", true, 0, null, 1));
                _columnsWidget.put("key", new TableInfo.Column("key", "TEXT", true, 0, null, 1));
                _columnsWidget.put("menuKey", new TableInfo.Column("menuKey", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysWidget = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesWidget = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoWidget = new TableInfo("widget", _columnsWidget, _foreignKeysWidget, _indicesWidget);
                final TableInfo _existingWidget = TableInfo.read(_db, "widget");
                if (!_infoWidget.equals(_existingWidget)) {
                    return new RoomOpenHelper.ValidationResult(false, "widget(hik.isee.portal.model.LocalSortedWidget).\n"
                            + " Expected:\n" + _infoWidget + "\n"
                            + " Found:\n" + _existingWidget);
                }
                final HashMap<String, TableInfo.Column> _columnsAllWidget = new HashMap<String, TableInfo.Column>(5);
                _columnsAllWidget.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsAllWidget.put("user_name", new TableInfo.Column("user_name", "TEXT", true, 0, null, 1));
                _columnsAllWidget.put("address", new TableInfo.Column("address", "TEXT", true, 0, null, 1));
                _columnsAllWidget.put("key", new TableInfo.Column("key", "TEXT", true, 0, null, 1));
                _columnsAllWidget.put("menuKey", new TableInfo.Column("menuKey", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAllWidget = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAllWidget = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAllWidget = new TableInfo("all_widget", _columnsAllWidget, _foreignKeysAllWidget, _indicesAllWidget);
                final TableInfo _existingAllWidget = TableInfo.read(_db, "all_widget");
                if (!_infoAllWidget.equals(_existingAllWidget)) {
                    return new RoomOpenHelper.ValidationResult(false, "all_widget(hik.isee.portal.model.LocalAllWidget).\n"
                            + " Expected:\n" + _infoAllWidget + "\n"
                            + " Found:\n" + _existingAllWidget);
                }
                // sort_menu_key puts key before user_name and address. Order does not matter
                // because columns are compared as a map keyed by name.
                final HashMap<String, TableInfo.Column> _columnsSortMenuKey = new HashMap<String, TableInfo.Column>(4);
                _columnsSortMenuKey.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsSortMenuKey.put("key", new TableInfo.Column("key", "TEXT", true, 0, null, 1));
                _columnsSortMenuKey.put("user_name", new TableInfo.Column("user_name", "TEXT", true, 0, null, 1));
                _columnsSortMenuKey.put("address", new TableInfo.Column("address", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSortMenuKey = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesSortMenuKey = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoSortMenuKey = new TableInfo("sort_menu_key", _columnsSortMenuKey, _foreignKeysSortMenuKey, _indicesSortMenuKey);
                final TableInfo _existingSortMenuKey = TableInfo.read(_db, "sort_menu_key");
                if (!_infoSortMenuKey.equals(_existingSortMenuKey)) {
                    return new RoomOpenHelper.ValidationResult(false, "sort_menu_key(hik.isee.portal.model.SortedMenuKey).\n"
                            + " Expected:\n" + _infoSortMenuKey + "\n"
                            + " Found:\n" + _existingSortMenuKey);
                }
                // Reached only when all four tables match their expected shapes.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "ab727bfb6e08e37def1e29b358b6c06c", "20a56d430454d486f63e12011f2528f5");
        // The helper uses the file name and factory from the builder configuration, with the
        // RoomOpenHelper above as its callback, so creation, migration and validation run when the
        // file is first opened.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No shadow tables and no views, so both maps are empty; the four table names listed are
        // the ones observers can watch for changes.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "menu","widget","all_widget","sort_menu_key");
    }

    @Override
    public void clearAllTables() {
        // Throws if called on the main thread, because the deletes, checkpoint and VACUUM all run
        // synchronously.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The four DELETEs share one transaction, so a failure part-way leaves every table
            // unchanged.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `menu`");
            _db.execSQL("DELETE FROM `widget`");
            _db.execSQL("DELETE FROM `all_widget`");
            _db.execSQL("DELETE FROM `sort_menu_key`");
            super.setTransactionSuccessful();
        } finally {
            // endTransaction runs even when a DELETE throws; the full WAL checkpoint then copies
            // the log back into the main database file.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite cannot VACUUM inside a transaction, so VACUUM is skipped while a caller still
            // holds an outer transaction on this connection.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public MenuDao menuDao() {
        // Double-checked lazy creation: the unlocked read returns an existing DAO cheaply, and the
        // second check under the lock stops two threads from each building one.
        if (_menuDao != null) {
            return _menuDao;
        } else {
            synchronized(this) {
                if(_menuDao == null) {
                    _menuDao = new MenuDaoImpl(this);
                }
                return _menuDao;
            }
        }
    }

    @Override
    public SortedWidgetDao sortedWidgetDao() {
        // Same pattern as menuDao, with a LocalSortedWidgetDaoImpl cached in _widgetDao.
        if (_widgetDao != null) {
            return _widgetDao;
        } else {
            synchronized(this) {
                if(_widgetDao == null) {
                    _widgetDao = new LocalSortedWidgetDaoImpl(this);
                }
                return _widgetDao;
            }
        }
    }

    @Override
    public AllWidgetDao allWidgetDao() {
        // Same pattern, caching an AllWidgetDaoImpl; all four getters lock on this database
        // instance.
        if (_allWidgetDao != null) {
            return _allWidgetDao;
        } else {
            synchronized(this) {
                if(_allWidgetDao == null) {
                    _allWidgetDao = new AllWidgetDaoImpl(this);
                }
                return _allWidgetDao;
            }
        }
    }

    @Override
    public SortedMenuKeyDao sortedMenuKeyDao() {
        // Same pattern, caching a SortedMenuKeyDaoImpl in _sortKeyMenuDao.
        if (_sortKeyMenuDao != null) {
            return _sortKeyMenuDao;
        } else {
            synchronized(this) {
                if(_sortKeyMenuDao == null) {
                    _sortKeyMenuDao = new SortedMenuKeyDaoImpl(this);
                }
                return _sortKeyMenuDao;
            }
        }
    }
}
