/*
 * Implements the Room database that holds one table, line_info, with an auto-increment id and two
 * nullable address texts. createOpenHelper wires a RoomOpenHelper delegate that creates, drops,
 * opens and validates that schema at version 1, then passes the resulting callback to the
 * configured SQLite open-helper factory. The invalidation tracker watches line_info,
 * clearAllTables empties it, and lineInfoDao lazily creates the single DAO bound to this database.
 */
package hik.isee.auth.repository;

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
public final class AuthDataBase_Impl extends AuthDataBase {
  // volatile, so the double-checked lookup in lineInfoDao sees a fully built instance from any
  // thread.
  private volatile LineInfoDao _lineInfoDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 passed to Delegate is the schema version. The first string after the delegate is the
    // same identity hash that createAllTables stores, and Room compares the stored value on open
    // to detect a schema that does not match.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column types and nullability here must match what onValidateSchema expects, or opening
        // the database reports a mismatch.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `line_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `main_address` TEXT, `sub_address` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // room_master_table keeps one row with key 42 holding the identity hash; INSERT OR REPLACE
        // keeps it to that single row when tables are re-created.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1a0f23d2d75d0597f739c6693f986f3e')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs for a destructive migration; registered callbacks are notified only after the table
        // has been dropped.
        _db.execSQL("DROP TABLE IF EXISTS `line_info`");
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
        // mDatabase is set and invalidation tracking is started before callbacks run, so callbacks
        // can already work through this database.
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
        // Removes Room's FTS sync triggers before any migration steps run.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected shape: id is INTEGER NOT NULL at primary-key position 1, both addresses are
        // nullable TEXT at position 0 (not in the key), and there are no foreign keys or indices.
        final HashMap<String, TableInfo.Column> _columnsLineInfo = new HashMap<String, TableInfo.Column>(3);
        _columnsLineInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLineInfo.put("main_address", new TableInfo.Column("main_address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLineInfo.put("sub_address", new TableInfo.Column("sub_address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLineInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLineInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLineInfo = new TableInfo("line_info", _columnsLineInfo, _foreignKeysLineInfo, _indicesLineInfo);
        final TableInfo _existingLineInfo = TableInfo.read(_db, "line_info");
        // On a mismatch the message shows both the expected and the found table descriptions, and
        // Room refuses to open the database.
        if (! _infoLineInfo.equals(_existingLineInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "line_info(hik.isee.auth.model.LocalLineInfo).\n"
                  + " Expected:\n" + _infoLineInfo + "\n"
                  + " Found:\n" + _existingLineInfo);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "1a0f23d2d75d0597f739c6693f986f3e", "8a392b25010e70e2b482536dc6ac1ab8");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only line_info is tracked, with no shadow tables or views, so writes to it notify observers
    // of that table alone.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "line_info");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, since the delete, checkpoint and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `line_info`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint writes the log back to the main file.
      // VACUUM runs only outside a transaction, because SQLite rejects it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public LineInfoDao lineInfoDao() {
    // Skips locking once the DAO exists; the second check inside synchronized stops two threads
    // from creating two instances.
    if (_lineInfoDao != null) {
      return _lineInfoDao;
    } else {
      synchronized(this) {
        if(_lineInfoDao == null) {
          _lineInfoDao = new LineInfoDaoImpl(this);
        }
        return _lineInfoDao;
      }
    }
  }
}
