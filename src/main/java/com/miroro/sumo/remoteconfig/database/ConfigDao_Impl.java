/*
 * Stores named configs in the config table, each with a ZonedDateTime and a JSONObject that
 * Converters turns to and from text. Writes are suspending calls run inside a transaction, and
 * removeConfig and clearTable share executeUpdate and its acquire, bind and release sequence.
 * One-shot reads are suspending and cancellable, while the Flow reads re-run whenever the config
 * table changes. Every read goes through readConfigs, which closes its cursor but leaves releasing
 * the query to the caller.
 */
package com.miroro.sumo.remoteconfig.database;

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
import java.lang.Object;
import java.lang.Override;
import java.lang.String;
import java.lang.StringBuilder;
import java.lang.SuppressWarnings;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import org.json.JSONObject;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ConfigDao_Impl implements ConfigDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Config> __insertionAdapterOfConfig;

  private final SharedSQLiteStatement __preparedStmtOfRemoveConfig;

  private final SharedSQLiteStatement __preparedStmtOfClearTable;

  public ConfigDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConfig = new EntityInsertionAdapter<Config>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // INSERT OR REPLACE means a row that conflicts with an existing one on a unique column
        // replaces it instead of failing.
        return "INSERT OR REPLACE INTO `Config` (`configName`,`timestamp`,`config`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final Config entity) {
        statement.bindString(1, entity.getConfigName());
        // Both values are stored as strings, and readConfigs turns them back with the matching
        // Converters methods, so each pair must stay in step.
        statement.bindString(2, Converters.zoneDateTimeToString(entity.getTimestamp()));
        statement.bindString(3, Converters.objectToString(entity.getConfig()));
      }
    };
    this.__preparedStmtOfRemoveConfig = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM config WHERE configName = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearTable = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // There is no WHERE clause, so every config row is removed.
        final String _query = "Delete From config";
        return _query;
      }
    };
  }

  @Override
  public Object addConfig(final Config config, final Continuation<? super Unit> $completion) {
    // Completes with Unit once the insert commits. If the insert throws, setTransactionSuccessful
    // is skipped and the transaction rolls back.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfConfig.insert(config);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object removeConfig(final String configName, final Continuation<? super Unit> $completion) {
    return executeUpdate(__preparedStmtOfRemoveConfig, configName, $completion);
  }

  @Override
  public Object clearTable(final Continuation<? super Unit> $completion) {
    return executeUpdate(__preparedStmtOfClearTable, null, $completion);
  }

  // Runs a shared statement with at most one string argument inside a transaction. A null arg
  // means the statement has no placeholder, as with clearTable, while removeConfig binds the name
  // at index 1. The statement is released in the outer finally even if the update throws.
  private Object executeUpdate(final SharedSQLiteStatement statement, final String arg,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = statement.acquire();
        if (arg != null) {
          _stmt.bindString(1, arg);
        }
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
          statement.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object getAllConfigs(final Continuation<? super List<Config>> $completion) {
    final String _sql = "SELECT * FROM config";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false keeps the read outside a transaction, and the cancellation signal lets a cancelled
    // coroutine stop the query. The query is released here because readConfigs does not release
    // it.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Config>>() {
      @Override
      @NonNull
      public List<Config> call() throws Exception {
        try {
          return readConfigs(_statement);
        } finally {
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getConfig(final String configName, final Continuation<? super Config> $completion) {
    // in (?) with one value matches that name exactly; the first row is returned, or null when
    // there is none.
    final String _sql = "SELECT * FROM config where configName in (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, configName);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Config>() {
      @Override
      public Config call() throws Exception {
        try {
          final List<Config> _configs = readConfigs(_statement);
          return _configs.isEmpty() ? null : _configs.get(0);
        } finally {
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<Config>> getConfigFlow(final String... configName) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM config where configName in (");
    final int _inputSize = configName.length;
    // One placeholder goes in per name. For ("a", "b") the SQL becomes in (?,?), with a bound at
    // index 1 and b at index 2.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize);
    int _argIndex = 1;
    for (String _item : configName) {
      _statement.bindString(_argIndex, _item);
      _argIndex++;
    }
    return createFlow(_statement);
  }

  // Emits the whole table again after any change to config, removals included.
  @Override
  public Flow<List<Config>> getAllConfigsFlow() {
    final String _sql = "SELECT * FROM config";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return createFlow(_statement);
  }

  private Flow<List<Config>> createFlow(final RoomSQLiteQuery _statement) {
    // The Flow watches the config table and re-runs the query after each change. Because the same
    // query is reused for every run, it is released only in finalize, when the callable is garbage
    // collected.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"config"}, new Callable<List<Config>>() {
      @Override
      @NonNull
      public List<Config> call() throws Exception {
        return readConfigs(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Finds columns by name, so their order does not matter and a missing one throws. The cursor is
  // closed here, but releasing the query is the caller's job because the Flow reads reuse it
  // across runs.
  private List<Config> readConfigs(final RoomSQLiteQuery _statement) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfConfigName = CursorUtil.getColumnIndexOrThrow(_cursor, "configName");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "config");
      final List<Config> _result = new ArrayList<Config>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpConfigName = _cursor.getString(_cursorIndexOfConfigName);
        final ZonedDateTime _tmpTimestamp = Converters.stringToZonedDateTime(_cursor.getString(_cursorIndexOfTimestamp));
        final JSONObject _tmpConfig = Converters.stringToObject(_cursor.getString(_cursorIndexOfConfig));
        _result.add(new Config(_tmpConfigName, _tmpTimestamp, _tmpConfig));
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
