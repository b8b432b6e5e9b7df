/*
 * Manages the emat_user_organization table, whose entries each hold an entity string and a
 * description. Inserts use one shared adapter, either for a whole list or for a single object, and
 * a shared DELETE empties the table. One read returns the entries whose entity contains neither a
 * hyphen nor an asterisk, and the other returns the first entry with a given entity. Every write
 * opens its own transaction and ends it in finally, and every read closes its cursor and releases
 * its pooled query in finally.
 */
package com.brirelor.controls.db.emat.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;
import com.brirelor.controls.db.emat.entities.Organization;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class OrganizationDAO_Impl implements OrganizationDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfOrganization;

  /**
   * Shared DELETE used only by deleteAllOrganization, which acquires and releases it around each
   * run.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllOrganization;

  public OrganizationDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOrganization = new EntityInsertionAdapter<Organization>(__db) {
      @Override
      public String createQuery() {
        // nullif sends an id of 0 as NULL; OR ABORT makes a constraint conflict throw out of
        // either insert method.
        return "INSERT OR ABORT INTO `emat_user_organization`(`id`,`entity`,`description`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Organization value) {
        stmt.bindLong(1, value.getId());
        if (value.getEntity() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEntity());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescription());
        }
      }
    };
    this.__preparedStmtOfDeleteAllOrganization = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM emat_user_organization";
        return _query;
      }
    };
  }

  @Override
  public void insert(List<Organization> organization) {
    __db.beginTransaction();
    try {
      // The whole list goes in under one transaction, so if the third of five items conflicts, the
      // two already written are rolled back with it and the exception reaches the caller.
      __insertionAdapterOfOrganization.insert(organization);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrganization(Organization organization) {
    __db.beginTransaction();
    try {
      // This uses the same adapter as the list form, so a single object is a transaction of one
      // insert.
      __insertionAdapterOfOrganization.insert(organization);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllOrganization() {
    // The statement is acquired before the transaction and released in finally after it ends, so
    // it returns to the holder even on failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllOrganization.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllOrganization.release(_stmt);
    }
  }

  @Override
  public List<Organization> getAllOrganization() {
    // In SQLite LIKE, - and * are ordinary characters, so ABC is kept while A-B and X* are
    // dropped. A NULL entity makes both tests NULL, so such rows are dropped as well.
    final String _sql = "SELECT * FROM emat_user_organization WHERE (entity NOT LIKE '%-%') AND (entity NOT LIKE '%*%')";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfEntity = _cursor.getColumnIndexOrThrow("entity");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      // Sized to the filtered row count; if every entry is excluded the result is an empty list,
      // not null.
      final List<Organization> _result = new ArrayList<Organization>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Organization _item;
        _item = new Organization();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpEntity;
        _tmpEntity = _cursor.getString(_cursorIndexOfEntity);
        _item.setEntity(_tmpEntity);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Organization getOrganization(String entity) {
    // There is no ORDER BY, so when several rows share the entity, SQLite decides which one LIMIT
    // 1 keeps.
    final String _sql = "SELECT * FROM emat_user_organization WHERE entity=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (entity == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, entity);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfEntity = _cursor.getColumnIndexOrThrow("entity");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final Organization _result;
      // No match, including a null entity bound as NULL, gives null instead of an Organization.
      if(_cursor.moveToFirst()) {
        _result = new Organization();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpEntity;
        _tmpEntity = _cursor.getString(_cursorIndexOfEntity);
        _result.setEntity(_tmpEntity);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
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
