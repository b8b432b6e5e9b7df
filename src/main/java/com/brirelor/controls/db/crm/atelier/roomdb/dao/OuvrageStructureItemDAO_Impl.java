/*
 * Stores OuvrageStructureItem rows in the structure_item table through Room and offers three
 * operations: a batch insert, a delete of every row, and a LiveData view of all rows sorted by
 * name. The insertion adapter and the clear statement are built once in the constructor and reused
 * on each call, and both write paths run inside a transaction on the same database. The LiveData
 * view registers an invalidation observer on structure_item, so an insert or clear made through
 * this class leads subscribers to receive a freshly queried list.
 */
package com.brirelor.controls.db.crm.atelier.roomdb.dao;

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

import com.brirelor.controls.db.crm.atelier.roomdb.entities.OuvrageStructureItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public class OuvrageStructureItemDAO_Impl implements OuvrageStructureItemDAO {
    private final RoomDatabase db;

    /**
     * Binds an OuvrageStructureItem to the six-column insert, so one prepared statement serves
     * every item in a batch.
     */
    private final EntityInsertionAdapter insertionAdapter;

    private final SharedSQLiteStatement clearStatement;

    public OuvrageStructureItemDAO_Impl(RoomDatabase database) {
        this.db = database;
        this.insertionAdapter = new EntityInsertionAdapter<OuvrageStructureItem>(database) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint conflict fail the statement with an exception
                // instead of replacing or skipping the row.
                return "INSERT OR ABORT INTO `structure_item`(`StructItemId`,`StructItemName`,`StructItemOrder`,`StructItemLevel`,`StructItemParentId`,`OuvrageId`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, OuvrageStructureItem value) {
                stmt.bindLong(1, value.id);
                // Only name gets a null check; the other five columns are bound as longs.
                if (value.name == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.name);
                }
                stmt.bindLong(3, value.order);
                stmt.bindLong(4, value.level);
                stmt.bindLong(5, value.parentId);
                stmt.bindLong(6, value.ouvrageId);
            }
        };
        this.clearStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM structure_item";
                return _query;
            }
        };
    }

    @Override
    public void insert(List<? extends OuvrageStructureItem> structureItems) {
        // Wrapping the whole batch in one transaction makes it all-or-nothing. If any insert
        // throws, setTransactionSuccessful is skipped and endTransaction rolls back the rows
        // already inserted.
        db.beginTransaction();
        try {
            insertionAdapter.insert(structureItems);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void clear() {
        // The shared statement is acquired before the transaction and released in finally, so the
        // next clear can reuse it even if the delete throws.
        final SupportSQLiteStatement _stmt = clearStatement.acquire();
        db.beginTransaction();
        try {
            // Deletes every row of structure_item; the row count it returns is not used.
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            clearStatement.release(_stmt);
        }
    }

    @Override
    public LiveData<List<OuvrageStructureItem>> getOuvrages() {
        final String _sql = "SELECT * FROM structure_item ORDER BY StructItemName";
        // Takes no bind arguments; the statement stays acquired for the life of this LiveData
        // source and is released in finalize.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new ComputableLiveData<List<OuvrageStructureItem>>() {
            // Held in a field so that the weakly registered observer stays alive with this source
            // and is registered only on the first compute.
            private InvalidationTracker.Observer _observer;

            @Override
            protected List<OuvrageStructureItem> compute() {
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("structure_item") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            // Marks the current value stale so that compute runs again and emits
                            // the new table contents.
                            invalidate();
                        }
                    };
                    db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = db.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("StructItemId");
                    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("StructItemName");
                    final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("StructItemOrder");
                    final int _cursorIndexOfLevel = _cursor.getColumnIndexOrThrow("StructItemLevel");
                    final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("StructItemParentId");
                    final int _cursorIndexOfOuvrageId = _cursor.getColumnIndexOrThrow("OuvrageId");
                    // Sized to the row count up front; the list is rebuilt from scratch on every
                    // compute.
                    final List<OuvrageStructureItem> _result = new ArrayList<OuvrageStructureItem>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final OuvrageStructureItem _item;
                        _item = new OuvrageStructureItem();
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _item.id = _tmpId;
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        _item.name = _tmpName;
                        final long _tmpOrder;
                        _tmpOrder = _cursor.getLong(_cursorIndexOfOrder);
                        _item.order = _tmpOrder;
                        final long _tmpLevel;
                        _tmpLevel = _cursor.getLong(_cursorIndexOfLevel);
                        _item.level = _tmpLevel;
                        final long _tmpParentId;
                        _tmpParentId = _cursor.getLong(_cursorIndexOfParentId);
                        _item.parentId = _tmpParentId;
                        final long _tmpOuvrageId;
                        _tmpOuvrageId = _cursor.getLong(_cursorIndexOfOuvrageId);
                        _item.ouvrageId = _tmpOuvrageId;
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }
}
