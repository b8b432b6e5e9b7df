/*
 * Stores person records in emat_person, each with nine columns: id, description, code, store
 * organization, organization, department, trade, class code and class organization. Over the given
 * database, the constructor prepares an insert covering all nine columns and a DELETE of every
 * row. insert and deleteAll each run inside a transaction that commits only when the statement
 * completes. The three reads are unfiltered, by store organization, and by code within a store
 * organization. Each binds its arguments, runs the query and finds column positions by name, then
 * copies each row into a Person and closes the cursor and releases the query in finally.
 */
package com.brirelor.controls.db.emat.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;
import com.brirelor.controls.db.emat.entities.Person;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class PersonDAO_Impl implements PersonDAO {
  /**
   * Every statement and query in this class runs through this handle, and both holders below are
   * created against it.
   */
  private final RoomDatabase __db;

  /**
   * Insert holder reused on every insert call; it reads all nine fields of the passed Person.
   */
  private final EntityInsertionAdapter __insertionAdapterOfPerson;

  /**
   * Shared DELETE; deleteAll acquires it and releases it when done so later calls can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PersonDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPerson = new EntityInsertionAdapter<Person>(__db) {
      @Override
      public String createQuery() {
        // Nine columns and nine placeholders, numbered 1 to 9 in this order in bind. nullif maps
        // an id of 0 to NULL, and OR ABORT turns a conflict into an exception that rolls back
        // insert's transaction.
        return "INSERT OR ABORT INTO `emat_person`(`id`,`description`,`code`,`store_organization`,`organization`,`department`,`emp_trade`,`class_code`,`class_organization`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Person value) {
        // The id has no null branch; each of the eight string columns below binds NULL for a null
        // getter result, otherwise the string itself.
        stmt.bindLong(1, value.getId());
        if (value.getDescription() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDescription());
        }
        // code together with store_organization is what get looks a person up by, so both must be
        // set for the row to be found there.
        if (value.getCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCode());
        }
        // The filtered reads compare this column with =, and NULL never equals anything, so a
        // Person inserted with a null store organization is returned only by the unfiltered
        // getAll.
        if (value.getStoreOrganization() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getStoreOrganization());
        }
        if (value.getOrganization() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getOrganization());
        }
        if (value.getDepartment() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDepartment());
        }
        if (value.getEmpTrade() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getEmpTrade());
        }
        if (value.getClassCode() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getClassCode());
        }
        // This is the last placeholder, and its index must match where class_organization sits in
        // the column list of createQuery.
        if (value.getClassOrganization() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getClassOrganization());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every person row is removed.
        final String _query = "DELETE FROM emat_person";
        return _query;
      }
    };
  }

  @Override
  public void insert(Person project) {
    // A throw from the adapter skips setTransactionSuccessful, so endTransaction rolls the row
    // back and the exception reaches the caller.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPerson.insert(project);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before beginTransaction and released in finally after
    // endTransaction, so it returns to the holder on success and on failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The number of deleted rows is not passed back to the caller.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<Person> getAll() {
    final String _sql = "SELECT * FROM emat_person";
    // There are no placeholders, so the query is acquired with 0 arguments; release in finally
    // returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // All nine positions are resolved by name once per call, so the physical column order of the
      // table does not matter; a missing name throws, and finally still cleans up.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfStoreOrganization = _cursor.getColumnIndexOrThrow("store_organization");
      final int _cursorIndexOfOrganization = _cursor.getColumnIndexOrThrow("organization");
      final int _cursorIndexOfDepartment = _cursor.getColumnIndexOrThrow("department");
      final int _cursorIndexOfEmpTrade = _cursor.getColumnIndexOrThrow("emp_trade");
      final int _cursorIndexOfClassCode = _cursor.getColumnIndexOrThrow("class_code");
      final int _cursorIndexOfClassOrganization = _cursor.getColumnIndexOrThrow("class_organization");
      // Pre-sized to the row count; an empty table gives an empty list.
      final List<Person> _result = new ArrayList<Person>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Person _item;
        _item = new Person();
        final int _tmpId;
        // Each row becomes a fresh Person filled through its setters; getString yields null for
        // NULL cells, so any of the eight string fields may be null.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _item.setCode(_tmpCode);
        final String _tmpStoreOrganization;
        _tmpStoreOrganization = _cursor.getString(_cursorIndexOfStoreOrganization);
        _item.setStoreOrganization(_tmpStoreOrganization);
        final String _tmpOrganization;
        _tmpOrganization = _cursor.getString(_cursorIndexOfOrganization);
        _item.setOrganization(_tmpOrganization);
        final String _tmpDepartment;
        _tmpDepartment = _cursor.getString(_cursorIndexOfDepartment);
        _item.setDepartment(_tmpDepartment);
        final String _tmpEmpTrade;
        _tmpEmpTrade = _cursor.getString(_cursorIndexOfEmpTrade);
        _item.setEmpTrade(_tmpEmpTrade);
        final String _tmpClassCode;
        _tmpClassCode = _cursor.getString(_cursorIndexOfClassCode);
        _item.setClassCode(_tmpClassCode);
        final String _tmpClassOrganization;
        _tmpClassOrganization = _cursor.getString(_cursorIndexOfClassOrganization);
        _item.setClassOrganization(_tmpClassOrganization);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Person> getAll(String storeOrganization) {
    // Matching is plain equality with no GROUP BY, so every row of that store organization is
    // returned, including several rows with the same code. A null argument binds NULL and gives an
    // empty list.
    final String _sql = "SELECT * FROM emat_person WHERE store_organization=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (storeOrganization == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, storeOrganization);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // This lookup and the setter calls below must stay in step with getAll() and get if a column
      // is added to the table.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfStoreOrganization = _cursor.getColumnIndexOrThrow("store_organization");
      final int _cursorIndexOfOrganization = _cursor.getColumnIndexOrThrow("organization");
      final int _cursorIndexOfDepartment = _cursor.getColumnIndexOrThrow("department");
      final int _cursorIndexOfEmpTrade = _cursor.getColumnIndexOrThrow("emp_trade");
      final int _cursorIndexOfClassCode = _cursor.getColumnIndexOrThrow("class_code");
      final int _cursorIndexOfClassOrganization = _cursor.getColumnIndexOrThrow("class_organization");
      // For three matching rows the list is created with capacity 3.
      final List<Person> _result = new ArrayList<Person>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Person _item;
        _item = new Person();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _item.setCode(_tmpCode);
        final String _tmpStoreOrganization;
        _tmpStoreOrganization = _cursor.getString(_cursorIndexOfStoreOrganization);
        _item.setStoreOrganization(_tmpStoreOrganization);
        final String _tmpOrganization;
        _tmpOrganization = _cursor.getString(_cursorIndexOfOrganization);
        _item.setOrganization(_tmpOrganization);
        final String _tmpDepartment;
        _tmpDepartment = _cursor.getString(_cursorIndexOfDepartment);
        _item.setDepartment(_tmpDepartment);
        final String _tmpEmpTrade;
        _tmpEmpTrade = _cursor.getString(_cursorIndexOfEmpTrade);
        _item.setEmpTrade(_tmpEmpTrade);
        final String _tmpClassCode;
        _tmpClassCode = _cursor.getString(_cursorIndexOfClassCode);
        _item.setClassCode(_tmpClassCode);
        final String _tmpClassOrganization;
        _tmpClassOrganization = _cursor.getString(_cursorIndexOfClassOrganization);
        _item.setClassOrganization(_tmpClassOrganization);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Person get(String code, String storeOrganization) {
    // There is no GROUP BY here, so LIMIT 1 alone keeps one matching row; if two rows share a code
    // and store organization, only one of them comes back.
    final String _sql = "SELECT * FROM emat_person WHERE (code=? AND store_organization=?) LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Binding follows the SQL, code at 1 and storeOrganization at 2, which here is also the
    // parameter order.
    int _argIndex = 1;
    if (code == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, code);
    }
    _argIndex = 2;
    if (storeOrganization == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, storeOrganization);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are resolved before moveToFirst, so a missing column throws even when no
      // row matches.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfStoreOrganization = _cursor.getColumnIndexOrThrow("store_organization");
      final int _cursorIndexOfOrganization = _cursor.getColumnIndexOrThrow("organization");
      final int _cursorIndexOfDepartment = _cursor.getColumnIndexOrThrow("department");
      final int _cursorIndexOfEmpTrade = _cursor.getColumnIndexOrThrow("emp_trade");
      final int _cursorIndexOfClassCode = _cursor.getColumnIndexOrThrow("class_code");
      final int _cursorIndexOfClassOrganization = _cursor.getColumnIndexOrThrow("class_organization");
      final Person _result;
      // With no row, for example a code never inserted or either argument null, the method returns
      // null.
      if(_cursor.moveToFirst()) {
        // Only the first row is copied; the cursor is never advanced past it.
        _result = new Person();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _result.setCode(_tmpCode);
        final String _tmpStoreOrganization;
        _tmpStoreOrganization = _cursor.getString(_cursorIndexOfStoreOrganization);
        _result.setStoreOrganization(_tmpStoreOrganization);
        final String _tmpOrganization;
        _tmpOrganization = _cursor.getString(_cursorIndexOfOrganization);
        _result.setOrganization(_tmpOrganization);
        final String _tmpDepartment;
        _tmpDepartment = _cursor.getString(_cursorIndexOfDepartment);
        _result.setDepartment(_tmpDepartment);
        final String _tmpEmpTrade;
        _tmpEmpTrade = _cursor.getString(_cursorIndexOfEmpTrade);
        _result.setEmpTrade(_tmpEmpTrade);
        final String _tmpClassCode;
        _tmpClassCode = _cursor.getString(_cursorIndexOfClassCode);
        _result.setClassCode(_tmpClassCode);
        final String _tmpClassOrganization;
        _tmpClassOrganization = _cursor.getString(_cursorIndexOfClassOrganization);
        _result.setClassOrganization(_tmpClassOrganization);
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
