/*
 * Stores and reads collected path records in the Room table collect_path, where each row is tied
 * to a user name and an address. The constructor builds one statement adapter each for insert,
 * delete and update, and the write methods run these adapters inside a database transaction. Every
 * public method hands its work to CoroutinesRoom.execute as a Callable and returns that call's
 * result, so callers use the methods as Kotlin suspend functions. The reads bind their arguments
 * first, map each cursor row into a LocalCollectPath, and release the query in a finally block.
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

import hik.isee.vmsphone.model.LocalCollectPath;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CollectPathDaoImpl implements CollectPathDao {
  // Shared by every adapter and query. The write methods begin and end their transactions on it.
  private final RoomDatabase database;

  // Used by both insert and insertAll. It writes with INSERT OR REPLACE.
  private final EntityInsertionAdapter<LocalCollectPath> insertAdapter;

  // Matches on id alone, so the other fields of the passed entity make no difference.
  private final EntityDeletionOrUpdateAdapter<LocalCollectPath> deleteAdapter;

  // Rewrites every column of the row whose id equals the entity's id.
  private final EntityDeletionOrUpdateAdapter<LocalCollectPath> updateAdapter;

  public CollectPathDaoImpl(RoomDatabase __db) {
    this.database = __db;
    this.insertAdapter = new EntityInsertionAdapter<LocalCollectPath>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so an unsaved entity is not written with key 0. Any
        // other id is written as given. If the row conflicts on a unique column, the old row is
        // replaced.
        return "INSERT OR REPLACE INTO `collect_path` (`id`,`user_name`,`address`,`collectPath`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalCollectPath value) {
        // Positions 1 to 4 follow the column list. A null user name, address or path is bound as
        // NULL rather than skipped.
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
      }
    };
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<LocalCollectPath>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `collect_path` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalCollectPath value) {
        // A row is removed when its id matches, even if its user name, address or path differ.
        stmt.bindLong(1, value.getId());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<LocalCollectPath>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail with an exception. If no row has that id,
        // nothing changes.
        return "UPDATE OR ABORT `collect_path` SET `id` = ?,`user_name` = ?,`address` = ?,`collectPath` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalCollectPath value) {
        // Position 1 sets the id and position 5 selects the row, and both take the same id, so an
        // update never moves a row to another key.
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
        stmt.bindLong(5, value.getId());
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from collect_path where user_name=? and address like '%'||?||'%'";
        return _query;
      }
    };
  }

  @Override
  public Object queryCollectPaths(final String userName, final String address,
      final Continuation<? super List<LocalCollectPath>> continuation) {
    // The LIKE clause is a substring test. For example, address "Hall" matches a stored "Main Hall
    // A". An empty address gives '%%', which matches every non-null address. A % or _ inside
    // address acts as a wildcard.
    final String _sql = "select * from collect_path where user_name=? and address like '%'||?||'%'";
    // Acquired with two parameter slots and released in the finally block of call, so it serves a
    // single execution.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null user name binds NULL. user_name = NULL is never true, so the query then returns an
    // empty list. A null address likewise makes the LIKE pattern NULL and matches nothing.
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
    // false means the read runs without a wrapping transaction. The list is delivered through
    // continuation.
    return CoroutinesRoom.execute(database, false, new Callable<List<LocalCollectPath>>() {
      @Override
      public List<LocalCollectPath> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Throws if the result lacks any of these columns, so the mapping below depends on the
          // table keeping these column names.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfCollectPath = CursorUtil.getColumnIndexOrThrow(_cursor, "collectPath");
          // Sized from the row count. With no rows, the method returns an empty list, never null.
          final List<LocalCollectPath> _result = new ArrayList<LocalCollectPath>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LocalCollectPath _item;
            final String _tmpCollectPath;
            _tmpCollectPath = _cursor.getString(_cursorIndexOfCollectPath);
            // collectPath goes through the constructor, and id, user name and address are set
            // afterwards from the same row.
            _item = new LocalCollectPath(_tmpCollectPath);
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
          return _result;
        } finally {
          // The cursor is closed before the statement is released, on success and on exception
          // alike.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object queryCollectPath(final String collectPath, final String userName, final String address,
      final Continuation<? super List<LocalCollectPath>> continuation) {
    // Same filters as queryCollectPaths, plus an exact collectPath match. A null collectPath
    // returns nothing.
    final String _sql = "select * from collect_path where user_name=? and address like '%'||?||'%' and collectPath=?";
    // Three slots, bound in the order user name, address, collect path.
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
    // Runs outside a transaction and uses the same row mapping as queryCollectPaths.
    return CoroutinesRoom.execute(database, false, new Callable<List<LocalCollectPath>>() {
      @Override
      public List<LocalCollectPath> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfCollectPath = CursorUtil.getColumnIndexOrThrow(_cursor, "collectPath");
          final List<LocalCollectPath> _result = new ArrayList<LocalCollectPath>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LocalCollectPath _item;
            final String _tmpCollectPath;
            _tmpCollectPath = _cursor.getString(_cursorIndexOfCollectPath);
            _item = new LocalCollectPath(_tmpCollectPath);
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
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertAll(final List<? extends LocalCollectPath> paths,
      final Continuation<? super Unit> continuation) {
    // true asks for a transaction context. The Callable below also opens its own transaction.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // If any insert throws before setTransactionSuccessful, endTransaction rolls back the
        // whole batch. For example, when the third of five rows fails, the first two are undone as
        // well.
        database.beginTransaction();
        try {
          // An empty list inserts nothing, and the empty transaction still commits.
          insertAdapter.insert(paths);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final LocalCollectPath path, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          // Removes the row whose id matches. An id that is absent from the table deletes nothing
          // and raises no error.
          deleteAdapter.handle(path);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insert(final LocalCollectPath path, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          // A single-row insert with the same id rule as insertAll: id 0 becomes NULL, and other
          // ids may replace existing rows.
          insertAdapter.insert(path);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final LocalCollectPath path, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          // Commits only after the update returns. A constraint abort propagates out of call and
          // leaves the table unchanged.
          updateAdapter.handle(path);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }
}
