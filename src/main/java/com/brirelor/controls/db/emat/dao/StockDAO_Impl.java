/*
 * Stores Stock rows in emat_stock and reads them back as one row per stock_code. The list queries
 * can filter by LIKE patterns on status and stock_code, and a separate query counts stock_code
 * values. The constructor builds a replace-on-conflict insert adapter and a shared delete-all
 * statement, and insert and deleteAll each run in their own transaction. Every list query ends in
 * GROUP BY stock_code and binds its arguments into a pooled query. Each maps cursor rows to new
 * Stock objects in the same way and then closes the cursor and releases the query in a finally.
 * getCounts counts without grouping, so its result may differ from the size of the list queries'
 * results.
 */
package com.brirelor.controls.db.emat.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;
import com.brirelor.controls.db.emat.entities.Stock;
import java.lang.Integer;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class StockDAO_Impl implements StockDAO {
  /**
   * Database for every query and transaction; both reusable statements are bound to it.
   */
  private final RoomDatabase __db;

  /**
   * Insert statement compiled once and reused by insert.
   */
  private final EntityInsertionAdapter __insertionAdapterOfStock;

  /**
   * Shared DELETE statement; deleteAll must release it after each use.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public StockDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStock = new EntityInsertionAdapter<Stock>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE swaps out any row that conflicts on a primary or unique key instead of
        // throwing. nullif stores an id of 0 as NULL so SQLite can choose the key. Seven columns,
        // seven placeholders.
        return "INSERT OR REPLACE INTO `emat_stock`(`id`,`stock_code`,`status`,`store_code`,`store_description`,`created_by`,`record_id`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Stock value) {
        // Binding order follows the column list; id is a primitive and goes in directly, so 0
        // reaches nullif.
        stmt.bindLong(1, value.getId());
        if (value.getStockCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getStockCode());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStatus());
        }
        if (value.getStoreCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getStoreCode());
        }
        if (value.getStoreDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getStoreDescription());
        }
        // getCreateBy fills the created_by column; the getter and column names differ, so the
        // pairing rests on position 6.
        if (value.getCreateBy() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCreateBy());
        }
        // record_id is an Integer and is unboxed for bindLong only when not null.
        if (value.getRecordId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getRecordId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM emat_stock";
        return _query;
      }
    };
  }

  @Override
  public void insert(Stock stock) {
    // The insert commits only if setTransactionSuccessful runs. An exception from the adapter
    // rolls it back in endTransaction.
    __db.beginTransaction();
    try {
      __insertionAdapterOfStock.insert(stock);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // Acquire before the transaction and release in the finally after endTransaction, so the
    // statement is returned even if the delete throws.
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
  public List<Stock> getAll() {
    // SELECT * with GROUP BY stock_code returns one row per distinct stock_code, and SQLite takes
    // the other columns from one row of that group. For example, three rows with code A and one
    // with code B give two Stock objects. Rows with a NULL stock_code form one group of their own.
    final String _sql = "SELECT * FROM emat_stock GROUP BY stock_code";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indexes are looked up by name once; a missing column throws IllegalArgumentException
      // before mapping starts.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfStockCode = _cursor.getColumnIndexOrThrow("stock_code");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfStoreCode = _cursor.getColumnIndexOrThrow("store_code");
      final int _cursorIndexOfStoreDescription = _cursor.getColumnIndexOrThrow("store_description");
      // The created_by column is read into setCreateBy, mirroring the binding at position 6.
      final int _cursorIndexOfCreateBy = _cursor.getColumnIndexOrThrow("created_by");
      final int _cursorIndexOfRecordId = _cursor.getColumnIndexOrThrow("record_id");
      // Sized from the grouped row count, so it holds one slot per distinct stock_code; an empty
      // table gives an empty list.
      final List<Stock> _result = new ArrayList<Stock>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Stock _item;
        _item = new Stock();
        final int _tmpId;
        // getInt turns a NULL id into 0; the string columns below come back as null when NULL.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpStockCode;
        _tmpStockCode = _cursor.getString(_cursorIndexOfStockCode);
        _item.setStockCode(_tmpStockCode);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final String _tmpStoreCode;
        _tmpStoreCode = _cursor.getString(_cursorIndexOfStoreCode);
        _item.setStoreCode(_tmpStoreCode);
        final String _tmpStoreDescription;
        _tmpStoreDescription = _cursor.getString(_cursorIndexOfStoreDescription);
        _item.setStoreDescription(_tmpStoreDescription);
        final String _tmpCreateBy;
        _tmpCreateBy = _cursor.getString(_cursorIndexOfCreateBy);
        _item.setCreateBy(_tmpCreateBy);
        final Integer _tmpRecordId;
        // record_id is tested with isNull so a missing value stays null instead of becoming 0.
        if (_cursor.isNull(_cursorIndexOfRecordId)) {
          _tmpRecordId = null;
        } else {
          _tmpRecordId = _cursor.getInt(_cursorIndexOfRecordId);
        }
        _item.setRecordId(_tmpRecordId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Integer getCounts() {
    // COUNT(stock_code) counts every non-NULL stock_code across all rows without grouping. The
    // three A rows and one B row above give 4, although getAll returns 2.
    final String _sql = "SELECT COUNT(stock_code) FROM emat_stock";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final Integer _result;
      // An aggregate with no GROUP BY yields exactly one row and COUNT is never NULL, so the
      // method returns a number, 0 for an empty table, rather than null.
      if(_cursor.moveToFirst()) {
        final Integer _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(0);
        }
        _result = _tmp;
      } else {
        _result = null;
      }
      // Returned as a boxed Integer; callers that unbox it get the count from column 0.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Stock> getAll(String status) {
    // status is a LIKE pattern: % matches any run of characters and _ matches one. SQLite's LIKE
    // ignores case for ASCII letters by default, so 'open%' matches 'OPEN' and 'Opened'. Without
    // wildcards it acts as a case-insensitive equality.
    final String _sql = "SELECT * FROM emat_stock WHERE status LIKE ? GROUP BY stock_code";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null status binds NULL, and LIKE against NULL is never true, so the list is empty. Rows
    // whose status is NULL never match either.
    if (status == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, status);
    }
    // The WHERE filter runs before grouping, so a stock_code is listed if any of its rows matches,
    // and the row shown may be any of the matching ones.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfStockCode = _cursor.getColumnIndexOrThrow("stock_code");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfStoreCode = _cursor.getColumnIndexOrThrow("store_code");
      final int _cursorIndexOfStoreDescription = _cursor.getColumnIndexOrThrow("store_description");
      final int _cursorIndexOfCreateBy = _cursor.getColumnIndexOrThrow("created_by");
      final int _cursorIndexOfRecordId = _cursor.getColumnIndexOrThrow("record_id");
      // Empty when no status matches the pattern.
      final List<Stock> _result = new ArrayList<Stock>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Stock _item;
        _item = new Stock();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpStockCode;
        _tmpStockCode = _cursor.getString(_cursorIndexOfStockCode);
        _item.setStockCode(_tmpStockCode);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final String _tmpStoreCode;
        _tmpStoreCode = _cursor.getString(_cursorIndexOfStoreCode);
        _item.setStoreCode(_tmpStoreCode);
        final String _tmpStoreDescription;
        _tmpStoreDescription = _cursor.getString(_cursorIndexOfStoreDescription);
        _item.setStoreDescription(_tmpStoreDescription);
        final String _tmpCreateBy;
        _tmpCreateBy = _cursor.getString(_cursorIndexOfCreateBy);
        _item.setCreateBy(_tmpCreateBy);
        final Integer _tmpRecordId;
        if (_cursor.isNull(_cursorIndexOfRecordId)) {
          _tmpRecordId = null;
        } else {
          // Same null-preserving read of record_id as in getAll, so 0 and missing stay distinct.
          _tmpRecordId = _cursor.getInt(_cursorIndexOfRecordId);
        }
        _item.setRecordId(_tmpRecordId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Stock> getAllExceptStatus(String status) {
    // NOT LIKE keeps rows whose status fails the pattern, ignoring ASCII case. Rows with a NULL
    // status are dropped here too, because NOT LIKE on NULL yields NULL rather than true.
    final String _sql = "SELECT * FROM emat_stock WHERE status NOT LIKE ? GROUP BY stock_code";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null status binds NULL, which excludes every row and returns an empty list.
    if (status == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, status);
    }
    // Filtering precedes grouping, so a code whose rows carry both the excluded status and another
    // status still appears, shown through one of its other rows.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfStockCode = _cursor.getColumnIndexOrThrow("stock_code");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfStoreCode = _cursor.getColumnIndexOrThrow("store_code");
      final int _cursorIndexOfStoreDescription = _cursor.getColumnIndexOrThrow("store_description");
      final int _cursorIndexOfCreateBy = _cursor.getColumnIndexOrThrow("created_by");
      final int _cursorIndexOfRecordId = _cursor.getColumnIndexOrThrow("record_id");
      final List<Stock> _result = new ArrayList<Stock>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Stock _item;
        _item = new Stock();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpStockCode;
        _tmpStockCode = _cursor.getString(_cursorIndexOfStockCode);
        _item.setStockCode(_tmpStockCode);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final String _tmpStoreCode;
        _tmpStoreCode = _cursor.getString(_cursorIndexOfStoreCode);
        _item.setStoreCode(_tmpStoreCode);
        final String _tmpStoreDescription;
        _tmpStoreDescription = _cursor.getString(_cursorIndexOfStoreDescription);
        _item.setStoreDescription(_tmpStoreDescription);
        final String _tmpCreateBy;
        _tmpCreateBy = _cursor.getString(_cursorIndexOfCreateBy);
        _item.setCreateBy(_tmpCreateBy);
        final Integer _tmpRecordId;
        if (_cursor.isNull(_cursorIndexOfRecordId)) {
          _tmpRecordId = null;
        } else {
          // Null-checked like the other list queries so record_id is not silently read as 0.
          _tmpRecordId = _cursor.getInt(_cursorIndexOfRecordId);
        }
        _item.setRecordId(_tmpRecordId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Stock> getAllExceptStatusByCode(String status, String stockCode) {
    // Both conditions apply before grouping: status must fail the first pattern and stock_code
    // must match the second. For example, status 'closed' and stockCode 'AB%' keep codes starting
    // with AB in any case whose status is not closed.
    final String _sql = "SELECT * FROM emat_stock WHERE (status NOT LIKE ? AND stock_code LIKE ?) GROUP BY stock_code";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null for either argument empties the result, because LIKE and NOT LIKE against NULL are
    // never true.
    if (status == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, status);
    }
    // The second placeholder takes stockCode; the order of binds must match the order of the ?
    // marks in the SQL.
    _argIndex = 2;
    if (stockCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, stockCode);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfStockCode = _cursor.getColumnIndexOrThrow("stock_code");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfStoreCode = _cursor.getColumnIndexOrThrow("store_code");
      final int _cursorIndexOfStoreDescription = _cursor.getColumnIndexOrThrow("store_description");
      final int _cursorIndexOfCreateBy = _cursor.getColumnIndexOrThrow("created_by");
      final int _cursorIndexOfRecordId = _cursor.getColumnIndexOrThrow("record_id");
      // The mapping below matches the other list queries; a change to the table's columns has to
      // be repeated in each of them.
      final List<Stock> _result = new ArrayList<Stock>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Stock _item;
        _item = new Stock();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpStockCode;
        _tmpStockCode = _cursor.getString(_cursorIndexOfStockCode);
        _item.setStockCode(_tmpStockCode);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final String _tmpStoreCode;
        _tmpStoreCode = _cursor.getString(_cursorIndexOfStoreCode);
        _item.setStoreCode(_tmpStoreCode);
        final String _tmpStoreDescription;
        _tmpStoreDescription = _cursor.getString(_cursorIndexOfStoreDescription);
        _item.setStoreDescription(_tmpStoreDescription);
        final String _tmpCreateBy;
        _tmpCreateBy = _cursor.getString(_cursorIndexOfCreateBy);
        _item.setCreateBy(_tmpCreateBy);
        final Integer _tmpRecordId;
        if (_cursor.isNull(_cursorIndexOfRecordId)) {
          _tmpRecordId = null;
        } else {
          _tmpRecordId = _cursor.getInt(_cursorIndexOfRecordId);
        }
        _item.setRecordId(_tmpRecordId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Stock> getAllByFilter(String status, String stockCode) {
    // Both patterns must match. With '%' for status every non-NULL status passes, so the call then
    // narrows by stockCode alone, except that rows with a NULL status are still left out.
    final String _sql = "SELECT * FROM emat_stock WHERE (status LIKE ? AND stock_code LIKE ?) GROUP BY stock_code";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null status binds NULL, so nothing matches and the list is empty.
    if (status == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, status);
    }
    _argIndex = 2;
    // A null stockCode likewise matches nothing, and rows with a NULL stock_code never pass this
    // filter.
    if (stockCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, stockCode);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfStockCode = _cursor.getColumnIndexOrThrow("stock_code");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfStoreCode = _cursor.getColumnIndexOrThrow("store_code");
      final int _cursorIndexOfStoreDescription = _cursor.getColumnIndexOrThrow("store_description");
      final int _cursorIndexOfCreateBy = _cursor.getColumnIndexOrThrow("created_by");
      final int _cursorIndexOfRecordId = _cursor.getColumnIndexOrThrow("record_id");
      // One entry per distinct matching stock_code, or an empty list.
      final List<Stock> _result = new ArrayList<Stock>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Stock _item;
        _item = new Stock();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpStockCode;
        _tmpStockCode = _cursor.getString(_cursorIndexOfStockCode);
        _item.setStockCode(_tmpStockCode);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final String _tmpStoreCode;
        _tmpStoreCode = _cursor.getString(_cursorIndexOfStoreCode);
        _item.setStoreCode(_tmpStoreCode);
        final String _tmpStoreDescription;
        _tmpStoreDescription = _cursor.getString(_cursorIndexOfStoreDescription);
        _item.setStoreDescription(_tmpStoreDescription);
        final String _tmpCreateBy;
        _tmpCreateBy = _cursor.getString(_cursorIndexOfCreateBy);
        _item.setCreateBy(_tmpCreateBy);
        final Integer _tmpRecordId;
        if (_cursor.isNull(_cursorIndexOfRecordId)) {
          _tmpRecordId = null;
        } else {
          _tmpRecordId = _cursor.getInt(_cursorIndexOfRecordId);
        }
        _item.setRecordId(_tmpRecordId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closed and released in the finally, so an exception during mapping does not leak the
      // cursor or the pooled query.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Stock> getAllByCode(String stockCode) {
    // stockCode is matched with LIKE. A value without wildcards matches codes equal to it in any
    // ASCII case, and 'AB%' matches every code beginning with AB. Grouping then yields one row per
    // matched code.
    final String _sql = "SELECT * FROM emat_stock WHERE stock_code LIKE ? GROUP BY stock_code";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null stockCode binds NULL and returns an empty list.
    if (stockCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, stockCode);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfStockCode = _cursor.getColumnIndexOrThrow("stock_code");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfStoreCode = _cursor.getColumnIndexOrThrow("store_code");
      final int _cursorIndexOfStoreDescription = _cursor.getColumnIndexOrThrow("store_description");
      final int _cursorIndexOfCreateBy = _cursor.getColumnIndexOrThrow("created_by");
      final int _cursorIndexOfRecordId = _cursor.getColumnIndexOrThrow("record_id");
      // Presized to the number of matched codes; no match gives an empty list.
      final List<Stock> _result = new ArrayList<Stock>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Stock _item;
        _item = new Stock();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpStockCode;
        _tmpStockCode = _cursor.getString(_cursorIndexOfStockCode);
        _item.setStockCode(_tmpStockCode);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final String _tmpStoreCode;
        _tmpStoreCode = _cursor.getString(_cursorIndexOfStoreCode);
        _item.setStoreCode(_tmpStoreCode);
        final String _tmpStoreDescription;
        _tmpStoreDescription = _cursor.getString(_cursorIndexOfStoreDescription);
        _item.setStoreDescription(_tmpStoreDescription);
        final String _tmpCreateBy;
        _tmpCreateBy = _cursor.getString(_cursorIndexOfCreateBy);
        _item.setCreateBy(_tmpCreateBy);
        final Integer _tmpRecordId;
        if (_cursor.isNull(_cursorIndexOfRecordId)) {
          _tmpRecordId = null;
        } else {
          // Only a non-NULL record_id is read with getInt; a NULL one stays null on the Stock.
          _tmpRecordId = _cursor.getInt(_cursorIndexOfRecordId);
        }
        _item.setRecordId(_tmpRecordId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed first and then the query is released to the pool, on every exit from
      // the method.
      _cursor.close();
      _statement.release();
    }
  }
}
