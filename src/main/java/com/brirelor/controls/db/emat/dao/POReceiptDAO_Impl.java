/*
 * Stores and reads purchase-order reception rows in the emat_po_receipt SQLite table through Room,
 * mapping each of its twelve columns to a POReceipt getter or setter. Writes go through two
 * objects built once in the constructor on the RoomDatabase kept in __db: an insertion adapter
 * that binds an entity to a parameterised INSERT, and a shared DELETE statement reused across
 * calls. Both writes run inside a transaction. Both reads acquire a pooled query, walk a Cursor
 * and copy each row into a new POReceipt. Each read closes its cursor and releases its query in a
 * finally block, so an exception mid-read does not leave them open.
 */
package com.brirelor.controls.db.emat.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.brirelor.controls.db.emat.entities.POReceipt;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter and delete statement are bound to the database passed to the constructor, so an
 * instance only works against that database.
 */
public class POReceiptDAO_Impl implements POReceiptDAO {
  private final RoomDatabase __db;

  /**
   * Built once and reused by every insert call; its bind method fills the INSERT placeholders from
   * a POReceipt.
   */
  private final EntityInsertionAdapter __insertionAdapterOfPOReceipt;

  /**
   * Reusable DELETE statement; acquire hands it out and release must follow so later calls can
   * reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public POReceiptDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPOReceipt = new EntityInsertionAdapter<POReceipt>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT makes a constraint conflict, such as a duplicate id, abort the statement
        // and throw, so an existing row is never overwritten. nullif(?, 0) turns an id of 0 into
        // NULL: id 7 is stored as 7, but id 0 reaches the table as NULL, which lets SQLite choose
        // the key when id is an integer primary key.
        return "INSERT OR ABORT INTO `emat_po_receipt`(`id`,`reception_code`,`reception_desc`,`order_code`,`supplier`,`store`,`classe`,`status`,`entity`,`receive_by`,`reception_date`,`number_lines`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, POReceipt value) {
        // Placeholder positions are 1-based and follow the column list in createQuery, so index 2
        // is reception_code and 12 is number_lines; changing the order on one side without the
        // other puts values in the wrong columns. The id is bound directly, while each string
        // field is bound with bindNull when absent so the column holds SQL NULL.
        stmt.bindLong(1, value.getId());
        if (value.getReceptionCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getReceptionCode());
        }
        if (value.getReceptionDesc() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getReceptionDesc());
        }
        // getOrder feeds the order_code column, the only field here whose getter name does not
        // mirror its column name.
        if (value.getOrder() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getOrder());
        }
        if (value.getSupplier() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSupplier());
        }
        if (value.getStore() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getStore());
        }
        if (value.getClasse() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getClasse());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getStatus());
        }
        if (value.getEntity() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getEntity());
        }
        if (value.getReceiveBy() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getReceiveBy());
        }
        if (value.getReceptionDate() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getReceptionDate());
        }
        // number_lines is written as text, so a count arrives in the table as a string such as
        // "3".
        if (value.getNumberLines() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getNumberLines());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every reception row is removed.
        final String _query = "DELETE FROM emat_po_receipt";
        return _query;
      }
    };
  }

  @Override
  public void insert(final POReceipt part_orders) {
    // Wrapping the single insert in a transaction means a throw from the insert, such as an ABORT
    // conflict, skips setTransactionSuccessful, and endTransaction then rolls the work back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPOReceipt.insert(part_orders);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction begins and released only after it ends, so
    // it stays checked out until the delete is committed or rolled back.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The affected-row count returned here is discarded, so callers cannot tell how many rows
      // were deleted.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<POReceipt> getAll() {
    final String _sql = "SELECT * FROM emat_po_receipt";
    // acquire takes a pooled query object sized for zero arguments; it must be released, which the
    // finally block does after closing the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // if the table lacks any of these columns, so a schema change must be matched here.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfReceptionCode = _cursor.getColumnIndexOrThrow("reception_code");
      final int _cursorIndexOfReceptionDesc = _cursor.getColumnIndexOrThrow("reception_desc");
      final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("order_code");
      final int _cursorIndexOfSupplier = _cursor.getColumnIndexOrThrow("supplier");
      final int _cursorIndexOfStore = _cursor.getColumnIndexOrThrow("store");
      final int _cursorIndexOfClasse = _cursor.getColumnIndexOrThrow("classe");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfEntity = _cursor.getColumnIndexOrThrow("entity");
      final int _cursorIndexOfReceiveBy = _cursor.getColumnIndexOrThrow("receive_by");
      final int _cursorIndexOfReceptionDate = _cursor.getColumnIndexOrThrow("reception_date");
      final int _cursorIndexOfNumberLines = _cursor.getColumnIndexOrThrow("number_lines");
      // Presized to the row count; an empty table gives an empty list, never null.
      final List<POReceipt> _result = new ArrayList<POReceipt>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final POReceipt _item;
        _item = new POReceipt();
        final int _tmpId;
        // Each row becomes a new POReceipt, filled through its setters one column at a time.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpReceptionCode;
        _tmpReceptionCode = _cursor.getString(_cursorIndexOfReceptionCode);
        _item.setReceptionCode(_tmpReceptionCode);
        final String _tmpReceptionDesc;
        _tmpReceptionDesc = _cursor.getString(_cursorIndexOfReceptionDesc);
        _item.setReceptionDesc(_tmpReceptionDesc);
        final String _tmpOrder;
        _tmpOrder = _cursor.getString(_cursorIndexOfOrder);
        _item.setOrder(_tmpOrder);
        final String _tmpSupplier;
        _tmpSupplier = _cursor.getString(_cursorIndexOfSupplier);
        _item.setSupplier(_tmpSupplier);
        final String _tmpStore;
        _tmpStore = _cursor.getString(_cursorIndexOfStore);
        _item.setStore(_tmpStore);
        final String _tmpClasse;
        _tmpClasse = _cursor.getString(_cursorIndexOfClasse);
        _item.setClasse(_tmpClasse);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final String _tmpEntity;
        _tmpEntity = _cursor.getString(_cursorIndexOfEntity);
        _item.setEntity(_tmpEntity);
        final String _tmpReceiveBy;
        _tmpReceiveBy = _cursor.getString(_cursorIndexOfReceiveBy);
        _item.setReceiveBy(_tmpReceiveBy);
        final String _tmpReceptionDate;
        _tmpReceptionDate = _cursor.getString(_cursorIndexOfReceptionDate);
        _item.setReceptionDate(_tmpReceptionDate);
        final String _tmpNumberLines;
        // number_lines is read back as a string, matching how insert bound it.
        _tmpNumberLines = _cursor.getString(_cursorIndexOfNumberLines);
        _item.setNumberLines(_tmpNumberLines);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public POReceipt getByOrder(final String ReceptionCode, final String entity) {
    // Filters on reception_code and entity together. There is no LIMIT, so when several rows
    // match, only the first row the cursor returns is used.
    final String _sql = "SELECT * FROM emat_po_receipt WHERE reception_code=? AND entity=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null argument is bound as SQL NULL, and reception_code = NULL is never true in SQL, so a
    // null ReceptionCode or entity always yields a null result.
    if (ReceptionCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ReceptionCode);
    }
    _argIndex = 2;
    if (entity == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, entity);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfReceptionCode = _cursor.getColumnIndexOrThrow("reception_code");
      final int _cursorIndexOfReceptionDesc = _cursor.getColumnIndexOrThrow("reception_desc");
      final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("order_code");
      final int _cursorIndexOfSupplier = _cursor.getColumnIndexOrThrow("supplier");
      final int _cursorIndexOfStore = _cursor.getColumnIndexOrThrow("store");
      final int _cursorIndexOfClasse = _cursor.getColumnIndexOrThrow("classe");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfEntity = _cursor.getColumnIndexOrThrow("entity");
      final int _cursorIndexOfReceiveBy = _cursor.getColumnIndexOrThrow("receive_by");
      final int _cursorIndexOfReceptionDate = _cursor.getColumnIndexOrThrow("reception_date");
      final int _cursorIndexOfNumberLines = _cursor.getColumnIndexOrThrow("number_lines");
      final POReceipt _result;
      // moveToFirst is false on an empty cursor, which is how "no match" becomes a null return
      // instead of an exception.
      if(_cursor.moveToFirst()) {
        _result = new POReceipt();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpReceptionCode;
        _tmpReceptionCode = _cursor.getString(_cursorIndexOfReceptionCode);
        _result.setReceptionCode(_tmpReceptionCode);
        final String _tmpReceptionDesc;
        _tmpReceptionDesc = _cursor.getString(_cursorIndexOfReceptionDesc);
        _result.setReceptionDesc(_tmpReceptionDesc);
        final String _tmpOrder;
        _tmpOrder = _cursor.getString(_cursorIndexOfOrder);
        _result.setOrder(_tmpOrder);
        final String _tmpSupplier;
        _tmpSupplier = _cursor.getString(_cursorIndexOfSupplier);
        _result.setSupplier(_tmpSupplier);
        final String _tmpStore;
        _tmpStore = _cursor.getString(_cursorIndexOfStore);
        _result.setStore(_tmpStore);
        final String _tmpClasse;
        _tmpClasse = _cursor.getString(_cursorIndexOfClasse);
        _result.setClasse(_tmpClasse);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
        final String _tmpEntity;
        _tmpEntity = _cursor.getString(_cursorIndexOfEntity);
        _result.setEntity(_tmpEntity);
        final String _tmpReceiveBy;
        _tmpReceiveBy = _cursor.getString(_cursorIndexOfReceiveBy);
        _result.setReceiveBy(_tmpReceiveBy);
        final String _tmpReceptionDate;
        _tmpReceptionDate = _cursor.getString(_cursorIndexOfReceptionDate);
        _result.setReceptionDate(_tmpReceptionDate);
        final String _tmpNumberLines;
        _tmpNumberLines = _cursor.getString(_cursorIndexOfNumberLines);
        _result.setNumberLines(_tmpNumberLines);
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
