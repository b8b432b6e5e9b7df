/*
 * Stores PhysicalInventory rows in the physical_inventory table of a RoomDatabase and reads them
 * back. The constructor builds two reusable statements: an insert adapter and a delete-all
 * statement. insert and deleteAll each run one of these inside their own transaction. getAll runs
 * a fresh pooled query and copies each cursor row into a new entity. Instances hold no state
 * beyond the database and these two statements.
 */
package com.brirelor.controls.db.emat.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;
import com.brirelor.controls.db.emat.entities.PhysicalInventory;
import java.lang.Integer;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class PhysicalInventoryDAO_Impl implements PhysicalInventoryDAO {
  /**
   * Database that every method queries or opens transactions on; both statements below are bound
   * to it as well.
   */
  private final RoomDatabase __db;

  /**
   * Compiles the INSERT once and binds one entity per execution; insert goes through it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfPhysicalInventory;

  /**
   * Shared DELETE statement that deleteAll acquires, and must release after each use so the next
   * call can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PhysicalInventoryDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPhysicalInventory = new EntityInsertionAdapter<PhysicalInventory>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT makes a constraint conflict, such as an id already present, throw
        // instead of replacing the row. nullif turns an id of 0 into NULL, so an entity whose id
        // is still 0 lets SQLite choose the key when id is an INTEGER PRIMARY KEY, while an id of
        // 7 is stored as 7.
        return "INSERT OR ABORT INTO `physical_inventory`(`id`,`inventory_code`,`record_id`,`transaction_code`,`transaction_line_num`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PhysicalInventory value) {
        // Placeholder positions follow the column list in the query. id is a primitive, so it is
        // bound directly and a value of 0 reaches the nullif above.
        stmt.bindLong(1, value.getId());
        // Each nullable field is checked first so a missing value is stored as SQL NULL rather
        // than handed to bindString.
        if (value.getPhysicalInventoryCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPhysicalInventoryCode());
        }
        if (value.getRecordId() == null) {
          stmt.bindNull(3);
        } else {
          // record_id is an Integer and is unboxed for bindLong only after the null check.
          stmt.bindLong(3, value.getRecordId());
        }
        if (value.getTransactionCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTransactionCode());
        }
        if (value.getTransactionLineNum() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTransactionLineNum());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM physical_inventory";
        return _query;
      }
    };
  }

  @Override
  public void insert(PhysicalInventory physicalInventory) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls back, so
    // an aborted insert leaves nothing behind.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPhysicalInventory.insert(physicalInventory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction and released in the finally, after
    // endTransaction, so it is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every row; the count of deleted rows is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<PhysicalInventory> getAll() {
    final String _sql = "SELECT * FROM physical_inventory";
    // Zero bound arguments, matching the SQL, which has no placeholders; the pooled query must be
    // released, and the finally does that.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are looked up by name once per call, so the column order of SELECT * does not
      // matter. A missing column throws IllegalArgumentException before any row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfPhysicalInventoryCode = _cursor.getColumnIndexOrThrow("inventory_code");
      final int _cursorIndexOfRecordId = _cursor.getColumnIndexOrThrow("record_id");
      final int _cursorIndexOfTransactionCode = _cursor.getColumnIndexOrThrow("transaction_code");
      final int _cursorIndexOfTransactionLineNum = _cursor.getColumnIndexOrThrow("transaction_line_num");
      // Presized to the row count; an empty table yields an empty list, not null.
      final List<PhysicalInventory> _result = new ArrayList<PhysicalInventory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PhysicalInventory _item;
        _item = new PhysicalInventory();
        final int _tmpId;
        // getInt reads a NULL id as 0, which fits the primitive field.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpPhysicalInventoryCode;
        _tmpPhysicalInventoryCode = _cursor.getString(_cursorIndexOfPhysicalInventoryCode);
        _item.setPhysicalInventoryCode(_tmpPhysicalInventoryCode);
        final Integer _tmpRecordId;
        // record_id is tested for NULL first so a missing value stays null instead of turning into
        // 0.
        if (_cursor.isNull(_cursorIndexOfRecordId)) {
          _tmpRecordId = null;
        } else {
          _tmpRecordId = _cursor.getInt(_cursorIndexOfRecordId);
        }
        _item.setRecordId(_tmpRecordId);
        final String _tmpTransactionCode;
        // getString already returns null for a NULL column, so the string fields need no separate
        // check.
        _tmpTransactionCode = _cursor.getString(_cursorIndexOfTransactionCode);
        _item.setTransactionCode(_tmpTransactionCode);
        final String _tmpTransactionLineNum;
        _tmpTransactionLineNum = _cursor.getString(_cursorIndexOfTransactionLineNum);
        _item.setTransactionLineNum(_tmpTransactionLineNum);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool, whether the mapping finished
      // or threw.
      _cursor.close();
      _statement.release();
    }
  }
}
