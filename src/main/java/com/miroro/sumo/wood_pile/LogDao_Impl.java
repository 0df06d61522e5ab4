/*
 * Reads and writes the Logs table through suspend functions. Each method hands a Callable to
 * CoroutinesRoom.execute, which runs it off the caller and resumes the continuation with the
 * result. Writes run inside a transaction, and reads run under a cancellation signal. Inserts
 * share one insertion adapter, the fixed-shape update and delete reuse compiled statements, and
 * the update by id list builds its SQL per call. getLogs and getAllLogs bind their filters and
 * then share readLogs to turn rows back into Log objects.
 */
package com.miroro.sumo.wood_pile;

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
import java.lang.Class;
import java.lang.Exception;
import java.lang.Integer;
import java.lang.Long;
import java.lang.Object;
import java.lang.Override;
import java.lang.String;
import java.lang.StringBuilder;
import java.lang.SuppressWarnings;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LogDao_Impl implements LogDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Log> __insertionAdapterOfLog;

  private final SharedSQLiteStatement __preparedStmtOfUpdateLogsStatusByStatus;

  private final SharedSQLiteStatement __preparedStmtOfDeleteLogsByStatus;

  public LogDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLog = new EntityInsertionAdapter<Log>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif turns a uId of 0 into NULL so that AUTOINCREMENT assigns a new id, while a
        // nonzero uId replaces the row that has that id. Example: a new Log with uId 0 gets a
        // fresh id, and a Log read back with uId 17 overwrites row 17.
        return "INSERT OR REPLACE INTO `Logs` (`time`,`message`,`status`,`uId`) VALUES (?,?,?,nullif(?, 0))";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final Log entity) {
        // Positions follow the column list above. time and message are stored as the strings
        // Converters produces, and uId comes last so nullif can act on it.
        statement.bindString(1, Converters.zoneDateTimeToString(entity.getTime()));
        statement.bindString(2, Converters.mapToString((LinkedHashMap) entity.getMessage()));
        statement.bindString(3, entity.getStatus());
        statement.bindLong(4, entity.getUId());
      }
    };
    this.__preparedStmtOfUpdateLogsStatusByStatus = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE Logs SET status = ? WHERE status = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteLogsByStatus = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM Logs WHERE status = ?";
        return _query;
      }
    };
  }

  @Override
  public Object insertLog(final Log log, final Continuation<? super Unit> $completion) {
    // The transaction makes the insert all-or-nothing, and true tells Room to run the callable on
    // its transaction dispatcher.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfLog.insert(log);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object updateLogsStatusByStatus(final String currentStatus, final String newStatus,
      final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        // The statement is bound before the transaction and released in the outer finally, so it
        // goes back for reuse whether the update commits or throws. newStatus fills the SET slot
        // and currentStatus fills the WHERE slot, which is the reverse of the parameter order.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLogsStatusByStatus.acquire();
        _stmt.bindString(1, newStatus);
        _stmt.bindString(2, currentStatus);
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
          __preparedStmtOfUpdateLogsStatusByStatus.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object updateLogsStatusByIdAndStatus(final List<Long> ids, final String currentStatus,
      final String newStatus, final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        // The SQL is built per call because the IN list needs one placeholder per id, so the
        // statement is compiled fresh instead of shared. Example: ids [5, 9] give UPDATE Logs SET
        // status = ? WHERE uId IN (?,?) AND status = ?. newStatus goes at 1, the ids at 2 and 3,
        // and currentStatus at 2 + 2 = 4.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE Logs SET status = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" WHERE uId IN (");
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") AND status = ");
        _stringBuilder.append("?");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        _stmt.bindString(_argIndex, newStatus);
        _argIndex = 2;
        for (Long _item : ids) {
          _stmt.bindLong(_argIndex, _item);
          _argIndex++;
        }
        _argIndex = 2 + _inputSize;
        _stmt.bindString(_argIndex, currentStatus);
        // Returns the number of rows whose uId is listed and whose status still equals
        // currentStatus; other rows are left alone.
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
  public Object deleteLogsByStatus(final String status, final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        // Deletes every row with this status and returns how many rows were removed.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLogsByStatus.acquire();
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
          __preparedStmtOfDeleteLogsByStatus.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object getLogs(final String status, final ZonedDateTime since, final int batchSize,
      final Continuation<? super List<Log>> $completion) {
    // There is no ORDER BY, so which rows fill a batch follows SQLite's scan order. time is TEXT,
    // so the > test compares strings against Converters' form of since.
    final String _sql = "SELECT * FROM Logs WHERE status = ? AND time > ? LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    _statement.bindString(1, status);
    _statement.bindString(2, Converters.zoneDateTimeToString(since));
    _statement.bindLong(3, batchSize);
    return readLogs(_statement, $completion);
  }

  @Override
  public Object getAllLogs(final String status, final ZonedDateTime since,
      final Continuation<? super List<Log>> $completion) {
    // Uses the same filter as getLogs without the LIMIT, so every matching row is loaded at once.
    final String _sql = "SELECT * FROM Logs WHERE status = ? AND time > ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindString(1, status);
    _statement.bindString(2, Converters.zoneDateTimeToString(since));
    return readLogs(_statement, $completion);
  }

  private Object readLogs(final RoomSQLiteQuery _statement, final Continuation<? super List<Log>> $completion) {
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false keeps the read out of a transaction. The cancellation signal lets a cancelled
    // coroutine abort the running query.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Log>>() {
      @Override
      @NonNull
      public List<Log> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name, so the column order of SELECT * doesn't matter; a
          // missing column throws.
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfUId = CursorUtil.getColumnIndexOrThrow(_cursor, "uId");
          final List<Log> _result = new ArrayList<Log>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ZonedDateTime _tmpTime = Converters.stringToZonedDateTime(_cursor.getString(_cursorIndexOfTime));
            final LinkedHashMap<String, Object> _tmpMessage = Converters.stringToMap(_cursor.getString(_cursorIndexOfMessage));
            // uId is not a constructor argument of Log, so it is copied from the row after
            // construction.
            final Log _item = new Log(_tmpTime, _tmpMessage, _cursor.getString(_cursorIndexOfStatus));
            _item.setUId(_cursor.getLong(_cursorIndexOfUId));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // The cursor is closed and the pooled query released after all rows are read, even on an
          // exception. The query must not be used after release.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Empty, because the DAO reaches Converters only through static calls.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
