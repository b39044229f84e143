/*
 * Stores and queries rows of the local_view_resource table through Room for the ViewResourceDao
 * interface, with each operation run as a Kotlin suspend call. The constructor builds four
 * reusable SQL helpers once over the same RoomDatabase: an insert-or-replace adapter, a
 * delete-by-id adapter, an update-by-id adapter and a shared delete statement keyed on user,
 * address and view name. Each public method hands a Callable to CoroutinesRoom.execute, and every
 * write runs inside beginTransaction/setTransactionSuccessful/endTransaction so a thrown exception
 * rolls it back. Inserts and updates bind the same 35 columns in the same order, and
 * findByViewName reads them back into LocalViewResource objects.
 */
package hik.isee.vmsphone.repository;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import hik.isee.vmsphone.model.LocalViewResource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings("unchecked")
public final class LocalViewResourceDaoImpl implements ViewResourceDao {
  /**
   * Database every adapter, statement and query in this class runs against; it also supplies the
   * transaction calls used by each write method.
   */
  private final RoomDatabase __db;

  /**
   * Built once and reused for both insertResource and insertAll; it compiles the INSERT OR REPLACE
   * below and binds one entity per execution.
   */
  private final EntityInsertionAdapter<LocalViewResource> __insertionAdapterOfLocalViewResource;

  /**
   * Deletes by primary key only, so a LocalViewResource passed to deleteResource needs nothing but
   * a correct id.
   */
  private final EntityDeletionOrUpdateAdapter<LocalViewResource> __deletionAdapterOfLocalViewResource;

  /**
   * Rewrites every column of the row whose id matches the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter<LocalViewResource> __updateAdapterOfLocalViewResource;

  /**
   * Single compiled DELETE shared across calls to deleteByViewName; callers must pair acquire with
   * release so the statement can be reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByCondition;

  /**
   * The adapters only hold SQL text and binding logic here; statements are compiled lazily by Room
   * when first acquired, so construction does not touch the database file.
   */
  public LocalViewResourceDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalViewResource = new EntityInsertionAdapter<LocalViewResource>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that collides on a unique or primary key is removed and the new
        // values written in its place. nullif(?, 0) sends an id of 0 as NULL, so with an integer
        // primary key SQLite picks a fresh key instead of storing 0; any other id, such as 7, is
        // stored as given and replaces an existing row 7.
        return "INSERT OR REPLACE INTO `local_view_resource` (`id`,`user_name`,`address`,`viewName`,`viewPos`,`quality`,`altitude`,`cameraRelateIoOut`,`cameraRelateIoin`,`cameraRelateTalk`,`cameraType`,`channelNo`,`channelType`,`createTime`,`dataVersion`,`decodeTag`,`description`,`externalIndexCode`,`indexCode`,`installLocation`,`isCascade`,`latitude`,`longtitude`,`name`,`onlineStatus`,`parentIndexCode`,`pathName`,`regionIndexCode`,`regionPath`,`resourceType`,`status`,`transType`,`updateTime`,`uuid`,`capability`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Positions 1 to 35 must follow the column list in createQuery exactly; adding or reordering
      // a column means changing both the SQL text and these indexes together.
      @Override
      public void bind(SupportSQLiteStatement stmt, LocalViewResource value) {
        stmt.bindLong(1, value.getId());
        // bindString does not accept null, so every nullable String column goes through this null
        // check and is bound as SQL NULL instead.
        if (value.getUserName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserName());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAddress());
        }
        if (value.getViewName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getViewName());
        }
        // Numeric properties are bound with bindLong without a null check, so a value like viewPos
        // 3 is stored as integer 3.
        stmt.bindLong(5, value.getViewPos());
        stmt.bindLong(6, value.getQuality());
        if (value.getAltitude() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAltitude());
        }
        if (value.getCameraRelateIoOut() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCameraRelateIoOut());
        }
        if (value.getCameraRelateIoin() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCameraRelateIoin());
        }
        if (value.getCameraRelateTalk() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCameraRelateTalk());
        }
        if (value.getCameraType() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCameraType());
        }
        stmt.bindLong(12, value.getChannelNo());
        if (value.getChannelType() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getChannelType());
        }
        if (value.getCreateTime() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getCreateTime());
        }
        stmt.bindLong(15, value.getDataVersion());
        if (value.getDecodeTag() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getDecodeTag());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getDescription());
        }
        if (value.getExternalIndexCode() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getExternalIndexCode());
        }
        if (value.getIndexCode() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getIndexCode());
        }
        if (value.getInstallLocation() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getInstallLocation());
        }
        // isCascade is bound as a number, so it is read back later with getInt rather than as a
        // boolean.
        stmt.bindLong(21, value.isCascade());
        if (value.getLatitude() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getLatitude());
        }
        if (value.getLongtitude() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getLongtitude());
        }
        if (value.getName() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getName());
        }
        stmt.bindLong(25, value.getOnlineStatus());
        if (value.getParentIndexCode() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getParentIndexCode());
        }
        if (value.getPathName() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getPathName());
        }
        if (value.getRegionIndexCode() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getRegionIndexCode());
        }
        if (value.getRegionPath() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getRegionPath());
        }
        if (value.getResourceType() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getResourceType());
        }
        stmt.bindLong(31, value.getStatus());
        stmt.bindLong(32, value.getTransType());
        if (value.getUpdateTime() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getUpdateTime());
        }
        if (value.getUuid() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getUuid());
        }
        if (value.getCapability() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getCapability());
        }
      }
    };
    // handle binds the entity and runs executeUpdateDelete; if no row has that id nothing is
    // deleted and no error is raised.
    this.__deletionAdapterOfLocalViewResource = new EntityDeletionOrUpdateAdapter<LocalViewResource>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `local_view_resource` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalViewResource value) {
        // Only the id is read from the entity; the remaining fields play no part in choosing the
        // row.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfLocalViewResource = new EntityDeletionOrUpdateAdapter<LocalViewResource>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint failure stop the statement with an exception, which the
        // surrounding transaction in updateResource then rolls back. The 36th placeholder is the
        // WHERE id, so an entity with id 12 updates row 12, and if row 12 does not exist zero rows
        // change without error.
        return "UPDATE OR ABORT `local_view_resource` SET `id` = ?,`user_name` = ?,`address` = ?,`viewName` = ?,`viewPos` = ?,`quality` = ?,`altitude` = ?,`cameraRelateIoOut` = ?,`cameraRelateIoin` = ?,`cameraRelateTalk` = ?,`cameraType` = ?,`channelNo` = ?,`channelType` = ?,`createTime` = ?,`dataVersion` = ?,`decodeTag` = ?,`description` = ?,`externalIndexCode` = ?,`indexCode` = ?,`installLocation` = ?,`isCascade` = ?,`latitude` = ?,`longtitude` = ?,`name` = ?,`onlineStatus` = ?,`parentIndexCode` = ?,`pathName` = ?,`regionIndexCode` = ?,`regionPath` = ?,`resourceType` = ?,`status` = ?,`transType` = ?,`updateTime` = ?,`uuid` = ?,`capability` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalViewResource value) {
        // Positions 1 to 35 mirror the insert adapter's binding; keep both in step when columns
        // change.
        stmt.bindLong(1, value.getId());
        if (value.getUserName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserName());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAddress());
        }
        if (value.getViewName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getViewName());
        }
        stmt.bindLong(5, value.getViewPos());
        stmt.bindLong(6, value.getQuality());
        if (value.getAltitude() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAltitude());
        }
        if (value.getCameraRelateIoOut() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCameraRelateIoOut());
        }
        if (value.getCameraRelateIoin() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCameraRelateIoin());
        }
        if (value.getCameraRelateTalk() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCameraRelateTalk());
        }
        if (value.getCameraType() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCameraType());
        }
        stmt.bindLong(12, value.getChannelNo());
        if (value.getChannelType() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getChannelType());
        }
        if (value.getCreateTime() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getCreateTime());
        }
        stmt.bindLong(15, value.getDataVersion());
        if (value.getDecodeTag() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getDecodeTag());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getDescription());
        }
        if (value.getExternalIndexCode() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getExternalIndexCode());
        }
        if (value.getIndexCode() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getIndexCode());
        }
        if (value.getInstallLocation() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getInstallLocation());
        }
        stmt.bindLong(21, value.isCascade());
        if (value.getLatitude() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getLatitude());
        }
        if (value.getLongtitude() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getLongtitude());
        }
        if (value.getName() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getName());
        }
        stmt.bindLong(25, value.getOnlineStatus());
        if (value.getParentIndexCode() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getParentIndexCode());
        }
        if (value.getPathName() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getPathName());
        }
        if (value.getRegionIndexCode() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getRegionIndexCode());
        }
        if (value.getRegionPath() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getRegionPath());
        }
        if (value.getResourceType() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getResourceType());
        }
        stmt.bindLong(31, value.getStatus());
        stmt.bindLong(32, value.getTransType());
        if (value.getUpdateTime() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getUpdateTime());
        }
        if (value.getUuid() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getUuid());
        }
        if (value.getCapability() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getCapability());
        }
        // The same id is bound again for the WHERE clause, so this update cannot move a row to a
        // different id.
        stmt.bindLong(36, value.getId());
      }
    };
    this.__preparedStmtOfDeleteByCondition = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from local_view_resource where user_name=? and address like '%'||?||'%' and viewName=?";
        return _query;
      }
    };
  }

  /**
   * Kotlin sees this as a suspend function; the Continuation is the coroutine callback and the
   * returned Object is either the result or the suspension marker from CoroutinesRoom.
   */
  @Override
  public Object deleteByViewName(final String viewName, final String userName,
      final String address, Continuation<? super Unit> p3) {
    // Passing true asks CoroutinesRoom to run the Callable on Room's transaction executor unless
    // the caller is already inside a transaction.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Acquiring inside the Callable binds and runs the shared statement on the database
        // thread; the finally block below returns it for the next call.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByCondition.acquire();
        int _argIndex = 1;
        // Placeholder order in the SQL is user_name, address, viewName, which differs from this
        // method's parameter order, so the index is set explicitly for each argument.
        if (userName == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, userName);
        }
        _argIndex = 2;
        if (address == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, address);
        }
        _argIndex = 3;
        if (viewName == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, viewName);
        }
        // The delete runs inside its own transaction so it commits as one unit; the count of
        // deleted rows returned by executeUpdateDelete is discarded.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Release follows endTransaction in the finally block so the statement is handed back
          // whether the delete succeeded or threw.
          __preparedStmtOfDeleteByCondition.release(_stmt);
        }
      }
    }, p3);
  }

  /**
   * Uses the same user, substring-address and view-name filter as deleteByViewName, so it lists
   * exactly the rows that call would remove; a null argument yields an empty list, not null.
   */
  @Override
  public Object findByViewName(final String viewName, final String userName, final String address,
      Continuation<? super List<LocalViewResource>> p3) {
    final String _sql = "select * from local_view_resource where user_name=? and address like '%'||?||'%' and viewName=?";
    // Takes a query object from Room's pool sized for three arguments; it is bound here on the
    // caller's thread before the database work is scheduled.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (userName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userName);
    }
    _argIndex = 2;
    if (address == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, address);
    }
    _argIndex = 3;
    if (viewName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, viewName);
    }
    // false means no transaction is opened; the read runs on Room's query executor.
    return CoroutinesRoom.execute(__db, false, new Callable<List<LocalViewResource>>() {
      @Override
      public List<LocalViewResource> call() throws Exception {
        // Neither cancellation support nor a cancellation signal is passed, so the cursor is read
        // to completion once the query starts.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up once per query instead of once per row;
          // getColumnIndexOrThrow raises IllegalArgumentException if the table lacks a named
          // column.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfViewName = CursorUtil.getColumnIndexOrThrow(_cursor, "viewName");
          final int _cursorIndexOfViewPos = CursorUtil.getColumnIndexOrThrow(_cursor, "viewPos");
          final int _cursorIndexOfQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "quality");
          final int _cursorIndexOfAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "altitude");
          final int _cursorIndexOfCameraRelateIoOut = CursorUtil.getColumnIndexOrThrow(_cursor, "cameraRelateIoOut");
          final int _cursorIndexOfCameraRelateIoin = CursorUtil.getColumnIndexOrThrow(_cursor, "cameraRelateIoin");
          final int _cursorIndexOfCameraRelateTalk = CursorUtil.getColumnIndexOrThrow(_cursor, "cameraRelateTalk");
          final int _cursorIndexOfCameraType = CursorUtil.getColumnIndexOrThrow(_cursor, "cameraType");
          final int _cursorIndexOfChannelNo = CursorUtil.getColumnIndexOrThrow(_cursor, "channelNo");
          final int _cursorIndexOfChannelType = CursorUtil.getColumnIndexOrThrow(_cursor, "channelType");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfDataVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "dataVersion");
          final int _cursorIndexOfDecodeTag = CursorUtil.getColumnIndexOrThrow(_cursor, "decodeTag");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfExternalIndexCode = CursorUtil.getColumnIndexOrThrow(_cursor, "externalIndexCode");
          final int _cursorIndexOfIndexCode = CursorUtil.getColumnIndexOrThrow(_cursor, "indexCode");
          final int _cursorIndexOfInstallLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "installLocation");
          final int _cursorIndexOfIsCascade = CursorUtil.getColumnIndexOrThrow(_cursor, "isCascade");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongtitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longtitude");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfOnlineStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "onlineStatus");
          final int _cursorIndexOfParentIndexCode = CursorUtil.getColumnIndexOrThrow(_cursor, "parentIndexCode");
          final int _cursorIndexOfPathName = CursorUtil.getColumnIndexOrThrow(_cursor, "pathName");
          final int _cursorIndexOfRegionIndexCode = CursorUtil.getColumnIndexOrThrow(_cursor, "regionIndexCode");
          final int _cursorIndexOfRegionPath = CursorUtil.getColumnIndexOrThrow(_cursor, "regionPath");
          final int _cursorIndexOfResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceType");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfTransType = CursorUtil.getColumnIndexOrThrow(_cursor, "transType");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfCapability = CursorUtil.getColumnIndexOrThrow(_cursor, "capability");
          // The list is presized to the cursor's row count, and stays empty rather than null when
          // nothing matches.
          final List<LocalViewResource> _result = new ArrayList<LocalViewResource>(_cursor.getCount());
          // Each pass turns one row into one LocalViewResource, in the order SQLite returns them;
          // no ORDER BY is applied.
          while(_cursor.moveToNext()) {
            final LocalViewResource _item;
            final String _tmpViewName;
            // getInt on a NULL column returns 0 on Android cursors, so numeric fields stored as
            // NULL come back as 0; String fields come back as null.
            _tmpViewName = _cursor.getString(_cursorIndexOfViewName);
            final int _tmpViewPos;
            _tmpViewPos = _cursor.getInt(_cursorIndexOfViewPos);
            final int _tmpQuality;
            _tmpQuality = _cursor.getInt(_cursorIndexOfQuality);
            final String _tmpAltitude;
            _tmpAltitude = _cursor.getString(_cursorIndexOfAltitude);
            final String _tmpCameraRelateIoOut;
            _tmpCameraRelateIoOut = _cursor.getString(_cursorIndexOfCameraRelateIoOut);
            final String _tmpCameraRelateIoin;
            _tmpCameraRelateIoin = _cursor.getString(_cursorIndexOfCameraRelateIoin);
            final String _tmpCameraRelateTalk;
            _tmpCameraRelateTalk = _cursor.getString(_cursorIndexOfCameraRelateTalk);
            final String _tmpCameraType;
            _tmpCameraType = _cursor.getString(_cursorIndexOfCameraType);
            final int _tmpChannelNo;
            _tmpChannelNo = _cursor.getInt(_cursorIndexOfChannelNo);
            final String _tmpChannelType;
            _tmpChannelType = _cursor.getString(_cursorIndexOfChannelType);
            final String _tmpCreateTime;
            _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
            final int _tmpDataVersion;
            _tmpDataVersion = _cursor.getInt(_cursorIndexOfDataVersion);
            final String _tmpDecodeTag;
            _tmpDecodeTag = _cursor.getString(_cursorIndexOfDecodeTag);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpExternalIndexCode;
            _tmpExternalIndexCode = _cursor.getString(_cursorIndexOfExternalIndexCode);
            final String _tmpIndexCode;
            _tmpIndexCode = _cursor.getString(_cursorIndexOfIndexCode);
            final String _tmpInstallLocation;
            _tmpInstallLocation = _cursor.getString(_cursorIndexOfInstallLocation);
            final int _tmpIsCascade;
            _tmpIsCascade = _cursor.getInt(_cursorIndexOfIsCascade);
            final String _tmpLatitude;
            _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
            final String _tmpLongtitude;
            _tmpLongtitude = _cursor.getString(_cursorIndexOfLongtitude);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final int _tmpOnlineStatus;
            _tmpOnlineStatus = _cursor.getInt(_cursorIndexOfOnlineStatus);
            final String _tmpParentIndexCode;
            _tmpParentIndexCode = _cursor.getString(_cursorIndexOfParentIndexCode);
            final String _tmpPathName;
            _tmpPathName = _cursor.getString(_cursorIndexOfPathName);
            final String _tmpRegionIndexCode;
            _tmpRegionIndexCode = _cursor.getString(_cursorIndexOfRegionIndexCode);
            final String _tmpRegionPath;
            _tmpRegionPath = _cursor.getString(_cursorIndexOfRegionPath);
            final String _tmpResourceType;
            _tmpResourceType = _cursor.getString(_cursorIndexOfResourceType);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final int _tmpTransType;
            _tmpTransType = _cursor.getInt(_cursorIndexOfTransType);
            final String _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
            final String _tmpUuid;
            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            final String _tmpCapability;
            _tmpCapability = _cursor.getString(_cursorIndexOfCapability);
            // The constructor takes 32 values in this order, leaving out id, user name and
            // address, which are filled in through setters straight after.
            _item = new LocalViewResource(_tmpViewName,_tmpViewPos,_tmpQuality,_tmpAltitude,_tmpCameraRelateIoOut,_tmpCameraRelateIoin,_tmpCameraRelateTalk,_tmpCameraType,_tmpChannelNo,_tmpChannelType,_tmpCreateTime,_tmpDataVersion,_tmpDecodeTag,_tmpDescription,_tmpExternalIndexCode,_tmpIndexCode,_tmpInstallLocation,_tmpIsCascade,_tmpLatitude,_tmpLongtitude,_tmpName,_tmpOnlineStatus,_tmpParentIndexCode,_tmpPathName,_tmpRegionIndexCode,_tmpRegionPath,_tmpResourceType,_tmpStatus,_tmpTransType,_tmpUpdateTime,_tmpUuid,_tmpCapability);
            // Setting the id from the row matters because later deleteResource or updateResource
            // calls locate the row by this value.
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            _item.setUserName(_cursor.getString(_cursorIndexOfUserName));
            _item.setAddress(_cursor.getString(_cursorIndexOfAddress));
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed before the pooled query is released, and both happen even if
          // building an item throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, p3);
  }

  /**
   * Every element is written by one reused insert statement inside a single transaction, so if any
   * row fails none of the list is kept; an empty list commits an empty transaction.
   */
  @Override
  public Object insertAll(final List<? extends LocalViewResource> list,
      Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Each element goes through INSERT OR REPLACE, so duplicates within the list or against
          // existing rows leave the last written values in place.
          __insertionAdapterOfLocalViewResource.insert(list);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  /**
   * Removes the row whose id equals resource.getId(), inside its own transaction.
   */
  @Override
  public Object deleteResource(final LocalViewResource resource,
      Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of rows removed, which is dropped here, so a missing row
          // looks the same to the caller as a successful delete.
          __deletionAdapterOfLocalViewResource.handle(resource);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  /**
   * Writes one entity through the same insert-or-replace adapter as insertAll; the new row id is
   * not returned to the caller.
   */
  @Override
  public Object insertResource(final LocalViewResource resource,
      Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfLocalViewResource.insert(resource);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  /**
   * Overwrites every column of the row matching resource.getId() with the entity's current values,
   * inside its own transaction.
   */
  @Override
  public Object updateResource(final LocalViewResource resource,
      Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // A constraint failure throws from handle, skipping setTransactionSuccessful so
          // endTransaction rolls the change back.
          __updateAdapterOfLocalViewResource.handle(resource);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }
}
