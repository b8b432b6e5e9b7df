/*
 * Stores and reads share_data rows for the ShareData entity through Room. The constructor builds
 * one reusable insert adapter and one shared delete statement against the supplied database. The
 * insert overloads and delete each run inside their own transaction, while getAll queries directly
 * and turns every cursor row into a new ShareData. The checked flag is kept as an integer: the
 * insert binder turns true/false/null into 1/0/NULL, and getAll turns any non-zero value back into
 * true, zero into false and NULL into null.
 */
package com.brirelor.controls.db.crm.profileV2.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.brirelor.controls.db.crm.profileV2.entities.ShareData;

import java.util.ArrayList;
import java.util.List;

public class ShareDataDAO_Impl implements ShareDataDAO {
    private final RoomDatabase __db;
    /**
     * Built once in the constructor and shared by both insert overloads; it binds one ShareData
     * for each execution of the INSERT OR REPLACE statement.
     */
    private final EntityInsertionAdapter __insertionAdapterOfShareData;
    private final SharedSQLiteStatement __preparedStmtOfDelete;

    public ShareDataDAO_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfShareData = new EntityInsertionAdapter<ShareData>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so an object still holding the default
                // id is written without an explicit key instead of targeting a row with id 0; any
                // other id that already exists has its whole row replaced.
                return "INSERT OR REPLACE INTO `share_data`(`id`,`accessid`,`AnnuaireName`,`RoleTitle`,`RoleOrder`,`checked`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ShareData value) {
                stmt.bindLong(1, value.getId());
                if (value.getAccessId() == null) {
                    stmt.bindNull(2);
                } else {
                    // A null accessid is bound as SQL NULL instead of being unboxed; a non-null
                    // one is unboxed and widened to long.
                    stmt.bindLong(2, value.getAccessId().intValue());
                }
                if (value.getAnnuaireName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getAnnuaireName());
                }
                if (value.getRoleTitle() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getRoleTitle());
                }
                if (value.getRoleOrder() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, value.getRoleOrder().intValue());
                }
                // The checked flag is stored as 0/1, or NULL when unset
                Integer _tmp;
                if (value.getChecked() == null) {
                    _tmp = null;
                } else {
                    _tmp = Integer.valueOf(value.getChecked().booleanValue() ? 1 : 0);
                }
                if (_tmp == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindLong(6, _tmp.intValue());
                }
            }
        };
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM share_data";
            }
        };
    }

    @Override
    public void insert(List<ShareData> data) {
        // The whole list shares one transaction, so if any row throws, endTransaction runs without
        // the success mark and none of the rows from this call are kept.
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfShareData.insert(data);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void insert(ShareData data) {
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfShareData.insert(data);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void delete() {
        // The shared statement is taken before the transaction starts and handed back in the
        // finally block after endTransaction, so it is returned even when the delete throws.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDelete.acquire();
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDelete.release(_stmt);
        }
    }

    @Override
    public List<ShareData> getAll() {
        Integer _tmp;
        // Rows come back by RoleOrder ascending; in SQLite, NULL values sort before every number
        // in ascending order.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM share_data ORDER BY RoleOrder ASC", 0);
        Cursor _cursor = this.__db.query(_statement);
        try {
            // Column positions are looked up once per query; a missing column makes
            // getColumnIndexOrThrow throw before any row is read.
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfAccessId = _cursor.getColumnIndexOrThrow("accessid");
            int _cursorIndexOfAnnuaireName = _cursor.getColumnIndexOrThrow("AnnuaireName");
            int _cursorIndexOfRoleTitle = _cursor.getColumnIndexOrThrow("RoleTitle");
            int _cursorIndexOfRoleOrder = _cursor.getColumnIndexOrThrow("RoleOrder");
            int _cursorIndexOfChecked = _cursor.getColumnIndexOrThrow("checked");
            // An empty table yields an empty list, never null.
            List<ShareData> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                ShareData _item = new ShareData();
                Boolean bool;
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                _item.setAccessId(_cursor.isNull(_cursorIndexOfAccessId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfAccessId)));
                _item.setAnnuaireName(_cursor.getString(_cursorIndexOfAnnuaireName));
                _item.setRoleTitle(_cursor.getString(_cursorIndexOfRoleTitle));
                _item.setRoleOrder(_cursor.isNull(_cursorIndexOfRoleOrder) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfRoleOrder)));
                // The flag is mapped in two steps, first NULL to null and then zero against
                // non-zero, so a stored 2 reads back as true and a stored 0 as false.
                if (_cursor.isNull(_cursorIndexOfChecked)) {
                    _tmp = null;
                } else {
                    _tmp = Integer.valueOf(_cursor.getInt(_cursorIndexOfChecked));
                }
                if (_tmp == null) {
                    bool = null;
                } else {
                    boolean z2;
                    if (_tmp.intValue() != 0) {
                        z2 = true;
                    } else {
                        z2 = false;
                    }
                    bool = Boolean.valueOf(z2);
                }
                _item.setChecked(bool);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released on every exit, including when a
            // column lookup throws.
            _cursor.close();
            _statement.release();
        }
    }
}
