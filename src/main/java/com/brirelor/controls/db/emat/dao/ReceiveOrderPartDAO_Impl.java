/*
 * Stores receipt part lines in the emat_receive_order_part table through Room. It can insert or
 * replace one line, delete one line by id, wipe the whole table or only the lines of one
 * po_receipt_code, and read either all lines or the lines of one receipt code. The constructor
 * prepares four write helpers on the shared RoomDatabase. Every write opens a transaction, marks
 * it successful only after its statement has run, and ends it in finally, so a failure rolls back.
 * The two reads bind their optional argument to a pooled RoomSQLiteQuery, map each cursor row
 * field by field into a new ReceiveOrderPart, and close the cursor and release the query in
 * finally. po_receipt_code is the column that both deleteByReceiptCode and getAll(String) filter
 * on.
 */
package com.brirelor.controls.db.emat.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.brirelor.controls.db.emat.entities.ReceiveOrderPart;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class ReceiveOrderPartDAO_Impl implements ReceiveOrderPartDAO {
  /**
   * Database shared by all helpers and queries here; its transactions wrap every write method.
   */
  private final RoomDatabase __db;

  /**
   * Holds the thirteen-column INSERT OR REPLACE and the binding from a ReceiveOrderPart into it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfReceiveOrderPart;

  /**
   * Removes one line matched by its id alone.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfReceiveOrderPart;

  /**
   * Compiled DELETE with no WHERE clause; it must be released after each use so later calls can
   * reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Compiled DELETE filtered by po_receipt_code; its single placeholder is bound for each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByReceiptCode;

  public ReceiveOrderPartDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReceiveOrderPart = new EntityInsertionAdapter<ReceiveOrderPart>(__db) {
      @Override
      public String createQuery() {
        // There are thirteen columns and thirteen placeholders. nullif(?, 0) sends an id of 0 as
        // NULL instead of key 0, and OR REPLACE drops any row clashing on the key or a unique
        // constraint before writing, so inserting id 7 again overwrites row 7.
        return "INSERT OR REPLACE INTO `emat_receive_order_part`(`id`,`part_description`,`part_code`,`purchase_order_line`,`bin_code`,`receipt_quantity`,`receipt_uop_quantity`,`quantity_per_uop`,`equipment_code`,`serial_number`,`po_receipt_code`,`qte_udm_code`,`line_number`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReceiveOrderPart value) {
        // Bind indexes follow the column list: 1 is id, 2 is part_description, 3 is part_code, and
        // so on to 13, line_number. Moving a column in the SQL means moving its index here too.
        stmt.bindLong(1, value.getId());
        // Every text field is bound as SQL NULL when absent, because bindString rejects null.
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
        // Quantities are bound as strings, the same way as every other field in this entity, not
        // as numbers.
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
        if (value.getQuantityPerUop() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getQuantityPerUop());
        }
        if (value.getEquipmentCode() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getEquipmentCode());
        }
        if (value.getSerialNumber() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSerialNumber());
        }
        // po_receipt_code is the value the receipt-scoped delete and read filter on. A line saved
        // with null here can be found or removed by neither of them.
        if (value.getPoReceiptCode() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPoReceiptCode());
        }
        // The QteUdm accessor pair maps to the column qte_udm_code both here and in the readers.
        if (value.getQteUdm() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getQteUdm());
        }
        if (value.getLineNumber() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getLineNumber());
        }
      }
    };
    this.__deletionAdapterOfReceiveOrderPart = new EntityDeletionOrUpdateAdapter<ReceiveOrderPart>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound; an id that matches no row leaves the table unchanged.
        return "DELETE FROM `emat_receive_order_part` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReceiveOrderPart value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Clears the lines of every receipt at once.
        final String _query = "DELETE FROM emat_receive_order_part";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByReceiptCode = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes only the lines that carry one receipt code; the placeholder is bound in
        // deleteByReceiptCode.
        final String _query = "DELETE FROM emat_receive_order_part WHERE po_receipt_code=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(ReceiveOrderPart order) {
    // A throw from the insert skips setTransactionSuccessful, so endTransaction rolls the row
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfReceiveOrderPart.insert(order);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(ReceiveOrderPart order) {
    // The number of deleted rows returned by handle is not used.
    __db.beginTransaction();
    try {
      __deletionAdapterOfReceiveOrderPart.handle(order);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired outside the transaction and released in finally after it ends, so
    // the shared compiled statement is always handed back.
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
  public void deleteByReceiptCode(String receiptCode) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByReceiptCode.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null receiptCode binds NULL, and po_receipt_code = NULL is never true in SQL, so nothing
      // is deleted rather than every line.
      if (receiptCode == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, receiptCode);
      }
      // The count of deleted rows is ignored; deleting a code that has no lines still commits
      // without error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction so the statement is only freed once the delete has
      // finished.
      __preparedStmtOfDeleteByReceiptCode.release(_stmt);
    }
  }

  @Override
  public List<ReceiveOrderPart> getAll() {
    final String _sql = "SELECT * FROM emat_receive_order_part";
    // Zero bind arguments. The pooled query must be released after the cursor closes, as the
    // finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are looked up by name once per query; a renamed column makes getColumnIndexOrThrow
      // fail before any row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfPartDescrition = _cursor.getColumnIndexOrThrow("part_description");
      final int _cursorIndexOfPartCode = _cursor.getColumnIndexOrThrow("part_code");
      final int _cursorIndexOfPurchaseOrderLine = _cursor.getColumnIndexOrThrow("purchase_order_line");
      final int _cursorIndexOfBinCode = _cursor.getColumnIndexOrThrow("bin_code");
      final int _cursorIndexOfReceiptQuantity = _cursor.getColumnIndexOrThrow("receipt_quantity");
      final int _cursorIndexOfReceiptUopQuantity = _cursor.getColumnIndexOrThrow("receipt_uop_quantity");
      final int _cursorIndexOfQuantityPerUop = _cursor.getColumnIndexOrThrow("quantity_per_uop");
      final int _cursorIndexOfEquipmentCode = _cursor.getColumnIndexOrThrow("equipment_code");
      final int _cursorIndexOfSerialNumber = _cursor.getColumnIndexOrThrow("serial_number");
      final int _cursorIndexOfPoReceiptCode = _cursor.getColumnIndexOrThrow("po_receipt_code");
      final int _cursorIndexOfQteUdm = _cursor.getColumnIndexOrThrow("qte_udm_code");
      final int _cursorIndexOfLineNumber = _cursor.getColumnIndexOrThrow("line_number");
      // The list is sized from the row count; an empty table still returns an empty list, not
      // null.
      final List<ReceiveOrderPart> _result = new ArrayList<ReceiveOrderPart>(_cursor.getCount());
      // Each pass builds a fresh ReceiveOrderPart from the current row, so no object is reused
      // between rows.
      while(_cursor.moveToNext()) {
        final ReceiveOrderPart _item;
        _item = new ReceiveOrderPart();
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
        final String _tmpQteUdm;
        _tmpQteUdm = _cursor.getString(_cursorIndexOfQteUdm);
        _item.setQteUdm(_tmpQteUdm);
        final String _tmpLineNumber;
        _tmpLineNumber = _cursor.getString(_cursorIndexOfLineNumber);
        _item.setLineNumber(_tmpLineNumber);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The query is released only after the cursor is closed, so the pooled object is not reused
      // while rows are still being read.
      _statement.release();
    }
  }

  @Override
  public List<ReceiveOrderPart> getAll(String receiptCode) {
    // Overload of getAll that keeps only the lines of one receipt. The SQL has no ORDER BY, so row
    // order is not fixed.
    final String _sql = "SELECT * FROM emat_receive_order_part WHERE po_receipt_code=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As in deleteByReceiptCode, a null code matches no row and the list comes back empty.
    if (receiptCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, receiptCode);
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
      final int _cursorIndexOfQuantityPerUop = _cursor.getColumnIndexOrThrow("quantity_per_uop");
      final int _cursorIndexOfEquipmentCode = _cursor.getColumnIndexOrThrow("equipment_code");
      final int _cursorIndexOfSerialNumber = _cursor.getColumnIndexOrThrow("serial_number");
      final int _cursorIndexOfPoReceiptCode = _cursor.getColumnIndexOrThrow("po_receipt_code");
      final int _cursorIndexOfQteUdm = _cursor.getColumnIndexOrThrow("qte_udm_code");
      final int _cursorIndexOfLineNumber = _cursor.getColumnIndexOrThrow("line_number");
      // The mapping below copies the unfiltered getAll. Adding a column means updating both
      // readers, the insert SQL and its binding.
      final List<ReceiveOrderPart> _result = new ArrayList<ReceiveOrderPart>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ReceiveOrderPart _item;
        _item = new ReceiveOrderPart();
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
        final String _tmpQteUdm;
        _tmpQteUdm = _cursor.getString(_cursorIndexOfQteUdm);
        _item.setQteUdm(_tmpQteUdm);
        final String _tmpLineNumber;
        _tmpLineNumber = _cursor.getString(_cursorIndexOfLineNumber);
        _item.setLineNumber(_tmpLineNumber);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Release happens after close, in finally, so the pooled query is returned even when mapping
      // throws.
      _statement.release();
    }
  }
}
