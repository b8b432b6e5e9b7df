/*
 * Persists and looks up rows of emat_department, each mapped to a Department with an id, code,
 * description and organization. Inserts and the full-table delete run in their own transactions.
 * The two list queries return one entry per distinct code, and one of them is limited to a store
 * organization plus wildcard rows. getDepartment fetches a single department by code, or null.
 * Every query borrows a pooled RoomSQLiteQuery and returns it together with the cursor in a
 * finally block.
 */
package com.brirelor.controls.db.emat.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;
import com.brirelor.controls.db.emat.entities.Department;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class DepartmentDAO_Impl implements DepartmentDAO {
  private final RoomDatabase __db;

  /**
   * Holds the INSERT statement for emat_department and binds four fields of a Department to it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfDepartment;

  /**
   * Delete statement reused across deleteAllDepartment calls. Each call must release it after use.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllDepartment;

  public DepartmentDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDepartment = new EntityInsertionAdapter<Department>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 becomes NULL through nullif, so the id column is not filled with a literal 0.
        // OR ABORT throws on a constraint conflict, and the statement's changes are undone.
        return "INSERT OR ABORT INTO `emat_department`(`id`,`code`,`description`,`organization`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Department value) {
        // The id is bound as a long unconditionally. Code, description and organization are bound
        // as SQL NULL when they are null.
        stmt.bindLong(1, value.getId());
        if (value.getCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCode());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescription());
        }
        if (value.getOrganization() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getOrganization());
        }
      }
    };
    this.__preparedStmtOfDeleteAllDepartment = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM emat_department";
        return _query;
      }
    };
  }

  @Override
  public void insertDepartment(Department department) {
    // The insert commits only if it returns normally. An exception skips setTransactionSuccessful,
    // and endTransaction rolls back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDepartment.insert(department);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllDepartment() {
    // The statement is acquired outside the try and released in finally after endTransaction, so
    // it goes back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllDepartment.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllDepartment.release(_stmt);
    }
  }

  @Override
  public List<Department> getAllDepartment(String storeOrganization) {
    // A row matches when its organization equals the argument, or when its organization contains a
    // "*" character anywhere. Example: with argument "S1", rows with organization "S1", "*" and
    // "S*2" match, but "S2" does not. GROUP BY code then keeps one row per code, with the other
    // columns taken from an unspecified row of that group.
    final String _sql = "SELECT * FROM emat_department WHERE (organization=? OR organization LIKE '%*%') GROUP BY code";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument is bound as NULL, so only the rows that contain "*" can match.
    if (storeOrganization == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, storeOrganization);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfOrganization = _cursor.getColumnIndexOrThrow("organization");
      // The list is sized from the cursor's row count, which is already reduced to one row per
      // code.
      final List<Department> _result = new ArrayList<Department>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Department _item;
        _item = new Department();
        final int _tmpId;
        // The id is read as an int, so ids beyond the int range would be cut short.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _item.setCode(_tmpCode);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpOrganization;
        _tmpOrganization = _cursor.getString(_cursorIndexOfOrganization);
        _item.setOrganization(_tmpOrganization);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Department> getAllDepartment() {
    // Without a filter, every department is returned, one per distinct code. Rows whose code is
    // NULL are merged into a single entry.
    final String _sql = "SELECT * FROM emat_department GROUP BY code";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfOrganization = _cursor.getColumnIndexOrThrow("organization");
      final List<Department> _result = new ArrayList<Department>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Department _item;
        _item = new Department();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _item.setCode(_tmpCode);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpOrganization;
        _tmpOrganization = _cursor.getString(_cursorIndexOfOrganization);
        _item.setOrganization(_tmpOrganization);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Department getDepartment(String code) {
    // GROUP BY code has no effect when only one code value can match, and LIMIT 1 caps the result
    // at one row.
    final String _sql = "SELECT * FROM emat_department WHERE code=? GROUP BY code LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (code == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, code);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfOrganization = _cursor.getColumnIndexOrThrow("organization");
      final Department _result;
      if(_cursor.moveToFirst()) {
        _result = new Department();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _result.setCode(_tmpCode);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
        final String _tmpOrganization;
        _tmpOrganization = _cursor.getString(_cursorIndexOfOrganization);
        _result.setOrganization(_tmpOrganization);
      } else {
        // When no department has this code, or the code is null, the method returns null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
