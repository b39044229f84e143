/*
 * Stores LocalCollectResource rows in the collect_resource table of a Room database and reads them
 * back, with each operation exposed as a suspending call through CoroutinesRoom.execute. Writes go
 * through objects built once in the constructor: three entity adapters (insert-or-replace of all
 * 33 columns, delete by id, full-row update by id) and one shared delete statement keyed on user
 * name, an address fragment and collect path. Each write runs inside its own begin/commit/end
 * transaction. The two finders bind their arguments into a pooled query, walk the cursor, and
 * rebuild each entity from 30 constructor arguments plus three setters. In the delete and both
 * finders, user name and path must match exactly while address is matched as a substring.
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

import hik.isee.vmsphone.model.LocalCollectResource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implements CollectResourceDao with one RoomDatabase and four reusable statement holders, all
 * assigned in the constructor and never reassigned. Every public method wraps its work in a
 * Callable and hands it to CoroutinesRoom.execute. The caller gets the suspension result rather
 * than a plain value.
 */
@SuppressWarnings("unchecked")
public final class LocalCollectResourceDaoImpl implements CollectResourceDao {
  /**
   * The database that every adapter, shared statement, transaction and CoroutinesRoom.execute call
   * in this class runs against. The adapters receive it at construction, so they compile and
   * execute on this same database.
   */
  private final RoomDatabase __db;

  /**
   * Holds the insert-or-replace statement. Both insert and insertAll reuse it, so single and batch
   * inserts write exactly the same 33 columns in the same order.
   */
  private final EntityInsertionAdapter<LocalCollectResource> __insertionAdapterOfLocalCollectResource;

  /**
   * Deletes by id only. Its bind method reads nothing but getId, so every other field of the
   * entity passed to delete is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<LocalCollectResource> __deletionAdapterOfLocalCollectResource;

  /**
   * Rewrites every column of the row matched by id. It binds 34 values: the 33 new column values,
   * then the id again for the WHERE clause.
   */
  private final EntityDeletionOrUpdateAdapter<LocalCollectResource> __updateAdapterOfLocalCollectResource;

  /**
   * Compiled once and shared between calls to deleteByPath. Each use must pair acquire with
   * release so the next caller can take it again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByUserNameAddressPath;

  /**
   * Creates all four statement holders up front. Each one supplies its SQL through createQuery,
   * and the holder compiles that SQL against __db.
   */
  public LocalCollectResourceDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Binds one entity into the 33 placeholders of the insert. Placeholder numbers follow the
    // column list in createQuery, so adding or reordering a column means changing both in step.
    this.__insertionAdapterOfLocalCollectResource = new EntityInsertionAdapter<LocalCollectResource>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE settles a uniqueness conflict by deleting the existing row and inserting this
        // one, so inserting an already stored id overwrites that row instead of failing. nullif(?,
        // 0) turns an id of 0 into NULL; if id is the integer primary key, SQLite then picks the
        // id itself.
        return "INSERT OR REPLACE INTO `collect_resource` (`id`,`user_name`,`address`,`collectPath`,`altitude`,`cameraRelateIoOut`,`cameraRelateIoin`,`cameraRelateTalk`,`cameraType`,`channelNo`,`channelType`,`createTime`,`dataVersion`,`decodeTag`,`description`,`externalIndexCode`,`indexCode`,`installLocation`,`isCascade`,`latitude`,`longtitude`,`name`,`onlineStatus`,`parentIndexCode`,`pathName`,`regionIndexCode`,`regionPath`,`resourceType`,`status`,`transType`,`updateTime`,`uuid`,`capability`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalCollectResource value) {
        // The id is passed unchanged, and the nullif in the SQL decides what is stored. Example:
        // id 0 is written as NULL, and id 42 is written as 42, which replaces any stored row with
        // id 42 under a unique key.
        stmt.bindLong(1, value.getId());
        // Every nullable string column follows this pattern: a null getter result binds SQL NULL,
        // any other value binds the text. Calling bindString with null is avoided this way.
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
        if (value.getCollectPath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCollectPath());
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
        // channelNo is bound through bindLong with no null branch, so an integer is always written
        // for it; the same holds for dataVersion, isCascade, onlineStatus, status and transType.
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
        // isCascade returns an int that is widened to long and stored as that number. No boolean
        // mapping happens here, and the finders read it back with getInt.
        final int _tmp = value.isCascade();
        stmt.bindLong(19, _tmp);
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
        // status and transType take placeholders 29 and 30 back to back, mirroring their adjacent
        // positions in the column list.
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
    // Used only by delete. Room's handle method binds the entity, then runs the statement once.
    this.__deletionAdapterOfLocalCollectResource = new EntityDeletionOrUpdateAdapter<LocalCollectResource>(__db) {
      @Override
      public String createQuery() {
        // The id is the only condition, so at most the rows whose id equals the entity's id are
        // removed. A row with that id that does not exist simply deletes nothing.
        return "DELETE FROM `collect_resource` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalCollectResource value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // Used only by update. Unlike the insert adapter, this one never creates rows.
    this.__updateAdapterOfLocalCollectResource = new EntityDeletionOrUpdateAdapter<LocalCollectResource>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT writes all 33 columns, id included, on the row whose id matches. If a
        // constraint fails, the statement aborts and the exception escapes before the caller's
        // setTransactionSuccessful, so the transaction rolls back.
        return "UPDATE OR ABORT `collect_resource` SET `id` = ?,`user_name` = ?,`address` = ?,`collectPath` = ?,`altitude` = ?,`cameraRelateIoOut` = ?,`cameraRelateIoin` = ?,`cameraRelateTalk` = ?,`cameraType` = ?,`channelNo` = ?,`channelType` = ?,`createTime` = ?,`dataVersion` = ?,`decodeTag` = ?,`description` = ?,`externalIndexCode` = ?,`indexCode` = ?,`installLocation` = ?,`isCascade` = ?,`latitude` = ?,`longtitude` = ?,`name` = ?,`onlineStatus` = ?,`parentIndexCode` = ?,`pathName` = ?,`regionIndexCode` = ?,`regionPath` = ?,`resourceType` = ?,`status` = ?,`transType` = ?,`updateTime` = ?,`uuid` = ?,`capability` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalCollectResource value) {
        // Placeholders 1 to 33 bind exactly as in the insert adapter, except that id here is a
        // plain value with no nullif. An id of 0 is therefore sent as 0.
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
        if (value.getCollectPath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCollectPath());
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
        // Same int-to-long widening as the insert adapter, keeping the stored representation
        // identical between insert and update.
        final int _tmp = value.isCascade();
        stmt.bindLong(19, _tmp);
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
        // Placeholder 34 feeds WHERE with the same id that placeholder 1 writes, so the matched
        // row keeps its id. An entity whose id matches no row changes nothing and raises no error.
        stmt.bindLong(34, value.getId());
      }
    };
    // Shared statement behind deleteByPath. Unlike the finders' pooled queries, it is one object
    // reused across calls, and it depends on the acquire/release pairing there.
    this.__preparedStmtOfDeleteByUserNameAddressPath = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // user_name and collectPath compare with =, while address uses LIKE against '%'||?||'%'.
        // Example: address "Hall" builds the pattern %Hall%, which matches a stored "East Hall 3".
        // A null argument turns = and the concatenation into NULL, so nothing matches. SQLite's
        // default LIKE ignores ASCII case, and % or _ inside the argument act as wildcards.
        final String _query = "delete from collect_resource where user_name=? and address like '%'||?||'%' and collectPath=?";
        return _query;
      }
    };
  }

  /**
   * Writes the whole list in a single transaction, so either every element is inserted or
   * replaced, or none is kept once any insert throws.
   */
  @Override
  public Object insertAll(final List<? extends LocalCollectResource> collectResourceList,
      Continuation<? super Unit> continuation) {
    // The true flag tells CoroutinesRoom this is transactional work, and it picks the dispatcher
    // accordingly. The callable still opens and closes the real transaction itself.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // These calls must stay in this order. endTransaction in the finally block commits only if
        // setTransactionSuccessful already ran, so an exception from the insert rolls the batch
        // back and still closes the transaction.
        __db.beginTransaction();
        try {
          __insertionAdapterOfLocalCollectResource.insert(collectResourceList);
          __db.setTransactionSuccessful();
          // Returning Unit matches the Continuation<? super Unit> the caller is suspended on.
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Removes the row whose id equals resource.getId() in its own transaction. No other field of
   * resource takes part, and a missing row is not an error.
   */
  @Override
  public Object delete(final LocalCollectResource resource, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds the id and executes the delete. Its row count is not passed on to the
          // caller.
          __deletionAdapterOfLocalCollectResource.handle(resource);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Single-entity form of insertAll, using the same adapter and SQL, so a zero id is sent as NULL
   * and an existing id overwrites the stored row.
   */
  @Override
  public Object insert(final LocalCollectResource resource, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Runs inside the transaction opened just above, so a failing insert leaves the table
          // unchanged.
          __insertionAdapterOfLocalCollectResource.insert(resource);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Overwrites every column of the stored row with the same id. Fields left null on resource
   * become NULL in the database rather than keeping their old values.
   */
  @Override
  public Object update(final LocalCollectResource resource, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The row count from handle is not passed on, so callers cannot tell an update that
          // matched nothing from one that changed a row.
          __updateAdapterOfLocalCollectResource.handle(resource);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Parameter order differs from the SQL: collectPath comes first in the signature but binds to
   * placeholder 3, userName binds to 1, and address to 2. Keeping these bindings aligned with the
   * WHERE clause is what keeps the delete aimed at the right rows.
   */
  @Override
  public Object deleteByPath(final String collectPath, final String userName, final String address,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // acquire hands out the shared compiled statement, and the bindings below overwrite
        // whatever it held before. The finally block must release it, even after a failure.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUserNameAddressPath.acquire();
        int _argIndex = 1;
        // A null userName binds SQL NULL, and user_name=NULL is never true, so the delete removes
        // nothing.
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
        if (collectPath == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, collectPath);
        }
        // Arguments are bound before the transaction starts, and only the execute step runs inside
        // it. A failed delete rolls back and still reaches both cleanup calls.
        __db.beginTransaction();
        try {
          // executeUpdateDelete returns the number of rows removed, but the count is not returned,
          // so callers only learn that the call finished.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Release comes after endTransaction, so the statement goes back for reuse only once the
          // transaction is closed.
          __preparedStmtOfDeleteByUserNameAddressPath.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Returns a new list of every row for this user and path whose address contains the given text.
   * With no match the list is empty, not null.
   */
  @Override
  public Object findByPath(final String collectPath, final String userName, final String address,
      Continuation<? super List<LocalCollectResource>> continuation) {
    final String _sql = "select * from collect_resource where user_name=? and address like '%'||?||'%' and collectPath=?";
    // Takes a query object sized for three arguments from a shared pool. It goes back through
    // release in the callable's finally block, after the cursor is closed.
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
    if (collectPath == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, collectPath);
    }
    // Arguments are bound on the calling thread before dispatch. The false flag runs this read
    // outside any transaction this class opens.
    return CoroutinesRoom.execute(__db, false, new Callable<List<LocalCollectResource>>() {
      @Override
      public List<LocalCollectResource> call() throws Exception {
        // The false argument reads the cursor in place instead of copying it, and the null
        // cancellation signal leaves the query uncancellable once started.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per query rather than assumed from the
          // order of select *. A missing column throws before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfCollectPath = CursorUtil.getColumnIndexOrThrow(_cursor, "collectPath");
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
          // Presizing to the row count means adding rows never forces the list to grow.
          final List<LocalCollectResource> _result = new ArrayList<LocalCollectResource>(_cursor.getCount());
          // moveToNext returns false at once for an empty result, leaving the list empty.
          // Otherwise each row is fully converted before the cursor advances.
          while(_cursor.moveToNext()) {
            final LocalCollectResource _item;
            final String _tmpCollectPath;
            // Values are read in the order the constructor expects them. The three columns absent
            // from the constructor (id, user_name, address) are applied later.
            _tmpCollectPath = _cursor.getString(_cursorIndexOfCollectPath);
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
            // Comes back as the same int the adapters bind, with no conversion to boolean.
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
            // The 30 arguments must stay in the constructor's declared order. Two neighbouring
            // String values swapped here would still compile and put data into the wrong fields.
            _item = new LocalCollectResource(_tmpCollectPath,_tmpAltitude,_tmpCameraRelateIoOut,_tmpCameraRelateIoin,_tmpCameraRelateTalk,_tmpCameraType,_tmpChannelNo,_tmpChannelType,_tmpCreateTime,_tmpDataVersion,_tmpDecodeTag,_tmpDescription,_tmpExternalIndexCode,_tmpIndexCode,_tmpInstallLocation,_tmpIsCascade,_tmpLatitude,_tmpLongtitude,_tmpName,_tmpOnlineStatus,_tmpParentIndexCode,_tmpPathName,_tmpRegionIndexCode,_tmpRegionPath,_tmpResourceType,_tmpStatus,_tmpTransType,_tmpUpdateTime,_tmpUuid,_tmpCapability);
            // id, user name and address are set through setters after construction, so the
            // constructor never sees them. id is read as a long to match bindLong on the write
            // side.
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            _item.setUserName(_cursor.getString(_cursorIndexOfUserName));
            _item.setAddress(_cursor.getString(_cursorIndexOfAddress));
            _result.add(_item);
          }
          // The list belongs to the caller; the cursor and pooled query it was built from are
          // released just below.
          return _result;
        } finally {
          // Closing the cursor before releasing the query returns the query to the pool only once
          // no cursor still uses it. Both run even when a column lookup or getter throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Same as findByPath but without the collectPath filter, so it returns the user's rows from
   * every path whose address contains the given text. The result is empty, never null, when
   * nothing matches.
   */
  @Override
  public Object findByUserAndAddress(final String user, final String address,
      Continuation<? super List<LocalCollectResource>> continuation) {
    // Two placeholders: user name matched exactly and address as a substring. Null in either one
    // makes the condition NULL, and the query then returns no rows.
    final String _sql = "select * from collect_resource where user_name=? and address like '%'||?||'%'";
    // Pooled for two arguments this time. The pool hands back an object that the finally block
    // below must release.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (user == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, user);
    }
    _argIndex = 2;
    if (address == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, address);
    }
    // Like findByPath, this reads without a transaction on the dispatcher CoroutinesRoom picks.
    // All binding is already done at this point.
    return CoroutinesRoom.execute(__db, false, new Callable<List<LocalCollectResource>>() {
      @Override
      public List<LocalCollectResource> call() throws Exception {
        // Same cursor options as findByPath: no copy and no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfCollectPath = CursorUtil.getColumnIndexOrThrow(_cursor, "collectPath");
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
          // Presized to the row count. The per-row mapping that follows repeats findByPath's
          // exactly.
          final List<LocalCollectResource> _result = new ArrayList<LocalCollectResource>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LocalCollectResource _item;
            final String _tmpCollectPath;
            _tmpCollectPath = _cursor.getString(_cursorIndexOfCollectPath);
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
            // A change to LocalCollectResource's constructor or columns has to be made here, in
            // findByPath's loop, and in both write adapters, or the fields go out of step.
            _item = new LocalCollectResource(_tmpCollectPath,_tmpAltitude,_tmpCameraRelateIoOut,_tmpCameraRelateIoin,_tmpCameraRelateTalk,_tmpCameraType,_tmpChannelNo,_tmpChannelType,_tmpCreateTime,_tmpDataVersion,_tmpDecodeTag,_tmpDescription,_tmpExternalIndexCode,_tmpIndexCode,_tmpInstallLocation,_tmpIsCascade,_tmpLatitude,_tmpLongtitude,_tmpName,_tmpOnlineStatus,_tmpParentIndexCode,_tmpPathName,_tmpRegionIndexCode,_tmpRegionPath,_tmpResourceType,_tmpStatus,_tmpTransType,_tmpUpdateTime,_tmpUuid,_tmpCapability);
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            _item.setUserName(_cursor.getString(_cursorIndexOfUserName));
            _item.setAddress(_cursor.getString(_cursorIndexOfAddress));
            _result.add(_item);
          }
          // Each call builds a new list, so changing it affects neither the database nor later
          // results.
          return _result;
        } finally {
          // Closes the cursor and returns the pooled query. These run on every path out of the try
          // block, including after an exception.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
