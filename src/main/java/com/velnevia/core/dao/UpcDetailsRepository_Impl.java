/*
 * Stores and reads UpcDetails rows in a SQLite table through Room, backing the
 * UpcDetailsRepository suspend functions with Callables run by CoroutinesRoom. Inserts go through
 * an insertion adapter. The other writes bind any arguments to a shared compiled statement, run it
 * inside an explicit transaction and hand the statement back afterwards. Reads bind a pooled
 * RoomSQLiteQuery and map each cursor row into UpcDetails, rebuilding the optional Location and
 * the nullable eligibility flag, then release the query. The relational read loads CIDDetails
 * rows, collects their cid keys, and fills a list per key through a private helper that queries
 * UpcDetails by cid in batches of at most 999 keys.
 */
package com.velnevia.core.dao;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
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
import com.velnevia.core.entities.CIDDetails;
import com.velnevia.core.entities.CidWithUpcs;
import com.velnevia.core.models.ItemAcknowledgement;
import com.velnevia.core.models.Location;
import com.miroro.ssmp.vizpick.shell.core.entities.UpcDetails;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Every public method binds its arguments on the calling thread and does the database work inside
 * the Callable, which runs when CoroutinesRoom executes it. Statement and query objects must be
 * released in a finally block so later calls can reuse them even after an exception.
 */
public final class UpcDetailsRepository_Impl implements UpcDetailsRepository {
    /**
     * Used both to execute queries and to begin, mark and end the transactions around every write
     * and around the relational read.
     */
    private final RoomDatabase __db;
    /**
     * Binds a whole UpcDetails object, including its flattened Location, into the thirteen columns
     * of the INSERT statement.
     */
    private final EntityInsertionAdapter<UpcDetails> __insertionAdapterOfUpcDetails;
    /**
     * Each SharedSQLiteStatement wraps one fixed SQL string and reuses its compiled statement;
     * callers pair acquire with release, which they do in finally.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllUpcDetailsForSelectedDeptId;
    private final SharedSQLiteStatement __preparedStmtOfDeleteUpcItemForSelectedDeptId;
    private final SharedSQLiteStatement __preparedStmtOfUpdateEligibilityOfCidInUpcDetails;
    private final SharedSQLiteStatement __preparedStmtOfUpdateUpcDetail;
    /**
     * Converts ItemAcknowledgement to an int when binding and back when reading;
     * getRequiredConverters still returns an empty list.
     */
    private final TypeConverters __typeConverters = new TypeConverters();

    /**
     * Only builds the adapter and statement wrappers; the SQL in each createQuery is compiled
     * later, when the statement is first acquired.
     */
    public UpcDetailsRepository_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfUpcDetails = new EntityInsertionAdapter<UpcDetails>(roomDatabase) {
            @Override // androidx.room.EntityInsertionAdapter
            public void bind(SupportSQLiteStatement supportSQLiteStatement, UpcDetails upcDetails) {
                // Positions 1 to 13 must follow the column order in createQuery below; reordering
                // one without the other puts values in the wrong columns.
                supportSQLiteStatement.bindLong(1, upcDetails.getUpc());
                supportSQLiteStatement.bindLong(2, upcDetails.getCid());
                if (upcDetails.getImageDesc() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, upcDetails.getImageDesc());
                }
                if (upcDetails.getImageUrl() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, upcDetails.getImageUrl());
                }
                supportSQLiteStatement.bindLong(5, upcDetails.getDeptId());
                // Eligibility is stored as three states: null binds NULL, true binds 1, false
                // binds 0, so the readers can bring back null as well as either boolean.
                Integer eligibleValue = upcDetails.getDownstockEligible() == null ? null : Integer.valueOf(upcDetails.getDownstockEligible().booleanValue() ? 1 : 0);
                if (eligibleValue == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindLong(6, eligibleValue.intValue());
                }
                // The acknowledgement is always bound as a number, using the converter's int
                // mapping; the reading paths decode it with the matching intToItemAcknowledgement.
                supportSQLiteStatement.bindLong(7, UpcDetailsRepository_Impl.this.__typeConverters.itemAcknowledgementToInt(upcDetails.getDownstockEligibleAcknowledgement()));
                supportSQLiteStatement.bindLong(8, upcDetails.getCreatedAt());
                // Location is flattened into columns 9 to 13; section and aisle are bound as
                // numbers, and the three string parts bind NULL when missing.
                Location location = upcDetails.getLocation();
                if (location != null) {
                    supportSQLiteStatement.bindLong(9, location.getSection());
                    supportSQLiteStatement.bindLong(10, location.getAisle());
                    if (location.getMod_location() == null) {
                        supportSQLiteStatement.bindNull(11);
                    } else {
                        supportSQLiteStatement.bindString(11, location.getMod_location());
                    }
                    if (location.getSgln() == null) {
                        supportSQLiteStatement.bindNull(12);
                    } else {
                        supportSQLiteStatement.bindString(12, location.getSgln());
                    }
                    if (location.getZone() == null) {
                        // The returns in both zone branches end the method here, so the all-NULL
                        // binding for a missing Location below runs only when location is null.
                        supportSQLiteStatement.bindNull(13);
                        return;
                    } else {
                        supportSQLiteStatement.bindString(13, location.getZone());
                        return;
                    }
                }
                // With no Location, all five location columns are NULL, which is the exact shape
                // the readers test for when they decide to return a null Location.
                supportSQLiteStatement.bindNull(9);
                supportSQLiteStatement.bindNull(10);
                supportSQLiteStatement.bindNull(11);
                supportSQLiteStatement.bindNull(12);
                supportSQLiteStatement.bindNull(13);
            }

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // OR REPLACE means a row that clashes with an existing one on a unique or primary
                // key constraint deletes that row and inserts the new one instead of failing.
                return "INSERT OR REPLACE INTO `UpcDetails` (`upc`,`cid`,`imageDesc`,`imageUrl`,`deptId`,`eligibility`,`downstockEligibleAcknowledgement`,`createdAt`,`section`,`aisle`,`mod_location`,`sgln`,`zone`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.__preparedStmtOfUpdateUpcDetail = new SharedSQLiteStatement(roomDatabase) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // Rewrites only the description, image and location columns; cid, deptId,
                // eligibility, acknowledgement and createdAt keep their stored values. Every row
                // whose upc matches is changed.
                return "UPDATE UpcDetails SET imageDesc =?, imageUrl =?, section =?, aisle =?, mod_location =?, sgln =?, zone =? WHERE upc =?";
            }
        };
        this.__preparedStmtOfDeleteUpcItemForSelectedDeptId = new SharedSQLiteStatement(roomDatabase) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // Removes the row only when both upc and deptId match, so the same upc under
                // another deptId stays.
                return "DELETE FROM UpcDetails WHERE upc = ? AND deptId = ?";
            }
        };
        this.__preparedStmtOfDeleteAllUpcDetailsForSelectedDeptId = new SharedSQLiteStatement(roomDatabase) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // Removes every row of one department regardless of upc.
                return "DELETE FROM UpcDetails WHERE deptId = ?";
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(roomDatabase) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // Removes all rows; there is no WHERE clause.
                return "DELETE FROM UpcDetails";
            }
        };
        this.__preparedStmtOfUpdateEligibilityOfCidInUpcDetails = new SharedSQLiteStatement(roomDatabase) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // Sets the flag on every row sharing the cid, so all upcs of that cid change
                // together.
                return "UPDATE UpcDetails SET eligibility =? WHERE cid =?";
            }
        };
    }

    @Override // com.velnevia.core.dao.UpcDetailsRepository
    public Object insertItems(final UpcDetails[] upcDetailsArr, Continuation<? super Unit> continuation) {
        // The whole array is inserted in one transaction: if any row throws, endTransaction runs
        // without setTransactionSuccessful and every row from this call is rolled back. An empty
        // array commits an empty transaction.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() throws Exception {
                UpcDetailsRepository_Impl.this.__db.beginTransaction();
                try {
                    // The adapter binds and executes its statement once for each array element, in
                    // array order, so a later duplicate replaces an earlier one.
                    UpcDetailsRepository_Impl.this.__insertionAdapterOfUpcDetails.insert(upcDetailsArr);
                    UpcDetailsRepository_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    UpcDetailsRepository_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override // com.velnevia.core.dao.UpcDetailsRepository
    public Object updateUpcDetail(final String upc, final String image, final String description, final String modLocation, final Integer aisle, final String sgln, final String zone, final Integer section, Continuation<? super Unit> continuation) {
        // Every nullable argument binds NULL when null, so passing null clears that column instead
        // of keeping the stored value.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() throws Exception {
                // The statement is acquired before binding and must reach release in the finally
                // below on every path.
                SupportSQLiteStatement acquire = UpcDetailsRepository_Impl.this.__preparedStmtOfUpdateUpcDetail.acquire();
                // Parameter order differs from the SQL: description goes to imageDesc at position
                // 1 and image goes to imageUrl at position 2.
                String descriptionValue = description;
                if (descriptionValue == null) {
                    acquire.bindNull(1);
                } else {
                    acquire.bindString(1, descriptionValue);
                }
                String imageValue = image;
                if (imageValue == null) {
                    acquire.bindNull(2);
                } else {
                    acquire.bindString(2, imageValue);
                }
                // section and aisle are positions 3 and 4, so they are bound before modLocation
                // even though they come later in the parameter list.
                Integer sectionValue = section;
                if (sectionValue == null) {
                    acquire.bindNull(3);
                } else {
                    acquire.bindLong(3, sectionValue.intValue());
                }
                Integer aisleValue = aisle;
                if (aisleValue == null) {
                    acquire.bindNull(4);
                } else {
                    acquire.bindLong(4, aisleValue.intValue());
                }
                String modLocationValue = modLocation;
                if (modLocationValue == null) {
                    acquire.bindNull(5);
                } else {
                    acquire.bindString(5, modLocationValue);
                }
                String sglnValue = sgln;
                if (sglnValue == null) {
                    acquire.bindNull(6);
                } else {
                    acquire.bindString(6, sglnValue);
                }
                String zoneValue = zone;
                if (zoneValue == null) {
                    acquire.bindNull(7);
                } else {
                    acquire.bindString(7, zoneValue);
                }
                // upc arrives as a String and is bound as text at position 8 of the WHERE clause.
                String upcValue = upc;
                if (upcValue == null) {
                    acquire.bindNull(8);
                } else {
                    acquire.bindString(8, upcValue);
                }
                // Binding happens before the transaction starts; only the execution itself is
                // inside it.
                UpcDetailsRepository_Impl.this.__db.beginTransaction();
                try {
                    // The affected-row count is ignored, so a upc with no row finishes normally
                    // and changes nothing.
                    acquire.executeUpdateDelete();
                    UpcDetailsRepository_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    UpcDetailsRepository_Impl.this.__db.endTransaction();
                    // The transaction is ended before the statement is released, and both run even
                    // if the update throws.
                    UpcDetailsRepository_Impl.this.__preparedStmtOfUpdateUpcDetail.release(acquire);
                }
            }
        }, continuation);
    }

    @Override // com.velnevia.core.dao.UpcDetailsRepository
    public Object deleteUpcItemForSelectedDeptId(final long upc, final int deptId, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() throws Exception {
                // Binding upc then deptId matches the placeholder order in the DELETE text.
                SupportSQLiteStatement acquire = UpcDetailsRepository_Impl.this.__preparedStmtOfDeleteUpcItemForSelectedDeptId.acquire();
                acquire.bindLong(1, upc);
                acquire.bindLong(2, deptId);
                UpcDetailsRepository_Impl.this.__db.beginTransaction();
                try {
                    acquire.executeUpdateDelete();
                    UpcDetailsRepository_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    UpcDetailsRepository_Impl.this.__db.endTransaction();
                    UpcDetailsRepository_Impl.this.__preparedStmtOfDeleteUpcItemForSelectedDeptId.release(acquire);
                }
            }
        }, continuation);
    }

    @Override // com.velnevia.core.dao.UpcDetailsRepository
    public Object deleteAllUpcDetailsForSelectedDeptId(final int deptId, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() throws Exception {
                // deptId is the single placeholder; every row with that deptId is deleted.
                SupportSQLiteStatement acquire = UpcDetailsRepository_Impl.this.__preparedStmtOfDeleteAllUpcDetailsForSelectedDeptId.acquire();
                acquire.bindLong(1, deptId);
                UpcDetailsRepository_Impl.this.__db.beginTransaction();
                try {
                    acquire.executeUpdateDelete();
                    UpcDetailsRepository_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    UpcDetailsRepository_Impl.this.__db.endTransaction();
                    UpcDetailsRepository_Impl.this.__preparedStmtOfDeleteAllUpcDetailsForSelectedDeptId.release(acquire);
                }
            }
        }, continuation);
    }

    @Override // com.velnevia.core.dao.UpcDetailsRepository
    public Object deleteAll(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() throws Exception {
                // Nothing to bind; the shared statement still needs acquire and release so it can
                // be reused.
                SupportSQLiteStatement acquire = UpcDetailsRepository_Impl.this.__preparedStmtOfDeleteAll.acquire();
                UpcDetailsRepository_Impl.this.__db.beginTransaction();
                try {
                    acquire.executeUpdateDelete();
                    UpcDetailsRepository_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    UpcDetailsRepository_Impl.this.__db.endTransaction();
                    UpcDetailsRepository_Impl.this.__preparedStmtOfDeleteAll.release(acquire);
                }
            }
        }, continuation);
    }

    @Override // com.velnevia.core.dao.UpcDetailsRepository
    public Object updateEligibilityOfCidInUpcDetails(final long cid, final boolean eligibility, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() throws Exception {
                SupportSQLiteStatement acquire = UpcDetailsRepository_Impl.this.__preparedStmtOfUpdateEligibilityOfCidInUpcDetails.acquire();
                // true binds 1 and false binds 0, the same encoding the insertion adapter uses for
                // a non-null eligibility.
                acquire.bindLong(1, eligibility ? 1L : 0L);
                acquire.bindLong(2, cid);
                UpcDetailsRepository_Impl.this.__db.beginTransaction();
                try {
                    acquire.executeUpdateDelete();
                    UpcDetailsRepository_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    UpcDetailsRepository_Impl.this.__db.endTransaction();
                    UpcDetailsRepository_Impl.this.__preparedStmtOfUpdateEligibilityOfCidInUpcDetails.release(acquire);
                }
            }
        }, continuation);
    }

    @Override // com.velnevia.core.dao.UpcDetailsRepository
    public Object getMatchingItems(List<Long> list, Continuation<? super List<UpcDetails>> continuation) {
        // The IN list is built at run time with one placeholder per list element, so the SQL text
        // changes with the list size.
        final StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("SELECT * FROM UpcDetails WHERE upc in (");
        int size = list.size();
        // For a list of three upcs, say 11, 22 and 33, this writes "?,?,?" and the query ends "upc
        // in (?,?,?)" with three bound arguments; size zero writes no placeholders.
        StringUtil.appendPlaceholders(builder, size);
        builder.append(")");
        // The argument count passed to acquire must equal the number of placeholders appended
        // above.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(builder.toString(), 0 + size);
        int index = 1;
        for (Long upcValue : list) {
            // A null element binds NULL; in SQL that placeholder matches no row, so nulls add
            // nothing to the result.
            if (upcValue == null) {
                acquire.bindNull(index);
            } else {
                acquire.bindLong(index, upcValue.longValue());
            }
            index++;
        }
        // false marks this as a read without a transaction; the cancellation signal lets a
        // cancelled coroutine stop the running query.
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<List<UpcDetails>>() {
            @Override // java.util.concurrent.Callable
            public List<UpcDetails> call() throws Exception {
                Boolean bool;
                Cursor query = DBUtil.query(UpcDetailsRepository_Impl.this.__db, acquire, false, null);
                try {
                    // Columns are found by name, so the mapping does not depend on the column
                    // order SELECT * returns; a missing column throws.
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "upc");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "cid");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "imageDesc");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "imageUrl");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "deptId");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "eligibility");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "downstockEligibleAcknowledgement");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "createdAt");
                    int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "section");
                    int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "aisle");
                    int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "mod_location");
                    int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "sgln");
                    int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "zone");
                    // Sized from the row count so the list does not grow while filling.
                    ArrayList arrayList = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        long upc = query.getLong(columnIndexOrThrow);
                        int cid = query.getInt(columnIndexOrThrow2);
                        String imageDesc = query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3);
                        String imageUrl = query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4);
                        int deptId = query.getInt(columnIndexOrThrow5);
                        // NULL eligibility becomes a null Boolean; any non-zero value reads as
                        // true and zero as false.
                        Integer valueOf = query.isNull(columnIndexOrThrow6) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow6));
                        if (valueOf == null) {
                            bool = null;
                        } else {
                            bool = Boolean.valueOf(valueOf.intValue() != 0);
                        }
                        // The acknowledgement column is read with getInt without a null check
                        // before conversion.
                        ItemAcknowledgement intToItemAcknowledgement = UpcDetailsRepository_Impl.this.__typeConverters.intToItemAcknowledgement(query.getInt(columnIndexOrThrow7));
                        long createdAt = query.getLong(columnIndexOrThrow8);
                        // Location is null only when all five location columns are NULL; if any
                        // one has a value, a Location is built, with section and aisle read
                        // without a null check.
                        Location location = (query.isNull(columnIndexOrThrow9) && query.isNull(columnIndexOrThrow10) && query.isNull(columnIndexOrThrow11) && query.isNull(columnIndexOrThrow12) && query.isNull(columnIndexOrThrow13)) ? null : new Location(query.getInt(columnIndexOrThrow9), query.getInt(columnIndexOrThrow10), query.isNull(columnIndexOrThrow11) ? null : query.getString(columnIndexOrThrow11), query.isNull(columnIndexOrThrow12) ? null : query.getString(columnIndexOrThrow12), query.isNull(columnIndexOrThrow13) ? null : query.getString(columnIndexOrThrow13));
                        // Rows come back in whatever order the database returns them, not in the
                        // order of the input list.
                        arrayList.add(new UpcDetails(upc, cid, imageDesc, imageUrl, deptId, location, bool, intToItemAcknowledgement, createdAt));
                    }
                    return arrayList;
                } finally {
                    // Closing the cursor and releasing the pooled query happen even when mapping a
                    // row throws.
                    query.close();
                    acquire.release();
                }
            }
        }, continuation);
    }

    @Override // com.velnevia.core.dao.UpcDetailsRepository
    public Object getMatchingItem(final long upc, Continuation<? super List<UpcDetails>> continuation) {
        // A single upc can match several rows, for example one per deptId, so the result is a list
        // and may be empty.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM UpcDetails WHERE upc = ?", 1);
        acquire.bindLong(1, upc);
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<List<UpcDetails>>() {
            @Override // java.util.concurrent.Callable
            public List<UpcDetails> call() throws Exception {
                Boolean bool;
                Cursor query = DBUtil.query(UpcDetailsRepository_Impl.this.__db, acquire, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "upc");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "cid");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "imageDesc");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "imageUrl");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "deptId");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "eligibility");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "downstockEligibleAcknowledgement");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "createdAt");
                    int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "section");
                    int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "aisle");
                    int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "mod_location");
                    int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "sgln");
                    int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "zone");
                    ArrayList arrayList = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        long itemUpc = query.getLong(columnIndexOrThrow);
                        int cid = query.getInt(columnIndexOrThrow2);
                        String imageDesc = query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3);
                        String imageUrl = query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4);
                        int deptId = query.getInt(columnIndexOrThrow5);
                        Integer valueOf = query.isNull(columnIndexOrThrow6) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow6));
                        if (valueOf == null) {
                            bool = null;
                        } else {
                            bool = Boolean.valueOf(valueOf.intValue() != 0);
                        }
                        ItemAcknowledgement intToItemAcknowledgement = UpcDetailsRepository_Impl.this.__typeConverters.intToItemAcknowledgement(query.getInt(columnIndexOrThrow7));
                        long createdAt = query.getLong(columnIndexOrThrow8);
                        Location location = (query.isNull(columnIndexOrThrow9) && query.isNull(columnIndexOrThrow10) && query.isNull(columnIndexOrThrow11) && query.isNull(columnIndexOrThrow12) && query.isNull(columnIndexOrThrow13)) ? null : new Location(query.getInt(columnIndexOrThrow9), query.getInt(columnIndexOrThrow10), query.isNull(columnIndexOrThrow11) ? null : query.getString(columnIndexOrThrow11), query.isNull(columnIndexOrThrow12) ? null : query.getString(columnIndexOrThrow12), query.isNull(columnIndexOrThrow13) ? null : query.getString(columnIndexOrThrow13));
                        arrayList.add(new UpcDetails(itemUpc, cid, imageDesc, imageUrl, deptId, location, bool, intToItemAcknowledgement, createdAt));
                    }
                    return arrayList;
                } finally {
                    query.close();
                    acquire.release();
                }
            }
        }, continuation);
    }

    @Override // com.velnevia.core.dao.UpcDetailsRepository
    public Object getMatchingItemForDeptId(final long upc, final int deptId, Continuation<? super UpcDetails> continuation) {
        // Matches on both upc and deptId and produces at most one object.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM UpcDetails WHERE upc = ? AND deptId = ?", 2);
        acquire.bindLong(1, upc);
        acquire.bindLong(2, deptId);
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<UpcDetails>() {
            @Override // java.util.concurrent.Callable
            public UpcDetails call() throws Exception {
                Boolean bool;
                Cursor query = DBUtil.query(UpcDetailsRepository_Impl.this.__db, acquire, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "upc");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "cid");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "imageDesc");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "imageUrl");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "deptId");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "eligibility");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "downstockEligibleAcknowledgement");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "createdAt");
                    int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "section");
                    int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "aisle");
                    int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "mod_location");
                    int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "sgln");
                    int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "zone");
                    UpcDetails upcDetails = null;
                    // Only the first row is mapped; if more rows match, the rest are ignored.
                    if (query.moveToFirst()) {
                        long itemUpc = query.getLong(columnIndexOrThrow);
                        int cid = query.getInt(columnIndexOrThrow2);
                        String imageDesc = query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3);
                        String imageUrl = query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4);
                        int itemDeptId = query.getInt(columnIndexOrThrow5);
                        Integer valueOf = query.isNull(columnIndexOrThrow6) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow6));
                        if (valueOf == null) {
                            bool = null;
                        } else {
                            bool = Boolean.valueOf(valueOf.intValue() != 0);
                        }
                        ItemAcknowledgement intToItemAcknowledgement = UpcDetailsRepository_Impl.this.__typeConverters.intToItemAcknowledgement(query.getInt(columnIndexOrThrow7));
                        long createdAt = query.getLong(columnIndexOrThrow8);
                        Location location = (query.isNull(columnIndexOrThrow9) && query.isNull(columnIndexOrThrow10) && query.isNull(columnIndexOrThrow11) && query.isNull(columnIndexOrThrow12) && query.isNull(columnIndexOrThrow13)) ? null : new Location(query.getInt(columnIndexOrThrow9), query.getInt(columnIndexOrThrow10), query.isNull(columnIndexOrThrow11) ? null : query.getString(columnIndexOrThrow11), query.isNull(columnIndexOrThrow12) ? null : query.getString(columnIndexOrThrow12), query.isNull(columnIndexOrThrow13) ? null : query.getString(columnIndexOrThrow13));
                        upcDetails = new UpcDetails(itemUpc, cid, imageDesc, imageUrl, itemDeptId, location, bool, intToItemAcknowledgement, createdAt);
                    }
                    // No matching row leaves upcDetails null, so the suspend call returns null
                    // instead of throwing.
                    return upcDetails;
                } finally {
                    query.close();
                    acquire.release();
                }
            }
        }, continuation);
    }

    @Override // com.velnevia.core.dao.UpcDetailsRepository
    public Object getListOfUpcsForCid(final long cid, Continuation<? super List<CidWithUpcs>> continuation) {
        // Reads CIDDetails rows and attaches, for each one, the UpcDetails rows whose cid equals
        // the parent's cid.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM CIDDetails WHERE cid =?", 1);
        acquire.bindLong(1, cid);
        // true makes this read transactional, because it runs two queries: the CIDDetails select
        // and the child lookup.
        return CoroutinesRoom.execute(this.__db, true, DBUtil.createCancellationSignal(), new Callable<List<CidWithUpcs>>() {
            @Override // java.util.concurrent.Callable
            public List<CidWithUpcs> call() throws Exception {
                // The transaction keeps the parent and child queries consistent with each other;
                // it commits only after both lists are complete.
                UpcDetailsRepository_Impl.this.__db.beginTransaction();
                try {
                    Cursor query = DBUtil.query(UpcDetailsRepository_Impl.this.__db, acquire, true, null);
                    try {
                        int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "cid");
                        int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "eligibility");
                        int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "createdAt");
                        // The map is keyed by cid and starts each key with an empty list that the
                        // child fetch fills in.
                        LongSparseArray<ArrayList<UpcDetails>> longSparseArray = new LongSparseArray<>();
                        while (query.moveToNext()) {
                            long cidKey = query.getLong(columnIndexOrThrow);
                            // A cid seen on several parent rows gets only one list, so they all
                            // share the same children.
                            if (((ArrayList) longSparseArray.get(cidKey)) == null) {
                                longSparseArray.put(cidKey, new ArrayList<>());
                            }
                        }
                        // Rewinds the cursor to before the first row so the second pass below can
                        // walk it again after the children are loaded.
                        query.moveToPosition(-1);
                        // Fills the lists in the map in place; the map must already hold every
                        // parent cid before this call.
                        UpcDetailsRepository_Impl.this.__fetchRelationshipUpcDetailsAscomWalmartSsmpVizpickShellCoreEntitiesUpcDetails(longSparseArray);
                        ArrayList arrayList = new ArrayList(query.getCount());
                        while (query.moveToNext()) {
                            // A CIDDetails is built unless cid, eligibility and createdAt are all
                            // NULL; eligibility keeps its three states, as for UpcDetails.
                            CIDDetails cIDDetails = (query.isNull(columnIndexOrThrow) && query.isNull(columnIndexOrThrow2) && query.isNull(columnIndexOrThrow3)) ? null : new CIDDetails(query.getInt(columnIndexOrThrow), query.isNull(columnIndexOrThrow2) ? null : Boolean.valueOf(query.getInt(columnIndexOrThrow2) != 0), query.getLong(columnIndexOrThrow3));
                            // The lookup uses the same cid column as the key pass, so every parent
                            // row finds the list built for it.
                            ArrayList arrayList2 = (ArrayList) longSparseArray.get(query.getLong(columnIndexOrThrow));
                            // Only an absent key gets a fresh empty list, so CidWithUpcs never
                            // holds a null child list.
                            if (arrayList2 == null) {
                                arrayList2 = new ArrayList();
                            }
                            arrayList.add(new CidWithUpcs(cIDDetails, arrayList2));
                        }
                        UpcDetailsRepository_Impl.this.__db.setTransactionSuccessful();
                        return arrayList;
                    } finally {
                        query.close();
                        acquire.release();
                    }
                } finally {
                    UpcDetailsRepository_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override // com.velnevia.core.dao.UpcDetailsRepository
    public Object getItemCount(final int deptId, Continuation<? super Long> continuation) {
        // COUNT(*) always yields one row, so the null returns below are only reached if the cursor
        // has no row or the value is NULL.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM UpcDetails WHERE deptId = ?", 1);
        acquire.bindLong(1, deptId);
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<Long>() {
            @Override // java.util.concurrent.Callable
            public Long call() throws Exception {
                Long count = null;
                Cursor query = DBUtil.query(UpcDetailsRepository_Impl.this.__db, acquire, false, null);
                try {
                    // On the normal path the first row holds the count, with zero meaning no rows
                    // for that deptId.
                    if (query.moveToFirst()) {
                        if (!query.isNull(0)) {
                            count = Long.valueOf(query.getLong(0));
                        }
                        return count;
                    }
                    return null;
                } finally {
                    query.close();
                    acquire.release();
                }
            }
        }, continuation);
    }

    @Override // com.velnevia.core.dao.UpcDetailsRepository
    public Object getItemCountOfSelectedUpc(final long upc, final int deptId, Continuation<? super Long> continuation) {
        // Binding order follows the SQL text: deptId first, then upc, which is the reverse of the
        // parameter order.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM UpcDetails WHERE deptId = ? and upc =?", 2);
        acquire.bindLong(1, deptId);
        acquire.bindLong(2, upc);
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<Long>() {
            @Override // java.util.concurrent.Callable
            public Long call() throws Exception {
                Long count = null;
                Cursor query = DBUtil.query(UpcDetailsRepository_Impl.this.__db, acquire, false, null);
                try {
                    if (query.moveToFirst()) {
                        if (!query.isNull(0)) {
                            count = Long.valueOf(query.getLong(0));
                        }
                        return count;
                    }
                    return null;
                } finally {
                    query.close();
                    acquire.release();
                }
            }
        }, continuation);
    }

    /**
     * No extra converter classes need to be supplied from outside, since the converter instance is
     * created in the field above.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Adds to each list in the map the UpcDetails rows whose cid equals that list's key; it
     * changes the lists in place and returns nothing.
     */
    private void __fetchRelationshipUpcDetailsAscomWalmartSsmpVizpickShellCoreEntitiesUpcDetails(LongSparseArray<ArrayList<UpcDetails>> longSparseArray) {
        Boolean bool;
        // An empty map would make an empty IN list, so nothing is queried.
        if (longSparseArray.isEmpty()) {
            return;
        }
        // Keys are queried in batches of 999 to stay within SQLite's bound-argument limit.
        if (longSparseArray.size() > 999) {
            // Larger maps are split into sub-maps that share the same list objects, so filling a
            // sub-map fills the caller's map. With 2500 keys the splits are 999, 999 and 502.
            LongSparseArray<ArrayList<UpcDetails>> longSparseArray2 = new LongSparseArray<>(999);
            int size = longSparseArray.size();
            int index = 0;
            int batchCount = 0;
            while (index < size) {
                longSparseArray2.put(longSparseArray.keyAt(index), longSparseArray.valueAt(index));
                index++;
                batchCount++;
                // Each full batch of 999 keys is queried by a recursive call, then a new sub-map
                // starts.
                if (batchCount == 999) {
                    __fetchRelationshipUpcDetailsAscomWalmartSsmpVizpickShellCoreEntitiesUpcDetails(longSparseArray2);
                    longSparseArray2 = new LongSparseArray<>(999);
                    batchCount = 0;
                }
            }
            // The last partial batch, 502 keys in the example above, is queried here; when the
            // size is an exact multiple of 999 nothing is left over.
            if (batchCount > 0) {
                __fetchRelationshipUpcDetailsAscomWalmartSsmpVizpickShellCoreEntitiesUpcDetails(longSparseArray2);
                return;
            }
            return;
        }
        StringBuilder builder = StringUtil.newStringBuilder();
        // The columns are listed explicitly, so the reads below can use fixed positions 0 to 12 in
        // this order.
        builder.append("SELECT `upc`,`cid`,`imageDesc`,`imageUrl`,`deptId`,`eligibility`,`downstockEligibleAcknowledgement`,`createdAt`,`section`,`aisle`,`mod_location`,`sgln`,`zone` FROM `UpcDetails` WHERE `cid` IN (");
        int size2 = longSparseArray.size();
        StringUtil.appendPlaceholders(builder, size2);
        builder.append(")");
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(builder.toString(), 0 + size2);
        int argIndex = 1;
        // Keys are bound in the map's index order, one per placeholder, starting at argument 1.
        for (int keyIndex = 0; keyIndex < longSparseArray.size(); keyIndex++) {
            acquire.bindLong(argIndex, longSparseArray.keyAt(keyIndex));
            argIndex++;
        }
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            // If the cid column cannot be found, no rows can be matched to keys and the lists are
            // left unchanged.
            int columnIndex = CursorUtil.getColumnIndex(query, "cid");
            if (columnIndex == -1) {
                return;
            }
            while (query.moveToNext()) {
                // A row whose cid is not a key in this map is skipped; with batching, each batch
                // only sees its own keys.
                ArrayList<UpcDetails> arrayList = longSparseArray.get(query.getLong(columnIndex));
                if (arrayList != null) {
                    // Positions follow the SELECT list: 0 upc, 1 cid, through 12 zone.
                    long upc = query.getLong(0);
                    int cid = query.getInt(1);
                    String imageDesc = query.isNull(2) ? null : query.getString(2);
                    String imageUrl = query.isNull(3) ? null : query.getString(3);
                    int deptId = query.getInt(4);
                    Integer valueOf = query.isNull(5) ? null : Integer.valueOf(query.getInt(5));
                    if (valueOf == null) {
                        bool = null;
                    } else {
                        bool = Boolean.valueOf(valueOf.intValue() != 0);
                    }
                    ItemAcknowledgement intToItemAcknowledgement = this.__typeConverters.intToItemAcknowledgement(query.getInt(6));
                    long createdAt = query.getLong(7);
                    // The Location test matches the other readers: all five columns NULL gives
                    // null, otherwise a Location is built from positions 8 to 12.
                    arrayList.add(new UpcDetails(upc, cid, imageDesc, imageUrl, deptId, (query.isNull(8) && query.isNull(9) && query.isNull(10) && query.isNull(11) && query.isNull(12)) ? null : new Location(query.getInt(8), query.getInt(9), query.isNull(10) ? null : query.getString(10), query.isNull(11) ? null : query.getString(11), query.isNull(12) ? null : query.getString(12)), bool, intToItemAcknowledgement, createdAt));
                }
            }
        } finally {
            // The cursor is closed even when a row fails to map or the method returns early.
            query.close();
        }
    }
}
