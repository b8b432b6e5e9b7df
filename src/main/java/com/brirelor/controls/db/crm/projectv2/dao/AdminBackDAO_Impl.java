/*
 * Keeps the admins table of AdminBack rows (AnnuaireId, AnnuaireName, ClientId) and exposes it as
 * observable data. insert and clear change the table inside transactions, and getAdmins returns a
 * LiveData whose compute step runs the name-ordered query. An invalidation observer on admins ties
 * the two together: when the tracker reports a change to that table, the LiveData is invalidated
 * and the list is computed again.
 */
package com.brirelor.controls.db.crm.projectv2.dao;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.brirelor.controls.db.crm.projectv2.entities.AdminBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class AdminBackDAO_Impl implements AdminBackDAO {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter __insertionAdapterOfAdminBack;
    private final SharedSQLiteStatement __preparedStmtOfClear;

    public AdminBackDAO_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfAdminBack = new EntityInsertionAdapter<AdminBack>(__db) {
            @Override
            public String createQuery() {
                // AnnuaireId is bound as given, so inserting an admin whose id is already stored
                // replaces that row.
                return "INSERT OR REPLACE INTO `admins`(`AnnuaireId`,`AnnuaireName`,`ClientId`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AdminBack value) {
                stmt.bindLong(1, value.id);
                if (value.name == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.name);
                }
                stmt.bindLong(3, value.clientId);
            }
        };
        this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM admins";
            }
        };
    }

    @Override
    public void insert(List<? extends AdminBack> admins) {
        this.__db.beginTransaction();
        try {
            // One transaction covers the whole list, so a failing row discards every row of this
            // call.
            this.__insertionAdapterOfAdminBack.insert(admins);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void clear() {
        // The shared DELETE is acquired before the transaction and released in finally after
        // endTransaction, even when the delete throws.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfClear.acquire();
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfClear.release(_stmt);
        }
    }

    @Override
    public LiveData<List<AdminBack>> getAdmins() {
        // The query is acquired once per getAdmins call and reused by every recompute, which is
        // why it is released in finalize rather than after each query.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM admins ORDER BY AnnuaireName", 0);
        return new ComputableLiveData<List<AdminBack>>() {
            private InvalidationTracker.Observer observer;

            @Override
            protected List<AdminBack> compute() {
                // Recompute whenever the admins table changes
                if (this.observer == null) {
                    // The observer is created on the first compute only and kept in this field;
                    // the tracker holds it only weakly, so this field is what keeps it alive while
                    // the LiveData exists.
                    this.observer = new InvalidationTracker.Observer("admins") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> set) {
                            // invalidate() marks the current list as stale and schedules compute
                            // again, which reruns the query.
                            invalidate();
                        }
                    };
                    AdminBackDAO_Impl.this.__db.getInvalidationTracker().addWeakObserver(this.observer);
                }
                Cursor _cursor = AdminBackDAO_Impl.this.__db.query(_statement);
                try {
                    int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("AnnuaireId");
                    int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("AnnuaireName");
                    int _cursorIndexOfClientId = _cursor.getColumnIndexOrThrow("ClientId");
                    // The list follows AnnuaireName order; an empty table gives an empty list, not
                    // null.
                    List<AdminBack> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        AdminBack _item = new AdminBack();
                        _item.id = _cursor.getLong(_cursorIndexOfId);
                        _item.name = _cursor.getString(_cursorIndexOfName);
                        _item.clientId = _cursor.getLong(_cursorIndexOfClientId);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed here; the query object stays open for the next
                    // recompute.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Returns the pooled query only when this LiveData holder is garbage-collected.
                _statement.release();
            }
        }.getLiveData();
    }
}
