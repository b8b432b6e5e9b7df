/*
 * Stores and reads MaterialList rows in the emat_material_list table through the Room database
 * handle passed to the constructor. The constructor builds two reusable write statements: an
 * insert that binds a MaterialList's five fields, and a DELETE that clears the table. Each write
 * runs in its own transaction, which is committed only if the statement returns without throwing.
 * Each read binds its arguments, runs a pooled query, copies every cursor row into a new
 * MaterialList, and then closes the cursor and releases the query in finally. The three reads
 * differ only in their filter: none, by organization grouped on code, or by organization and code
 * giving at most one row.
 */
package com.brirelor.controls.db.emat.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;
import com.brirelor.controls.db.emat.entities.MaterialList;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class MaterialListDAO_Impl implements MaterialListDAO {
  /**
   * Every statement, query and transaction in this class runs against this handle, and both
   * statement holders below are tied to it at construction.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT that insert uses; on each call it reads all five fields of the passed
   * MaterialList.
   */
  private final EntityInsertionAdapter __insertionAdapterOfMaterialList;

  /**
   * Shared DELETE statement; deleteAll acquires it before use and releases it afterwards so later
   * calls can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public MaterialListDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMaterialList = new EntityInsertionAdapter<MaterialList>(__db) {
      @Override
      public String createQuery() {
        // nullif binds an id of 0 as NULL and any other id unchanged, e.g. 0 goes in as NULL and
        // 12 as 12. OR ABORT makes a constraint conflict throw, which rolls back the transaction
        // opened in insert.
        return "INSERT OR ABORT INTO `emat_material_list`(`id`,`code`,`organization`,`description`,`revision`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MaterialList value) {
        // Placeholder indexes start at 1 and follow the column list in createQuery, so reordering
        // columns there means renumbering every bind here; the id has no null branch, unlike the
        // string fields below.
        stmt.bindLong(1, value.getId());
        // Every slot is set on each call, either to NULL or to the string, so no value from an
        // earlier row stays on the reused statement.
        if (value.getCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCode());
        }
        if (value.getOrganization() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOrganization());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        if (value.getRevision() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRevision());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so this empties the whole table.
        final String _query = "DELETE FROM emat_material_list";
        return _query;
      }
    };
  }

  @Override
  public void insert(MaterialList materialList) {
    // A throw from the adapter skips setTransactionSuccessful, so endTransaction rolls the row
    // back and the exception reaches the caller.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMaterialList.insert(materialList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction opens and released in finally after
    // endTransaction, so it goes back to the holder even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The count of deleted rows is discarded, so deleteAll reports nothing about how many rows
      // went.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<MaterialList> getAll() {
    final String _sql = "SELECT * FROM emat_material_list";
    // The second argument is the number of placeholders, zero here; release in finally returns the
    // query object to its pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop; a missing column makes
      // getColumnIndexOrThrow throw, and finally still closes the cursor.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfOrganization = _cursor.getColumnIndexOrThrow("organization");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfRevision = _cursor.getColumnIndexOrThrow("revision");
      // The list is sized to the row count so it does not grow in the loop; an empty table gives
      // an empty list, not null.
      final List<MaterialList> _result = new ArrayList<MaterialList>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MaterialList _item;
        _item = new MaterialList();
        final int _tmpId;
        // getString returns null for a NULL cell, so any of the four string setters may receive
        // null.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _item.setCode(_tmpCode);
        final String _tmpOrganization;
        _tmpOrganization = _cursor.getString(_cursorIndexOfOrganization);
        _item.setOrganization(_tmpOrganization);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpRevision;
        _tmpRevision = _cursor.getString(_cursorIndexOfRevision);
        _item.setRevision(_tmpRevision);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MaterialList> getAll(String storeOrganization) {
    // Rows are filtered to one organization and then grouped by code, so each code appears once,
    // and SQLite chooses which row of a group supplies id, description and revision. A null
    // storeOrganization binds NULL, and organization=NULL is never true, so the list is empty.
    final String _sql = "SELECT * FROM emat_material_list WHERE organization=? GROUP BY code";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (storeOrganization == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, storeOrganization);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfOrganization = _cursor.getColumnIndexOrThrow("organization");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfRevision = _cursor.getColumnIndexOrThrow("revision");
      // The count is taken after grouping, so rows with codes A, A and B in the organization give
      // a capacity of 2.
      final List<MaterialList> _result = new ArrayList<MaterialList>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MaterialList _item;
        _item = new MaterialList();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _item.setCode(_tmpCode);
        final String _tmpOrganization;
        _tmpOrganization = _cursor.getString(_cursorIndexOfOrganization);
        _item.setOrganization(_tmpOrganization);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpRevision;
        _tmpRevision = _cursor.getString(_cursorIndexOfRevision);
        _item.setRevision(_tmpRevision);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public MaterialList get(String code, String storeOrganization) {
    // With code fixed by the WHERE clause, GROUP BY yields at most one group, and LIMIT 1 caps the
    // cursor at one row.
    final String _sql = "SELECT * FROM emat_material_list WHERE (organization=? AND code=?) GROUP BY code LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // organization is the first placeholder in the SQL, so storeOrganization is bound at 1 and
    // code at 2, the reverse of the parameter order.
    int _argIndex = 1;
    if (storeOrganization == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, storeOrganization);
    }
    _argIndex = 2;
    if (code == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, code);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfOrganization = _cursor.getColumnIndexOrThrow("organization");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfRevision = _cursor.getColumnIndexOrThrow("revision");
      final MaterialList _result;
      // moveToFirst is false when nothing matches, including when either argument was null, and
      // the method then returns null.
      if(_cursor.moveToFirst()) {
        _result = new MaterialList();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _result.setCode(_tmpCode);
        final String _tmpOrganization;
        _tmpOrganization = _cursor.getString(_cursorIndexOfOrganization);
        _result.setOrganization(_tmpOrganization);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
        final String _tmpRevision;
        _tmpRevision = _cursor.getString(_cursorIndexOfRevision);
        _result.setRevision(_tmpRevision);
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
