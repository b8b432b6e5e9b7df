/*
 * Implements StorePartLotDAO on a Room database for the emat_store_part_lot table. The constructor
 * builds one insert adapter and one shared DELETE statement, and both are reused on every call;
 * each read method instead takes a pooled RoomSQLiteQuery for that call. insert and deleteAll run
 * their write inside a transaction that commits only if the statement returns normally. The two
 * readers bind their arguments, walk the cursor, and copy each column into a new StorePartLot
 * through its setters.
 */
package com.brirelor.controls.db.emat.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.brirelor.controls.db.emat.entities.StorePartLot;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class StorePartLotDAO_Impl implements StorePartLotDAO {
  /**
   * Database shared by the insert adapter, the delete statement and every query below.
   */
  private final RoomDatabase __db;

  /**
   * Reused for every insert. Its bind method must fill the placeholders in exactly the column
   * order written in createQuery.
   */
  private final EntityInsertionAdapter __insertionAdapterOfStorePartLot;

  /**
   * The compiled DELETE is reused across calls. Each acquire must be matched by a release so that
   * later calls can reuse the statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public StorePartLotDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStorePartLot = new EntityInsertionAdapter<StorePartLot>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict throw instead of replacing the row. nullif(?, 0)
        // stores an id of 0 as NULL, so 0 means no id given, while any other id, such as 7, is
        // written as is.
        return "INSERT OR ABORT INTO `emat_store_part_lot`(`id`,`lot`,`description`,`lot_org`,`bin_code`,`part_code`,`store_code`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StorePartLot value) {
        // Parameter 1 is always bound with the raw id, and nullif in the SQL handles 0. Each text
        // field below binds SQL NULL when the getter returns null.
        stmt.bindLong(1, value.getId());
        if (value.getLot() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLot());
        }
        // The getDescritpion value goes to the description column, at position 3.
        if (value.getDescritpion() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescritpion());
        }
        // getOrg feeds the lot_org column, at position 4.
        if (value.getOrg() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getOrg());
        }
        if (value.getBinCode() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getBinCode());
        }
        if (value.getPartCode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPartCode());
        }
        if (value.getStoreCode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getStoreCode());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM emat_store_part_lot";
        return _query;
      }
    };
  }

  @Override
  public void insert(final StorePartLot part) {
    // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfStorePartLot.insert(part);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is taken before the transaction opens and is released in finally after
    // endTransaction, so a failed delete still returns it.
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
  public List<StorePartLot> getAll(String part_code, String store_code, String bin_code) {
    // Every filter uses =, so a null argument binds NULL and matches no row. For example,
    // getAll("P1", null, "B2") returns an empty list.
    final String _sql = "SELECT * FROM emat_store_part_lot WHERE part_code=? AND store_code=? AND bin_code=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (part_code == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, part_code);
    }
    _argIndex = 2;
    if (store_code == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, store_code);
    }
    _argIndex = 3;
    if (bin_code == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bin_code);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Each column position is looked up once before the loop. If a column is missing, the lookup
      // throws instead of reading the wrong field.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfLot = _cursor.getColumnIndexOrThrow("lot");
      final int _cursorIndexOfDescritpion = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfOrg = _cursor.getColumnIndexOrThrow("lot_org");
      final int _cursorIndexOfBinCode = _cursor.getColumnIndexOrThrow("bin_code");
      final int _cursorIndexOfPartCode = _cursor.getColumnIndexOrThrow("part_code");
      final int _cursorIndexOfStoreCode = _cursor.getColumnIndexOrThrow("store_code");
      // getCount sizes the list to the number of matched rows, so adding items never grows it.
      final List<StorePartLot> _result = new ArrayList<StorePartLot>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StorePartLot _item;
        _item = new StorePartLot();
        // A NULL text column comes back as null from getString.
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setLot(_cursor.getString(_cursorIndexOfLot));
        _item.setDescritpion(_cursor.getString(_cursorIndexOfDescritpion));
        _item.setOrg(_cursor.getString(_cursorIndexOfOrg));
        _item.setBinCode(_cursor.getString(_cursorIndexOfBinCode));
        _item.setPartCode(_cursor.getString(_cursorIndexOfPartCode));
        _item.setStoreCode(_cursor.getString(_cursorIndexOfStoreCode));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The query goes back to Room's pool only after the cursor is closed, and this happens on
      // both the normal path and the exception path.
      _statement.release();
    }
  }

  @Override
  public StorePartLot get(String lot_code) {
    // LIMIT 1 with no ORDER BY means that, when several rows share a lot, the row returned is
    // whichever SQLite yields first.
    final String _sql = "SELECT * FROM emat_store_part_lot WHERE lot=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (lot_code == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, lot_code);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfLot = _cursor.getColumnIndexOrThrow("lot");
      final int _cursorIndexOfDescritpion = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfOrg = _cursor.getColumnIndexOrThrow("lot_org");
      final int _cursorIndexOfBinCode = _cursor.getColumnIndexOrThrow("bin_code");
      final int _cursorIndexOfPartCode = _cursor.getColumnIndexOrThrow("part_code");
      final int _cursorIndexOfStoreCode = _cursor.getColumnIndexOrThrow("store_code");
      final StorePartLot _result;
      if(_cursor.moveToFirst()) {
        _result = new StorePartLot();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setLot(_cursor.getString(_cursorIndexOfLot));
        _result.setDescritpion(_cursor.getString(_cursorIndexOfDescritpion));
        _result.setOrg(_cursor.getString(_cursorIndexOfOrg));
        _result.setBinCode(_cursor.getString(_cursorIndexOfBinCode));
        _result.setPartCode(_cursor.getString(_cursorIndexOfPartCode));
        _result.setStoreCode(_cursor.getString(_cursorIndexOfStoreCode));
      } else {
        // null means no row has that lot. A null lot_code also lands here, because lot=NULL is
        // never true.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
