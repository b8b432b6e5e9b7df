/*
 * Writes StructureItem rows to the structure_item table and empties it. It uses the same pattern
 * as the projects DAO: a batch INSERT OR REPLACE inside one transaction, and a shared, reusable
 * DELETE statement. No read operation is offered here.
 */
package com.brirelor.controls.db.crm.projectv2.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.SharedSQLiteStatement;

import com.brirelor.controls.db.crm.projectv2.entities.StructureItem;

import java.util.List;

@SuppressWarnings("unchecked")
public class StructureDAO_Impl implements StructureDAO {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfStructureItem;

    private final SharedSQLiteStatement __preparedStmtOfClear;

    public StructureDAO_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfStructureItem = new EntityInsertionAdapter<StructureItem>(__db) {
            @Override
            public String createQuery() {
                // A row that clashes with an existing key is replaced rather than rejected; the
                // five placeholders follow this column order.
                return "INSERT OR REPLACE INTO `structure_item`(`StructItemId`,`StructItemName`,`StructItemLevel`,`StructItemParentId`,`ClientId`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, StructureItem value) {
                stmt.bindLong(1, value.id);
                if (value.name == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.name);
                }
                stmt.bindLong(3, value.level);
                stmt.bindLong(4, value.parentId);
                stmt.bindLong(5, value.clientId);
            }
        };
        this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM structure_item";
                return _query;
            }
        };
    }

    @Override
    public void insert(List<? extends StructureItem> structItems) {
        // One transaction per list, so a failure on any item rolls back the whole batch.
        __db.beginTransaction();
        try {
            __insertionAdapterOfStructureItem.insert(structItems);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void clear() {
        // Acquired before the transaction and released in finally after it ends, so the shared
        // statement is returned even when the delete fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfClear.release(_stmt);
        }
    }
}
