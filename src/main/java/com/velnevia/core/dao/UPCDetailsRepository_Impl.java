/*
 * Maps UPCDetails rows to and from objects for the repository's suspend functions. Each method
 * passes a Callable to CoroutinesRoom.execute: writes run in a transaction on Room's transaction
 * dispatcher, and reads run with a cancellation signal. Fixed-shape updates and deletes reuse
 * compiled statements built in the constructor, while the two IN-list queries build their SQL per
 * call to fit the list length. One TypeConverters instance serves both binding and reading, and
 * __entityCursorConverter_UPCDetails rebuilds every entity the queries return.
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
import com.velnevia.core.entities.UPCDetails;
import com.velnevia.core.models.ExceptionItemCategory;
import com.velnevia.core.models.ItemAcknowledgement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room access object for the UPCDetails table (primary key upc, deptId). Written by hand in the
 * form Room generates, since no annotation processor runs.
 */
@SuppressWarnings("unchecked")
public final class UPCDetailsRepository_Impl implements UPCDetailsRepository {
  /**
   * All statements, transactions and query executors come from this database.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UPCDetails> __insertionAdapterOfUPCDetails;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCidEligibility;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllUpcsForSelectedDeptId;

  private final SharedSQLiteStatement __preparedStmtOfSetUpcEligibility;

  private final SharedSQLiteStatement __preparedStmtOfSetItemAcknowledgement;

  private final SharedSQLiteStatement __preparedStmtOfClearItemAckFromTable;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * One converter instance serves both writing and reading, so an enum or list written here is
   * read back by the matching reverse method.
   */
  private final TypeConverters __typeConverters = new TypeConverters();

  public UPCDetailsRepository_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUPCDetails = new EntityInsertionAdapter<UPCDetails>(__db) {
      @Override
      protected String createQuery() {
        // On a key conflict the whole row is replaced, so inserting an existing item again
        // overwrites every column, itemAck and updatedEligibility included, with the new object's
        // values.
        return "INSERT OR REPLACE INTO `UPCDetails` (`upc`,`deptId`,`category`,`cid`,`itemDesc`,`imageUrl`,`eligibility`,`itemAck`,`updatedEligibility`,`featureLocation`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, UPCDetails value) {
        // Positions 1 to 10 follow the column list in createQuery. upc, deptId, category and
        // itemAck are bound as numbers without a null branch, and the other columns may be NULL.
        statement.bindLong(1, value.getUpc());
        statement.bindLong(2, value.getDeptId());
        statement.bindLong(3, __typeConverters.exceptionCategoryToInt(value.getCategory()));
        if (value.getCid() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, value.getCid());
        }
        if (value.getItemDesc() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getItemDesc());
        }
        if (value.getImageUrl() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getImageUrl());
        }
        // Nullable Booleans become 1, 0 or NULL: true binds 1, false binds 0, and null binds NULL,
        // which reads back as null.
        final Integer _tmp = value.getEligibility() == null ? null : (value.getEligibility() ? 1 : 0);
        if (_tmp == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, _tmp);
        }
        statement.bindLong(8, __typeConverters.itemAcknowledgementToInt(value.getItemAck()));
        final Integer _tmp_1 = value.getUpdatedEligibility() == null ? null : (value.getUpdatedEligibility() ? 1 : 0);
        if (_tmp_1 == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, _tmp_1);
        }
        // The list is stored as one string. When the converter returns null, column 10 is NULL.
        final String _tmp_2 = __typeConverters.fromArrayList(value.getFeatureLocation());
        if (_tmp_2 == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, _tmp_2);
        }
      }
    };
    // Each shared statement is compiled once and reused while free. Calling acquire and release
    // around each use keeps concurrent calls from binding into the same statement.
    this.__preparedStmtOfUpdateCidEligibility = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches by cid, so every row that shares a cid gets the same eligibility.
        final String _query = "UPDATE UPCDetails SET eligibility = ? WHERE cid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllUpcsForSelectedDeptId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM UPCDetails WHERE deptId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetUpcEligibility = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Keyed by upc alone, so every row with that upc changes, whatever its deptId.
        final String _query = "UPDATE UPCDetails SET updatedEligibility = ? WHERE upc = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetItemAcknowledgement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Acknowledgement and updated eligibility change in one statement, so no reader sees one
        // without the other.
        final String _query = "UPDATE UPCDetails SET itemAck = ?, updatedEligibility = ? WHERE upc = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearItemAckFromTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row in the table gets the given itemAck and
        // updatedEligibility.
        final String _query = "UPDATE UPCDetails SET itemAck = ?, updatedEligibility = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM UPCDetails";
        return _query;
      }
    };
  }

  @Override
  public Object insertItems(final UPCDetails[] items, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The whole array goes in one transaction. If any row fails, setTransactionSuccessful is
        // skipped and endTransaction rolls every row back. An empty array commits nothing.
        __db.beginTransaction();
        try {
          __insertionAdapterOfUPCDetails.insert(items);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object updateCidEligibility(final long cid, final boolean eligibility, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCidEligibility.acquire();
        // Booleans are bound as 1 or 0 to match how the insert stores them, and binding happens
        // before the transaction opens.
        _stmt.bindLong(1, eligibility ? 1 : 0);
        _stmt.bindLong(2, cid);
        try {
          __db.beginTransaction();
          try {
            // The changed-row count is dropped, so callers get Unit even when no row had this cid.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Released in the outer finally, so the shared statement is freed whether the update
          // commits or throws.
          __preparedStmtOfUpdateCidEligibility.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAllUpcsForSelectedDeptId(final int deptId, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllUpcsForSelectedDeptId.acquire();
        // Removes every row of this department, whatever its upc.
        _stmt.bindLong(1, deptId);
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
          __preparedStmtOfDeleteAllUpcsForSelectedDeptId.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object setUpcEligibility(final long upc, final boolean eligibility, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetUpcEligibility.acquire();
        _stmt.bindLong(1, eligibility ? 1 : 0);
        _stmt.bindLong(2, upc);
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
          __preparedStmtOfSetUpcEligibility.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object setItemAcknowledgement(final long upc, final ItemAcknowledgement acknowledgement,
      final boolean eligibility, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetItemAcknowledgement.acquire();
        // The acknowledgement is stored through the same converter that the insert uses.
        _stmt.bindLong(1, __typeConverters.itemAcknowledgementToInt(acknowledgement));
        _stmt.bindLong(2, eligibility ? 1 : 0);
        _stmt.bindLong(3, upc);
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
          __preparedStmtOfSetItemAcknowledgement.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object clearItemAckFromTable(final ItemAcknowledgement fromItemAck, final Boolean eligibility,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearItemAckFromTable.acquire();
        _stmt.bindLong(1, __typeConverters.itemAcknowledgementToInt(fromItemAck));
        // A null eligibility writes NULL and clears updatedEligibility; true and false write 1 and
        // 0.
        if (eligibility == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindLong(2, eligibility ? 1 : 0);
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
          __preparedStmtOfClearItemAckFromTable.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAll(Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Empties the table in a transaction. Unlike clearing through RoomDatabase, it neither
        // checkpoints nor vacuums.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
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
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteQueriedUpcs(final List<Long> upcsToBeDeleted, final int userQuery,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The SQL is built per call with one placeholder per upc. Example: upcs [11, 22] with
        // userQuery 3 give DELETE FROM UPCDetails WHERE upc in (?,?) AND deptId = ?, binding 11 at
        // 1, 22 at 2 and 3 at 1 + 2.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM UPCDetails WHERE upc in (");
        final int _inputSize = upcsToBeDeleted.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") AND deptId = ");
        _stringBuilder.append("?");
        final String _sql = _stringBuilder.toString();
        // Compiled fresh rather than shared, because the placeholder count differs between calls.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (Long _item : upcsToBeDeleted) {
          // A null upc binds NULL, which equals nothing in SQL, so it deletes no row.
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex ++;
        }
        _argIndex = 1 + _inputSize;
        // userQuery fills the deptId slot, so only rows of that department are deleted.
        _stmt.bindLong(_argIndex, userQuery);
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

  @Override
  public Object getQueriedUpc(final long upc, Continuation<? super UPCDetails> $completion) {
    // The query is acquired and bound on the calling thread; only the cursor work runs inside
    // execute.
    final String _sql = "SELECT * FROM UPCDetails WHERE upc = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, upc);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means a single read needs no transaction, and the signal lets a cancelled coroutine
    // abort the query.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<UPCDetails>() {
      @Override
      public UPCDetails call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Only the first row is mapped. No row gives null, and any further rows with the same
          // upc are ignored.
          return _cursor.moveToFirst() ? __entityCursorConverter_UPCDetails(_cursor) : null;
        } finally {
          _cursor.close();
          // The cursor is closed and the pooled query released even on an exception; the query
          // must not be reused afterwards.
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getQueriedUpcs(final List<Long> upcsToBeFetched,
      Continuation<? super List<UPCDetails>> $completion) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM UPCDetails WHERE upc in (");
    // The pooled query is sized to the list. Example: [7, 8, 9] gives SELECT * FROM UPCDetails
    // WHERE upc in (?,?,?) with three arguments.
    final int _inputSize = upcsToBeFetched.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize);
    int _argIndex = 1;
    for (Long _item : upcsToBeFetched) {
      // Null entries bind NULL and match no row, and duplicate upcs still return each row once. So
      // the result can be shorter than the input list.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<UPCDetails>>() {
      @Override
      public List<UPCDetails> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Presized from the row count, then filled in cursor order, which need not follow the
          // input list.
          final List<UPCDetails> _result = new ArrayList<UPCDetails>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_UPCDetails(_cursor));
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
  public Object upcExists(final long upc, Continuation<? super Boolean> $completion) {
    // EXISTS yields exactly one row holding 1 or 0, so the result is true exactly when some row
    // has this upc.
    final String _sql = "SELECT EXISTS(SELECT * FROM UPCDetails WHERE upc = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, upc);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Boolean>() {
      @Override
      public Boolean call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return _cursor.moveToFirst() && _cursor.getInt(0) != 0;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object cidExists(final long cid, Continuation<? super Boolean> $completion) {
    // Uses the same pattern keyed on cid; rows with a NULL cid never match.
    final String _sql = "SELECT EXISTS(SELECT * FROM UPCDetails WHERE cid = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, cid);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Boolean>() {
      @Override
      public Boolean call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return _cursor.moveToFirst() && _cursor.getInt(0) != 0;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Looks columns up by name for every row, so the column order of SELECT * doesn't matter. A
   * missing column throws IllegalArgumentException.
   */
  private UPCDetails __entityCursorConverter_UPCDetails(Cursor _cursor) {
    final int _cursorIndexOfUpc = CursorUtil.getColumnIndexOrThrow(_cursor, "upc");
    final int _cursorIndexOfDeptId = CursorUtil.getColumnIndexOrThrow(_cursor, "deptId");
    final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
    final int _cursorIndexOfCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
    final int _cursorIndexOfItemDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "itemDesc");
    final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
    final int _cursorIndexOfEligibility = CursorUtil.getColumnIndexOrThrow(_cursor, "eligibility");
    final int _cursorIndexOfItemAck = CursorUtil.getColumnIndexOrThrow(_cursor, "itemAck");
    final int _cursorIndexOfUpdatedEligibility = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedEligibility");
    final int _cursorIndexOfFeatureLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "featureLocation");
    final ExceptionItemCategory _tmpCategory = __typeConverters.intToExceptionCategory(_cursor.getInt(_cursorIndexOfCategory));
    // Nullable columns go through isNull so that NULL stays null instead of becoming a default.
    // category and itemAck are read straight as ints.
    final Integer _tmpCid = _cursor.isNull(_cursorIndexOfCid) ? null : _cursor.getInt(_cursorIndexOfCid);
    final String _tmpItemDesc = _cursor.isNull(_cursorIndexOfItemDesc) ? null : _cursor.getString(_cursorIndexOfItemDesc);
    final String _tmpImageUrl = _cursor.isNull(_cursorIndexOfImageUrl) ? null : _cursor.getString(_cursorIndexOfImageUrl);
    final Boolean _tmpEligibility = _cursor.isNull(_cursorIndexOfEligibility) ? null : _cursor.getInt(_cursorIndexOfEligibility) != 0;
    final ItemAcknowledgement _tmpItemAck = __typeConverters.intToItemAcknowledgement(_cursor.getInt(_cursorIndexOfItemAck));
    final Boolean _tmpUpdatedEligibility = _cursor.isNull(_cursorIndexOfUpdatedEligibility) ? null : _cursor.getInt(_cursorIndexOfUpdatedEligibility) != 0;
    // A NULL featureLocation reaches fromString as null, and that converter decides the resulting
    // list.
    final List<String> _tmpFeatureLocation = __typeConverters.fromString(_cursor.isNull(_cursorIndexOfFeatureLocation) ? null : _cursor.getString(_cursorIndexOfFeatureLocation));
    return new UPCDetails(_cursor.getLong(_cursorIndexOfUpc), _cursor.getInt(_cursorIndexOfDeptId), _tmpCategory, _tmpCid, _tmpItemDesc, _tmpImageUrl, _tmpEligibility, _tmpItemAck, _tmpUpdatedEligibility, _tmpFeatureLocation);
  }

  /**
   * Empty, because TypeConverters is created in a field here rather than supplied by the database.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
