/*
 * Stores and reads ReceiveOrganization rows (id, entity, devise, description) in
 * emat_receive_organization. The constructor prepares an insert that aborts on key conflicts and a
 * shared delete-all statement. insert and deleteAll each run inside a transaction. getAll returns
 * only organizations whose entity contains no hyphen, mapping each row to a new object.
 */
package com.brirelor.controls.db.emat.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.brirelor.controls.db.emat.entities.ReceiveOrganization;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class ReceiveOrganizationDAO_Impl implements ReceiveOrganizationDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfReceiveOrganization;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ReceiveOrganizationDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReceiveOrganization = new EntityInsertionAdapter<ReceiveOrganization>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT makes a duplicate key raise an exception, and insert's transaction then
        // rolls back. nullif(?, 0) sends an id of 0 as NULL instead of storing 0.
        return "INSERT OR ABORT INTO `emat_receive_organization`(`id`,`entity`,`devise`,`description`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReceiveOrganization value) {
        // Placeholder order 1 to 4 must match the column list above; null strings are bound as SQL
        // NULL because bindString rejects null.
        stmt.bindLong(1, value.getId());
        if (value.getEntity() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEntity());
        }
        if (value.getDevise() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDevise());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM emat_receive_organization";
        return _query;
      }
    };
  }

  @Override
  public void insert(ReceiveOrganization organization) {
    // A failed insert, such as a duplicate id under OR ABORT, is rolled back when endTransaction
    // runs in finally.
    __db.beginTransaction();
    try {
      __insertionAdapterOfReceiveOrganization.insert(organization);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired outside the transaction and released only after endTransaction.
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
  public List<ReceiveOrganization> getAll() {
    // NOT LIKE '%-%' drops any entity containing a hyphen anywhere, so "AB01" is kept and "AB-01"
    // is dropped. A NULL entity is also dropped, because NULL NOT LIKE evaluates to NULL, not
    // true.
    final String _sql = "SELECT * FROM emat_receive_organization WHERE entity NOT LIKE '%-%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfEntity = _cursor.getColumnIndexOrThrow("entity");
      final int _cursorIndexOfDevise = _cursor.getColumnIndexOrThrow("devise");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      // Rows are read in SQLite's unspecified order. No match gives an empty list.
      final List<ReceiveOrganization> _result = new ArrayList<ReceiveOrganization>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ReceiveOrganization _item;
        _item = new ReceiveOrganization();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpEntity;
        _tmpEntity = _cursor.getString(_cursorIndexOfEntity);
        _item.setEntity(_tmpEntity);
        final String _tmpDevise;
        _tmpDevise = _cursor.getString(_cursorIndexOfDevise);
        _item.setDevise(_tmpDevise);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query happen even if a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }
}
