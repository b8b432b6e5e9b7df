/*
 * Keeps offline submissions in the submit_offline table, each row holding a string ids, a body, a
 * nullable long time and a section. Inserts go through a reusable INSERT OR REPLACE adapter inside
 * a transaction, and deleteAll empties the table through one shared statement. getAll and get read
 * rows back into new SubmitOffline objects, with get narrowing the lookup to one ids/section pair
 * and returning null when nothing matches.
 */
package com.brirelor.controls.db.crm.profileV2.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.brirelor.controls.db.crm.profileV2.entities.SubmitOffline;

import java.util.ArrayList;
import java.util.List;

public class SubmitOfflineDAO_Impl implements SubmitOfflineDAO {
    private final RoomDatabase __db;
    /**
     * Created once in the constructor and reused by every insert call.
     */
    private final EntityInsertionAdapter __insertionAdapterOfSubmitOffline;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public SubmitOfflineDAO_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSubmitOffline = new EntityInsertionAdapter<SubmitOffline>(__db) {
            @Override
            public String createQuery() {
                // An id of 0 is turned into NULL by nullif, so a new object is stored without an
                // explicit key, while a non-zero existing id replaces that row as a whole.
                return "INSERT OR REPLACE INTO `submit_offline`(`id`,`ids`,`body`,`time`,`section`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SubmitOffline value) {
                stmt.bindLong(1, value.getId());
                if (value.getIds() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getIds());
                }
                if (value.getBody() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getBody());
                }
                if (value.getTime() == null) {
                    stmt.bindNull(4);
                } else {
                    // A null time is written as SQL NULL, and both readers map NULL back to null
                    // rather than 0, so an unset time survives the round trip.
                    stmt.bindLong(4, value.getTime().longValue());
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
                return "DELETE FROM submit_offline";
            }
        };
    }

    @Override
    public void insert(SubmitOffline data) {
        // The single insert runs in its own transaction; if it throws, the transaction ends
        // without the success mark and the row is not kept.
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfSubmitOffline.insert(data);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        // The shared DELETE is acquired before the transaction begins and released after
        // endTransaction in the finally block, so it is returned even when the delete fails.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAll.acquire();
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public List<SubmitOffline> getAll() {
        // There is no ORDER BY, so the list comes back in whatever order SQLite yields and callers
        // must not rely on it.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM submit_offline", 0);
        Cursor _cursor = this.__db.query(_statement);
        try {
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfIds = _cursor.getColumnIndexOrThrow("ids");
            int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("body");
            int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            int _cursorIndexOfSection = _cursor.getColumnIndexOrThrow("section");
            // An empty table gives an empty list rather than null.
            List<SubmitOffline> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                SubmitOffline _item = new SubmitOffline();
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                _item.setIds(_cursor.getString(_cursorIndexOfIds));
                _item.setBody(_cursor.getString(_cursorIndexOfBody));
                _item.setTime(_cursor.isNull(_cursorIndexOfTime) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfTime)));
                _item.setSection(_cursor.getString(_cursorIndexOfSection));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public SubmitOffline get(String ids, String section) {
        // LIMIT 1 without ORDER BY: when several rows share the same ids and section, which of
        // them is returned is not fixed.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM submit_offline WHERE ids=? AND section=? LIMIT 1", 2);
        // A null argument is bound as SQL NULL, and a comparison with NULL is never true in SQL.
        // So get(null, s) or get(i, null) always returns null, even if rows with NULL in that
        // column exist.
        if (ids == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, ids);
        }
        if (section == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, section);
        }
        Cursor _cursor = this.__db.query(_statement);
        try {
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfIds = _cursor.getColumnIndexOrThrow("ids");
            int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("body");
            int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            int _cursorIndexOfSection = _cursor.getColumnIndexOrThrow("section");
            SubmitOffline submitOffline = null;
            // moveToFirst is false on an empty result, which leaves submitOffline null; callers
            // must handle a null return.
            if (_cursor.moveToFirst()) {
                submitOffline = new SubmitOffline();
                submitOffline.setId(_cursor.getInt(_cursorIndexOfId));
                submitOffline.setIds(_cursor.getString(_cursorIndexOfIds));
                submitOffline.setBody(_cursor.getString(_cursorIndexOfBody));
                submitOffline.setTime(_cursor.isNull(_cursorIndexOfTime) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfTime)));
                submitOffline.setSection(_cursor.getString(_cursorIndexOfSection));
            }
            SubmitOffline _result = submitOffline;
            return _result;
        } finally {
            // Cleanup runs on every path, including a throwing column lookup, so the cursor never
            // stays open and the pooled query is always returned.
            _cursor.close();
            _statement.release();
        }
    }
}
