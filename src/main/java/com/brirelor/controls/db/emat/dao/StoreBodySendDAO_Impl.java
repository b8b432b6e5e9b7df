/*
 * Keeps StoreBodySend records in the emat_store_body_send table, each with an id, body and type
 * text, a nullable Long time and a section string. insert and deleteAll run their adapter or
 * shared statement inside a transaction on the shared RoomDatabase. The two reads map every
 * matching row into a new list, then close the cursor and release the pooled query in finally. The
 * five columns are bound and read in the same order in each method.
 */
package com.brirelor.controls.db.emat.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.brirelor.controls.db.emat.entities.StoreBodySend;

import java.util.ArrayList;
import java.util.List;

public class StoreBodySendDAO_Impl implements StoreBodySendDAO {
    /**
     * The database that all writes and reads here use.
     */
    private final RoomDatabase __db;

    /**
     * Binds parameters 1 to 5 in the order of the column list in its INSERT text.
     */
    private final EntityInsertionAdapter __insertionAdapterOfStoreBodySend;

    /**
     * Shared delete-all statement, acquired and released on each deleteAll call.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public StoreBodySendDAO_Impl(RoomDatabase __db) {
        this.__db = __db;
        // INSERT OR ABORT makes a key or constraint conflict fail and throw instead of replacing
        // the stored row.
        this.__insertionAdapterOfStoreBodySend = new EntityInsertionAdapter<StoreBodySend>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) binds an id of 0 as NULL, while a nonzero id such as 12 is written
                // as given.
                return "INSERT OR ABORT INTO `emat_store_body_send`(`id`,`body`,`type`,`time`,`section`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, StoreBodySend value) {
                stmt.bindLong(1, value.getId());
                if (value.getBody() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getBody());
                }
                if (value.getType() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getType());
                }
                // time is a Long object, so it needs a null check before bindLong. section, at
                // parameter 5, takes the same check.
                if (value.getTime() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.getTime());
                }
                if (value.getSection() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getSection());
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM emat_store_body_send";
                return _query;
            }
        };
    }

    @Override
    public void insert(final StoreBodySend bodySend) {
        // If the insert aborts on a conflict, the exception skips setTransactionSuccessful, and
        // endTransaction rolls the insert back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfStoreBodySend.insert(bodySend);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        // The statement is acquired before the transaction and released in finally after the
        // transaction ends, even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public List<StoreBodySend> getAll() {
        final String _sql = "SELECT * FROM emat_store_body_send";
        // Pooled query with no arguments, handed back by release in finally.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("body");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfSection = _cursor.getColumnIndexOrThrow("section");
            // Sized to the row count. An empty table yields an empty list, not null.
            final List<StoreBodySend> _result = new ArrayList<StoreBodySend>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final StoreBodySend _item;
                _item = new StoreBodySend();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpBody;
                _tmpBody = _cursor.getString(_cursorIndexOfBody);
                _item.setBody(_tmpBody);
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                _item.setType(_tmpType);
                final Long _tmpTime;
                // A NULL time stays null. A stored value is read with getLong, so values beyond
                // the int range are kept.
                if (_cursor.isNull(_cursorIndexOfTime)) {
                    _tmpTime = null;
                } else {
                    _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                }
                _item.setTime(_tmpTime);
                final String _tmpSection;
                _tmpSection = _cursor.getString(_cursorIndexOfSection);
                _item.setSection(_tmpSection);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the query released even if mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<StoreBodySend> getBySection(final String section) {
        // Same row mapping as getAll, limited to rows of one section.
        final String _sql = "SELECT * FROM emat_store_body_send WHERE section=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null section binds NULL, and section=NULL matches no row, so the list is then empty.
        if (section == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, section);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("body");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfSection = _cursor.getColumnIndexOrThrow("section");
            final List<StoreBodySend> _result = new ArrayList<StoreBodySend>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final StoreBodySend _item;
                _item = new StoreBodySend();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpBody;
                _tmpBody = _cursor.getString(_cursorIndexOfBody);
                _item.setBody(_tmpBody);
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                _item.setType(_tmpType);
                final Long _tmpTime;
                if (_cursor.isNull(_cursorIndexOfTime)) {
                    _tmpTime = null;
                } else {
                    _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                }
                _item.setTime(_tmpTime);
                final String _tmpSection;
                _tmpSection = _cursor.getString(_cursorIndexOfSection);
                _item.setSection(_tmpSection);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
