/*
 * Implements ContactDao on a Room database, over table contact with columns contactID, number and
 * name. Reads acquire a RoomSQLiteQuery, run it through DBUtil, and map each cursor row to a new
 * ContactInfo. Writes run a prepared insertion or deletion adapter inside a transaction. Each
 * method first asserts it is not inside a suspending transaction. Each read closes its cursor and
 * releases its query in a finally block, so the pooled statement returns even when mapping throws.
 */
package com.co.pribezo;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class ContactDaoImpl implements ContactDao {
    /**
     * The database behind every query and transaction of this object.
     */
    private final RoomDatabase __db;

    /**
     * Built once in the constructor so each insert reuses the same statement text and binding.
     */
    private final EntityInsertionAdapter<ContactInfo> __insertionAdapterOfContactInfo;

    private final EntityDeletionOrUpdateAdapter<ContactInfo> __deletionAdapterOfContactInfo;

    public ContactDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfContactInfo = new EntityInsertionAdapter<ContactInfo>(__db) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL, so a fresh ContactInfo is written without an
                // explicit key while id 7 stays 7; OR ABORT makes a constraint conflict fail this
                // statement with an exception.
                return "INSERT OR ABORT INTO `contact` (`contactID`,`number`,`name`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ContactInfo value) {
                // Indexes 1 to 3 follow the column order of the INSERT.
                stmt.bindLong(1, value.getId());
                // Null fields are bound as SQL NULL instead of being passed to bindString.
                if (value.getPhone() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getPhone());
                }
                if (value.getName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getName());
                }
            }
        };
        this.__deletionAdapterOfContactInfo = new EntityDeletionOrUpdateAdapter<ContactInfo>(__db) {
            @Override
            public String createQuery() {
                // Rows are matched on the key alone, so the phone and name of the given object
                // play no part.
                return "DELETE FROM `contact` WHERE `contactID` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ContactInfo value) {
                stmt.bindLong(1, value.getId());
            }
        };
    }

    @Override
    public List<ContactInfo> getAll() {
        // Newest rows first, by key descending.
        final String _sql = "select * from contact ORDER BY contactID DESC";
        // Zero arguments; the pooled query is handed back by release in the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns are found by name because of select *, and a missing column throws
            // IllegalArgumentException before any row is read.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "contactID");
            final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            // Sized to the row count so the list never grows while filling.
            final List<ContactInfo> _result = new ArrayList<ContactInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ContactInfo _item;
                _item = new ContactInfo();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpPhone;
                _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
                _item.setPhone(_tmpPhone);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<ContactInfo> findByNumber(String search) {
        // The argument is used as the LIKE pattern unchanged: "0912" matches only that number,
        // while % and _ in the caller's string act as wildcards.
        final String _sql = "select * from contact where  number  LIKE ? ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null argument binds NULL, and LIKE against NULL matches no row, so the result is an
        // empty list.
        if (search == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, search);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "contactID");
            final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final List<ContactInfo> _result = new ArrayList<ContactInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ContactInfo _item;
                _item = new ContactInfo();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpPhone;
                _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
                _item.setPhone(_tmpPhone);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insert(ContactInfo contactInfo) {
        __db.assertNotSuspendingTransaction();
        // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // write back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfContactInfo.insert(contactInfo);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(ContactInfo contactInfo) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The count of deleted rows is discarded; a key with no row deletes nothing and does
            // not fail.
            __deletionAdapterOfContactInfo.handle(contactInfo);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
