/*
 * Stores and looks up ShipVia rows (id, mode, description) in emat_shipvia. The constructor
 * prepares an insert that aborts on key conflicts and a shared delete-all statement. insert and
 * deleteAll each run inside a transaction. getAll maps every row to a new ShipVia, and
 * getExpeditionMode returns the first row whose mode equals the argument, or null when none does.
 */
package com.brirelor.controls.db.emat.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.brirelor.controls.db.emat.entities.ShipVia;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class ShipViaDAO_Impl implements ShipViaDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfShipVia;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ShipViaDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfShipVia = new EntityInsertionAdapter<ShipVia>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT turns a duplicate key into an exception, which insert's transaction rolls back.
        // nullif(?, 0) sends id 0 as NULL so it is not stored as 0.
        return "INSERT OR ABORT INTO `emat_shipvia`(`id`,`mode`,`description`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShipVia value) {
        // Positions 1 to 3 follow the column order in createQuery; null strings go in as SQL NULL
        // because bindString rejects null.
        stmt.bindLong(1, value.getId());
        if (value.getMode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMode());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescription());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM emat_shipvia";
        return _query;
      }
    };
  }

  @Override
  public void insert(ShipVia value) {
    __db.beginTransaction();
    try {
      // Any exception from the adapter skips setTransactionSuccessful, so endTransaction discards
      // the insert.
      __insertionAdapterOfShipVia.insert(value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The shared delete statement is acquired before the transaction and released after it ends,
    // in finally, so later calls can reuse it.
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
  public List<ShipVia> getAll() {
    // Reads every row with no ordering. An empty table gives an empty list.
    final String _sql = "SELECT * FROM emat_shipvia";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow throws if the table is missing a column, before any row is mapped.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMode = _cursor.getColumnIndexOrThrow("mode");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final List<ShipVia> _result = new ArrayList<ShipVia>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ShipVia _item;
        _item = new ShipVia();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpMode;
        _tmpMode = _cursor.getString(_cursorIndexOfMode);
        _item.setMode(_tmpMode);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ShipVia getExpeditionMode(String mode) {
    // Looks up rows by exact mode with one bound argument.
    final String _sql = "SELECT * FROM emat_shipvia WHERE mode=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null mode binds SQL NULL; mode = NULL never matches, so the method then always returns
    // null.
    if (mode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mode);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMode = _cursor.getColumnIndexOrThrow("mode");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final ShipVia _result;
      // Only the first matching row is mapped. With several rows sharing a mode and no ORDER BY,
      // which one is returned depends on SQLite.
      if(_cursor.moveToFirst()) {
        _result = new ShipVia();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpMode;
        _tmpMode = _cursor.getString(_cursorIndexOfMode);
        _result.setMode(_tmpMode);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
      } else {
        // No matching row gives null rather than an empty object, so callers must check for null.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and pooled query are freed whether a row was found, none was, or mapping threw.
      _cursor.close();
      _statement.release();
    }
  }
}
