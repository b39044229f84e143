/*
 * Implements LineInfoDao over Room for the line_info table as suspend-style methods: each takes a
 * Continuation and hands a Callable to CoroutinesRoom.execute, which runs it and resumes the
 * continuation with the result. The constructor prepares one adapter each for insert, delete and
 * update, plus a shared statement for clearing the table. Every writing method wraps its work in a
 * database transaction. getLineInfo reads at most one row and maps its columns back into a
 * LocalLineInfo.
 */
package hik.isee.auth.repository;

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

import hik.isee.auth.model.LocalLineInfo;

import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LineInfoDaoImpl implements LineInfoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LocalLineInfo> __insertionAdapterOfLocalLineInfo;

  private final EntityDeletionOrUpdateAdapter<LocalLineInfo> __deletionAdapterOfLocalLineInfo;

  private final EntityDeletionOrUpdateAdapter<LocalLineInfo> __updateAdapterOfLocalLineInfo;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public LineInfoDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Each adapter is a SharedSQLiteStatement, so its SQL is compiled once and reused across calls
    // on this DAO.
    this.__insertionAdapterOfLocalLineInfo = new EntityInsertionAdapter<LocalLineInfo>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next AUTOINCREMENT id.
        // For example, getId() 0 inserts a new row, while getId() 7 replaces any existing row 7
        // because of OR REPLACE.
        return "INSERT OR REPLACE INTO `line_info` (`id`,`main_address`,`sub_address`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalLineInfo value) {
        stmt.bindLong(1, value.getId());
        // Null addresses are bound with bindNull, matching the nullable TEXT columns checked in
        // the schema.
        if (value.getMainAddress() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMainAddress());
        }
        if (value.getSubAddress() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSubAddress());
        }
      }
    };
    this.__deletionAdapterOfLocalLineInfo = new EntityDeletionOrUpdateAdapter<LocalLineInfo>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by id only, so an entity whose id is not in the table deletes nothing.
        return "DELETE FROM `line_info` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalLineInfo value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfLocalLineInfo = new EntityDeletionOrUpdateAdapter<LocalLineInfo>(__db) {
      @Override
      public String createQuery() {
        // The id is bound twice, once as the new value and once in WHERE, so the row keeps its id.
        // OR ABORT makes a constraint failure abort this statement.
        return "UPDATE OR ABORT `line_info` SET `id` = ?,`main_address` = ?,`sub_address` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalLineInfo value) {
        stmt.bindLong(1, value.getId());
        if (value.getMainAddress() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMainAddress());
        }
        if (value.getSubAddress() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSubAddress());
        }
        stmt.bindLong(4, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from line_info";
        return _query;
      }
    };
  }

  @Override
  public Object delete(final LocalLineInfo localLineInfo, Continuation<? super Unit> continuation) {
    // The true flag has Room run the callable on its transaction executor, and the callable opens
    // the transaction itself. endTransaction in finally commits only if setTransactionSuccessful
    // was reached, so an exception from handle rolls the delete back.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfLocalLineInfo.handle(localLineInfo);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insert(final LocalLineInfo localLineInfo, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfLocalLineInfo.insert(localLineInfo);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertAll(final List<? extends LocalLineInfo> localLineInfo,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // All rows go in under one transaction: if any insert throws, setTransactionSuccessful
          // is skipped and every row in the list is rolled back. An empty list commits with no
          // rows.
          __insertionAdapterOfLocalLineInfo.insert(localLineInfo);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final LocalLineInfo localLineInfo, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle's changed-row count is dropped, so an entity with no matching id updates
          // nothing and raises no error.
          __updateAdapterOfLocalLineInfo.handle(localLineInfo);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object getLineInfo(Continuation<? super LocalLineInfo> continuation) {
    // Only the first row SQLite returns is read. No ORDER BY is given, so which row comes back
    // when the table holds several is up to SQLite.
    final String _sql = "select * from line_info limit 1";
    // The query has no bound arguments, hence 0; the pooled statement is released in the
    // callable's finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false: a plain read that does not use the transaction executor.
    return CoroutinesRoom.execute(__db, false, new Callable<LocalLineInfo>() {
      @Override
      public LocalLineInfo call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are resolved by name and throw if a column is missing from the result.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMainAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "main_address");
          final int _cursorIndexOfSubAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_address");
          final LocalLineInfo _result;
          // With an empty table there is no first row, and the continuation resumes with null.
          if(_cursor.moveToFirst()) {
            final String _tmpMainAddress;
            if (_cursor.isNull(_cursorIndexOfMainAddress)) {
              _tmpMainAddress = null;
            } else {
              _tmpMainAddress = _cursor.getString(_cursorIndexOfMainAddress);
            }
            final String _tmpSubAddress;
            if (_cursor.isNull(_cursorIndexOfSubAddress)) {
              _tmpSubAddress = null;
            } else {
              _tmpSubAddress = _cursor.getString(_cursorIndexOfSubAddress);
            }
            // id is not a constructor argument, so it is set from the row after construction.
            _result = new LocalLineInfo(_tmpMainAddress,_tmpSubAddress);
            _result.setId(_cursor.getLong(_cursorIndexOfId));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed and the pooled query released even if mapping throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteAll(Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is acquired before the transaction and released in finally so it
        // can be reused; the deleted-row count from executeUpdateDelete is dropped.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, continuation);
  }
}
