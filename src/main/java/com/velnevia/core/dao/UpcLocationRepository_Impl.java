/*
 * Stores UpcLocation rows in a Room database and exposes them as suspend functions: batch insert,
 * lookup by upc, and deletion either for a whole department or for a set of upcs within one
 * department. The barcode list is stored in a single text column, written through
 * TypeConverters.fromArrayList and read back through fromString. Writes run inside explicit
 * transactions, so a failure rolls back the whole statement or batch, and reads run as cancellable
 * queries outside a transaction.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.velnevia.core.database.TypeConverters;
import com.velnevia.core.entities.UpcLocation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings("unchecked")
public final class UpcLocationRepository_Impl implements UpcLocationRepository {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UpcLocation> __insertionAdapterOfUpcLocation;

  private final SharedSQLiteStatement __preparedStmtOfDeleteLocationsForSelectedDeptId;

  /**
   * The same converter instance encodes barcodes on insert and decodes them on read, so
   * fromArrayList and fromString must stay inverses for rows to round-trip.
   */
  private final TypeConverters __typeConverters = new TypeConverters();

  public UpcLocationRepository_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUpcLocation = new EntityInsertionAdapter<UpcLocation>(__db) {
      @Override
      protected String createQuery() {
        // Unlike Event there is no generated id, so all six values are supplied, and OR REPLACE
        // overwrites any row the new one conflicts with.
        return "INSERT OR REPLACE INTO `UpcLocation` (`upc`,`deptId`,`modLocation`,`sgln195`,`isFeatureLocation`,`barcode`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, UpcLocation value) {
        statement.bindLong(1, value.getUpc());
        statement.bindLong(2, value.getDeptId());
        if (value.getModLocation() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getModLocation());
        }
        if (value.getSgln195() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getSgln195());
        }
        final int _tmp;
        // The boolean is stored as 1 or 0; on read, any nonzero value becomes true.
        _tmp = value.isFeatureLocation() ? 1 : 0;
        statement.bindLong(5, _tmp);
        final String _tmp_1;
        // If the converter returns null, the barcode column is stored as SQL NULL.
        _tmp_1 = __typeConverters.fromArrayList(value.getBarcode());
        if (_tmp_1 == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, _tmp_1);
        }
      }
    };
    // Removes every location row of one department, regardless of upc.
    this.__preparedStmtOfDeleteLocationsForSelectedDeptId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM UpcLocation WHERE deptId = ?";
        return _query;
      }
    };
  }

  @Override
  public Object insertItems(final UpcLocation[] upcLocations,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The whole array is inserted inside one transaction, so a throw partway through leaves
          // none of the batch committed.
          __insertionAdapterOfUpcLocation.insert(upcLocations);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteLocationsForSelectedDeptId(final int deptId,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLocationsForSelectedDeptId.acquire();
        int _argIndex = 1;
        // The department id is bound before the transaction opens; the outer finally returns the
        // shared statement even when the delete throws.
        _stmt.bindLong(_argIndex, deptId);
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
          __preparedStmtOfDeleteLocationsForSelectedDeptId.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object getUpcLocations(final long upc, Continuation<? super List<UpcLocation>> $completion) {
    // Returns the rows for this upc across all departments, or an empty list when there are none.
    final String _sql = "SELECT * FROM UpcLocation where upc =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, upc);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<UpcLocation>>() {
      @Override
      public List<UpcLocation> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUpc = CursorUtil.getColumnIndexOrThrow(_cursor, "upc");
          final int _cursorIndexOfDeptId = CursorUtil.getColumnIndexOrThrow(_cursor, "deptId");
          final int _cursorIndexOfModLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "modLocation");
          final int _cursorIndexOfSgln195 = CursorUtil.getColumnIndexOrThrow(_cursor, "sgln195");
          final int _cursorIndexOfIsFeatureLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "isFeatureLocation");
          final int _cursorIndexOfBarcode = CursorUtil.getColumnIndexOrThrow(_cursor, "barcode");
          final List<UpcLocation> _result = new ArrayList<UpcLocation>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UpcLocation _item;
            final long _tmpUpc;
            _tmpUpc = _cursor.getLong(_cursorIndexOfUpc);
            final int _tmpDeptId;
            _tmpDeptId = _cursor.getInt(_cursorIndexOfDeptId);
            final String _tmpModLocation;
            if (_cursor.isNull(_cursorIndexOfModLocation)) {
              _tmpModLocation = null;
            } else {
              _tmpModLocation = _cursor.getString(_cursorIndexOfModLocation);
            }
            final String _tmpSgln195;
            if (_cursor.isNull(_cursorIndexOfSgln195)) {
              _tmpSgln195 = null;
            } else {
              _tmpSgln195 = _cursor.getString(_cursorIndexOfSgln195);
            }
            final boolean _tmpIsFeatureLocation;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFeatureLocation);
            _tmpIsFeatureLocation = _tmp != 0;
            final List<String> _tmpBarcode;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfBarcode)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfBarcode);
            }
            // A NULL barcode column is passed to fromString as null, so the converter decides what
            // list, if any, the entity receives.
            _tmpBarcode = __typeConverters.fromString(_tmp_1);
            // All six fields, including the decoded barcode list, go through the constructor; no
            // setters are needed afterwards.
            _item = new UpcLocation(_tmpUpc,_tmpDeptId,_tmpModLocation,_tmpSgln195,_tmpIsFeatureLocation,_tmpBarcode);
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

  @Override
  public Object deleteLocationsForSelectedUpcAndDeptId(final List<Long> upc, final int deptId,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The SQL is built on each call because the IN list needs one placeholder per upc, so this
        // statement is compiled fresh rather than shared.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM UpcLocation WHERE upc in (");
        final int _inputSize = upc.size();
        // Example: a list of three upcs gives "DELETE FROM UpcLocation WHERE upc in (?,?,?) AND
        // deptId = ?", with the upcs bound at indexes 1 to 3 and the department at 4.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") AND deptId = ");
        _stringBuilder.append("?");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (Long _item : upc) {
          // A null entry is bound as NULL, and "upc in (NULL)" never matches, so null entries
          // delete nothing.
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex ++;
        }
        // The department placeholder always follows the last upc placeholder, so its index is
        // derived from the list size rather than from the loop counter.
        _argIndex = 1 + _inputSize;
        _stmt.bindLong(_argIndex, deptId);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Returns an empty list; the TypeConverters instance is created directly in this class.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
