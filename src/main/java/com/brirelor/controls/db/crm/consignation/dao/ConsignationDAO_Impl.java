/*
 * Maps the `consignation` table to and from `Consignation` objects through Room's framework
 * classes, all against the one `RoomDatabase` passed to the constructor. Writes go through two
 * adapters and two shared statements built once in the constructor. Each write method opens a
 * transaction, runs its statement, marks success and ends the transaction in `finally`, so a
 * thrown error rolls the work back. Reads build a `RoomSQLiteQuery`, bind any arguments, walk a
 * cursor, copy every column into a new `Consignation`, and then close the cursor and release the
 * query in `finally`. The single-row lookups return null when nothing matches.
 */
package com.brirelor.controls.db.crm.consignation.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.brirelor.controls.db.crm.consignation.entity.Consignation;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements `ConsignationDAO`; the unchecked warning is suppressed because the adapter and
 * statement fields below are held as raw types.
 */
@SuppressWarnings("unchecked")
public class ConsignationDAO_Impl implements ConsignationDAO {
  /**
   * Every adapter, shared statement, query and transaction in this class runs on this database, so
   * all of them see the same data and the same transaction state.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by both `insert` overloads; it supplies the SQL and
   * binds a `Consignation` to it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfConsignation;

  /**
   * Used only by `update`; it matches the target row by `generate_id`.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfConsignation;

  /**
   * Holds one compiled DELETE that is borrowed with `acquire` and handed back with `release`, so
   * repeated calls reuse the statement instead of compiling it again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Same reuse pattern as the delete-all statement, for the status-filtered delete.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteExceptStatus0;

  public ConsignationDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConsignation = new EntityInsertionAdapter<Consignation>(__db) {
      @Override
      public String createQuery() {
        // `nullif(?, 0)` sends a generate id of 0 as SQL NULL and leaves any other value as it is,
        // so 0 becomes NULL and 7 stays 7. With OR REPLACE, a row that clashes on a uniqueness
        // constraint is deleted and replaced instead of failing the insert.
        return "INSERT OR REPLACE INTO `consignation`(`generate_id`,`responseId1`,`ResponseDateCreation1`,`ResponseCreator`,`FormId1`,`responseId2`,`FormId2`,`OuvrageId`,`responsetitle`,`ResponseStatut`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Consignation value) {
        // The parameter positions 1 to 10 must follow the column order in the INSERT text above.
        // Reordering either one without the other would store values in the wrong columns.
        stmt.bindLong(1, value.getGenerateId());
        stmt.bindLong(2, value.getResponseId1());
        stmt.bindLong(3, value.getResponseDateCreation1());
        // Nullable strings are sent through `bindNull`, because Android's `bindString` rejects a
        // null value.
        if (value.getResponseCreator() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getResponseCreator());
        }
        stmt.bindLong(5, value.getFormId1());
        stmt.bindLong(6, value.getResponseId2());
        stmt.bindLong(7, value.getFormId2());
        stmt.bindLong(8, value.getOuvrageId());
        if (value.getResponseTitle() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getResponseTitle());
        }
        // The status is a boxed `Integer`, so a missing status is stored as SQL NULL rather than
        // 0. This matters for the status filters below: NULL never equals 0 and never differs from
        // 0 in SQL, so such rows match neither `= ?` nor `!= ?`.
        if (value.getResponseStatus() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getResponseStatus());
        }
      }
    };
    this.__updateAdapterOfConsignation = new EntityDeletionOrUpdateAdapter<Consignation>(__db) {
      @Override
      public String createQuery() {
        // Every column is reassigned, including `generate_id`, which the bind method sets to the
        // same value it matches on. OR REPLACE resolves a uniqueness clash by deleting the
        // conflicting row instead of aborting.
        return "UPDATE OR REPLACE `consignation` SET `generate_id` = ?,`responseId1` = ?,`ResponseDateCreation1` = ?,`ResponseCreator` = ?,`FormId1` = ?,`responseId2` = ?,`FormId2` = ?,`OuvrageId` = ?,`responsetitle` = ?,`ResponseStatut` = ? WHERE `generate_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Consignation value) {
        // Positions 1 to 10 fill the SET list in column order, using the same scheme as the insert
        // binding.
        stmt.bindLong(1, value.getGenerateId());
        stmt.bindLong(2, value.getResponseId1());
        stmt.bindLong(3, value.getResponseDateCreation1());
        if (value.getResponseCreator() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getResponseCreator());
        }
        stmt.bindLong(5, value.getFormId1());
        stmt.bindLong(6, value.getResponseId2());
        stmt.bindLong(7, value.getFormId2());
        stmt.bindLong(8, value.getOuvrageId());
        if (value.getResponseTitle() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getResponseTitle());
        }
        if (value.getResponseStatus() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getResponseStatus());
        }
        // The eleventh parameter fills the WHERE clause. The row is found by the object's current
        // generate id, so an object whose id is not in the table updates nothing.
        stmt.bindLong(11, value.getGenerateId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row regardless of status.
        final String _query = "DELETE FROM consignation";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteExceptStatus0 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Keeps rows whose status is 0 and deletes those with any other number. A row with a NULL
        // status also survives, because `NULL != 0` evaluates to NULL and not to true. For
        // example, statuses 0, 1, NULL and 3 leave the rows with 0 and NULL.
        final String _query = "DELETE FROM consignation WHERE ResponseStatut != 0";
        return _query;
      }
    };
  }

  @Override
  public void insert(List<Consignation> baltackCheckBackups) {
    // The whole list is written inside one transaction. If any row throws,
    // `setTransactionSuccessful` is skipped and `endTransaction` rolls back every row of this
    // batch. An empty list commits an empty transaction.
    __db.beginTransaction();
    try {
      __insertionAdapterOfConsignation.insert(baltackCheckBackups);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(Consignation consignation) {
    __db.beginTransaction();
    try {
      // Returns the rowid SQLite reports for the inserted or replacing row. The value is captured
      // before the transaction is marked successful and is returned only once the `finally` block
      // has ended the transaction.
      long _result = __insertionAdapterOfConsignation.insertAndReturnId(consignation);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Consignation consignation) {
    __db.beginTransaction();
    try {
      // `handle` binds and runs the UPDATE for this one object. No row is inserted when nothing
      // matches.
      __updateAdapterOfConsignation.handle(consignation);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is borrowed before the transaction starts. It is released only after
    // `endTransaction` in `finally`, so it goes back to the shared pool even when the delete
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
  public void deleteExceptStatus0() {
    // Same acquire, transaction and release order as `deleteAll`. Only the SQL differs.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteExceptStatus0.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteExceptStatus0.release(_stmt);
    }
  }

  @Override
  public List<Consignation> getAll() {
    // Rows come back newest first by the long `ResponseDateCreation1`: values 300, 100 and 200 are
    // returned as 300, 200, 100.
    final String _sql = "SELECT * FROM consignation ORDER BY ResponseDateCreation1 DESC";
    // The 0 is the number of bind arguments. The query object comes from Room's pool and must be
    // released, which the `finally` block below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Each column index is looked up once, before the loop. `getColumnIndexOrThrow` throws if
      // the table lacks a column, so schema drift fails here rather than producing wrong data.
      final int _cursorIndexOfGenerateId = _cursor.getColumnIndexOrThrow("generate_id");
      final int _cursorIndexOfResponseId1 = _cursor.getColumnIndexOrThrow("responseId1");
      final int _cursorIndexOfResponseDateCreation1 = _cursor.getColumnIndexOrThrow("ResponseDateCreation1");
      final int _cursorIndexOfResponseCreator = _cursor.getColumnIndexOrThrow("ResponseCreator");
      final int _cursorIndexOfFormId1 = _cursor.getColumnIndexOrThrow("FormId1");
      final int _cursorIndexOfResponseId2 = _cursor.getColumnIndexOrThrow("responseId2");
      final int _cursorIndexOfFormId2 = _cursor.getColumnIndexOrThrow("FormId2");
      final int _cursorIndexOfOuvrageId = _cursor.getColumnIndexOrThrow("OuvrageId");
      final int _cursorIndexOfResponseTitle = _cursor.getColumnIndexOrThrow("responsetitle");
      final int _cursorIndexOfResponseStatus = _cursor.getColumnIndexOrThrow("ResponseStatut");
      // The list is pre-sized to the cursor's row count so it does not grow during the loop. An
      // empty table yields an empty list, not null.
      final List<Consignation> _result = new ArrayList<Consignation>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Consignation _item;
        _item = new Consignation();
        final int _tmpGenerateId;
        _tmpGenerateId = _cursor.getInt(_cursorIndexOfGenerateId);
        _item.setGenerateId(_tmpGenerateId);
        final int _tmpResponseId1;
        _tmpResponseId1 = _cursor.getInt(_cursorIndexOfResponseId1);
        _item.setResponseId1(_tmpResponseId1);
        final long _tmpResponseDateCreation1;
        _tmpResponseDateCreation1 = _cursor.getLong(_cursorIndexOfResponseDateCreation1);
        _item.setResponseDateCreation1(_tmpResponseDateCreation1);
        final String _tmpResponseCreator;
        _tmpResponseCreator = _cursor.getString(_cursorIndexOfResponseCreator);
        _item.setResponseCreator(_tmpResponseCreator);
        final int _tmpFormId1;
        _tmpFormId1 = _cursor.getInt(_cursorIndexOfFormId1);
        _item.setFormId1(_tmpFormId1);
        final int _tmpResponseId2;
        _tmpResponseId2 = _cursor.getInt(_cursorIndexOfResponseId2);
        _item.setResponseId2(_tmpResponseId2);
        final int _tmpFormId2;
        _tmpFormId2 = _cursor.getInt(_cursorIndexOfFormId2);
        _item.setFormId2(_tmpFormId2);
        final int _tmpOuvrageId;
        _tmpOuvrageId = _cursor.getInt(_cursorIndexOfOuvrageId);
        _item.setOuvrageId(_tmpOuvrageId);
        final String _tmpResponseTitle;
        _tmpResponseTitle = _cursor.getString(_cursorIndexOfResponseTitle);
        _item.setResponseTitle(_tmpResponseTitle);
        final Integer _tmpResponseStatus;
        // Only the status is checked with `isNull`, so a stored NULL stays null on the object
        // instead of turning into 0. The other numeric columns are read straight into primitives.
        if (_cursor.isNull(_cursorIndexOfResponseStatus)) {
          _tmpResponseStatus = null;
        } else {
          _tmpResponseStatus = _cursor.getInt(_cursorIndexOfResponseStatus);
        }
        _item.setResponseStatus(_tmpResponseStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if mapping throws partway through
      // the rows.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Consignation> getAllByStatusAndOvourage(int ouvrageVersionCode,
      int consignationStatus) {
    // Both the work id and the status must match exactly, and rows are ordered newest first. A row
    // with a NULL status never matches, whatever status is passed.
    final String _sql = "SELECT * FROM consignation WHERE OuvrageId=? AND ResponseStatut=? ORDER BY ResponseDateCreation1 DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The first argument binds `OuvrageId` and the second binds `ResponseStatut`, following the
    // order of the `?` marks in the SQL.
    _statement.bindLong(_argIndex, ouvrageVersionCode);
    _argIndex = 2;
    _statement.bindLong(_argIndex, consignationStatus);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfGenerateId = _cursor.getColumnIndexOrThrow("generate_id");
      final int _cursorIndexOfResponseId1 = _cursor.getColumnIndexOrThrow("responseId1");
      final int _cursorIndexOfResponseDateCreation1 = _cursor.getColumnIndexOrThrow("ResponseDateCreation1");
      final int _cursorIndexOfResponseCreator = _cursor.getColumnIndexOrThrow("ResponseCreator");
      final int _cursorIndexOfFormId1 = _cursor.getColumnIndexOrThrow("FormId1");
      final int _cursorIndexOfResponseId2 = _cursor.getColumnIndexOrThrow("responseId2");
      final int _cursorIndexOfFormId2 = _cursor.getColumnIndexOrThrow("FormId2");
      final int _cursorIndexOfOuvrageId = _cursor.getColumnIndexOrThrow("OuvrageId");
      final int _cursorIndexOfResponseTitle = _cursor.getColumnIndexOrThrow("responsetitle");
      final int _cursorIndexOfResponseStatus = _cursor.getColumnIndexOrThrow("ResponseStatut");
      // The row mapping below is the same as in `getAll`; only the SQL and its bound arguments
      // differ.
      final List<Consignation> _result = new ArrayList<Consignation>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Consignation _item;
        _item = new Consignation();
        final int _tmpGenerateId;
        _tmpGenerateId = _cursor.getInt(_cursorIndexOfGenerateId);
        _item.setGenerateId(_tmpGenerateId);
        final int _tmpResponseId1;
        _tmpResponseId1 = _cursor.getInt(_cursorIndexOfResponseId1);
        _item.setResponseId1(_tmpResponseId1);
        final long _tmpResponseDateCreation1;
        _tmpResponseDateCreation1 = _cursor.getLong(_cursorIndexOfResponseDateCreation1);
        _item.setResponseDateCreation1(_tmpResponseDateCreation1);
        final String _tmpResponseCreator;
        _tmpResponseCreator = _cursor.getString(_cursorIndexOfResponseCreator);
        _item.setResponseCreator(_tmpResponseCreator);
        final int _tmpFormId1;
        _tmpFormId1 = _cursor.getInt(_cursorIndexOfFormId1);
        _item.setFormId1(_tmpFormId1);
        final int _tmpResponseId2;
        _tmpResponseId2 = _cursor.getInt(_cursorIndexOfResponseId2);
        _item.setResponseId2(_tmpResponseId2);
        final int _tmpFormId2;
        _tmpFormId2 = _cursor.getInt(_cursorIndexOfFormId2);
        _item.setFormId2(_tmpFormId2);
        final int _tmpOuvrageId;
        _tmpOuvrageId = _cursor.getInt(_cursorIndexOfOuvrageId);
        _item.setOuvrageId(_tmpOuvrageId);
        final String _tmpResponseTitle;
        _tmpResponseTitle = _cursor.getString(_cursorIndexOfResponseTitle);
        _item.setResponseTitle(_tmpResponseTitle);
        final Integer _tmpResponseStatus;
        if (_cursor.isNull(_cursorIndexOfResponseStatus)) {
          _tmpResponseStatus = null;
        } else {
          _tmpResponseStatus = _cursor.getInt(_cursorIndexOfResponseStatus);
        }
        _item.setResponseStatus(_tmpResponseStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Consignation> getAllByDiffrentStatusAndOvourage(int ouvrageVersionCode,
      int consignationStatus) {
    // Returns rows for the given work id whose status differs from the given one. Rows with a NULL
    // status are left out too. For example, passing 0 over statuses 0, 1, 2 and NULL returns only
    // the rows with 1 and 2.
    final String _sql = "SELECT * FROM consignation WHERE OuvrageId=? AND ResponseStatut !=? ORDER BY ResponseDateCreation1 DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Arguments bind in the same order as the equal-status query: the work id first, then the
    // status.
    _statement.bindLong(_argIndex, ouvrageVersionCode);
    _argIndex = 2;
    _statement.bindLong(_argIndex, consignationStatus);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfGenerateId = _cursor.getColumnIndexOrThrow("generate_id");
      final int _cursorIndexOfResponseId1 = _cursor.getColumnIndexOrThrow("responseId1");
      final int _cursorIndexOfResponseDateCreation1 = _cursor.getColumnIndexOrThrow("ResponseDateCreation1");
      final int _cursorIndexOfResponseCreator = _cursor.getColumnIndexOrThrow("ResponseCreator");
      final int _cursorIndexOfFormId1 = _cursor.getColumnIndexOrThrow("FormId1");
      final int _cursorIndexOfResponseId2 = _cursor.getColumnIndexOrThrow("responseId2");
      final int _cursorIndexOfFormId2 = _cursor.getColumnIndexOrThrow("FormId2");
      final int _cursorIndexOfOuvrageId = _cursor.getColumnIndexOrThrow("OuvrageId");
      final int _cursorIndexOfResponseTitle = _cursor.getColumnIndexOrThrow("responsetitle");
      final int _cursorIndexOfResponseStatus = _cursor.getColumnIndexOrThrow("ResponseStatut");
      final List<Consignation> _result = new ArrayList<Consignation>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Consignation _item;
        _item = new Consignation();
        final int _tmpGenerateId;
        _tmpGenerateId = _cursor.getInt(_cursorIndexOfGenerateId);
        _item.setGenerateId(_tmpGenerateId);
        final int _tmpResponseId1;
        _tmpResponseId1 = _cursor.getInt(_cursorIndexOfResponseId1);
        _item.setResponseId1(_tmpResponseId1);
        final long _tmpResponseDateCreation1;
        _tmpResponseDateCreation1 = _cursor.getLong(_cursorIndexOfResponseDateCreation1);
        _item.setResponseDateCreation1(_tmpResponseDateCreation1);
        final String _tmpResponseCreator;
        _tmpResponseCreator = _cursor.getString(_cursorIndexOfResponseCreator);
        _item.setResponseCreator(_tmpResponseCreator);
        final int _tmpFormId1;
        _tmpFormId1 = _cursor.getInt(_cursorIndexOfFormId1);
        _item.setFormId1(_tmpFormId1);
        final int _tmpResponseId2;
        _tmpResponseId2 = _cursor.getInt(_cursorIndexOfResponseId2);
        _item.setResponseId2(_tmpResponseId2);
        final int _tmpFormId2;
        _tmpFormId2 = _cursor.getInt(_cursorIndexOfFormId2);
        _item.setFormId2(_tmpFormId2);
        final int _tmpOuvrageId;
        _tmpOuvrageId = _cursor.getInt(_cursorIndexOfOuvrageId);
        _item.setOuvrageId(_tmpOuvrageId);
        final String _tmpResponseTitle;
        _tmpResponseTitle = _cursor.getString(_cursorIndexOfResponseTitle);
        _item.setResponseTitle(_tmpResponseTitle);
        final Integer _tmpResponseStatus;
        if (_cursor.isNull(_cursorIndexOfResponseStatus)) {
          _tmpResponseStatus = null;
        } else {
          _tmpResponseStatus = _cursor.getInt(_cursorIndexOfResponseStatus);
        }
        _item.setResponseStatus(_tmpResponseStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Consignation getConsignation(int consignatioId) {
    // Looks the row up by `generate_id`, the same key `update` matches on. `LIMIT 1` caps the
    // result at a single row.
    final String _sql = "SELECT * FROM consignation WHERE generate_id =? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, consignatioId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfGenerateId = _cursor.getColumnIndexOrThrow("generate_id");
      final int _cursorIndexOfResponseId1 = _cursor.getColumnIndexOrThrow("responseId1");
      final int _cursorIndexOfResponseDateCreation1 = _cursor.getColumnIndexOrThrow("ResponseDateCreation1");
      final int _cursorIndexOfResponseCreator = _cursor.getColumnIndexOrThrow("ResponseCreator");
      final int _cursorIndexOfFormId1 = _cursor.getColumnIndexOrThrow("FormId1");
      final int _cursorIndexOfResponseId2 = _cursor.getColumnIndexOrThrow("responseId2");
      final int _cursorIndexOfFormId2 = _cursor.getColumnIndexOrThrow("FormId2");
      final int _cursorIndexOfOuvrageId = _cursor.getColumnIndexOrThrow("OuvrageId");
      final int _cursorIndexOfResponseTitle = _cursor.getColumnIndexOrThrow("responsetitle");
      final int _cursorIndexOfResponseStatus = _cursor.getColumnIndexOrThrow("ResponseStatut");
      final Consignation _result;
      // `moveToFirst` returns false on an empty result, which takes the branch that returns null.
      if(_cursor.moveToFirst()) {
        _result = new Consignation();
        final int _tmpGenerateId;
        _tmpGenerateId = _cursor.getInt(_cursorIndexOfGenerateId);
        _result.setGenerateId(_tmpGenerateId);
        final int _tmpResponseId1;
        _tmpResponseId1 = _cursor.getInt(_cursorIndexOfResponseId1);
        _result.setResponseId1(_tmpResponseId1);
        final long _tmpResponseDateCreation1;
        _tmpResponseDateCreation1 = _cursor.getLong(_cursorIndexOfResponseDateCreation1);
        _result.setResponseDateCreation1(_tmpResponseDateCreation1);
        final String _tmpResponseCreator;
        _tmpResponseCreator = _cursor.getString(_cursorIndexOfResponseCreator);
        _result.setResponseCreator(_tmpResponseCreator);
        final int _tmpFormId1;
        _tmpFormId1 = _cursor.getInt(_cursorIndexOfFormId1);
        _result.setFormId1(_tmpFormId1);
        final int _tmpResponseId2;
        _tmpResponseId2 = _cursor.getInt(_cursorIndexOfResponseId2);
        _result.setResponseId2(_tmpResponseId2);
        final int _tmpFormId2;
        _tmpFormId2 = _cursor.getInt(_cursorIndexOfFormId2);
        _result.setFormId2(_tmpFormId2);
        final int _tmpOuvrageId;
        _tmpOuvrageId = _cursor.getInt(_cursorIndexOfOuvrageId);
        _result.setOuvrageId(_tmpOuvrageId);
        final String _tmpResponseTitle;
        _tmpResponseTitle = _cursor.getString(_cursorIndexOfResponseTitle);
        _result.setResponseTitle(_tmpResponseTitle);
        final Integer _tmpResponseStatus;
        if (_cursor.isNull(_cursorIndexOfResponseStatus)) {
          _tmpResponseStatus = null;
        } else {
          _tmpResponseStatus = _cursor.getInt(_cursorIndexOfResponseStatus);
        }
        _result.setResponseStatus(_tmpResponseStatus);
      } else {
        // No matching row gives null rather than an empty object, so callers must check before
        // use.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Consignation getConsignationByResponseId(int responseId1) {
    // Matches on `responseId1` instead of the generated key. If several rows share the value,
    // `LIMIT 1` without an ORDER BY returns whichever row SQLite yields first.
    final String _sql = "SELECT * FROM consignation WHERE responseId1 =? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, responseId1);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfGenerateId = _cursor.getColumnIndexOrThrow("generate_id");
      final int _cursorIndexOfResponseId1 = _cursor.getColumnIndexOrThrow("responseId1");
      final int _cursorIndexOfResponseDateCreation1 = _cursor.getColumnIndexOrThrow("ResponseDateCreation1");
      final int _cursorIndexOfResponseCreator = _cursor.getColumnIndexOrThrow("ResponseCreator");
      final int _cursorIndexOfFormId1 = _cursor.getColumnIndexOrThrow("FormId1");
      final int _cursorIndexOfResponseId2 = _cursor.getColumnIndexOrThrow("responseId2");
      final int _cursorIndexOfFormId2 = _cursor.getColumnIndexOrThrow("FormId2");
      final int _cursorIndexOfOuvrageId = _cursor.getColumnIndexOrThrow("OuvrageId");
      final int _cursorIndexOfResponseTitle = _cursor.getColumnIndexOrThrow("responsetitle");
      final int _cursorIndexOfResponseStatus = _cursor.getColumnIndexOrThrow("ResponseStatut");
      final Consignation _result;
      // The mapping is identical to `getConsignation`, and the result is again null when the
      // cursor is empty.
      if(_cursor.moveToFirst()) {
        _result = new Consignation();
        final int _tmpGenerateId;
        _tmpGenerateId = _cursor.getInt(_cursorIndexOfGenerateId);
        _result.setGenerateId(_tmpGenerateId);
        final int _tmpResponseId1;
        _tmpResponseId1 = _cursor.getInt(_cursorIndexOfResponseId1);
        _result.setResponseId1(_tmpResponseId1);
        final long _tmpResponseDateCreation1;
        _tmpResponseDateCreation1 = _cursor.getLong(_cursorIndexOfResponseDateCreation1);
        _result.setResponseDateCreation1(_tmpResponseDateCreation1);
        final String _tmpResponseCreator;
        _tmpResponseCreator = _cursor.getString(_cursorIndexOfResponseCreator);
        _result.setResponseCreator(_tmpResponseCreator);
        final int _tmpFormId1;
        _tmpFormId1 = _cursor.getInt(_cursorIndexOfFormId1);
        _result.setFormId1(_tmpFormId1);
        final int _tmpResponseId2;
        _tmpResponseId2 = _cursor.getInt(_cursorIndexOfResponseId2);
        _result.setResponseId2(_tmpResponseId2);
        final int _tmpFormId2;
        _tmpFormId2 = _cursor.getInt(_cursorIndexOfFormId2);
        _result.setFormId2(_tmpFormId2);
        final int _tmpOuvrageId;
        _tmpOuvrageId = _cursor.getInt(_cursorIndexOfOuvrageId);
        _result.setOuvrageId(_tmpOuvrageId);
        final String _tmpResponseTitle;
        _tmpResponseTitle = _cursor.getString(_cursorIndexOfResponseTitle);
        _result.setResponseTitle(_tmpResponseTitle);
        final Integer _tmpResponseStatus;
        if (_cursor.isNull(_cursorIndexOfResponseStatus)) {
          _tmpResponseStatus = null;
        } else {
          _tmpResponseStatus = _cursor.getInt(_cursorIndexOfResponseStatus);
        }
        _result.setResponseStatus(_tmpResponseStatus);
      } else {
        _result = null;
      }
      // A missing response id yields null, as in the lookup by generated key.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
