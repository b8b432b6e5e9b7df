/*
 * Reads and writes the emat_casier table through a Room database and maps each row to a Casier
 * holding an id, bin code, bin description and store code. The constructor builds the insert
 * adapter and the delete statement once, and each call reuses them. insert and deleteAll each run
 * inside their own transaction. The three queries borrow a pooled RoomSQLiteQuery and copy the
 * cursor's columns into new Casier objects. They close the cursor and release the query in finally
 * blocks, so both are freed even when mapping throws. The list queries collapse rows that share a
 * bin_code, and getCasier returns null when nothing matches.
 */
package com.brirelor.controls.db.emat.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;
import com.brirelor.controls.db.emat.entities.Casier;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class CasierDAO_Impl implements CasierDAO {
  private final RoomDatabase __db;

  /**
   * Holds the INSERT statement and binds one Casier's fields to it for each insert call.
   */
  private final EntityInsertionAdapter __insertionAdapterOfCasier;

  /**
   * Compiled DELETE that acquire hands out and release takes back, so repeated deleteAll calls
   * share one statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public CasierDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCasier = new EntityInsertionAdapter<Casier>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL. If id is the table's integer primary key, SQLite then
        // picks a new key. OR ABORT makes a constraint violation throw and undo this statement.
        return "INSERT OR ABORT INTO `emat_casier`(`id`,`bin_code`,`bin_description`,`store_code`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Casier value) {
        // The id is bound unconditionally as a long. Each string field goes through bindNull when
        // it is null, so it is stored as SQL NULL.
        stmt.bindLong(1, value.getId());
        if (value.getBinCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBinCode());
        }
        if (value.getBinDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBinDescription());
        }
        if (value.getStoreCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getStoreCode());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM emat_casier";
        return _query;
      }
    };
  }

  @Override
  public void insert(Casier casier) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // transaction back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCasier.insert(casier);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction starts. It is released only after
    // endTransaction in the finally block, so a failed delete still returns it.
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
  public List<Casier> getAll() {
    // Example: three rows with bin_code "A", "A" and "B" give two Casier objects. The other
    // columns of the "A" entry come from one row of that group, and the query does not say which.
    // All rows with a NULL bin_code collapse into one entry.
    final String _sql = "SELECT * FROM emat_casier GROUP BY bin_code";
    // The second argument is the number of bind parameters. This query has none.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfBinCode = _cursor.getColumnIndexOrThrow("bin_code");
      final int _cursorIndexOfBinDescription = _cursor.getColumnIndexOrThrow("bin_description");
      final int _cursorIndexOfStoreCode = _cursor.getColumnIndexOrThrow("store_code");
      // The list is sized from the cursor's row count, so it does not need to grow while rows are
      // added.
      final List<Casier> _result = new ArrayList<Casier>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Casier _item;
        _item = new Casier();
        final int _tmpId;
        // The id is read as an int, so a stored value outside the int range would not come back
        // whole.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpBinCode;
        _tmpBinCode = _cursor.getString(_cursorIndexOfBinCode);
        _item.setBinCode(_tmpBinCode);
        final String _tmpBinDescription;
        _tmpBinDescription = _cursor.getString(_cursorIndexOfBinDescription);
        _item.setBinDescription(_tmpBinDescription);
        final String _tmpStoreCode;
        _tmpStoreCode = _cursor.getString(_cursorIndexOfStoreCode);
        _item.setStoreCode(_tmpStoreCode);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query object goes back to the pool. The finally block
      // ensures both happen even when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Casier> getAll(String storeCode) {
    // A null storeCode is bound as NULL. store_code=NULL is never true in SQL, so that call
    // returns an empty list. Grouping by bin_code works as in getAll().
    final String _sql = "SELECT * FROM emat_casier WHERE store_code=? GROUP BY bin_code";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (storeCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, storeCode);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfBinCode = _cursor.getColumnIndexOrThrow("bin_code");
      final int _cursorIndexOfBinDescription = _cursor.getColumnIndexOrThrow("bin_description");
      final int _cursorIndexOfStoreCode = _cursor.getColumnIndexOrThrow("store_code");
      final List<Casier> _result = new ArrayList<Casier>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Casier _item;
        _item = new Casier();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpBinCode;
        _tmpBinCode = _cursor.getString(_cursorIndexOfBinCode);
        _item.setBinCode(_tmpBinCode);
        final String _tmpBinDescription;
        _tmpBinDescription = _cursor.getString(_cursorIndexOfBinDescription);
        _item.setBinDescription(_tmpBinDescription);
        final String _tmpStoreCode;
        _tmpStoreCode = _cursor.getString(_cursorIndexOfStoreCode);
        _item.setStoreCode(_tmpStoreCode);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Casier getCasier(String binCode) {
    // LIMIT 1 means at most one row is read, even when several rows share the bin code.
    final String _sql = "SELECT * FROM emat_casier WHERE bin_code=? LIMIT 1";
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
      final int _cursorIndexOfBinCode = _cursor.getColumnIndexOrThrow("bin_code");
      final int _cursorIndexOfBinDescription = _cursor.getColumnIndexOrThrow("bin_description");
      final int _cursorIndexOfStoreCode = _cursor.getColumnIndexOrThrow("store_code");
      final Casier _result;
      if(_cursor.moveToFirst()) {
        _result = new Casier();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpBinCode;
        _tmpBinCode = _cursor.getString(_cursorIndexOfBinCode);
        _result.setBinCode(_tmpBinCode);
        final String _tmpBinDescription;
        _tmpBinDescription = _cursor.getString(_cursorIndexOfBinDescription);
        _result.setBinDescription(_tmpBinDescription);
        final String _tmpStoreCode;
        _tmpStoreCode = _cursor.getString(_cursorIndexOfStoreCode);
        _result.setStoreCode(_tmpStoreCode);
      } else {
        // No matching row gives null, so callers must check the result before using it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
