/*
 * Maps StorePartBin objects to rows of the emat_store_part_bin table and back, through Room's
 * RoomDatabase. The constructor builds one insert adapter and one shared delete statement, and
 * insert and deleteAll run them inside a transaction. The three queries take a pooled
 * RoomSQLiteQuery, bind their arguments, read the matching rows through a Cursor and copy six
 * columns into new StorePartBin objects. Each method closes its cursor and releases its statement
 * in a finally block, so a thrown exception still hands the pooled objects back.
 */
package com.brirelor.controls.db.emat.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.brirelor.controls.db.emat.entities.StorePartBin;

import java.util.ArrayList;
import java.util.List;

public class StorePartBinDAO_Impl implements StorePartBinDAO {
  /**
   * Database handle given to the constructor; every transaction, query and compiled statement in
   * this class runs against it.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by insert; it compiles the INSERT OR ABORT statement
   * and binds one StorePartBin for each call.
   */
  private final EntityInsertionAdapter __insertionAdapterOfStorePartBin;

  /**
   * Compiled DELETE statement shared between calls to deleteAll; each call must acquire it before
   * use and release it afterwards so the next call can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public StorePartBinDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStorePartBin = new EntityInsertionAdapter<StorePartBin>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a bin whose id was never set is written
        // without an explicit id, while an id of 7 is written as 7. OR ABORT makes a constraint
        // violation fail the statement with an exception instead of overwriting an existing row.
        return "INSERT OR ABORT INTO `emat_store_part_bin`(`id`,`code`,`description`,`part_code`,`store_code`,`part_org`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StorePartBin value) {
        // Placeholders are numbered from 1 in the column order of the INSERT; each absent string
        // is bound explicitly as SQL NULL.
        stmt.bindLong(1, value.getId());
        if (value.getBinCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBinCode());
        }
        if (value.getBinDescritpion() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBinDescritpion());
        }
        if (value.getPartCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPartCode());
        }
        if (value.getStoreCode() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getStoreCode());
        }
        if (value.getPartOrg() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPartOrg());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM emat_store_part_bin";
        return _query;
      }
    };
  }

  @Override
  public void insert(final StorePartBin storePartBin) {
    // The adapter's insert runs inside this transaction; if it throws, setTransactionSuccessful is
    // skipped and endTransaction rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfStorePartBin.insert(storePartBin);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction starts and released only after
    // endTransaction in the finally block, so it goes back to the shared slot even when the delete
    // throws.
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
  public List<StorePartBin> getAll() {
    // Reads every row with no ORDER BY, so the list follows whatever order SQLite returns; an
    // empty table gives an empty list, not null.
    final String _sql = "SELECT * FROM emat_store_part_bin";
    // Pooled query object with zero argument slots; the release in the finally block hands it back
    // to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop; if a column is missing,
      // getColumnIndexOrThrow throws IllegalArgumentException.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfBinCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfBinDescritpion = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfPartCode = _cursor.getColumnIndexOrThrow("part_code");
      final int _cursorIndexOfStoreCode = _cursor.getColumnIndexOrThrow("store_code");
      final int _cursorIndexOfPartOrg = _cursor.getColumnIndexOrThrow("part_org");
      // Capacity is set to the row count up front so the list does not need to grow while rows are
      // added.
      final List<StorePartBin> _result = new ArrayList<StorePartBin>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StorePartBin _item;
        _item = new StorePartBin();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setBinCode(_cursor.getString(_cursorIndexOfBinCode));
        _item.setBinDescritpion(_cursor.getString(_cursorIndexOfBinDescritpion));
        _item.setPartCode(_cursor.getString(_cursorIndexOfPartCode));
        _item.setStoreCode(_cursor.getString(_cursorIndexOfStoreCode));
        _item.setPartOrg(_cursor.getString(_cursorIndexOfPartOrg));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<StorePartBin> getAll(final String partCode, final String storePartOrg) {
    // The second argument is compared with store_code. A null argument binds NULL, and because =
    // never matches NULL in SQL, such a call returns an empty list.
    final String _sql = "SELECT * FROM emat_store_part_bin WHERE (part_code=? AND store_code=?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (partCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, partCode);
    }
    _argIndex = 2;
    if (storePartOrg == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, storePartOrg);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfBinCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfBinDescritpion = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfPartCode = _cursor.getColumnIndexOrThrow("part_code");
      final int _cursorIndexOfStoreCode = _cursor.getColumnIndexOrThrow("store_code");
      final int _cursorIndexOfPartOrg = _cursor.getColumnIndexOrThrow("part_org");
      final List<StorePartBin> _result = new ArrayList<StorePartBin>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StorePartBin _item;
        _item = new StorePartBin();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setBinCode(_cursor.getString(_cursorIndexOfBinCode));
        _item.setBinDescritpion(_cursor.getString(_cursorIndexOfBinDescritpion));
        _item.setPartCode(_cursor.getString(_cursorIndexOfPartCode));
        _item.setStoreCode(_cursor.getString(_cursorIndexOfStoreCode));
        _item.setPartOrg(_cursor.getString(_cursorIndexOfPartOrg));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public StorePartBin get(final String binCode) {
    // LIMIT 1 with no ORDER BY returns a single row; when several rows share the code, nothing
    // fixes which one it is.
    final String _sql = "SELECT * FROM emat_store_part_bin WHERE code=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (binCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, binCode);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfBinCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfBinDescritpion = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfPartCode = _cursor.getColumnIndexOrThrow("part_code");
      final int _cursorIndexOfStoreCode = _cursor.getColumnIndexOrThrow("store_code");
      final int _cursorIndexOfPartOrg = _cursor.getColumnIndexOrThrow("part_org");
      final StorePartBin _result;
      // moveToFirst is false when nothing matched, so the method returns null instead of throwing,
      // and callers must check for null.
      if(_cursor.moveToFirst()) {
        _result = new StorePartBin();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setBinCode(_cursor.getString(_cursorIndexOfBinCode));
        _result.setBinDescritpion(_cursor.getString(_cursorIndexOfBinDescritpion));
        _result.setPartCode(_cursor.getString(_cursorIndexOfPartCode));
        _result.setStoreCode(_cursor.getString(_cursorIndexOfStoreCode));
        _result.setPartOrg(_cursor.getString(_cursorIndexOfPartOrg));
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
