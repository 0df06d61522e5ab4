/*
 * Stores analytics-style Event rows in a Room database and exposes them as suspend functions that
 * complete through a Continuation. insertEvents writes a batch, getEvents and getEventsCount read
 * rows newer than a timestamp, and deleteEvents removes rows at or before one. Reads use a strict
 * greater-than and the delete uses less-than-or-equal, so for one boundary timestamp each row is
 * either still pending or deletable, never both. Every method runs its work through
 * CoroutinesRoom.execute against the shared database.
 */
package com.velnevia.core.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.velnevia.core.entities.Event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings("unchecked")
public final class EventRepository_Impl implements EventRepository {
  private final RoomDatabase __db;

  /**
   * Built once per repository and reused for every batch insert.
   */
  private final EntityInsertionAdapter<Event> __insertionAdapterOfEvent;

  private final SharedSQLiteStatement __preparedStmtOfDeleteEvents;

  public EventRepository_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEvent = new EntityInsertionAdapter<Event>(__db) {
      @Override
      protected String createQuery() {
        // nullif turns an id of 0 into NULL so the database chooses the key for new events; a
        // nonzero id is inserted as given, and OR REPLACE overwrites any row it conflicts with.
        return "INSERT OR REPLACE INTO `Event` (`timestamp`,`name`,`params`,`id`) VALUES (?,?,?,nullif(?, 0))";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, Event value) {
        // Bind indexes follow the column list in the query: 1 timestamp, 2 name, 3 params, 4 id.
        statement.bindLong(1, value.getTimestamp());
        // Null name or params are stored as SQL NULL rather than as an empty string.
        if (value.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getName());
        }
        if (value.getParams() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getParams());
        }
        statement.bindLong(4, value.getId());
      }
    };
    // One prepared DELETE is shared across calls and handed out through acquire and release.
    this.__preparedStmtOfDeleteEvents = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Event WHERE timestamp <= ?";
        return _query;
      }
    };
  }

  @Override
  public Object insertEvents(final Event[] Events, Continuation<? super Unit> $completion) {
    // The second argument marks this as a write in a transaction; the explicit begin and end make
    // the whole array commit together, and if any insert throws, setTransactionSuccessful is
    // skipped and the batch rolls back.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfEvent.insert(Events);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteEvents(final long lastSendTimestamp, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is acquired and bound before the transaction opens, and the outer finally
        // releases it even if the delete fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEvents.acquire();
        int _argIndex = 1;
        // Example: with lastSendTimestamp 1000, rows stamped 1000 and earlier are deleted, while
        // getEvents(1000) would have returned only rows after 1000.
        _stmt.bindLong(_argIndex, lastSendTimestamp);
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
          __preparedStmtOfDeleteEvents.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object getEventsCount(final long timestamp, Continuation<? super Long> $completion) {
    // COUNT(*) always yields exactly one row, so when no event matches, the result is 0.
    final String _sql = "SELECT COUNT(*) FROM Event WHERE timestamp > ?";
    // The query object is acquired outside the callable and released in the finally after the
    // cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, timestamp);
    // The cancellation signal lets cancelling the coroutine abort the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          if(_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getLong(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getEvents(final long lastSendTimestamp,
      Continuation<? super List<Event>> $completion) {
    // Ascending order returns the oldest pending events first.
    final String _sql = "SELECT * FROM Event WHERE timestamp > ? ORDER BY timestamp ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, lastSendTimestamp);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Event>>() {
      @Override
      public List<Event> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up once by name before the loop; getColumnIndexOrThrow
          // throws if a column is missing from the result.
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfParams = CursorUtil.getColumnIndexOrThrow(_cursor, "params");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // The list is presized to the cursor's row count.
          final List<Event> _result = new ArrayList<Event>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Event _item;
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpParams;
            if (_cursor.isNull(_cursorIndexOfParams)) {
              _tmpParams = null;
            } else {
              _tmpParams = _cursor.getString(_cursorIndexOfParams);
            }
            // The constructor takes only timestamp, name and params, so the stored id is set
            // afterwards through setId.
            _item = new Event(_tmpTimestamp,_tmpName,_tmpParams);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Returns an empty list because this repository uses no type converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
