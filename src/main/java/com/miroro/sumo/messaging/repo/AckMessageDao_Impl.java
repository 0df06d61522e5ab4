/*
 * Reads and writes acknowledgement rows in the AckMessage table. Every write except
 * deleteExpiredMessages is a suspending call through CoroutinesRoom.execute, run in its own
 * transaction. deleteExpiredMessages and all reads block the calling thread. Fixed statements are
 * built once as SharedSQLiteStatement objects, then acquired, bound and released in finally so
 * later calls can reuse them. The id-list update builds new SQL on each call. Reads share
 * readCount and readMessages, which close the cursor and release the query. Rows with status
 * 'failed' are split at failcount 6: the batched getMessages takes those at six or below, and
 * getPendingCount counts those above.
 */
package com.miroro.sumo.messaging.repo;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.miroro.sumo.messaging.entity.AckMessage;
import java.lang.Class;
import java.lang.Exception;
import java.lang.Integer;
import java.lang.Long;
import java.lang.Object;
import java.lang.Override;
import java.lang.String;
import java.lang.StringBuilder;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AckMessageDao_Impl implements AckMessageDao {
  // Every query and transaction here runs against this database, and each statement is compiled
  // against it.
  private final RoomDatabase __db;

  // INSERT OR REPLACE means a row whose id already exists is overwritten instead of raising a
  // conflict error.
  private final EntityInsertionAdapter<AckMessage> __insertionAdapterOfAckMessage;

  // Each shared statement is compiled on demand and reused across calls, so every acquire must be
  // paired with a release.
  private final SharedSQLiteStatement __preparedStmtOfUpdateMessageStatusByStatus;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMessageByStatus;

  private final SharedSQLiteStatement __preparedStmtOfDeleteExpiredMessages;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMessageTill;

  public AckMessageDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAckMessage = new EntityInsertionAdapter<AckMessage>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif turns a uId of 0 into NULL, so SQLite assigns the next autoincrement id; a uId of
        // 5 instead replaces row 5.
        return "INSERT OR REPLACE INTO `AckMessage` (`timestamp`,`message`,`status`,`id`,`failcount`) VALUES (?,?,?,nullif(?, 0),?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final AckMessage entity) {
        // Bind indexes follow the column list: timestamp, message, status, id, failcount.
        statement.bindLong(1, entity.getTime());
        statement.bindString(2, entity.getMessage());
        statement.bindString(3, entity.getStatus());
        statement.bindLong(4, entity.getUId());
        statement.bindLong(5, entity.getFailcount());
      }
    };
    this.__preparedStmtOfUpdateMessageStatusByStatus = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE AckMessage SET status =? WHERE status =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteMessageByStatus = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM AckMessage WHERE status =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteExpiredMessages = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // This is a strict less-than. With timeMillis 1000, a row stamped 1000 survives here but
        // is removed by deleteMessageTill, which uses <=.
        final String _query = "DELETE FROM AckMessage WHERE timestamp<?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteMessageTill = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM AckMessage WHERE timestamp<=?";
        return _query;
      }
    };
  }

  // The true flag puts the insert on Room's transaction path, and the call completes with Unit
  // once the row is committed.
  @Override
  public Object insert(final AckMessage ackMessage, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfAckMessage.insert(ackMessage);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object updateMessageStatusByStatus(final String currentStatus, final String newStatus,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMessageStatusByStatus.acquire();
        // newStatus binds first because SET comes before WHERE in the SQL; swapping the arguments
        // would move rows in the opposite direction.
        _stmt.bindString(1, newStatus);
        _stmt.bindString(2, currentStatus);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateMessageStatusByStatus.release(_stmt);
        }
      }
    }, $completion);
  }

  // Returns how many rows changed. A row is updated only if its id is listed and its status is
  // still currentStatus, so ids that have already moved on are skipped.
  @Override
  public Object updateMessageStatusByIdAndStatus(final List<Long> ids, final String currentStatus,
      final String newStatus, final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE AckMessage SET status =");
        _stringBuilder.append("?");
        _stringBuilder.append(" WHERE status =");
        _stringBuilder.append("?");
        _stringBuilder.append("  and id IN (");
        final int _inputSize = ids.size();
        // One placeholder goes in per id. For ids [4, 9] the SQL ends in id IN (?,?), bound at
        // indexes 3 and 4 after the two status strings.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compiled fresh on each call because the SQL text depends on the list size, so this path
        // bypasses the shared statements.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        _stmt.bindString(_argIndex, newStatus);
        _argIndex = 2;
        _stmt.bindString(_argIndex, currentStatus);
        _argIndex = 3;
        for (Long _item : ids) {
          _stmt.bindLong(_argIndex, _item);
          _argIndex++;
        }
        __db.beginTransaction();
        try {
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteMessageByStatus(final String status, final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMessageByStatus.acquire();
        _stmt.bindString(1, status);
        try {
          __db.beginTransaction();
          try {
            final Integer _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteMessageByStatus.release(_stmt);
        }
      }
    }, $completion);
  }

  // Runs on the caller's thread; assertNotSuspendingTransaction throws if this is called inside a
  // suspending Room transaction.
  @Override
  public void deleteExpiredMessages(final long timeMillis) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteExpiredMessages.acquire();
    _stmt.bindLong(1, timeMillis);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteExpiredMessages.release(_stmt);
    }
  }

  @Override
  public Object deleteMessageTill(final long currentTimeMillis, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMessageTill.acquire();
        _stmt.bindLong(1, currentTimeMillis);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteMessageTill.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public List<AckMessage> getAll() {
    // Newest first; readMessages releases the query once the rows are read.
    final String _sql = "SELECT * FROM AckMessage ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return readMessages(_statement);
  }

  @Override
  public int getMessageCount(final String status, final long since) {
    // Counts rows with exactly this status stamped at or before since. Unlike the batched
    // getMessages, failed rows count only when status is 'failed'.
    final String _sql = "SELECT count(*) FROM AckMessage  WHERE status =? AND timestamp<=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindString(1, status);
    _statement.bindLong(2, since);
    return readCount(_statement);
  }

  @Override
  public int getPendingCount() {
    // Counts rows that are completed, errored or ready, plus failed rows past six failures:
    // failcount 7 is counted, failcount 6 is not.
    final String _sql = "SELECT count(*) FROM AckMessage WHERE (status IN ('completed','error','ready') or (status = 'failed' and failcount > 6))";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return readCount(_statement);
  }

  @Override
  public List<AckMessage> getMessages(final String status, final long since, final int batchSize) {
    // Also selects failed rows with failcount up to six, whatever status is given. Example: status
    // 'ready', since 1000 and batch 10 return ready rows and such failed rows stamped at or before
    // 1000, newest first, at most 10.
    final String _sql = "SELECT * FROM AckMessage  WHERE (status =? or (status = 'failed' and failcount <= 6 ) ) AND timestamp<=? ORDER BY timestamp DESC LIMIT ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    _statement.bindString(1, status);
    _statement.bindLong(2, since);
    _statement.bindLong(3, batchSize);
    return readMessages(_statement);
  }

  @Override
  public List<AckMessage> getMessages(final String status, final long since) {
    // Matches the status exactly, with no ordering and no limit.
    final String _sql = "SELECT * FROM AckMessage WHERE status =? AND timestamp<=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindString(1, status);
    _statement.bindLong(2, since);
    return readMessages(_statement);
  }

  @Override
  public List<String> getAllMessages() {
    // The id column is read with getString, so each integer id comes back in text form, and a null
    // column gives null.
    final String _sql = "SELECT id FROM AckMessage WHERE status = 'ready'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(_cursor.isNull(0) ? null : _cursor.getString(0));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // count(*) always returns one row, so the 0 fallback applies only to an empty cursor. The query
  // is released in finally and must not be used afterwards.
  private int readCount(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up column indexes by name once, so the column order of SELECT * does not matter, and
  // throws if a column is missing. Timestamp, message and status go to the constructor; id and
  // failcount are set afterwards.
  private List<AckMessage> readMessages(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfUId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFailcount = CursorUtil.getColumnIndexOrThrow(_cursor, "failcount");
      final List<AckMessage> _result = new ArrayList<AckMessage>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AckMessage _item = new AckMessage(_cursor.getLong(_cursorIndexOfTime), _cursor.getString(_cursorIndexOfMessage), _cursor.getString(_cursorIndexOfStatus));
        _item.setUId(_cursor.getLong(_cursorIndexOfUId));
        _item.setFailcount(_cursor.getInt(_cursorIndexOfFailcount));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed, since every column maps to a long, an int or a String.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
