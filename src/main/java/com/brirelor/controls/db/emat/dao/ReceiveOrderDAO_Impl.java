/*
 * Stores and reads ReceiveOrder rows in the emat_receive_order table through a Room database
 * passed in at construction. Writes go through an insert-or-replace adapter and a reusable
 * delete-all statement. Each write runs inside its own transaction, which is rolled back if the
 * statement throws. Each read builds a pooled query and binds its filter strings to LIKE or NOT
 * LIKE tests. It then maps every cursor row into a new ReceiveOrder by column name and closes the
 * cursor and releases the query in a finally block. Every read that takes arguments groups by
 * reciept_code, so it returns at most one object per distinct receipt code.
 */
package com.brirelor.controls.db.emat.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.brirelor.controls.db.emat.entities.ReceiveOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ReceiveOrderDAO over the given RoomDatabase and keeps no per-call state beyond the
 * two statement helpers, so every method goes straight to the database.
 */
public class ReceiveOrderDAO_Impl implements ReceiveOrderDAO {
  /**
   * Database used by every transaction and query below; both statement helpers are tied to it as
   * well.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for every insert; its SQL text and its bind method
   * together define which ReceiveOrder field lands in which column.
   */
  private final EntityInsertionAdapter __insertionAdapterOfReceiveOrder;

  /**
   * Holds the single DELETE statement so its compiled form can be handed out by acquire and taken
   * back by release instead of being rebuilt on each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * No SQL runs here; the two objects only hold their query text and the database until a write
   * method uses them.
   */
  public ReceiveOrderDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReceiveOrder = new EntityInsertionAdapter<ReceiveOrder>(__db) {
      @Override
      public String createQuery() {
        // The twelve column names and twelve placeholders pair up by position with the bind
        // indexes below, so adding or reordering a column needs the same change in bind and in the
        // cursor mapping of every read. nullif(?, 0) turns an id of 0 into NULL, so such a row is
        // written without an explicit id. Any nonzero id is written as given, and OR REPLACE
        // replaces an existing row that clashes on a unique constraint instead of failing.
        return "INSERT OR REPLACE INTO `emat_receive_order`(`id`,`line_num`,`updated_by`,`receive_order_status`,`reciept_code`,`purcase_order_code`,`reciept_organization_code`,`reciept_description_code`,`supplier`,`date`,`store`,`record_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReceiveOrder value) {
        // id and recordId are bound with bindLong and have no null branch, unlike every String
        // field below.
        stmt.bindLong(1, value.getId());
        // Android's bindString rejects null, so each nullable String is checked first and written
        // as SQL NULL instead; the same pattern repeats for indexes 2 through 11.
        if (value.getLineNum() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLineNum());
        }
        if (value.getUpdatedBy() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUpdatedBy());
        }
        if (value.getPoRecieptStatus() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPoRecieptStatus());
        }
        if (value.getPoReceiptCode() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPoReceiptCode());
        }
        if (value.getPurchaseOrderCode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPurchaseOrderCode());
        }
        if (value.getReciptOrganization() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getReciptOrganization());
        }
        if (value.getReciptDescription() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getReciptDescription());
        }
        if (value.getSupplierCode() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSupplierCode());
        }
        // The reception date is stored as text exactly as the getter returns it; no parsing or
        // formatting happens here.
        if (value.getReceptionDate() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getReceptionDate());
        }
        if (value.getStore() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getStore());
        }
        // Index 12 is the last placeholder; record_id, like id, is always bound as a number.
        stmt.bindLong(12, value.getRecordId());
      }
    };
    // Used only by deleteAll; the query has no placeholders, so nothing is bound between acquire
    // and execution.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM emat_receive_order";
        return _query;
      }
    };
  }

  /**
   * One transaction wraps the single insert so the write is all-or-nothing.
   */
  @Override
  public void insert(ReceiveOrder receiveOrder) {
    // setTransactionSuccessful is reached only when insert returns normally; an exception skips
    // it, and endTransaction in finally then rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfReceiveOrder.insert(receiveOrder);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction must run on every path, or the transaction begun above would stay open on
      // this thread.
      __db.endTransaction();
    }
  }

  /**
   * Removes every row of emat_receive_order; on an empty table it succeeds and changes nothing.
   */
  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction begins and released only after it ends, so
    // while this delete runs no other caller is handed the same compiled statement.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The affected-row count returned here is discarded, so callers cannot learn how many rows
      // were removed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release sits in finally after endTransaction, so the statement goes back for reuse even
      // when the delete throws.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Reads the whole table with no filter and no grouping, so every stored row comes back as its
   * own object, including rows that share a reciept_code. The order is whatever SQLite returns,
   * since there is no ORDER BY.
   */
  @Override
  public List<ReceiveOrder> getAll() {
    final String _sql = "SELECT * FROM emat_receive_order";
    // The second argument is the bind-argument count, zero here; the query object comes from a
    // pool and is returned by release in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The query runs directly, without being wrapped in a transaction.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once by name before the loop. getColumnIndexOrThrow throws
      // IllegalArgumentException if a column is absent, so a renamed column fails here before any
      // object is built.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfLineNum = _cursor.getColumnIndexOrThrow("line_num");
      final int _cursorIndexOfUpdatedBy = _cursor.getColumnIndexOrThrow("updated_by");
      final int _cursorIndexOfPoRecieptStatus = _cursor.getColumnIndexOrThrow("receive_order_status");
      final int _cursorIndexOfPoReceiptCode = _cursor.getColumnIndexOrThrow("reciept_code");
      final int _cursorIndexOfPurchaseOrderCode = _cursor.getColumnIndexOrThrow("purcase_order_code");
      final int _cursorIndexOfReciptOrganization = _cursor.getColumnIndexOrThrow("reciept_organization_code");
      final int _cursorIndexOfReciptDescription = _cursor.getColumnIndexOrThrow("reciept_description_code");
      final int _cursorIndexOfSupplierCode = _cursor.getColumnIndexOrThrow("supplier");
      final int _cursorIndexOfReceptionDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfStore = _cursor.getColumnIndexOrThrow("store");
      final int _cursorIndexOfRecordId = _cursor.getColumnIndexOrThrow("record_id");
      // Presizing to the row count is only an allocation hint; an empty table still yields an
      // empty list, never null.
      final List<ReceiveOrder> _result = new ArrayList<ReceiveOrder>(_cursor.getCount());
      // Each moveToNext advances one row; the loop builds one new ReceiveOrder per row, filling it
      // field by field through its setters.
      while(_cursor.moveToNext()) {
        final ReceiveOrder _item;
        _item = new ReceiveOrder();
        final int _tmpId;
        // id and record_id are read as ints; every other column is read with getString and passed
        // to its setter unchanged.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpLineNum;
        _tmpLineNum = _cursor.getString(_cursorIndexOfLineNum);
        _item.setLineNum(_tmpLineNum);
        final String _tmpUpdatedBy;
        _tmpUpdatedBy = _cursor.getString(_cursorIndexOfUpdatedBy);
        _item.setUpdatedBy(_tmpUpdatedBy);
        final String _tmpPoRecieptStatus;
        _tmpPoRecieptStatus = _cursor.getString(_cursorIndexOfPoRecieptStatus);
        _item.setPoRecieptStatus(_tmpPoRecieptStatus);
        final String _tmpPoReceiptCode;
        _tmpPoReceiptCode = _cursor.getString(_cursorIndexOfPoReceiptCode);
        _item.setPoReceiptCode(_tmpPoReceiptCode);
        final String _tmpPurchaseOrderCode;
        _tmpPurchaseOrderCode = _cursor.getString(_cursorIndexOfPurchaseOrderCode);
        _item.setPurchaseOrderCode(_tmpPurchaseOrderCode);
        final String _tmpReciptOrganization;
        _tmpReciptOrganization = _cursor.getString(_cursorIndexOfReciptOrganization);
        _item.setReciptOrganization(_tmpReciptOrganization);
        final String _tmpReciptDescription;
        _tmpReciptDescription = _cursor.getString(_cursorIndexOfReciptDescription);
        _item.setReciptDescription(_tmpReciptDescription);
        final String _tmpSupplierCode;
        _tmpSupplierCode = _cursor.getString(_cursorIndexOfSupplierCode);
        _item.setSupplierCode(_tmpSupplierCode);
        final String _tmpReceptionDate;
        _tmpReceptionDate = _cursor.getString(_cursorIndexOfReceptionDate);
        _item.setReceptionDate(_tmpReceptionDate);
        final String _tmpStore;
        _tmpStore = _cursor.getString(_cursorIndexOfStore);
        _item.setStore(_tmpStore);
        final int _tmpRecordId;
        _tmpRecordId = _cursor.getInt(_cursorIndexOfRecordId);
        _item.setRecordId(_tmpRecordId);
        _result.add(_item);
      }
      // Returning inside try still runs the finally block, so the cursor is closed and the query
      // returned to the pool before the caller receives the list.
      return _result;
    } finally {
      // Both cleanup steps also run if mapping a row throws, so an exception does not leave the
      // cursor open or the pooled query unreleased.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns one object per reciept_code among rows whose status does not match the pattern in
   * code. With code "CLOSED", a row with status "closed" is also excluded, because SQLite's LIKE
   * ignores ASCII case by default. With code "%CLOS%", any status containing that text is
   * excluded.
   */
  @Override
  public List<ReceiveOrder> getAllExceptStatus(String code) {
    // GROUP BY reciept_code with SELECT * collapses rows sharing a code into one result, and
    // SQLite picks which row of the group supplies id, line_num and the other columns. For
    // example, five passing rows, three with code A and two with code B, give a list of two
    // objects.
    final String _sql = "SELECT * FROM emat_receive_order WHERE receive_order_status NOT LIKE ? GROUP BY reciept_code";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null code binds SQL NULL, and NOT LIKE NULL evaluates to NULL rather than true, so no row
    // passes and the list is empty. Rows whose own receive_order_status is NULL are dropped for
    // the same reason whatever code is.
    if (code == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, code);
    }
    // From here on, the mapping matches getAll: columns are found by name and copied into new
    // objects row by row.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfLineNum = _cursor.getColumnIndexOrThrow("line_num");
      final int _cursorIndexOfUpdatedBy = _cursor.getColumnIndexOrThrow("updated_by");
      final int _cursorIndexOfPoRecieptStatus = _cursor.getColumnIndexOrThrow("receive_order_status");
      final int _cursorIndexOfPoReceiptCode = _cursor.getColumnIndexOrThrow("reciept_code");
      final int _cursorIndexOfPurchaseOrderCode = _cursor.getColumnIndexOrThrow("purcase_order_code");
      final int _cursorIndexOfReciptOrganization = _cursor.getColumnIndexOrThrow("reciept_organization_code");
      final int _cursorIndexOfReciptDescription = _cursor.getColumnIndexOrThrow("reciept_description_code");
      final int _cursorIndexOfSupplierCode = _cursor.getColumnIndexOrThrow("supplier");
      final int _cursorIndexOfReceptionDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfStore = _cursor.getColumnIndexOrThrow("store");
      final int _cursorIndexOfRecordId = _cursor.getColumnIndexOrThrow("record_id");
      final List<ReceiveOrder> _result = new ArrayList<ReceiveOrder>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ReceiveOrder _item;
        _item = new ReceiveOrder();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpLineNum;
        _tmpLineNum = _cursor.getString(_cursorIndexOfLineNum);
        _item.setLineNum(_tmpLineNum);
        final String _tmpUpdatedBy;
        _tmpUpdatedBy = _cursor.getString(_cursorIndexOfUpdatedBy);
        _item.setUpdatedBy(_tmpUpdatedBy);
        final String _tmpPoRecieptStatus;
        _tmpPoRecieptStatus = _cursor.getString(_cursorIndexOfPoRecieptStatus);
        _item.setPoRecieptStatus(_tmpPoRecieptStatus);
        final String _tmpPoReceiptCode;
        _tmpPoReceiptCode = _cursor.getString(_cursorIndexOfPoReceiptCode);
        _item.setPoReceiptCode(_tmpPoReceiptCode);
        final String _tmpPurchaseOrderCode;
        _tmpPurchaseOrderCode = _cursor.getString(_cursorIndexOfPurchaseOrderCode);
        _item.setPurchaseOrderCode(_tmpPurchaseOrderCode);
        final String _tmpReciptOrganization;
        _tmpReciptOrganization = _cursor.getString(_cursorIndexOfReciptOrganization);
        _item.setReciptOrganization(_tmpReciptOrganization);
        final String _tmpReciptDescription;
        _tmpReciptDescription = _cursor.getString(_cursorIndexOfReciptDescription);
        _item.setReciptDescription(_tmpReciptDescription);
        final String _tmpSupplierCode;
        _tmpSupplierCode = _cursor.getString(_cursorIndexOfSupplierCode);
        _item.setSupplierCode(_tmpSupplierCode);
        final String _tmpReceptionDate;
        _tmpReceptionDate = _cursor.getString(_cursorIndexOfReceptionDate);
        _item.setReceptionDate(_tmpReceptionDate);
        final String _tmpStore;
        _tmpStore = _cursor.getString(_cursorIndexOfStore);
        _item.setStore(_tmpStore);
        final int _tmpRecordId;
        _tmpRecordId = _cursor.getInt(_cursorIndexOfRecordId);
        _item.setRecordId(_tmpRecordId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Combines the status exclusion with a text search. A row passes only if its status does not
   * match code and either its reciept_code or its reciept_description_code matches code1.
   */
  @Override
  public List<ReceiveOrder> getAllExceptStatusByCode(String code, String code1) {
    // The parentheses keep the OR inside the AND, so the status test applies to both search
    // branches; without them a description match alone would let a row through.
    final String _sql = "SELECT * FROM emat_receive_order WHERE (receive_order_status NOT LIKE ? AND (reciept_code LIKE ? OR reciept_description_code LIKE ?)) GROUP BY reciept_code";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // Placeholder 1 takes code for the status test; placeholders 2 and 3 both take code1, because
    // the same search text is tested against two columns.
    if (code == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, code);
    }
    // The argument index is set explicitly for each placeholder and must follow the order of the
    // question marks in the SQL string.
    _argIndex = 2;
    if (code1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, code1);
    }
    // A null code1 binds NULL to both search placeholders, so neither LIKE can be true and the
    // list is empty. For example, code1 "%R-10%" matches a row whose code is "R-105" or whose
    // description contains "r-10".
    _argIndex = 3;
    if (code1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, code1);
    }
    // Rows are mapped as in the other reads; because of the grouping, a receipt code with several
    // matching rows still yields one object.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfLineNum = _cursor.getColumnIndexOrThrow("line_num");
      final int _cursorIndexOfUpdatedBy = _cursor.getColumnIndexOrThrow("updated_by");
      final int _cursorIndexOfPoRecieptStatus = _cursor.getColumnIndexOrThrow("receive_order_status");
      final int _cursorIndexOfPoReceiptCode = _cursor.getColumnIndexOrThrow("reciept_code");
      final int _cursorIndexOfPurchaseOrderCode = _cursor.getColumnIndexOrThrow("purcase_order_code");
      final int _cursorIndexOfReciptOrganization = _cursor.getColumnIndexOrThrow("reciept_organization_code");
      final int _cursorIndexOfReciptDescription = _cursor.getColumnIndexOrThrow("reciept_description_code");
      final int _cursorIndexOfSupplierCode = _cursor.getColumnIndexOrThrow("supplier");
      final int _cursorIndexOfReceptionDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfStore = _cursor.getColumnIndexOrThrow("store");
      final int _cursorIndexOfRecordId = _cursor.getColumnIndexOrThrow("record_id");
      final List<ReceiveOrder> _result = new ArrayList<ReceiveOrder>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ReceiveOrder _item;
        _item = new ReceiveOrder();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpLineNum;
        _tmpLineNum = _cursor.getString(_cursorIndexOfLineNum);
        _item.setLineNum(_tmpLineNum);
        final String _tmpUpdatedBy;
        _tmpUpdatedBy = _cursor.getString(_cursorIndexOfUpdatedBy);
        _item.setUpdatedBy(_tmpUpdatedBy);
        final String _tmpPoRecieptStatus;
        _tmpPoRecieptStatus = _cursor.getString(_cursorIndexOfPoRecieptStatus);
        _item.setPoRecieptStatus(_tmpPoRecieptStatus);
        final String _tmpPoReceiptCode;
        _tmpPoReceiptCode = _cursor.getString(_cursorIndexOfPoReceiptCode);
        _item.setPoReceiptCode(_tmpPoReceiptCode);
        final String _tmpPurchaseOrderCode;
        _tmpPurchaseOrderCode = _cursor.getString(_cursorIndexOfPurchaseOrderCode);
        _item.setPurchaseOrderCode(_tmpPurchaseOrderCode);
        final String _tmpReciptOrganization;
        _tmpReciptOrganization = _cursor.getString(_cursorIndexOfReciptOrganization);
        _item.setReciptOrganization(_tmpReciptOrganization);
        final String _tmpReciptDescription;
        _tmpReciptDescription = _cursor.getString(_cursorIndexOfReciptDescription);
        _item.setReciptDescription(_tmpReciptDescription);
        final String _tmpSupplierCode;
        _tmpSupplierCode = _cursor.getString(_cursorIndexOfSupplierCode);
        _item.setSupplierCode(_tmpSupplierCode);
        final String _tmpReceptionDate;
        _tmpReceptionDate = _cursor.getString(_cursorIndexOfReceptionDate);
        _item.setReceptionDate(_tmpReceptionDate);
        final String _tmpStore;
        _tmpStore = _cursor.getString(_cursorIndexOfStore);
        _item.setStore(_tmpStore);
        final int _tmpRecordId;
        _tmpRecordId = _cursor.getInt(_cursorIndexOfRecordId);
        _item.setRecordId(_tmpRecordId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Searches across all statuses: a row passes if its reciept_code or its reciept_description_code
   * matches code, and results are grouped to one object per reciept_code.
   */
  @Override
  public List<ReceiveOrder> getAllByCode(String code) {
    // A code without % or _ must equal the whole column text, apart from ASCII case, to match.
    // Nothing adds wildcards here, so a substring search needs them in the argument.
    final String _sql = "SELECT * FROM emat_receive_order WHERE (reciept_code LIKE ? OR reciept_description_code LIKE ?) GROUP BY reciept_code";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (code == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, code);
    }
    // The same code is bound at both placeholders; a null code makes both tests NULL and returns
    // an empty list.
    _argIndex = 2;
    if (code == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, code);
    }
    // Cursor handling from here on is the same as in the other read methods.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfLineNum = _cursor.getColumnIndexOrThrow("line_num");
      final int _cursorIndexOfUpdatedBy = _cursor.getColumnIndexOrThrow("updated_by");
      final int _cursorIndexOfPoRecieptStatus = _cursor.getColumnIndexOrThrow("receive_order_status");
      final int _cursorIndexOfPoReceiptCode = _cursor.getColumnIndexOrThrow("reciept_code");
      final int _cursorIndexOfPurchaseOrderCode = _cursor.getColumnIndexOrThrow("purcase_order_code");
      final int _cursorIndexOfReciptOrganization = _cursor.getColumnIndexOrThrow("reciept_organization_code");
      final int _cursorIndexOfReciptDescription = _cursor.getColumnIndexOrThrow("reciept_description_code");
      final int _cursorIndexOfSupplierCode = _cursor.getColumnIndexOrThrow("supplier");
      final int _cursorIndexOfReceptionDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfStore = _cursor.getColumnIndexOrThrow("store");
      final int _cursorIndexOfRecordId = _cursor.getColumnIndexOrThrow("record_id");
      final List<ReceiveOrder> _result = new ArrayList<ReceiveOrder>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ReceiveOrder _item;
        _item = new ReceiveOrder();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpLineNum;
        _tmpLineNum = _cursor.getString(_cursorIndexOfLineNum);
        _item.setLineNum(_tmpLineNum);
        final String _tmpUpdatedBy;
        _tmpUpdatedBy = _cursor.getString(_cursorIndexOfUpdatedBy);
        _item.setUpdatedBy(_tmpUpdatedBy);
        final String _tmpPoRecieptStatus;
        _tmpPoRecieptStatus = _cursor.getString(_cursorIndexOfPoRecieptStatus);
        _item.setPoRecieptStatus(_tmpPoRecieptStatus);
        final String _tmpPoReceiptCode;
        _tmpPoReceiptCode = _cursor.getString(_cursorIndexOfPoReceiptCode);
        _item.setPoReceiptCode(_tmpPoReceiptCode);
        final String _tmpPurchaseOrderCode;
        _tmpPurchaseOrderCode = _cursor.getString(_cursorIndexOfPurchaseOrderCode);
        _item.setPurchaseOrderCode(_tmpPurchaseOrderCode);
        final String _tmpReciptOrganization;
        _tmpReciptOrganization = _cursor.getString(_cursorIndexOfReciptOrganization);
        _item.setReciptOrganization(_tmpReciptOrganization);
        final String _tmpReciptDescription;
        _tmpReciptDescription = _cursor.getString(_cursorIndexOfReciptDescription);
        _item.setReciptDescription(_tmpReciptDescription);
        final String _tmpSupplierCode;
        _tmpSupplierCode = _cursor.getString(_cursorIndexOfSupplierCode);
        _item.setSupplierCode(_tmpSupplierCode);
        final String _tmpReceptionDate;
        _tmpReceptionDate = _cursor.getString(_cursorIndexOfReceptionDate);
        _item.setReceptionDate(_tmpReceptionDate);
        final String _tmpStore;
        _tmpStore = _cursor.getString(_cursorIndexOfStore);
        _item.setStore(_tmpStore);
        final int _tmpRecordId;
        _tmpRecordId = _cursor.getInt(_cursorIndexOfRecordId);
        _item.setRecordId(_tmpRecordId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Keeps only rows whose status matches code, the inverse of getAllExceptStatus's status test,
   * and returns one object per reciept_code.
   */
  @Override
  public List<ReceiveOrder> getAll(String code) {
    // Rows with a NULL receive_order_status match neither this query nor getAllExceptStatus for
    // any code, so together the two do not reach every row.
    final String _sql = "SELECT * FROM emat_receive_order WHERE receive_order_status LIKE ? GROUP BY reciept_code";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding NULL makes the LIKE test NULL for every row, so a null code gives an empty result
    // rather than an unfiltered one.
    if (code == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, code);
    }
    // When no status matches, the returned list is empty, not null.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfLineNum = _cursor.getColumnIndexOrThrow("line_num");
      final int _cursorIndexOfUpdatedBy = _cursor.getColumnIndexOrThrow("updated_by");
      final int _cursorIndexOfPoRecieptStatus = _cursor.getColumnIndexOrThrow("receive_order_status");
      final int _cursorIndexOfPoReceiptCode = _cursor.getColumnIndexOrThrow("reciept_code");
      final int _cursorIndexOfPurchaseOrderCode = _cursor.getColumnIndexOrThrow("purcase_order_code");
      final int _cursorIndexOfReciptOrganization = _cursor.getColumnIndexOrThrow("reciept_organization_code");
      final int _cursorIndexOfReciptDescription = _cursor.getColumnIndexOrThrow("reciept_description_code");
      final int _cursorIndexOfSupplierCode = _cursor.getColumnIndexOrThrow("supplier");
      final int _cursorIndexOfReceptionDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfStore = _cursor.getColumnIndexOrThrow("store");
      final int _cursorIndexOfRecordId = _cursor.getColumnIndexOrThrow("record_id");
      final List<ReceiveOrder> _result = new ArrayList<ReceiveOrder>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ReceiveOrder _item;
        _item = new ReceiveOrder();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpLineNum;
        _tmpLineNum = _cursor.getString(_cursorIndexOfLineNum);
        _item.setLineNum(_tmpLineNum);
        final String _tmpUpdatedBy;
        _tmpUpdatedBy = _cursor.getString(_cursorIndexOfUpdatedBy);
        _item.setUpdatedBy(_tmpUpdatedBy);
        final String _tmpPoRecieptStatus;
        _tmpPoRecieptStatus = _cursor.getString(_cursorIndexOfPoRecieptStatus);
        _item.setPoRecieptStatus(_tmpPoRecieptStatus);
        final String _tmpPoReceiptCode;
        _tmpPoReceiptCode = _cursor.getString(_cursorIndexOfPoReceiptCode);
        _item.setPoReceiptCode(_tmpPoReceiptCode);
        final String _tmpPurchaseOrderCode;
        _tmpPurchaseOrderCode = _cursor.getString(_cursorIndexOfPurchaseOrderCode);
        _item.setPurchaseOrderCode(_tmpPurchaseOrderCode);
        final String _tmpReciptOrganization;
        _tmpReciptOrganization = _cursor.getString(_cursorIndexOfReciptOrganization);
        _item.setReciptOrganization(_tmpReciptOrganization);
        final String _tmpReciptDescription;
        _tmpReciptDescription = _cursor.getString(_cursorIndexOfReciptDescription);
        _item.setReciptDescription(_tmpReciptDescription);
        final String _tmpSupplierCode;
        _tmpSupplierCode = _cursor.getString(_cursorIndexOfSupplierCode);
        _item.setSupplierCode(_tmpSupplierCode);
        final String _tmpReceptionDate;
        _tmpReceptionDate = _cursor.getString(_cursorIndexOfReceptionDate);
        _item.setReceptionDate(_tmpReceptionDate);
        final String _tmpStore;
        _tmpStore = _cursor.getString(_cursorIndexOfStore);
        _item.setStore(_tmpStore);
        final int _tmpRecordId;
        _tmpRecordId = _cursor.getInt(_cursorIndexOfRecordId);
        _item.setRecordId(_tmpRecordId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Pairs the status match of getAll(code) with the text search of getAllByCode. A row needs its
   * status to match code and its reciept_code or reciept_description_code to match code1.
   */
  @Override
  public List<ReceiveOrder> getAll(String code, String code1) {
    // Differs from the getAllExceptStatusByCode query only by LIKE in place of NOT LIKE. With the
    // same arguments, the two split the searched rows that have a non-null status between them.
    // After grouping, though, one reciept_code can appear in both lists if its rows carry
    // different statuses.
    final String _sql = "SELECT * FROM emat_receive_order WHERE (receive_order_status LIKE ? AND (reciept_code LIKE ? OR reciept_description_code LIKE ?)) GROUP BY reciept_code";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    // Placeholder order is status first, then the two search columns; swapping code and code1
    // would test statuses against the search text.
    int _argIndex = 1;
    if (code == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, code);
    }
    _argIndex = 2;
    if (code1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, code1);
    }
    _argIndex = 3;
    if (code1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, code1);
    }
    // The query runs only after all three placeholders are bound; the pooled statement keeps these
    // bindings until release in the finally block.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfLineNum = _cursor.getColumnIndexOrThrow("line_num");
      final int _cursorIndexOfUpdatedBy = _cursor.getColumnIndexOrThrow("updated_by");
      final int _cursorIndexOfPoRecieptStatus = _cursor.getColumnIndexOrThrow("receive_order_status");
      final int _cursorIndexOfPoReceiptCode = _cursor.getColumnIndexOrThrow("reciept_code");
      final int _cursorIndexOfPurchaseOrderCode = _cursor.getColumnIndexOrThrow("purcase_order_code");
      final int _cursorIndexOfReciptOrganization = _cursor.getColumnIndexOrThrow("reciept_organization_code");
      final int _cursorIndexOfReciptDescription = _cursor.getColumnIndexOrThrow("reciept_description_code");
      final int _cursorIndexOfSupplierCode = _cursor.getColumnIndexOrThrow("supplier");
      final int _cursorIndexOfReceptionDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfStore = _cursor.getColumnIndexOrThrow("store");
      final int _cursorIndexOfRecordId = _cursor.getColumnIndexOrThrow("record_id");
      final List<ReceiveOrder> _result = new ArrayList<ReceiveOrder>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ReceiveOrder _item;
        _item = new ReceiveOrder();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpLineNum;
        _tmpLineNum = _cursor.getString(_cursorIndexOfLineNum);
        _item.setLineNum(_tmpLineNum);
        final String _tmpUpdatedBy;
        _tmpUpdatedBy = _cursor.getString(_cursorIndexOfUpdatedBy);
        _item.setUpdatedBy(_tmpUpdatedBy);
        final String _tmpPoRecieptStatus;
        _tmpPoRecieptStatus = _cursor.getString(_cursorIndexOfPoRecieptStatus);
        _item.setPoRecieptStatus(_tmpPoRecieptStatus);
        final String _tmpPoReceiptCode;
        _tmpPoReceiptCode = _cursor.getString(_cursorIndexOfPoReceiptCode);
        _item.setPoReceiptCode(_tmpPoReceiptCode);
        final String _tmpPurchaseOrderCode;
        _tmpPurchaseOrderCode = _cursor.getString(_cursorIndexOfPurchaseOrderCode);
        _item.setPurchaseOrderCode(_tmpPurchaseOrderCode);
        final String _tmpReciptOrganization;
        _tmpReciptOrganization = _cursor.getString(_cursorIndexOfReciptOrganization);
        _item.setReciptOrganization(_tmpReciptOrganization);
        final String _tmpReciptDescription;
        _tmpReciptDescription = _cursor.getString(_cursorIndexOfReciptDescription);
        _item.setReciptDescription(_tmpReciptDescription);
        final String _tmpSupplierCode;
        _tmpSupplierCode = _cursor.getString(_cursorIndexOfSupplierCode);
        _item.setSupplierCode(_tmpSupplierCode);
        final String _tmpReceptionDate;
        _tmpReceptionDate = _cursor.getString(_cursorIndexOfReceptionDate);
        _item.setReceptionDate(_tmpReceptionDate);
        final String _tmpStore;
        _tmpStore = _cursor.getString(_cursorIndexOfStore);
        _item.setStore(_tmpStore);
        final int _tmpRecordId;
        _tmpRecordId = _cursor.getInt(_cursorIndexOfRecordId);
        _item.setRecordId(_tmpRecordId);
        _result.add(_item);
      }
      // The list holds one entry per distinct reciept_code among the matching rows, in no order
      // set by this query.
      return _result;
    } finally {
      // Cleanup mirrors the other reads and runs both on return and on any exception thrown while
      // mapping.
      _cursor.close();
      _statement.release();
    }
  }
}
