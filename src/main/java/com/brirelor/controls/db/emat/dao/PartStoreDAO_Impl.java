/*
 * Keeps stock quantities per part and store in the emat_store_part_mp table through Room, each row
 * pairing a part_code and a store_code with a stock_quantity held as text. The constructor
 * prepares an insertion adapter and a shared DELETE statement on __db, and insert and deleteAll
 * run these inside transactions. Three reads acquire a pooled query, copy cursor rows into new
 * PartStore objects and release both the cursor and the query in finally. One returns every row,
 * one returns all rows for a part and store pair, and one returns only the first such row.
 */
package com.brirelor.controls.db.emat.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.brirelor.controls.db.emat.entities.PartStore;

import java.util.ArrayList;
import java.util.List;

public class PartStoreDAO_Impl implements PartStoreDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfPartStore;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PartStoreDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPartStore = new EntityInsertionAdapter<PartStore>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 passes through nullif as NULL, so an unsaved entity does not insert a literal
        // 0 id. OR ABORT throws on a constraint conflict instead of overwriting the existing row.
        return "INSERT OR ABORT INTO `emat_store_part_mp`(`id`,`stock_quantity`,`part_code`,`store_code`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PartStore value) {
        // Bind order must match the column list: 1 id, 2 stock_quantity, 3 part_code, 4
        // store_code.
        stmt.bindLong(1, value.getId());
        if (value.getStockQuantity() == null) {
          stmt.bindNull(2);
        } else {
          // The quantity is bound as a string, so a value like "12.5" is stored as text, and any
          // arithmetic has to parse it after reading.
          stmt.bindString(2, value.getStockQuantity());
        }
        if (value.getPartCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPartCode());
        }
        if (value.getStoreCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getStoreCode());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM emat_store_part_mp";
        return _query;
      }
    };
  }

  @Override
  public void insert(final PartStore part_orders) {
    // The transaction turns a throwing insert into a rollback, because setTransactionSuccessful is
    // then never reached.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPartStore.insert(part_orders);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement stays checked out for the whole transaction and is returned in finally, even
    // when the delete throws.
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
  public List<PartStore> getAll() {
    final String _sql = "SELECT * FROM emat_store_part_mp";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfStockQuantity = _cursor.getColumnIndexOrThrow("stock_quantity");
      final int _cursorIndexOfPartCode = _cursor.getColumnIndexOrThrow("part_code");
      final int _cursorIndexOfStoreCode = _cursor.getColumnIndexOrThrow("store_code");
      // An empty table gives an empty list rather than null.
      final List<PartStore> _result = new ArrayList<PartStore>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PartStore _item;
        _item = new PartStore();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpStockQuantity;
        _tmpStockQuantity = _cursor.getString(_cursorIndexOfStockQuantity);
        _item.setStockQuantity(_tmpStockQuantity);
        final String _tmpPartCode;
        _tmpPartCode = _cursor.getString(_cursorIndexOfPartCode);
        _item.setPartCode(_tmpPartCode);
        final String _tmpStoreCode;
        _tmpStoreCode = _cursor.getString(_cursorIndexOfStoreCode);
        _item.setStoreCode(_tmpStoreCode);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PartStore> getAll(final String inventorycode, final String StoreCode) {
    // The first argument filters part_code and the second store_code. getPartStore below takes the
    // same two values in the opposite order, so callers must check which method they are calling.
    // A null in either argument binds SQL NULL, which = never matches, giving an empty list.
    final String _sql = "SELECT * FROM emat_store_part_mp WHERE part_code=? AND store_code=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (inventorycode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, inventorycode);
    }
    _argIndex = 2;
    if (StoreCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, StoreCode);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfStockQuantity = _cursor.getColumnIndexOrThrow("stock_quantity");
      final int _cursorIndexOfPartCode = _cursor.getColumnIndexOrThrow("part_code");
      final int _cursorIndexOfStoreCode = _cursor.getColumnIndexOrThrow("store_code");
      // Unlike getPartStore, this query has no LIMIT, so every row for the pair is returned; a
      // pair inserted twice gives two rows.
      final List<PartStore> _result = new ArrayList<PartStore>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PartStore _item;
        _item = new PartStore();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpStockQuantity;
        _tmpStockQuantity = _cursor.getString(_cursorIndexOfStockQuantity);
        _item.setStockQuantity(_tmpStockQuantity);
        final String _tmpPartCode;
        _tmpPartCode = _cursor.getString(_cursorIndexOfPartCode);
        _item.setPartCode(_tmpPartCode);
        final String _tmpStoreCode;
        _tmpStoreCode = _cursor.getString(_cursorIndexOfStoreCode);
        _item.setStoreCode(_tmpStoreCode);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PartStore getPartStore(final String StoreCode, final String inventorycode) {
    // Store code comes first here and part code second. LIMIT 1 keeps only the first match, so if
    // the pair was inserted twice, the other row is ignored.
    final String _sql = "SELECT * FROM emat_store_part_mp WHERE store_code=? AND part_code=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (StoreCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, StoreCode);
    }
    _argIndex = 2;
    if (inventorycode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, inventorycode);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfStockQuantity = _cursor.getColumnIndexOrThrow("stock_quantity");
      final int _cursorIndexOfPartCode = _cursor.getColumnIndexOrThrow("part_code");
      final int _cursorIndexOfStoreCode = _cursor.getColumnIndexOrThrow("store_code");
      final PartStore _result;
      // When no row matches, moveToFirst is false and the method returns null instead of throwing.
      if(_cursor.moveToFirst()) {
        _result = new PartStore();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpStockQuantity;
        _tmpStockQuantity = _cursor.getString(_cursorIndexOfStockQuantity);
        _result.setStockQuantity(_tmpStockQuantity);
        final String _tmpPartCode;
        _tmpPartCode = _cursor.getString(_cursorIndexOfPartCode);
        _result.setPartCode(_tmpPartCode);
        final String _tmpStoreCode;
        _tmpStoreCode = _cursor.getString(_cursorIndexOfStoreCode);
        _result.setStoreCode(_tmpStoreCode);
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
