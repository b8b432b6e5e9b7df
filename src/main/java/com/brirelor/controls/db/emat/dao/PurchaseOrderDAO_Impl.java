/*
 * Persists PurchaseOrder entities in the emat_purchsae_order table through Room. It offers
 * single-row insert and delete, a full wipe, and three reads: all rows, the first row for a code,
 * and all rows for a supplier code. The constructor builds three write helpers on the same
 * RoomDatabase. Each write method wraps its helper in beginTransaction, setTransactionSuccessful
 * and endTransaction, so a thrown exception rolls the change back. Each read acquires a pooled
 * RoomSQLiteQuery, binds any argument, copies every cursor row column by column into a new
 * PurchaseOrder, and closes the cursor and releases the query in a finally block.
 */
package com.brirelor.controls.db.emat.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.brirelor.controls.db.emat.entities.PurchaseOrder;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class PurchaseOrderDAO_Impl implements PurchaseOrderDAO {
  /**
   * Database that every helper and query in this class runs against; the transactions opened below
   * belong to this instance.
   */
  private final RoomDatabase __db;

  /**
   * Compiles the INSERT OR REPLACE statement and binds the seven fields of a PurchaseOrder into it
   * on each insert.
   */
  private final EntityInsertionAdapter __insertionAdapterOfPurchaseOrder;

  /**
   * Deletes by primary key only; the other fields of the passed entity play no part in the match.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfPurchaseOrder;

  /**
   * Reusable compiled DELETE with no WHERE clause; every acquire must be paired with a release so
   * the statement returns to the shared slot.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PurchaseOrderDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPurchaseOrder = new EntityInsertionAdapter<PurchaseOrder>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE removes any existing row that clashes on the key or on a unique constraint,
        // then writes the new one. nullif(?, 0) sends an id of 0 as NULL rather than storing key
        // 0, while id 12 is written as 12 and replaces any row 12.
        return "INSERT OR REPLACE INTO `emat_purchsae_order`(`id`,`code`,`organization`,`description`,`store_code`,`supplier_code`,`supplier_description`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PurchaseOrder value) {
        // Placeholders are numbered from 1 in the order of the column list: 1 is id, 2 is code,
        // and so on to 7, supplier_description.
        stmt.bindLong(1, value.getId());
        // Each nullable String is bound as SQL NULL when absent, because bindString rejects null.
        if (value.getCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCode());
        }
        if (value.getOrganization() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOrganization());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        if (value.getStoreCode() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getStoreCode());
        }
        if (value.getSupplierCode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSupplierCode());
        }
        if (value.getSupplierDescription() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSupplierDescription());
        }
      }
    };
    this.__deletionAdapterOfPurchaseOrder = new EntityDeletionOrUpdateAdapter<PurchaseOrder>(__db) {
      @Override
      public String createQuery() {
        // Only the id placeholder is bound, so an order whose id matches no row deletes nothing
        // and raises no error.
        return "DELETE FROM `emat_purchsae_order` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PurchaseOrder value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM emat_purchsae_order";
        return _query;
      }
    };
  }

  @Override
  public void insert(PurchaseOrder order) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPurchaseOrder.insert(order);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(PurchaseOrder order) {
    __db.beginTransaction();
    try {
      // handle binds the id and runs the DELETE; the count of removed rows is discarded here.
      __deletionAdapterOfPurchaseOrder.handle(order);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction opens and released only after it ends, so
    // no other caller receives it while it is still running.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release follows endTransaction inside finally, so a failing delete still hands the shared
      // statement back.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<PurchaseOrder> getAll() {
    // The query has no ORDER BY, so the list comes back in whatever order SQLite returns the rows.
    final String _sql = "SELECT * FROM emat_purchsae_order";
    // 0 is the number of bind arguments. The query comes from a pool and is released only after
    // the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are resolved by name once, before the loop; a missing column throws
      // instead of reading a wrong slot.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfOrganization = _cursor.getColumnIndexOrThrow("organization");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfStoreCode = _cursor.getColumnIndexOrThrow("store_code");
      final int _cursorIndexOfSupplierCode = _cursor.getColumnIndexOrThrow("supplier_code");
      final int _cursorIndexOfSupplierDescription = _cursor.getColumnIndexOrThrow("supplier_description");
      // The list is presized from the row count; an empty table gives an empty list, not null.
      final List<PurchaseOrder> _result = new ArrayList<PurchaseOrder>(_cursor.getCount());
      // moveToNext starts before the first row, so each row is visited once and gets its own new
      // PurchaseOrder.
      while(_cursor.moveToNext()) {
        final PurchaseOrder _item;
        _item = new PurchaseOrder();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _item.setCode(_tmpCode);
        final String _tmpOrganization;
        _tmpOrganization = _cursor.getString(_cursorIndexOfOrganization);
        _item.setOrganization(_tmpOrganization);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpStoreCode;
        _tmpStoreCode = _cursor.getString(_cursorIndexOfStoreCode);
        _item.setStoreCode(_tmpStoreCode);
        final String _tmpSupplierCode;
        _tmpSupplierCode = _cursor.getString(_cursorIndexOfSupplierCode);
        _item.setSupplierCode(_tmpSupplierCode);
        final String _tmpSupplierDescription;
        _tmpSupplierDescription = _cursor.getString(_cursorIndexOfSupplierDescription);
        _item.setSupplierDescription(_tmpSupplierDescription);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PurchaseOrder getOrder(String code) {
    // LIMIT 1 keeps only the first matching row; if several rows share a code, which one comes
    // back is not fixed.
    final String _sql = "SELECT * FROM emat_purchsae_order WHERE code=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding NULL makes the condition code = NULL, which is never true in SQL, so a null code
    // always yields a null result.
    if (code == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, code);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfOrganization = _cursor.getColumnIndexOrThrow("organization");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfStoreCode = _cursor.getColumnIndexOrThrow("store_code");
      final int _cursorIndexOfSupplierCode = _cursor.getColumnIndexOrThrow("supplier_code");
      final int _cursorIndexOfSupplierDescription = _cursor.getColumnIndexOrThrow("supplier_description");
      final PurchaseOrder _result;
      // moveToFirst is false when nothing matched, which leads to the null return; callers must
      // check for it.
      if(_cursor.moveToFirst()) {
        _result = new PurchaseOrder();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _result.setCode(_tmpCode);
        final String _tmpOrganization;
        _tmpOrganization = _cursor.getString(_cursorIndexOfOrganization);
        _result.setOrganization(_tmpOrganization);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
        final String _tmpStoreCode;
        _tmpStoreCode = _cursor.getString(_cursorIndexOfStoreCode);
        _result.setStoreCode(_tmpStoreCode);
        final String _tmpSupplierCode;
        _tmpSupplierCode = _cursor.getString(_cursorIndexOfSupplierCode);
        _result.setSupplierCode(_tmpSupplierCode);
        final String _tmpSupplierDescription;
        _tmpSupplierDescription = _cursor.getString(_cursorIndexOfSupplierDescription);
        _result.setSupplierDescription(_tmpSupplierDescription);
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
  public List<PurchaseOrder> getAllBySupplier(String code) {
    // The same null rule as in getOrder holds here: a null supplier code matches no row and yields
    // an empty list.
    final String _sql = "SELECT * FROM emat_purchsae_order WHERE supplier_code=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (code == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, code);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfOrganization = _cursor.getColumnIndexOrThrow("organization");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfStoreCode = _cursor.getColumnIndexOrThrow("store_code");
      final int _cursorIndexOfSupplierCode = _cursor.getColumnIndexOrThrow("supplier_code");
      final int _cursorIndexOfSupplierDescription = _cursor.getColumnIndexOrThrow("supplier_description");
      // Rows are mapped exactly as in getAll, so a change to the columns has to be made in every
      // reader and in the insert binding.
      final List<PurchaseOrder> _result = new ArrayList<PurchaseOrder>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PurchaseOrder _item;
        _item = new PurchaseOrder();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _item.setCode(_tmpCode);
        final String _tmpOrganization;
        _tmpOrganization = _cursor.getString(_cursorIndexOfOrganization);
        _item.setOrganization(_tmpOrganization);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpStoreCode;
        _tmpStoreCode = _cursor.getString(_cursorIndexOfStoreCode);
        _item.setStoreCode(_tmpStoreCode);
        final String _tmpSupplierCode;
        _tmpSupplierCode = _cursor.getString(_cursorIndexOfSupplierCode);
        _item.setSupplierCode(_tmpSupplierCode);
        final String _tmpSupplierDescription;
        _tmpSupplierDescription = _cursor.getString(_cursorIndexOfSupplierDescription);
        _item.setSupplierDescription(_tmpSupplierDescription);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cleanup runs even when mapping throws, so neither the cursor nor the pooled query is left
      // open.
      _cursor.close();
      _statement.release();
    }
  }
}
