/*
 * Persists and reads ReceiveOrderPartPNL rows in the emat_receive_order_part_pnl table through
 * Room's support SQLite API. The constructor prepares two reusable statements on the shared
 * RoomDatabase. The first is an insert that overwrites any row with a conflicting key. The second
 * deletes every row. insert and deleteAll each run their statement inside a transaction, and
 * deleteAll returns its statement for reuse afterwards. Both getAll variants map each cursor row
 * onto a new entity through the same twelve columns. One variant reads the whole table and the
 * other reads only rows whose po_receipt_code equals the argument.
 */
package com.brirelor.controls.db.emat.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.brirelor.controls.db.emat.entities.ReceiveOrderPartPNL;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class ReceiveOrderPartPNLDAO_Impl implements ReceiveOrderPartPNLDAO {
  /**
   * Database that every statement and transaction in this class runs against.
   */
  private final RoomDatabase __db;

  /**
   * Reusable insert statement that binds one ReceiveOrderPartPNL per call.
   */
  private final EntityInsertionAdapter __insertionAdapterOfReceiveOrderPartPNL;

  /**
   * Delete-everything statement shared across calls; it must be acquired and released around each
   * use.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Only wraps the given database in the two statement objects; no SQL is executed here.
   */
  public ReceiveOrderPartPNLDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReceiveOrderPartPNL = new EntityInsertionAdapter<ReceiveOrderPartPNL>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE deletes any existing row whose key conflicts and then inserts, so
        // re-inserting a part with the same id overwrites it instead of failing. nullif(?, 0)
        // turns an id of 0 into NULL, so an unsaved entity with id 0 does not store 0 as its key.
        // For example, id 0 is stored as NULL and id 7 replaces row 7.
        return "INSERT OR REPLACE INTO `emat_receive_order_part_pnl`(`id`,`part_description`,`part_code`,`purchase_order_line`,`bin_code`,`receipt_quantity`,`receipt_uop_quantity`,`quantity_recue`,`quantity_per_uop`,`equipment_code`,`serial_number`,`po_receipt_code`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReceiveOrderPartPNL value) {
        // Placeholder 1 is the id. Positions 1 to 12 must stay in the same order as the column
        // list in createQuery, or values land in the wrong columns.
        stmt.bindLong(1, value.getId());
        // bindString on Android rejects null, so every nullable string field is checked and bound
        // as SQL NULL instead.
        if (value.getPartDescrition() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPartDescrition());
        }
        if (value.getPartCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPartCode());
        }
        if (value.getPurchaseOrderLine() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPurchaseOrderLine());
        }
        if (value.getBinCode() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getBinCode());
        }
        if (value.getReceiptQuantity() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getReceiptQuantity());
        }
        if (value.getReceiptUopQuantity() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getReceiptUopQuantity());
        }
        // Position 8 is the quantity_recue column, filled from getReuceQuantity.
        if (value.getReuceQuantity() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getReuceQuantity());
        }
        if (value.getQuantityPerUop() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getQuantityPerUop());
        }
        if (value.getEquipmentCode() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getEquipmentCode());
        }
        if (value.getSerialNumber() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getSerialNumber());
        }
        if (value.getPoReceiptCode() == null) {
          // Position 12 is po_receipt_code, the column that getAll(String) filters on.
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPoReceiptCode());
        }
      }
    };
    // Deletes every row with no WHERE clause; an empty table simply deletes nothing.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM emat_receive_order_part_pnl";
        return _query;
      }
    };
  }

  @Override
  public void insert(ReceiveOrderPartPNL mPNLs) {
    // If the adapter throws, for example on a constraint failure, endTransaction in the finally
    // block rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfReceiveOrderPartPNL.insert(mPNLs);
      // Marks the transaction for commit. It must come after the insert and before endTransaction,
      // otherwise endTransaction rolls the change back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The shared statement is acquired before the transaction begins and released only after it
    // ends. Reusing it without release would clash with a concurrent caller.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing in finally returns the statement for later deleteAll calls even when the delete
      // throws.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<ReceiveOrderPartPNL> getAll() {
    // No ORDER BY is used, so row order is whatever SQLite returns.
    final String _sql = "SELECT * FROM emat_receive_order_part_pnl";
    // Acquires a pooled query object with zero bind arguments; it is released in the finally
    // block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once before the loop. getColumnIndexOrThrow throws
      // IllegalArgumentException if the table lacks any of these columns.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfPartDescrition = _cursor.getColumnIndexOrThrow("part_description");
      final int _cursorIndexOfPartCode = _cursor.getColumnIndexOrThrow("part_code");
      final int _cursorIndexOfPurchaseOrderLine = _cursor.getColumnIndexOrThrow("purchase_order_line");
      final int _cursorIndexOfBinCode = _cursor.getColumnIndexOrThrow("bin_code");
      final int _cursorIndexOfReceiptQuantity = _cursor.getColumnIndexOrThrow("receipt_quantity");
      final int _cursorIndexOfReceiptUopQuantity = _cursor.getColumnIndexOrThrow("receipt_uop_quantity");
      final int _cursorIndexOfReuceQuantity = _cursor.getColumnIndexOrThrow("quantity_recue");
      final int _cursorIndexOfQuantityPerUop = _cursor.getColumnIndexOrThrow("quantity_per_uop");
      final int _cursorIndexOfEquipmentCode = _cursor.getColumnIndexOrThrow("equipment_code");
      final int _cursorIndexOfSerialNumber = _cursor.getColumnIndexOrThrow("serial_number");
      final int _cursorIndexOfPoReceiptCode = _cursor.getColumnIndexOrThrow("po_receipt_code");
      // The list is presized to the row count. An empty table yields an empty list, never null.
      final List<ReceiveOrderPartPNL> _result = new ArrayList<ReceiveOrderPartPNL>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ReceiveOrderPartPNL _item;
        _item = new ReceiveOrderPartPNL();
        final int _tmpId;
        // The id is bound as a long on insert but read back as an int here.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpPartDescrition;
        // getString returns null for SQL NULL columns, so string fields that were stored as null
        // come back as null.
        _tmpPartDescrition = _cursor.getString(_cursorIndexOfPartDescrition);
        _item.setPartDescrition(_tmpPartDescrition);
        final String _tmpPartCode;
        _tmpPartCode = _cursor.getString(_cursorIndexOfPartCode);
        _item.setPartCode(_tmpPartCode);
        final String _tmpPurchaseOrderLine;
        _tmpPurchaseOrderLine = _cursor.getString(_cursorIndexOfPurchaseOrderLine);
        _item.setPurchaseOrderLine(_tmpPurchaseOrderLine);
        final String _tmpBinCode;
        _tmpBinCode = _cursor.getString(_cursorIndexOfBinCode);
        _item.setBinCode(_tmpBinCode);
        final String _tmpReceiptQuantity;
        _tmpReceiptQuantity = _cursor.getString(_cursorIndexOfReceiptQuantity);
        _item.setReceiptQuantity(_tmpReceiptQuantity);
        final String _tmpReceiptUopQuantity;
        _tmpReceiptUopQuantity = _cursor.getString(_cursorIndexOfReceiptUopQuantity);
        _item.setReceiptUopQuantity(_tmpReceiptUopQuantity);
        final String _tmpReuceQuantity;
        // The quantity_recue column feeds setReuceQuantity, matching binding position 8 on insert.
        _tmpReuceQuantity = _cursor.getString(_cursorIndexOfReuceQuantity);
        _item.setReuceQuantity(_tmpReuceQuantity);
        final String _tmpQuantityPerUop;
        _tmpQuantityPerUop = _cursor.getString(_cursorIndexOfQuantityPerUop);
        _item.setQuantityPerUop(_tmpQuantityPerUop);
        final String _tmpEquipmentCode;
        _tmpEquipmentCode = _cursor.getString(_cursorIndexOfEquipmentCode);
        _item.setEquipmentCode(_tmpEquipmentCode);
        final String _tmpSerialNumber;
        _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber);
        _item.setSerialNumber(_tmpSerialNumber);
        final String _tmpPoReceiptCode;
        _tmpPoReceiptCode = _cursor.getString(_cursorIndexOfPoReceiptCode);
        _item.setPoReceiptCode(_tmpPoReceiptCode);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released on every path, including exceptions
      // thrown while mapping.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ReceiveOrderPartPNL> getAll(final String poReceiptCode) {
    // Filters on po_receipt_code with one bound argument. Mapping is identical to the unfiltered
    // getAll.
    final String _sql = "SELECT * FROM emat_receive_order_part_pnl WHERE po_receipt_code=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null code binds SQL NULL. Because po_receipt_code = NULL is never true in SQL, a null
    // argument always yields an empty list rather than rows whose code is NULL.
    if (poReceiptCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, poReceiptCode);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfPartDescrition = _cursor.getColumnIndexOrThrow("part_description");
      final int _cursorIndexOfPartCode = _cursor.getColumnIndexOrThrow("part_code");
      final int _cursorIndexOfPurchaseOrderLine = _cursor.getColumnIndexOrThrow("purchase_order_line");
      final int _cursorIndexOfBinCode = _cursor.getColumnIndexOrThrow("bin_code");
      final int _cursorIndexOfReceiptQuantity = _cursor.getColumnIndexOrThrow("receipt_quantity");
      final int _cursorIndexOfReceiptUopQuantity = _cursor.getColumnIndexOrThrow("receipt_uop_quantity");
      final int _cursorIndexOfReuceQuantity = _cursor.getColumnIndexOrThrow("quantity_recue");
      final int _cursorIndexOfQuantityPerUop = _cursor.getColumnIndexOrThrow("quantity_per_uop");
      final int _cursorIndexOfEquipmentCode = _cursor.getColumnIndexOrThrow("equipment_code");
      final int _cursorIndexOfSerialNumber = _cursor.getColumnIndexOrThrow("serial_number");
      final int _cursorIndexOfPoReceiptCode = _cursor.getColumnIndexOrThrow("po_receipt_code");
      // No matching rows gives an empty list.
      final List<ReceiveOrderPartPNL> _result = new ArrayList<ReceiveOrderPartPNL>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ReceiveOrderPartPNL _item;
        _item = new ReceiveOrderPartPNL();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpPartDescrition;
        _tmpPartDescrition = _cursor.getString(_cursorIndexOfPartDescrition);
        _item.setPartDescrition(_tmpPartDescrition);
        final String _tmpPartCode;
        _tmpPartCode = _cursor.getString(_cursorIndexOfPartCode);
        _item.setPartCode(_tmpPartCode);
        final String _tmpPurchaseOrderLine;
        _tmpPurchaseOrderLine = _cursor.getString(_cursorIndexOfPurchaseOrderLine);
        _item.setPurchaseOrderLine(_tmpPurchaseOrderLine);
        final String _tmpBinCode;
        _tmpBinCode = _cursor.getString(_cursorIndexOfBinCode);
        _item.setBinCode(_tmpBinCode);
        final String _tmpReceiptQuantity;
        _tmpReceiptQuantity = _cursor.getString(_cursorIndexOfReceiptQuantity);
        _item.setReceiptQuantity(_tmpReceiptQuantity);
        final String _tmpReceiptUopQuantity;
        _tmpReceiptUopQuantity = _cursor.getString(_cursorIndexOfReceiptUopQuantity);
        _item.setReceiptUopQuantity(_tmpReceiptUopQuantity);
        final String _tmpReuceQuantity;
        _tmpReuceQuantity = _cursor.getString(_cursorIndexOfReuceQuantity);
        _item.setReuceQuantity(_tmpReuceQuantity);
        final String _tmpQuantityPerUop;
        _tmpQuantityPerUop = _cursor.getString(_cursorIndexOfQuantityPerUop);
        _item.setQuantityPerUop(_tmpQuantityPerUop);
        final String _tmpEquipmentCode;
        _tmpEquipmentCode = _cursor.getString(_cursorIndexOfEquipmentCode);
        _item.setEquipmentCode(_tmpEquipmentCode);
        final String _tmpSerialNumber;
        _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber);
        _item.setSerialNumber(_tmpSerialNumber);
        final String _tmpPoReceiptCode;
        _tmpPoReceiptCode = _cursor.getString(_cursorIndexOfPoReceiptCode);
        _item.setPoReceiptCode(_tmpPoReceiptCode);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cleanup mirrors the unfiltered getAll, so the pooled query is always returned.
      _cursor.close();
      _statement.release();
    }
  }
}
