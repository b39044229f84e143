/*
 * Stores recently used resource records in a SQLite table through Room, keyed by a numeric id and
 * filtered by user name and address. The write methods are single insert, batch insert, update,
 * delete by entity and delete by user and address, and each runs inside a database transaction on
 * Room's coroutine executor. The two finder methods run a plain query and map every cursor row
 * back into a LocalRecentResource. All statements share the one RoomDatabase given to the
 * constructor, and every placeholder index in the binding code must match the column order in its
 * SQL string. Each method returns Object and takes a trailing Continuation, which is how a Kotlin
 * suspend function looks when called from Java.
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

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import hik.isee.vmsphone.model.LocalRecentResource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Holds no row data of its own: each call reads from or writes to the database when it runs, so
 * results reflect the table at that moment.
 */
public final class RecentResourceDaoImpl implements RecentResourceDao {
  /**
   * Database that owns every statement below; the write methods open and close transactions on it,
   * and the finders query it directly.
   */
  private final RoomDatabase __db;

  /**
   * Insert helper whose compiled statement is reused across calls; both insert and insertAll go
   * through it.
   */
  private final EntityInsertionAdapter<LocalRecentResource> __insertionAdapterOfLocalRecentResource;

  /**
   * Delete helper keyed only on the entity's id; every other field of the passed entity is
   * ignored.
   */
  private final EntityDeletionOrUpdateAdapter<LocalRecentResource> __deletionAdapterOfLocalRecentResource;

  /**
   * Update helper that rewrites every column of the row whose id equals the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter<LocalRecentResource> __updateAdapterOfLocalRecentResource;

  /**
   * Reusable compiled delete for the user and address filter; each use must acquire it and release
   * it afterwards, as deleteByUserAndAddress does.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByUserAndAddress;

  /**
   * Builds the four statement helpers up front but only supplies their SQL; each helper compiles
   * its statement against __db when it is first acquired.
   */
  public RecentResourceDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Binds one entity per execution; when given a list, the adapter rebinds and re-executes the
    // same statement for each element.
    this.__insertionAdapterOfLocalRecentResource = new EntityInsertionAdapter<LocalRecentResource>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE means a row that collides on a unique key is deleted and the new one
        // written in its place, so re-inserting a resource with a known id overwrites it instead
        // of failing. nullif(?, 0) turns an id of 0 into NULL, so an entity that was never stored
        // does not claim key 0. For example, id 0 is written as NULL, which leaves SQLite to fill
        // the key if id is the integer primary key, while id 7 is written as 7 and replaces any
        // existing row 7.
        return "INSERT OR REPLACE INTO `recent_resource` (`id`,`user_name`,`address`,`recentThumbPath`,`altitude`,`cameraRelateIoOut`,`cameraRelateIoin`,`cameraRelateTalk`,`cameraType`,`channelNo`,`channelType`,`createTime`,`dataVersion`,`decodeTag`,`description`,`externalIndexCode`,`indexCode`,`installLocation`,`isCascade`,`latitude`,`longtitude`,`name`,`onlineStatus`,`parentIndexCode`,`pathName`,`regionIndexCode`,`regionPath`,`resourceType`,`status`,`transType`,`updateTime`,`uuid`,`capability`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalRecentResource value) {
        // Placeholder 1 is the id, and the indexes after it must follow the order of the 33
        // columns in createQuery; a shifted index would write a value into the wrong column with
        // no error.
        stmt.bindLong(1, value.getId());
        // Nullable text goes through bindNull because bindString does not accept null; every
        // String getter below follows the same pattern.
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
        if (value.getRecentThumbPath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRecentThumbPath());
        }
        if (value.getAltitude() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAltitude());
        }
        if (value.getCameraRelateIoOut() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCameraRelateIoOut());
        }
        if (value.getCameraRelateIoin() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCameraRelateIoin());
        }
        if (value.getCameraRelateTalk() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCameraRelateTalk());
        }
        if (value.getCameraType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCameraType());
        }
        // channelNo is a primitive, so it is bound directly with bindLong and is never NULL;
        // dataVersion, isCascade, onlineStatus, status and transType follow the same rule.
        stmt.bindLong(10, value.getChannelNo());
        if (value.getChannelType() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getChannelType());
        }
        if (value.getCreateTime() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCreateTime());
        }
        stmt.bindLong(13, value.getDataVersion());
        if (value.getDecodeTag() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getDecodeTag());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getDescription());
        }
        if (value.getExternalIndexCode() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getExternalIndexCode());
        }
        if (value.getIndexCode() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getIndexCode());
        }
        if (value.getInstallLocation() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getInstallLocation());
        }
        // isCascade is stored as an integer through bindLong, which matches the getInt used when
        // rows are read back.
        stmt.bindLong(19, value.isCascade());
        if (value.getLatitude() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getLatitude());
        }
        if (value.getLongtitude() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getLongtitude());
        }
        if (value.getName() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getName());
        }
        stmt.bindLong(23, value.getOnlineStatus());
        if (value.getParentIndexCode() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getParentIndexCode());
        }
        if (value.getPathName() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getPathName());
        }
        if (value.getRegionIndexCode() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getRegionIndexCode());
        }
        if (value.getRegionPath() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getRegionPath());
        }
        if (value.getResourceType() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getResourceType());
        }
        stmt.bindLong(29, value.getStatus());
        stmt.bindLong(30, value.getTransType());
        if (value.getUpdateTime() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getUpdateTime());
        }
        if (value.getUuid() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getUuid());
        }
        if (value.getCapability() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getCapability());
        }
      }
    };
    // Delete adapter; handle runs its statement once for the given entity, and an id with no row
    // removes nothing.
    this.__deletionAdapterOfLocalRecentResource = new EntityDeletionOrUpdateAdapter<LocalRecentResource>(__db) {
      @Override
      public String createQuery() {
        // Only the id identifies the row, so two entities with equal ids but different fields
        // delete the same row.
        return "DELETE FROM `recent_resource` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalRecentResource value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // Update adapter used by update; it expects the row to exist already and leaves the table
    // unchanged when no row has the entity's id.
    this.__updateAdapterOfLocalRecentResource = new EntityDeletionOrUpdateAdapter<LocalRecentResource>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT stops the statement with an error if the new values break a table
        // constraint, instead of replacing another row as the insert does. The SET list carries 33
        // placeholders in the insert's column order, and the 34th placeholder, in the WHERE
        // clause, picks the row.
        return "UPDATE OR ABORT `recent_resource` SET `id` = ?,`user_name` = ?,`address` = ?,`recentThumbPath` = ?,`altitude` = ?,`cameraRelateIoOut` = ?,`cameraRelateIoin` = ?,`cameraRelateTalk` = ?,`cameraType` = ?,`channelNo` = ?,`channelType` = ?,`createTime` = ?,`dataVersion` = ?,`decodeTag` = ?,`description` = ?,`externalIndexCode` = ?,`indexCode` = ?,`installLocation` = ?,`isCascade` = ?,`latitude` = ?,`longtitude` = ?,`name` = ?,`onlineStatus` = ?,`parentIndexCode` = ?,`pathName` = ?,`regionIndexCode` = ?,`regionPath` = ?,`resourceType` = ?,`status` = ?,`transType` = ?,`updateTime` = ?,`uuid` = ?,`capability` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalRecentResource value) {
        // Placeholders 1 to 33 mirror the insert binding exactly; the id is written back to itself
        // here, so the row keeps its key.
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
        if (value.getRecentThumbPath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRecentThumbPath());
        }
        if (value.getAltitude() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAltitude());
        }
        if (value.getCameraRelateIoOut() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCameraRelateIoOut());
        }
        if (value.getCameraRelateIoin() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCameraRelateIoin());
        }
        if (value.getCameraRelateTalk() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCameraRelateTalk());
        }
        if (value.getCameraType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCameraType());
        }
        stmt.bindLong(10, value.getChannelNo());
        if (value.getChannelType() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getChannelType());
        }
        if (value.getCreateTime() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCreateTime());
        }
        stmt.bindLong(13, value.getDataVersion());
        if (value.getDecodeTag() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getDecodeTag());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getDescription());
        }
        if (value.getExternalIndexCode() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getExternalIndexCode());
        }
        if (value.getIndexCode() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getIndexCode());
        }
        if (value.getInstallLocation() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getInstallLocation());
        }
        stmt.bindLong(19, value.isCascade());
        if (value.getLatitude() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getLatitude());
        }
        if (value.getLongtitude() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getLongtitude());
        }
        if (value.getName() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getName());
        }
        stmt.bindLong(23, value.getOnlineStatus());
        if (value.getParentIndexCode() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getParentIndexCode());
        }
        if (value.getPathName() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getPathName());
        }
        if (value.getRegionIndexCode() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getRegionIndexCode());
        }
        if (value.getRegionPath() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getRegionPath());
        }
        if (value.getResourceType() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getResourceType());
        }
        stmt.bindLong(29, value.getStatus());
        stmt.bindLong(30, value.getTransType());
        if (value.getUpdateTime() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getUpdateTime());
        }
        if (value.getUuid() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getUuid());
        }
        if (value.getCapability() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getCapability());
        }
        // Placeholder 34 feeds the WHERE clause, so the row updated is the one whose stored id
        // equals the entity's id; for an entity with id 5, both placeholder 1 and placeholder 34
        // receive 5.
        stmt.bindLong(34, value.getId());
      }
    };
    // Shared compiled delete that filters by exact user name and a substring match on address.
    this.__preparedStmtOfDeleteByUserAndAddress = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // '%'||?||'%' wraps the bound address in wildcards, so the match is a substring test:
        // address "ab" removes rows whose address is "ab", "xab" or "aby". An empty address gives
        // '%%', which matches every non-null address for that user. A NULL user name or address
        // makes the comparison NULL, so nothing is deleted. Any % or _ inside the passed address
        // also acts as a wildcard.
        final String _query = "delete from recent_resource where user_name=? and address like '%'||?||'%'";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final LocalRecentResource localRecentResource,
      final Continuation<? super Unit> continuation) {
    // The true flag makes CoroutinesRoom run this callable on Room's transaction executor and
    // suspend the caller until it finishes; Unit is the value the suspend call resumes with.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The transaction opens before the insert, so a failure skips setTransactionSuccessful and
        // endTransaction rolls the write back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfLocalRecentResource.insert(localRecentResource);
          // Marks the work for commit; it must come after the insert and before endTransaction,
          // otherwise the insert is rolled back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Runs on both success and failure, and commits only if setTransactionSuccessful was
          // reached.
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertAll(final List<? extends LocalRecentResource> localRecentResourceList,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Every entity in the list is inserted within this one transaction, so an exception on
          // any item also rolls back the items already written; an empty list commits nothing.
          __insertionAdapterOfLocalRecentResource.insert(localRecentResourceList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final LocalRecentResource localRecentResource,
      final Continuation<? super Unit> continuation) {
    // Same transaction pattern as insert, so a failed update leaves the row exactly as it was.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds this entity into the 34-placeholder update and executes it inside the
          // open transaction.
          __updateAdapterOfLocalRecentResource.handle(localRecentResource);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final LocalRecentResource localRecentResource,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Removes the row with this entity's id inside the transaction; if that row no longer
          // exists, the table stays as it was and the transaction still commits.
          __deletionAdapterOfLocalRecentResource.handle(localRecentResource);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteByUserAndAddress(final String userName, final String address,
      final Continuation<? super Unit> continuation) {
    // The statement is acquired and bound inside the callable, so nothing is held until the
    // callable actually starts on the transaction executor.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // acquire hands out the shared compiled statement, which must be released afterwards; the
        // finally block below does this even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUserAndAddress.acquire();
        int _argIndex = 1;
        // A null user name binds NULL, and user_name=NULL is never true, so no rows are deleted in
        // that case.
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
        // Binding happens before the transaction opens, and only the execution itself sits inside
        // it, so a failed delete rolls back as a unit.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Release comes after endTransaction, so the shared statement is returned only once the
          // transaction is closed; leaving it unreleased would keep it held.
          __preparedStmtOfDeleteByUserAndAddress.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object findByUserAndAddress(final String userName, final String address,
      final Continuation<? super List<LocalRecentResource>> continuation) {
    // Reads every column for rows with the exact user name and an address containing the given
    // text; the same substring rules as the delete apply, so an empty address returns all of that
    // user's rows.
    final String _sql = "select * from recent_resource where user_name=? and address like '%'||?||'%'";
    // The query object is taken from Room's pool with room for 2 arguments and bound here, before
    // the callable runs; the callable's finally block releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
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
    // The false flag runs the read without a transaction on Room's query executor; the caller
    // suspends until the list is built.
    return CoroutinesRoom.execute(__db, false, new Callable<List<LocalRecentResource>>() {
      @Override
      public List<LocalRecentResource> call() throws Exception {
        // Passing false and null means the cursor is not copied into memory first and no
        // cancellation signal is attached.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up once, before the loop, so each row is read by index;
          // getColumnIndexOrThrow throws if a named column is missing from the result.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfRecentThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "recentThumbPath");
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
          // The list is presized to the row count; with no matching rows the loop never runs, and
          // an empty list is returned, never null.
          final List<LocalRecentResource> _result = new ArrayList<LocalRecentResource>(_cursor.getCount());
          // Each pass turns one cursor row into one entity; the reads below use the positions
          // found above.
          while(_cursor.moveToNext()) {
            final LocalRecentResource _item;
            final String _tmpRecentThumbPath;
            _tmpRecentThumbPath = _cursor.getString(_cursorIndexOfRecentThumbPath);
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
            // The constructor takes these 30 values in this order and leaves out id, user name and
            // address, so those three are read afterwards and set through setters. Reordering the
            // arguments would put values into the wrong fields without a compile error wherever
            // neighbouring parameters share a type.
            _item = new LocalRecentResource(_tmpRecentThumbPath,_tmpAltitude,_tmpCameraRelateIoOut,_tmpCameraRelateIoin,_tmpCameraRelateTalk,_tmpCameraType,_tmpChannelNo,_tmpChannelType,_tmpCreateTime,_tmpDataVersion,_tmpDecodeTag,_tmpDescription,_tmpExternalIndexCode,_tmpIndexCode,_tmpInstallLocation,_tmpIsCascade,_tmpLatitude,_tmpLongtitude,_tmpName,_tmpOnlineStatus,_tmpParentIndexCode,_tmpPathName,_tmpRegionIndexCode,_tmpRegionPath,_tmpResourceType,_tmpStatus,_tmpTransType,_tmpUpdateTime,_tmpUuid,_tmpCapability);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            // The setters fill the three columns the constructor does not take, so the returned
            // entity carries its key and can be passed straight to update or delete.
            _item.setId(_tmpId);
            final String _tmpUserName;
            _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
            _item.setUserName(_tmpUserName);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            _item.setAddress(_tmpAddress);
            _result.add(_item);
          }
          // The list is returned in cursor order; the query has no ORDER BY, so that order is
          // whatever SQLite produces.
          return _result;
        } finally {
          // The cursor is closed and the pooled query released in finally, so both are freed even
          // if reading a row throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object findByIndexCode(final String userName, final String address, final String indexCode,
      final Continuation<? super List<LocalRecentResource>> continuation) {
    // Same filter as findByUserAndAddress plus an exact match on indexCode, so only rows of that
    // index code under that user and address text come back.
    final String _sql = "select * from recent_resource where user_name=? and address like '%'||?||'%' and indexCode=?";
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
    // A null indexCode binds NULL, and indexCode=NULL never holds, so the result is an empty list.
    if (indexCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, indexCode);
    }
    // The read runs on the query executor with no transaction and maps rows exactly as
    // findByUserAndAddress does.
    return CoroutinesRoom.execute(__db, false, new Callable<List<LocalRecentResource>>() {
      @Override
      public List<LocalRecentResource> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The same select * column set is resolved here, so any change to the table's columns
          // must be made in both finders.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfRecentThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "recentThumbPath");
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
          // Presized to the row count; an empty match returns an empty list.
          final List<LocalRecentResource> _result = new ArrayList<LocalRecentResource>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LocalRecentResource _item;
            final String _tmpRecentThumbPath;
            _tmpRecentThumbPath = _cursor.getString(_cursorIndexOfRecentThumbPath);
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
            // Same 30-argument constructor call as in findByUserAndAddress; id, user name and
            // address are again set afterwards through setters.
            _item = new LocalRecentResource(_tmpRecentThumbPath,_tmpAltitude,_tmpCameraRelateIoOut,_tmpCameraRelateIoin,_tmpCameraRelateTalk,_tmpCameraType,_tmpChannelNo,_tmpChannelType,_tmpCreateTime,_tmpDataVersion,_tmpDecodeTag,_tmpDescription,_tmpExternalIndexCode,_tmpIndexCode,_tmpInstallLocation,_tmpIsCascade,_tmpLatitude,_tmpLongtitude,_tmpName,_tmpOnlineStatus,_tmpParentIndexCode,_tmpPathName,_tmpRegionIndexCode,_tmpRegionPath,_tmpResourceType,_tmpStatus,_tmpTransType,_tmpUpdateTime,_tmpUuid,_tmpCapability);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpUserName;
            _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
            _item.setUserName(_tmpUserName);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            _item.setAddress(_tmpAddress);
            _result.add(_item);
          }
          // Returns every matching row, in no guaranteed order because the query has no ORDER BY.
          return _result;
        } finally {
          // Frees the cursor and returns the query object to the pool on every path, including
          // when mapping a row throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
