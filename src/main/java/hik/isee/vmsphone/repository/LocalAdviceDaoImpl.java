/*
 * Keeps advice records in the local_advice table. Each record is keyed by a string code and holds
 * cause, advice, English advice and service text. The constructor prepares insert, delete and
 * update adapters, plus one reusable statement that empties the table. The writes run inside a
 * transaction through CoroutinesRoom.execute, and findByCode reads matching rows into LocalAdvice
 * objects built from all five columns. Each method returns what CoroutinesRoom.execute returns, so
 * callers use the methods as suspend functions.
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

import hik.isee.vmsphone.model.LocalAdvice;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LocalAdviceDaoImpl implements AdviceDao {
  // Shared by every adapter and query. The write methods and deleteAll open their transactions on
  // it.
  private final RoomDatabase database;

  private final EntityInsertionAdapter<LocalAdvice> insertAdapter;

  private final EntityDeletionOrUpdateAdapter<LocalAdvice> deleteAdapter;

  private final EntityDeletionOrUpdateAdapter<LocalAdvice> updateAdapter;

  // Reused across deleteAll calls. Each acquire is paired with a release, so the cached statement
  // is free again for the next call.
  private final SharedSQLiteStatement deleteAllStatement;

  public LocalAdviceDaoImpl(RoomDatabase __db) {
    this.database = __db;
    this.insertAdapter = new EntityInsertionAdapter<LocalAdvice>(__db) {
      @Override
      public String createQuery() {
        // The code is bound exactly as given, with no nullif step. A row that conflicts on a
        // unique column is deleted, and the new values are inserted in its place.
        return "INSERT OR REPLACE INTO `local_advice` (`code`,`cause`,`advice`,`advice_en`,`service`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalAdvice value) {
        // Positions 1 to 5 follow the column order. Each null field is stored as NULL.
        if (value.getCode() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCode());
        }
        if (value.getCause() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCause());
        }
        if (value.getAdvice() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAdvice());
        }
        if (value.getAdvice_en() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAdvice_en());
        }
        if (value.getService() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getService());
        }
      }
    };
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<LocalAdvice>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `local_advice` WHERE `code` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalAdvice value) {
        // A null code binds NULL, and code = NULL matches no row, so nothing is deleted.
        if (value.getCode() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCode());
        }
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<LocalAdvice>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT turns a constraint violation into an exception. A code with no matching row
        // updates nothing.
        return "UPDATE OR ABORT `local_advice` SET `code` = ?,`cause` = ?,`advice` = ?,`advice_en` = ?,`service` = ? WHERE `code` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalAdvice value) {
        // The code is bound at position 1 for SET and at position 6 for WHERE. Both come from the
        // same getter, so an update never changes a row's code.
        if (value.getCode() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCode());
        }
        if (value.getCause() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCause());
        }
        if (value.getAdvice() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAdvice());
        }
        if (value.getAdvice_en() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAdvice_en());
        }
        if (value.getService() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getService());
        }
        // The WHERE value. With a null code, no row matches.
        if (value.getCode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCode());
        }
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from local_advice";
        return _query;
      }
    };
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Acquired before the transaction begins and released only after it ends, so the statement
        // is handed back even if the delete throws.
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
          // Removes every row. On an empty table it changes nothing, and the transaction still
          // commits.
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          deleteAllStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object findByCode(final String code, final Continuation<? super List<LocalAdvice>> continuation) {
    // An exact match on code. The method returns a list, which is empty when nothing matches. A
    // null code binds NULL and therefore matches no row.
    final String _sql = "select * from local_advice where code=? ";
    // Holds one parameter slot and is released in the finally block of call after a single use.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (code == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, code);
    }
    // false means the read runs without a wrapping transaction.
    return CoroutinesRoom.execute(database, false, new Callable<List<LocalAdvice>>() {
      @Override
      public List<LocalAdvice> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Throws if any of the five columns is missing from the result.
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfCause = CursorUtil.getColumnIndexOrThrow(_cursor, "cause");
          final int _cursorIndexOfAdvice = CursorUtil.getColumnIndexOrThrow(_cursor, "advice");
          final int _cursorIndexOfAdviceEn = CursorUtil.getColumnIndexOrThrow(_cursor, "advice_en");
          final int _cursorIndexOfService = CursorUtil.getColumnIndexOrThrow(_cursor, "service");
          // Sized from the row count. The list is empty, never null, when there are no rows.
          final List<LocalAdvice> _result = new ArrayList<LocalAdvice>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LocalAdvice _item;
            final String _tmpCode;
            _tmpCode = _cursor.getString(_cursorIndexOfCode);
            final String _tmpCause;
            _tmpCause = _cursor.getString(_cursorIndexOfCause);
            final String _tmpAdvice;
            _tmpAdvice = _cursor.getString(_cursorIndexOfAdvice);
            final String _tmpAdvice_en;
            _tmpAdvice_en = _cursor.getString(_cursorIndexOfAdviceEn);
            final String _tmpService;
            _tmpService = _cursor.getString(_cursorIndexOfService);
            // The constructor takes all five values in column order: code, cause, advice,
            // advice_en, service.
            _item = new LocalAdvice(_tmpCode,_tmpCause,_tmpAdvice,_tmpAdvice_en,_tmpService);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed before the statement is released, whether the mapping succeeds or
          // throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertAll(final List<? extends LocalAdvice> advices,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // A failure on any row rolls back the whole batch, because setTransactionSuccessful is
        // never reached.
        database.beginTransaction();
        try {
          // An empty list inserts nothing, and the empty transaction commits.
          insertAdapter.insert(advices);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final LocalAdvice advice, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          // Matches on code alone. The other fields of the passed advice are not compared.
          deleteAdapter.handle(advice);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insert(final LocalAdvice advice, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          // Inserts a single row under the same replace rule as insertAll.
          insertAdapter.insert(advice);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final LocalAdvice advice, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          // Commits only after the update returns. An abort propagates out of call, and the row
          // keeps its old values.
          updateAdapter.handle(advice);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }
}
