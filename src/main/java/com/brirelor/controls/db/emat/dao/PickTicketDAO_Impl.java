/*
 * Stores PickTicket rows in emat_pick_ticket and reads them back in three ways: all rows, the rows
 * of one store, or a single row by code and store. Writes go through an insert adapter and a
 * shared delete statement, both built once in the constructor. Each write method opens its own
 * transaction, so a failure rolls back. Reads bind their arguments into a pooled query and copy
 * each cursor row into a new PickTicket. They then close the cursor and release the query in a
 * finally. Inserts replace on conflict, so a ticket that clashes with an existing row on a primary
 * or unique key overwrites it.
 */
package com.brirelor.controls.db.emat.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;
import com.brirelor.controls.db.emat.entities.PickTicket;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class PickTicketDAO_Impl implements PickTicketDAO {
  /**
   * Database used for every query and transaction here, and passed to both reusable statements.
   */
  private final RoomDatabase __db;

  /**
   * Insert statement compiled once and shared by both insert overloads.
   */
  private final EntityInsertionAdapter __insertionAdapterOfPickTicket;

  /**
   * Reusable DELETE statement; each use must be paired with a release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PickTicketDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPickTicket = new EntityInsertionAdapter<PickTicket>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE deletes any row that conflicts on a primary or unique key and then
        // inserts the new one, so inserting the same ticket twice does not throw. nullif maps an
        // id of 0 to NULL so SQLite can assign the key.
        return "INSERT OR REPLACE INTO `emat_pick_ticket`(`id`,`code`,`description`,`store_code`,`job_num`,`equipment_code`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PickTicket value) {
        // Positions 1 to 6 follow the column order in the query. id is bound as it is, so 0
        // reaches nullif.
        stmt.bindLong(1, value.getId());
        // Every string field is null-checked and bound as SQL NULL when absent, so bindString only
        // ever receives a value.
        if (value.getCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCode());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescription());
        }
        if (value.getStoreCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getStoreCode());
        }
        if (value.getJobNum() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getJobNum());
        }
        if (value.getEquipmentCode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEquipmentCode());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM emat_pick_ticket";
        return _query;
      }
    };
  }

  @Override
  public void insert(PickTicket pickTicket) {
    // Single-row insert in its own transaction; endTransaction commits only if
    // setTransactionSuccessful was reached.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPickTicket.insert(pickTicket);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(List<PickTicket> pickTickets) {
    // The whole list goes in under one transaction. If any insert throws, no ticket from the list
    // is kept. An empty list commits with no rows written.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPickTicket.insert(pickTickets);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // Acquired before the transaction and released after it in the finally, so the shared
    // statement is returned even when the delete fails.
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
  public List<PickTicket> getAll() {
    final String _sql = "SELECT * FROM emat_pick_ticket";
    // No placeholders, so zero arguments; the pooled query is released in the finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indexes are resolved by column name; a column missing from the table throws before any row
      // is mapped.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfStoreCode = _cursor.getColumnIndexOrThrow("store_code");
      final int _cursorIndexOfJobNum = _cursor.getColumnIndexOrThrow("job_num");
      final int _cursorIndexOfEquipmentCode = _cursor.getColumnIndexOrThrow("equipment_code");
      // One PickTicket per row, in cursor order; an empty table gives an empty list.
      final List<PickTicket> _result = new ArrayList<PickTicket>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PickTicket _item;
        _item = new PickTicket();
        final int _tmpId;
        // id is read with getInt, so a NULL id would appear as 0, while the string columns come
        // back as null when NULL.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _item.setCode(_tmpCode);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpStoreCode;
        _tmpStoreCode = _cursor.getString(_cursorIndexOfStoreCode);
        _item.setStoreCode(_tmpStoreCode);
        final String _tmpJobNum;
        _tmpJobNum = _cursor.getString(_cursorIndexOfJobNum);
        _item.setJobNum(_tmpJobNum);
        final String _tmpEquipmentCode;
        _tmpEquipmentCode = _cursor.getString(_cursorIndexOfEquipmentCode);
        _item.setEquipmentCode(_tmpEquipmentCode);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PickTicket get(String code, String storeCode) {
    // Both equalities must hold. The comparison is exact, so '%' in an argument is only a literal
    // character here.
    final String _sql = "SELECT * FROM emat_pick_ticket WHERE (code=? AND store_code=?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null code is bound as NULL, and code=NULL is never true in SQL, so a null argument matches
    // no row and the method returns null.
    if (code == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, code);
    }
    // Index 2 must line up with the second placeholder, which is store_code.
    _argIndex = 2;
    if (storeCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, storeCode);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfStoreCode = _cursor.getColumnIndexOrThrow("store_code");
      final int _cursorIndexOfJobNum = _cursor.getColumnIndexOrThrow("job_num");
      final int _cursorIndexOfEquipmentCode = _cursor.getColumnIndexOrThrow("equipment_code");
      final PickTicket _result;
      // Only the first matching row is read. With no ORDER BY, SQLite decides which row that is
      // when several rows share code and store_code. No match gives null.
      if(_cursor.moveToFirst()) {
        _result = new PickTicket();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _result.setCode(_tmpCode);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
        final String _tmpStoreCode;
        _tmpStoreCode = _cursor.getString(_cursorIndexOfStoreCode);
        _result.setStoreCode(_tmpStoreCode);
        final String _tmpJobNum;
        _tmpJobNum = _cursor.getString(_cursorIndexOfJobNum);
        _result.setJobNum(_tmpJobNum);
        final String _tmpEquipmentCode;
        _tmpEquipmentCode = _cursor.getString(_cursorIndexOfEquipmentCode);
        _result.setEquipmentCode(_tmpEquipmentCode);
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
  public List<PickTicket> getAll(String storeCode) {
    // Plain equality, so storeCode is compared literally.
    final String _sql = "SELECT * FROM emat_pick_ticket WHERE store_code=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As in get, a null storeCode binds NULL and yields an empty list.
    if (storeCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, storeCode);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfStoreCode = _cursor.getColumnIndexOrThrow("store_code");
      final int _cursorIndexOfJobNum = _cursor.getColumnIndexOrThrow("job_num");
      final int _cursorIndexOfEquipmentCode = _cursor.getColumnIndexOrThrow("equipment_code");
      // Presized to the number of rows for the store; a store with no tickets gives an empty list.
      final List<PickTicket> _result = new ArrayList<PickTicket>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PickTicket _item;
        _item = new PickTicket();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _item.setCode(_tmpCode);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpStoreCode;
        _tmpStoreCode = _cursor.getString(_cursorIndexOfStoreCode);
        _item.setStoreCode(_tmpStoreCode);
        final String _tmpJobNum;
        _tmpJobNum = _cursor.getString(_cursorIndexOfJobNum);
        _item.setJobNum(_tmpJobNum);
        final String _tmpEquipmentCode;
        _tmpEquipmentCode = _cursor.getString(_cursorIndexOfEquipmentCode);
        _item.setEquipmentCode(_tmpEquipmentCode);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to the pool on every exit, including an
      // exception thrown while mapping.
      _cursor.close();
      _statement.release();
    }
  }
}
