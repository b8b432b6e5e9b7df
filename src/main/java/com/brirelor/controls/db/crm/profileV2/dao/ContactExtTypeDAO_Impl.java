/*
 * Stores contact_ext_type rows and reads them back as ContactExtType entities. The constructor
 * prepares an insert-or-replace adapter and a delete-all statement on the shared RoomDatabase.
 * insert and delete wrap these in a transaction, so a failing call rolls back. getAll and get each
 * compile a query per call, map the cursor row by row, and release the cursor and the query in
 * finally. The entity's ContactId, ContactTitle, ContactIsAdd and ContactVersion accessors map to
 * the ContactType-named columns, and the nullable Boolean flag is stored as 1, 0 or NULL.
 */
package com.brirelor.controls.db.crm.profileV2.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.brirelor.controls.db.crm.profileV2.entities.ContactExtType;

import java.util.ArrayList;
import java.util.List;

public class ContactExtTypeDAO_Impl implements ContactExtTypeDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfContactExtType;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public ContactExtTypeDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfContactExtType = new EntityInsertionAdapter<ContactExtType>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) writes an id of 0 as NULL, and INSERT OR REPLACE lets a row that clashes on
        // a unique column be replaced instead of failing the batch.
        return "INSERT OR REPLACE INTO `contact_ext_type`(`id`,`ContactTypeId`,`ContactTypeTitle`,`ContactTypeIsAdd`,`ContactTypeVersion`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContactExtType value) {
        stmt.bindLong(1, value.getId());
        // Column ContactTypeId is filled from getContactId and the title from getContactTitle,
        // following placeholder order 1 to 5.
        if (value.getContactId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getContactId());
        }
        if (value.getContactTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getContactTitle());
        }
        // The Boolean passes through a nullable Integer so all three states survive: true binds 1,
        // false binds 0 and null binds SQL NULL.
        final Integer _tmp;
        if (value.getContactIsAdd() == null) {
          _tmp = null;
        } else {
          _tmp = value.getContactIsAdd() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        if (value.getContactVersion() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getContactVersion());
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM contact_ext_type";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<ContactExtType> data) {
    // The whole list is inserted inside one transaction, so any exception skips
    // setTransactionSuccessful and endTransaction discards every row of the batch.
    __db.beginTransaction();
    try {
      __insertionAdapterOfContactExtType.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete() {
    // The shared delete-all statement is acquired before the transaction and returned in finally
    // after it ends, on success or failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public List<ContactExtType> getAll() {
    // Only rows whose flag is exactly 1 match; across three rows flagged 1, 0 and NULL, one entity
    // is returned, so every entity here has ContactIsAdd set to true.
    final String _sql = "SELECT * FROM contact_ext_type WHERE ContactTypeIsAdd=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfContactId = _cursor.getColumnIndexOrThrow("ContactTypeId");
      final int _cursorIndexOfContactTitle = _cursor.getColumnIndexOrThrow("ContactTypeTitle");
      final int _cursorIndexOfContactIsAdd = _cursor.getColumnIndexOrThrow("ContactTypeIsAdd");
      final int _cursorIndexOfContactVersion = _cursor.getColumnIndexOrThrow("ContactTypeVersion");
      // Column indexes are looked up by name once, before the loop, so the mapping does not depend
      // on the column order of SELECT *.
      final List<ContactExtType> _result = new ArrayList<ContactExtType>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ContactExtType _item;
        _item = new ContactExtType();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final Integer _tmpContactId;
        if (_cursor.isNull(_cursorIndexOfContactId)) {
          _tmpContactId = null;
        } else {
          _tmpContactId = _cursor.getInt(_cursorIndexOfContactId);
        }
        _item.setContactId(_tmpContactId);
        final String _tmpContactTitle;
        _tmpContactTitle = _cursor.getString(_cursorIndexOfContactTitle);
        _item.setContactTitle(_tmpContactTitle);
        final Boolean _tmpContactIsAdd;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfContactIsAdd)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfContactIsAdd);
        }
        // NULL reads back as null and any non-zero value as true, mirroring the 1/0/NULL encoding
        // used when binding.
        if (_tmp == null) {
          _tmpContactIsAdd = null;
        } else {
          _tmpContactIsAdd = _tmp != 0;
        }
        _item.setContactIsAdd(_tmpContactIsAdd);
        final Integer _tmpContactVersion;
        if (_cursor.isNull(_cursorIndexOfContactVersion)) {
          _tmpContactVersion = null;
        } else {
          _tmpContactVersion = _cursor.getInt(_cursorIndexOfContactVersion);
        }
        _item.setContactVersion(_tmpContactVersion);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ContactExtType get(final int ContactTypeId) {
    // LIMIT 1 keeps at most one row in the cursor; if several rows share the ContactTypeId,
    // whichever row SQLite yields first is returned.
    final String _sql = "SELECT * FROM contact_ext_type WHERE ContactTypeId=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int argument fills the single placeholder at index 1, matching the one argument reserved
    // by acquire.
    _statement.bindLong(_argIndex, ContactTypeId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfContactId = _cursor.getColumnIndexOrThrow("ContactTypeId");
      final int _cursorIndexOfContactTitle = _cursor.getColumnIndexOrThrow("ContactTypeTitle");
      final int _cursorIndexOfContactIsAdd = _cursor.getColumnIndexOrThrow("ContactTypeIsAdd");
      final int _cursorIndexOfContactVersion = _cursor.getColumnIndexOrThrow("ContactTypeVersion");
      final ContactExtType _result;
      // When no row matches, the result is null rather than an empty entity, so callers must check
      // for null.
      if(_cursor.moveToFirst()) {
        _result = new ContactExtType();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final Integer _tmpContactId;
        if (_cursor.isNull(_cursorIndexOfContactId)) {
          _tmpContactId = null;
        } else {
          _tmpContactId = _cursor.getInt(_cursorIndexOfContactId);
        }
        _result.setContactId(_tmpContactId);
        final String _tmpContactTitle;
        _tmpContactTitle = _cursor.getString(_cursorIndexOfContactTitle);
        _result.setContactTitle(_tmpContactTitle);
        final Boolean _tmpContactIsAdd;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfContactIsAdd)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfContactIsAdd);
        }
        if (_tmp == null) {
          _tmpContactIsAdd = null;
        } else {
          _tmpContactIsAdd = _tmp != 0;
        }
        _result.setContactIsAdd(_tmpContactIsAdd);
        final Integer _tmpContactVersion;
        if (_cursor.isNull(_cursorIndexOfContactVersion)) {
          _tmpContactVersion = null;
        } else {
          _tmpContactVersion = _cursor.getInt(_cursorIndexOfContactVersion);
        }
        _result.setContactVersion(_tmpContactVersion);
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
