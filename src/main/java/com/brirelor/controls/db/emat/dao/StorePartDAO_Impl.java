/*
 * Maps StorePart objects to rows of the emat_store_part table and back through Room's
 * RoomDatabase. The constructor prepares two insert adapters and one shared delete statement. Both
 * adapters bind the same seven columns but handle conflicts differently. insert uses the aborting
 * adapter for a single part, insertAll uses the replacing adapter for a list, and deleteAll
 * empties the table, each inside its own transaction. The four queries bind their string arguments
 * to a pooled RoomSQLiteQuery, walk a Cursor and copy seven columns into new StorePart objects,
 * returning a list, or a single part or null. Cursors and pooled statements are released in
 * finally blocks.
 */
package com.brirelor.controls.db.emat.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.brirelor.controls.db.emat.entities.StorePart;

import java.util.ArrayList;
import java.util.List;

public class StorePartDAO_Impl implements StorePartDAO {
  /**
   * Database passed to the constructor; it owns the transactions and statements used by every
   * method here.
   */
  private final RoomDatabase __db;

  /**
   * Adapter used by insert for a single part; its statement aborts and throws on a constraint
   * conflict.
   */
  private final EntityInsertionAdapter __insertionAdapterOfStorePart;

  /**
   * Adapter used only by insertAll; its statement replaces a conflicting row instead of failing.
   */
  private final EntityInsertionAdapter __insertionAdapterOfStorePart_1;

  /**
   * Compiled DELETE shared across deleteAll calls; it has to be acquired and released around each
   * use.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public StorePartDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStorePart = new EntityInsertionAdapter<StorePart>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores an id of 0 as NULL, so a part whose id was never set is inserted
        // without an explicit id, while an id of 12 is stored as 12. OR ABORT throws on a
        // conflict, which leaves the surrounding transaction unsuccessful and rolled back.
        return "INSERT OR ABORT INTO `emat_store_part`(`id`,`part_code`,`description`,`entity`,`organization`,`store_code`,`code`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StorePart value) {
        // Placeholder 1 is the id, followed by six strings in the INSERT's column order; each
        // absent string is bound as SQL NULL.
        stmt.bindLong(1, value.getId());
        if (value.getPartCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPartCode());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescription());
        }
        if (value.getEntity() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEntity());
        }
        if (value.getOrganization() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getOrganization());
        }
        if (value.getStoreCode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getStoreCode());
        }
        if (value.getCode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCode());
        }
      }
    };
    this.__insertionAdapterOfStorePart_1 = new EntityInsertionAdapter<StorePart>(__db) {
      @Override
      public String createQuery() {
        // Same columns and nullif handling as the aborting adapter, but OR REPLACE deletes any
        // stored row that clashes on a unique or primary key constraint and writes this part in
        // its place, so the call succeeds where the aborting form would throw.
        return "INSERT OR REPLACE INTO `emat_store_part`(`id`,`part_code`,`description`,`entity`,`organization`,`store_code`,`code`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StorePart value) {
        // Binding mirrors the aborting adapter placeholder for placeholder; any change to the
        // column list or order has to be made in both bind methods and both queries.
        stmt.bindLong(1, value.getId());
        if (value.getPartCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPartCode());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescription());
        }
        if (value.getEntity() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEntity());
        }
        if (value.getOrganization() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getOrganization());
        }
        if (value.getStoreCode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getStoreCode());
        }
        if (value.getCode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCode());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM emat_store_part";
        return _query;
      }
    };
  }

  @Override
  public void insert(final StorePart storePart) {
    // Single insert in its own transaction; a conflict throws out of the adapter, skips
    // setTransactionSuccessful and rolls back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfStorePart.insert(storePart);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<StorePart> storePart) {
    // Every part in the list is written inside one transaction, so if any insert throws, none of
    // them are kept; an empty list commits a transaction that writes nothing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfStorePart_1.insert(storePart);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // Acquired before the transaction and released after endTransaction in the finally block, so
    // the shared statement is freed even if the delete fails.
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
  public List<StorePart> getAll() {
    // Every row, in no defined order; an empty table yields an empty list.
    final String _sql = "SELECT * FROM emat_store_part";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are resolved by name once per query; getColumnIndexOrThrow throws if the
      // result lacks one of these columns.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfPartCode = _cursor.getColumnIndexOrThrow("part_code");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfEntity = _cursor.getColumnIndexOrThrow("entity");
      final int _cursorIndexOfOrganization = _cursor.getColumnIndexOrThrow("organization");
      final int _cursorIndexOfStoreCode = _cursor.getColumnIndexOrThrow("store_code");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final List<StorePart> _result = new ArrayList<StorePart>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StorePart _item;
        _item = new StorePart();
        // The id is read back with getInt, while insert binds it with bindLong.
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setPartCode(_cursor.getString(_cursorIndexOfPartCode));
        _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
        _item.setEntity(_cursor.getString(_cursorIndexOfEntity));
        _item.setOrganization(_cursor.getString(_cursorIndexOfOrganization));
        _item.setStoreCode(_cursor.getString(_cursorIndexOfStoreCode));
        _item.setCode(_cursor.getString(_cursorIndexOfCode));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<StorePart> getAll(final String storeCode) {
    // Filters on store_code only; a null argument binds NULL, which no row equals under SQL =, so
    // the result is an empty list.
    final String _sql = "SELECT * FROM emat_store_part WHERE store_code=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (storeCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, storeCode);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfPartCode = _cursor.getColumnIndexOrThrow("part_code");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfEntity = _cursor.getColumnIndexOrThrow("entity");
      final int _cursorIndexOfOrganization = _cursor.getColumnIndexOrThrow("organization");
      final int _cursorIndexOfStoreCode = _cursor.getColumnIndexOrThrow("store_code");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final List<StorePart> _result = new ArrayList<StorePart>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StorePart _item;
        _item = new StorePart();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setPartCode(_cursor.getString(_cursorIndexOfPartCode));
        _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
        _item.setEntity(_cursor.getString(_cursorIndexOfEntity));
        _item.setOrganization(_cursor.getString(_cursorIndexOfOrganization));
        _item.setStoreCode(_cursor.getString(_cursorIndexOfStoreCode));
        _item.setCode(_cursor.getString(_cursorIndexOfCode));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public StorePart getStorePart(final String part_code) {
    // Matches on part_code alone with LIMIT 1; if several stores hold the same part code, no ORDER
    // BY fixes which of those rows comes back.
    final String _sql = "SELECT * FROM emat_store_part WHERE part_code=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (part_code == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, part_code);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfPartCode = _cursor.getColumnIndexOrThrow("part_code");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfEntity = _cursor.getColumnIndexOrThrow("entity");
      final int _cursorIndexOfOrganization = _cursor.getColumnIndexOrThrow("organization");
      final int _cursorIndexOfStoreCode = _cursor.getColumnIndexOrThrow("store_code");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final StorePart _result;
      // An empty cursor means no part matched, and the method returns null.
      if(_cursor.moveToFirst()) {
        _result = new StorePart();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setPartCode(_cursor.getString(_cursorIndexOfPartCode));
        _result.setDescription(_cursor.getString(_cursorIndexOfDescription));
        _result.setEntity(_cursor.getString(_cursorIndexOfEntity));
        _result.setOrganization(_cursor.getString(_cursorIndexOfOrganization));
        _result.setStoreCode(_cursor.getString(_cursorIndexOfStoreCode));
        _result.setCode(_cursor.getString(_cursorIndexOfCode));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public StorePart getStorePart(final String part_code, final String store_code) {
    // Both values must match; a null for either binds NULL, so no row can match and the method
    // returns null.
    final String _sql = "SELECT * FROM emat_store_part WHERE part_code=? AND store_code=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (part_code == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, part_code);
    }
    // The second placeholder takes store_code, in the same order as the WHERE clause.
    _argIndex = 2;
    if (store_code == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, store_code);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfPartCode = _cursor.getColumnIndexOrThrow("part_code");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfEntity = _cursor.getColumnIndexOrThrow("entity");
      final int _cursorIndexOfOrganization = _cursor.getColumnIndexOrThrow("organization");
      final int _cursorIndexOfStoreCode = _cursor.getColumnIndexOrThrow("store_code");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final StorePart _result;
      if(_cursor.moveToFirst()) {
        _result = new StorePart();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setPartCode(_cursor.getString(_cursorIndexOfPartCode));
        _result.setDescription(_cursor.getString(_cursorIndexOfDescription));
        _result.setEntity(_cursor.getString(_cursorIndexOfEntity));
        _result.setOrganization(_cursor.getString(_cursorIndexOfOrganization));
        _result.setStoreCode(_cursor.getString(_cursorIndexOfStoreCode));
        _result.setCode(_cursor.getString(_cursorIndexOfCode));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
