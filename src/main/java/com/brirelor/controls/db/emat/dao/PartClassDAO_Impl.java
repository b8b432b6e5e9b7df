/*
 * Persists part classes, each an id with a classe code and a description, in the emat_part_class
 * table through Room. The constructor builds an insertion adapter and a shared DELETE statement on
 * the RoomDatabase in __db, and insert and deleteAll run these inside a transaction. getAll and
 * get run pooled queries and copy cursor rows into new PartClass objects, closing the cursor and
 * releasing the query in finally.
 */
package com.brirelor.controls.db.emat.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.brirelor.controls.db.emat.entities.PartClass;

import java.util.ArrayList;
import java.util.List;

public class PartClassDAO_Impl implements PartClassDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfPartClass;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PartClassDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPartClass = new EntityInsertionAdapter<PartClass>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an unset id of 0 into NULL. OR ABORT makes a conflicting row abort
        // the statement with an exception rather than replace data.
        return "INSERT OR ABORT INTO `emat_part_class`(`id`,`classe`,`description`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PartClass value) {
        // Parameters 1 to 3 map to id, classe and description in that order; absent strings are
        // bound as SQL NULL.
        stmt.bindLong(1, value.getId());
        if (value.getClasse() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getClasse());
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
        final String _query = "DELETE FROM emat_part_class";
        return _query;
      }
    };
  }

  @Override
  public void insert(final PartClass part_orders) {
    // A throwing insert skips setTransactionSuccessful, so endTransaction rolls it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPartClass.insert(part_orders);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The shared statement is held for the whole transaction and handed back in finally, even when
    // the delete throws.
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
  public List<PartClass> getAll() {
    final String _sql = "SELECT * FROM emat_part_class";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfClasse = _cursor.getColumnIndexOrThrow("classe");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      // The list is presized from getCount and comes back empty, not null, when the table has no
      // rows.
      final List<PartClass> _result = new ArrayList<PartClass>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PartClass _item;
        _item = new PartClass();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpClasse;
        _tmpClasse = _cursor.getString(_cursorIndexOfClasse);
        _item.setClasse(_tmpClasse);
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
  public PartClass get(final String classe) {
    // LIMIT 1 stops at the first matching classe. A null classe binds SQL NULL, which classe=?
    // never matches, so get then returns null.
    final String _sql = "SELECT * FROM emat_part_class WHERE classe=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (classe == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, classe);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfClasse = _cursor.getColumnIndexOrThrow("classe");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final PartClass _result;
      // An empty cursor makes moveToFirst false, and the method returns null.
      if(_cursor.moveToFirst()) {
        _result = new PartClass();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpClasse;
        _tmpClasse = _cursor.getString(_cursorIndexOfClasse);
        _result.setClasse(_tmpClasse);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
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
