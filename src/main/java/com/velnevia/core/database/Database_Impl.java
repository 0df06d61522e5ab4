/*
 * Builds, validates and opens the SQLite schema behind Database through Room, using three tables:
 * UPCDetails, UpcLocation and Event. Each UpcLocation row belongs to one UPCDetails row and is
 * deleted along with it. createOpenHelper gives Room a delegate that creates, checks and opens the
 * schema at version 6, and createInvalidationTracker names the tables whose writes are observed.
 * clearAllTables empties all three tables in one transaction. The three repository getters each
 * build one implementation lazily, all sharing this database instance, and the remaining overrides
 * report the converters those repositories need and an empty set of auto-migrations.
 */
package com.velnevia.core.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.velnevia.core.dao.EventRepository;
import com.velnevia.core.dao.EventRepository_Impl;
import com.velnevia.core.dao.UPCDetailsRepository;
import com.velnevia.core.dao.UPCDetailsRepository_Impl;
import com.velnevia.core.dao.UpcLocationRepository;
import com.velnevia.core.dao.UpcLocationRepository_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Database_Impl extends Database {
    /**
     * Volatile, so a repository published inside the synchronized block is seen fully built by
     * threads that take the unlocked fast path in its getter; it stays null until first requested.
     */
    private volatile UPCDetailsRepository _uPCDetailsRepository;

    private volatile UpcLocationRepository _upcLocationRepository;

    private volatile EventRepository _eventRepository;

    /**
     * Wraps the schema delegate in a RoomOpenHelper and asks the configured factory for the real
     * SQLite helper, giving it the caller's context and configuration.name.
     */
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate's 6 is the schema version. The two strings after the delegate are the
        // identity hash and the legacy hash, which RoomOpenHelper compares with room_master_table
        // on open. The first is the same hash that createAllTables writes.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(6) {
            public void createAllTables(SupportSQLiteDatabase _db) {
                // The key is composite, so one upc may appear once per deptId; cid, eligibility,
                // updatedEligibility and the TEXT columns other than the key may be null.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `UPCDetails` (`upc` INTEGER NOT NULL, `deptId` INTEGER NOT NULL, `category` INTEGER NOT NULL, `cid` INTEGER, `itemDesc` TEXT, `imageUrl` TEXT, `eligibility` INTEGER, `itemAck` INTEGER NOT NULL, `updatedEligibility` INTEGER, `featureLocation` TEXT, PRIMARY KEY(`upc`, `deptId`))");
                // While foreign keys are on, each UpcLocation row must reference an existing (upc,
                // deptId) in UPCDetails, and deleting that parent removes its locations through ON
                // DELETE CASCADE.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `UpcLocation` (`upc` INTEGER NOT NULL, `deptId` INTEGER NOT NULL, `modLocation` TEXT NOT NULL, `sgln195` TEXT NOT NULL, `isFeatureLocation` INTEGER NOT NULL, `barcode` TEXT, PRIMARY KEY(`upc`, `deptId`, `modLocation`, `sgln195`), FOREIGN KEY(`upc`, `deptId`) REFERENCES `UPCDetails`(`upc`, `deptId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Event` (`timestamp` INTEGER NOT NULL, `name` TEXT NOT NULL, `params` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                // room_master_table keeps the identity hash under the fixed id 42; INSERT OR
                // REPLACE keeps it to a single row if creation runs again.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ac12dde6591fedaa2eb7fa740208d52c')");
            }

            // Used for destructive migration: drops the three tables and then calls
            // onDestructiveMigration on every registered callback; room_master_table is left in
            // place.
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `UPCDetails`");
                _db.execSQL("DROP TABLE IF EXISTS `UpcLocation`");
                _db.execSQL("DROP TABLE IF EXISTS `Event`");
                if (Database_Impl.this.mCallbacks != null)
                    for (int _i = 0, _size = Database_Impl.this.mCallbacks.size(); _i < _size; _i++)
                        ((RoomDatabase.Callback)Database_Impl.this.mCallbacks.get(_i)).onDestructiveMigration(_db);
            }

            // Only notifies the callbacks; the tables themselves come from createAllTables.
            public void onCreate(SupportSQLiteDatabase _db) {
                if (Database_Impl.this.mCallbacks != null)
                    for (int _i = 0, _size = Database_Impl.this.mCallbacks.size(); _i < _size; _i++)
                        ((RoomDatabase.Callback)Database_Impl.this.mCallbacks.get(_i)).onCreate(_db);
            }

            // mDatabase is set first so that the invalidation tracker and the callbacks see the
            // open database. Foreign keys are switched on for each connection because SQLite
            // leaves them off by default, and the cascade from UPCDetails to UpcLocation depends
            // on them.
            public void onOpen(SupportSQLiteDatabase _db) {
                Database_Impl.this.mDatabase = _db;
                _db.execSQL("PRAGMA foreign_keys = ON");
                Database_Impl.this.internalInitInvalidationTracker(_db);
                if (Database_Impl.this.mCallbacks != null)
                    for (int _i = 0, _size = Database_Impl.this.mCallbacks.size(); _i < _size; _i++)
                        ((RoomDatabase.Callback)Database_Impl.this.mCallbacks.get(_i)).onOpen(_db);
            }

            // Removes any FTS sync triggers before a migration runs; onPostMigrate has nothing to
            // restore afterwards.
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            public void onPostMigrate(SupportSQLiteDatabase _db) {}

            // Reads each table's real layout with TableInfo.read and compares it with the expected
            // columns, foreign keys and indices, checking UPCDetails, then UpcLocation, then
            // Event. It returns a failure with an Expected/Found dump for the first table that
            // differs and reports valid only when all three match.
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                HashMap<String, TableInfo.Column> _columnsUPCDetails = new HashMap<String, TableInfo.Column>(10);
                // Column arguments are name, type, not-null flag, primary-key position (0 when the
                // column is outside the key), default value and creation source; upc is 1 and
                // deptId is 2, following PRIMARY KEY(upc, deptId).
                _columnsUPCDetails.put("upc", new TableInfo.Column("upc", "INTEGER", true, 1, null, 1));
                _columnsUPCDetails.put("deptId", new TableInfo.Column("deptId", "INTEGER", true, 2, null, 1));
                _columnsUPCDetails.put("category", new TableInfo.Column("category", "INTEGER", true, 0, null, 1));
                _columnsUPCDetails.put("cid", new TableInfo.Column("cid", "INTEGER", false, 0, null, 1));
                _columnsUPCDetails.put("itemDesc", new TableInfo.Column("itemDesc", "TEXT", false, 0, null, 1));
                _columnsUPCDetails.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0, null, 1));
                _columnsUPCDetails.put("eligibility", new TableInfo.Column("eligibility", "INTEGER", false, 0, null, 1));
                _columnsUPCDetails.put("itemAck", new TableInfo.Column("itemAck", "INTEGER", true, 0, null, 1));
                _columnsUPCDetails.put("updatedEligibility", new TableInfo.Column("updatedEligibility", "INTEGER", false, 0, null, 1));
                _columnsUPCDetails.put("featureLocation", new TableInfo.Column("featureLocation", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysUPCDetails = new HashSet<TableInfo.ForeignKey>(0);
                HashSet<TableInfo.Index> _indicesUPCDetails = new HashSet<TableInfo.Index>(0);
                TableInfo _infoUPCDetails = new TableInfo("UPCDetails", _columnsUPCDetails, _foreignKeysUPCDetails, _indicesUPCDetails);
                TableInfo _existingUPCDetails = TableInfo.read(_db, "UPCDetails");
                if (!_infoUPCDetails.equals(_existingUPCDetails))
                    return new RoomOpenHelper.ValidationResult(false, "UPCDetails(com.velnevia.core.entities.UPCDetails).\n Expected:\n" + _infoUPCDetails + "\n Found:\n" + _existingUPCDetails);
                HashMap<String, TableInfo.Column> _columnsUpcLocation = new HashMap<String, TableInfo.Column>(6);
                _columnsUpcLocation.put("upc", new TableInfo.Column("upc", "INTEGER", true, 1, null, 1));
                _columnsUpcLocation.put("deptId", new TableInfo.Column("deptId", "INTEGER", true, 2, null, 1));
                // modLocation and sgln195 take key positions 3 and 4, completing the four-column
                // primary key of UpcLocation.
                _columnsUpcLocation.put("modLocation", new TableInfo.Column("modLocation", "TEXT", true, 3, null, 1));
                _columnsUpcLocation.put("sgln195", new TableInfo.Column("sgln195", "TEXT", true, 4, null, 1));
                _columnsUpcLocation.put("isFeatureLocation", new TableInfo.Column("isFeatureLocation", "INTEGER", true, 0, null, 1));
                _columnsUpcLocation.put("barcode", new TableInfo.Column("barcode", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysUpcLocation = new HashSet<TableInfo.ForeignKey>(1);
                // Arguments are referenced table, on-delete action, on-update action, local
                // columns and referenced columns, matching ON DELETE CASCADE and ON UPDATE NO
                // ACTION in the create statement.
                _foreignKeysUpcLocation.add(new TableInfo.ForeignKey("UPCDetails", "CASCADE", "NO ACTION", Arrays.asList(new String[] { "upc", "deptId" }), Arrays.asList(new String[] { "upc", "deptId" })));
                HashSet<TableInfo.Index> _indicesUpcLocation = new HashSet<TableInfo.Index>(0);
                TableInfo _infoUpcLocation = new TableInfo("UpcLocation", _columnsUpcLocation, _foreignKeysUpcLocation, _indicesUpcLocation);
                TableInfo _existingUpcLocation = TableInfo.read(_db, "UpcLocation");
                if (!_infoUpcLocation.equals(_existingUpcLocation))
                    return new RoomOpenHelper.ValidationResult(false, "UpcLocation(com.velnevia.core.entities.UpcLocation).\n Expected:\n" + _infoUpcLocation + "\n Found:\n" + _existingUpcLocation);
                HashMap<String, TableInfo.Column> _columnsEvent = new HashMap<String, TableInfo.Column>(4);
                _columnsEvent.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
                _columnsEvent.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsEvent.put("params", new TableInfo.Column("params", "TEXT", false, 0, null, 1));
                // id alone forms the primary key of Event, so its position is 1.
                _columnsEvent.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysEvent = new HashSet<TableInfo.ForeignKey>(0);
                HashSet<TableInfo.Index> _indicesEvent = new HashSet<TableInfo.Index>(0);
                TableInfo _infoEvent = new TableInfo("Event", _columnsEvent, _foreignKeysEvent, _indicesEvent);
                TableInfo _existingEvent = TableInfo.read(_db, "Event");
                if (!_infoEvent.equals(_existingEvent))
                    return new RoomOpenHelper.ValidationResult(false, "Event(com.velnevia.core.entities.Event).\n Expected:\n" + _infoEvent + "\n Found:\n" + _existingEvent);
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        },"ac12dde6591fedaa2eb7fa740208d52c", "709652bffa01568747ee441ddc0e8522");
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    /**
     * Listing the three tables lets Room notify observers after writes to them; the shadow-table
     * and view maps are empty because this schema declares no FTS tables or views.
     */
    protected InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, new String[] { "UPCDetails", "UpcLocation", "Event" });
    }

    /**
     * Deletes every row of the three tables in a single transaction and then compacts the file;
     * assertNotMainThread rejects a call made from the main thread.
     */
    public void clearAllTables() {
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Defers foreign-key checks until commit, so deleting UPCDetails before UpcLocation
            // cannot fail on a constraint partway through the transaction.
            _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            _db.execSQL("DELETE FROM `UPCDetails`");
            _db.execSQL("DELETE FROM `UpcLocation`");
            _db.execSQL("DELETE FROM `Event`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs in finally, so the checkpoint is tried even if a delete threw. The FULL
            // checkpoint moves the write-ahead log into the main file before VACUUM rebuilds it,
            // and VACUUM is skipped while a transaction is still open because SQLite refuses it
            // there.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction())
                _db.execSQL("VACUUM");
        }
    }

    /**
     * Maps each repository interface to the converter classes its implementation reports needing.
     */
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(UPCDetailsRepository.class, UPCDetailsRepository_Impl.getRequiredConverters());
        _typeConvertersMap.put(UpcLocationRepository.class, UpcLocationRepository_Impl.getRequiredConverters());
        _typeConvertersMap.put(EventRepository.class, EventRepository_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    /**
     * Returns a new empty set on each call, so no auto-migration spec classes are expected.
     */
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    /**
     * Returns an empty list and does not read the specs map.
     */
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        List<Migration> _autoMigrations = new ArrayList<Migration>();
        return _autoMigrations;
    }

    /**
     * Double-checked locking: the first caller creates the implementation while holding the lock
     * on this database, and later callers get the cached instance without locking. The other two
     * getters follow the same pattern.
     */
    public UPCDetailsRepository getUPCDetailsRepository() {
        if (this._uPCDetailsRepository != null)
            return this._uPCDetailsRepository;
        synchronized (this) {
            if (this._uPCDetailsRepository == null)
                this._uPCDetailsRepository = new UPCDetailsRepository_Impl(this);
            return this._uPCDetailsRepository;
        }
    }

    public UpcLocationRepository getLocationRepository() {
        if (this._upcLocationRepository != null)
            return this._upcLocationRepository;
        synchronized (this) {
            if (this._upcLocationRepository == null)
                this._upcLocationRepository = new UpcLocationRepository_Impl(this);
            return this._upcLocationRepository;
        }
    }

    public EventRepository getEventRepository() {
        if (this._eventRepository != null)
            return this._eventRepository;
        synchronized (this) {
            if (this._eventRepository == null)
                this._eventRepository = new EventRepository_Impl(this);
            return this._eventRepository;
        }
    }
}
