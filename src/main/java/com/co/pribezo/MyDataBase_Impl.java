/*
 * Supplies Room with the SQLite open helper, the invalidation tracker and the DAO for MyDataBase
 * at schema version 1. createOpenHelper wraps a RoomOpenHelper delegate that creates, drops,
 * validates and opens the single contact table. clearAllTables and getContactDao then work on the
 * database that this helper opens. The identity hash written into room_master_table is the same
 * string passed as RoomOpenHelper's first hash, and the two are kept identical.
 */
package com.co.pribezo;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

/**
 * The implementation that Room's compiler would generate for MyDataBase, written by hand in that
 * form: Room.databaseBuilder finds it by this name. It holds the contact table of ContactInfo.
 */
public final class MyDataBase_Impl extends MyDataBase {
    private volatile ContactDao _contactDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 1 given to Delegate is the schema version that RoomOpenHelper compares with the
        // version stored in the database file.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // This column list must agree with onValidateSchema and with ContactInfo's
                // annotations; any difference makes validation fail when the database opens.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `contact` (`contactID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `number` TEXT, `name` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5c1e3b7a0d9f42e6a8b1c4d7e2f90a13')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `contact`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Stores the opened database on the base class and starts change tracking before
                // the builder's callbacks run, so a callback that queries finds a working
                // database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Builds the expected shape of contact: contactID is a non-null INTEGER at
                // primary-key position 1, and number and name are nullable TEXT outside the key.
                // TableInfo.read gets the shape actually on disk, and any difference returns a
                // failure whose message shows both shapes.
                final HashMap<String, TableInfo.Column> _columnsContact = new HashMap<String, TableInfo.Column>(3);
                _columnsContact.put("contactID", new TableInfo.Column("contactID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsContact.put("number", new TableInfo.Column("number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsContact.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final TableInfo _infoContact = new TableInfo("contact", _columnsContact, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                final TableInfo _existingContact = TableInfo.read(_db, "contact");
                if (!_infoContact.equals(_existingContact)) {
                    return new RoomOpenHelper.ValidationResult(false, "contact(com.co.pribezo.ContactInfo).\n"
                            + " Expected:\n" + _infoContact + "\n"
                            + " Found:\n" + _existingContact);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "5c1e3b7a0d9f42e6a8b1c4d7e2f90a13", "0e6d1f0c58a0d3d8f4a7b2c9e1d3f5a7");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Tracks only the contact table, so observers hear of changes to it and to nothing else.
        return new InvalidationTracker(this, "contact");
    }

    @Override
    public void clearAllTables() {
        // Refuses to run on the main thread, then deletes every row inside one transaction so the
        // table is emptied fully or not at all.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `contact`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    public ContactDao getContactDao() {
        // Double-checked lazy creation: the volatile read skips the lock once the DAO exists, and
        // the second check under the lock stops two threads from each building a ContactDaoImpl.
        if (_contactDao != null) {
            return _contactDao;
        }
        synchronized (this) {
            if (_contactDao == null) {
                _contactDao = new ContactDaoImpl(this);
            }
            return _contactDao;
        }
    }
}
