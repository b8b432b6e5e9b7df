/*
 * Saves and reads the emat_equipment table through Room and maps each row to an Equipment with an
 * id, code, organization, store organization, description and department. The constructor prepares
 * one insert adapter and one shared delete statement that the write methods reuse, each inside its
 * own transaction. Three read queries cover the whole table, one store organization, and a single
 * code. Unlike several sibling tables, the two list queries do no grouping, so repeated codes come
 * back as separate objects. Each query releases its cursor and pooled statement in a finally
 * block, and getEquipment returns null when the code is absent.
 */
package com.brirelor.controls.db.emat.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;
import com.brirelor.controls.db.emat.entities.Equipment;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class EquipmentDAO_Impl implements EquipmentDAO {
  /**
   * Room database that runs every statement, query and transaction in this class.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT statement and binds an Equipment's six fields in column order.
   */
  private final EntityInsertionAdapter __insertionAdapterOfEquipment;

  /**
   * The table's DELETE statement, shared across calls through acquire and release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public EquipmentDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEquipment = new EntityInsertionAdapter<Equipment>(__db) {
      @Override
      public String createQuery() {
        // nullif writes NULL instead of an id of 0, so the database can assign the key if id is an
        // integer primary key. OR ABORT turns a constraint violation into an exception.
        return "INSERT OR ABORT INTO `emat_equipment`(`id`,`code`,`organization`,`store_organization`,`description`,`department`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Equipment value) {
        // The id is bound unconditionally. Each of the five strings falls back to bindNull when it
        // is null, so it is stored as SQL NULL.
        stmt.bindLong(1, value.getId());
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
        if (value.getStoreOrganization() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getStoreOrganization());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDescription());
        }
        if (value.getDepartment() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDepartment());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM emat_equipment";
        return _query;
      }
    };
  }

  @Override
  public void insert(Equipment project) {
    // Wrapping the single insert in a transaction means a thrown exception leads to a rollback in
    // endTransaction, because setTransactionSuccessful is skipped.
    __db.beginTransaction();
    try {
      __insertionAdapterOfEquipment.insert(project);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is borrowed here and handed back in finally after the transaction ends, so
    // failed deletes do not keep it checked out.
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
  public List<Equipment> getAll() {
    // Every row is returned in the database's order, with no grouping or filtering.
    final String _sql = "SELECT * FROM emat_equipment";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfOrganization = _cursor.getColumnIndexOrThrow("organization");
      final int _cursorIndexOfStoreOrganization = _cursor.getColumnIndexOrThrow("store_organization");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfDepartment = _cursor.getColumnIndexOrThrow("department");
      // The list capacity comes from the cursor's row count, so adding every row needs no
      // reallocation.
      final List<Equipment> _result = new ArrayList<Equipment>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Equipment _item;
        _item = new Equipment();
        final int _tmpId;
        // The id column is read as an int, so values outside the int range are not kept exactly.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _item.setCode(_tmpCode);
        final String _tmpOrganization;
        _tmpOrganization = _cursor.getString(_cursorIndexOfOrganization);
        _item.setOrganization(_tmpOrganization);
        final String _tmpStoreOrganization;
        _tmpStoreOrganization = _cursor.getString(_cursorIndexOfStoreOrganization);
        _item.setStoreOrganization(_tmpStoreOrganization);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpDepartment;
        _tmpDepartment = _cursor.getString(_cursorIndexOfDepartment);
        _item.setDepartment(_tmpDepartment);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query in finally frees both even if a column
      // lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Equipment> getAll(String storeOrganization) {
    // The filter is on store_organization, not on organization. With no GROUP BY, two rows with
    // the same code both appear in the result.
    final String _sql = "SELECT * FROM emat_equipment WHERE store_organization=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null storeOrganization is bound as NULL. store_organization=NULL never matches, so the
    // result is an empty list.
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
      final int _cursorIndexOfStoreOrganization = _cursor.getColumnIndexOrThrow("store_organization");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfDepartment = _cursor.getColumnIndexOrThrow("department");
      final List<Equipment> _result = new ArrayList<Equipment>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Equipment _item;
        _item = new Equipment();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _item.setCode(_tmpCode);
        final String _tmpOrganization;
        _tmpOrganization = _cursor.getString(_cursorIndexOfOrganization);
        _item.setOrganization(_tmpOrganization);
        final String _tmpStoreOrganization;
        _tmpStoreOrganization = _cursor.getString(_cursorIndexOfStoreOrganization);
        _item.setStoreOrganization(_tmpStoreOrganization);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpDepartment;
        _tmpDepartment = _cursor.getString(_cursorIndexOfDepartment);
        _item.setDepartment(_tmpDepartment);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Equipment getEquipment(String code) {
    // LIMIT 1 returns at most one row. GROUP BY code does not change the result, because only one
    // code value can match.
    final String _sql = "SELECT * FROM emat_equipment WHERE code=? GROUP BY code LIMIT 1";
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
      final int _cursorIndexOfOrganization = _cursor.getColumnIndexOrThrow("organization");
      final int _cursorIndexOfStoreOrganization = _cursor.getColumnIndexOrThrow("store_organization");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfDepartment = _cursor.getColumnIndexOrThrow("department");
      final Equipment _result;
      // Only the first row is read, so a missing code leaves the cursor empty and falls through to
      // the else branch.
      if(_cursor.moveToFirst()) {
        _result = new Equipment();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _result.setCode(_tmpCode);
        final String _tmpOrganization;
        _tmpOrganization = _cursor.getString(_cursorIndexOfOrganization);
        _result.setOrganization(_tmpOrganization);
        final String _tmpStoreOrganization;
        _tmpStoreOrganization = _cursor.getString(_cursorIndexOfStoreOrganization);
        _result.setStoreOrganization(_tmpStoreOrganization);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
        final String _tmpDepartment;
        _tmpDepartment = _cursor.getString(_cursorIndexOfDepartment);
        _result.setDepartment(_tmpDepartment);
      } else {
        // An absent or null code gives null instead of an empty Equipment, so callers must check
        // for null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
