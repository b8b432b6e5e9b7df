/*
 * Persists contact_ext rows and reads them back, converting each ContactExt field to and from a
 * column. The constructor builds three reusable statement holders on the shared RoomDatabase: an
 * insert-or-replace adapter, a delete-by-id adapter and a delete-all statement. Each write method
 * runs one of them inside its own transaction, so a call that fails is rolled back. The read
 * methods compile a query on each call, walk the cursor, and release the cursor and the query in
 * finally blocks. getAll rebuilds entities column by column, while countType returns a single
 * aggregate.
 */
package com.brirelor.controls.db.crm.profileV2.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.brirelor.controls.db.crm.profileV2.entities.ContactExt;

import java.util.ArrayList;
import java.util.List;

public class ContactExtDAO_Impl implements ContactExtDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfContactExt;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfContactExt;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public ContactExtDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfContactExt = new EntityInsertionAdapter<ContactExt>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE lets SQLite resolve a uniqueness conflict by deleting the clashing row
        // before inserting. nullif(?, 0) turns an id of 0 into NULL, so an entity whose id was
        // never set is not written with the literal key 0.
        return "INSERT OR REPLACE INTO `contact_ext`(`id`,`ContactTypeId`,`ContactTypeTitle`,`ContactExtId`,`AnnuaireId`,`ContactExtTitle`,`ContactExtCode`,`ContactExtVersion`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContactExt value) {
        // Placeholder positions 1 to 8 follow the column list in the query above, and changing the
        // order on one side without the other would store values in the wrong columns. The id is
        // bound as a plain number and never as NULL here; only nullif in the SQL can make it NULL.
        stmt.bindLong(1, value.getId());
        // Each nullable boxed field is bound as SQL NULL when absent, because bindLong cannot take
        // a null Integer.
        if (value.getContactTypeId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getContactTypeId());
        }
        if (value.getContactTypeTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getContactTypeTitle());
        }
        if (value.getContactExtId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getContactExtId());
        }
        // The getter spelled getAnuaireId feeds the column AnnuaireId.
        if (value.getAnuaireId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getAnuaireId());
        }
        if (value.getContactExtTitle() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getContactExtTitle());
        }
        if (value.getContactExtCode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getContactExtCode());
        }
        if (value.getContactExtVersion() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getContactExtVersion());
        }
      }
    };
    this.__deletionAdapterOfContactExt = new EntityDeletionOrUpdateAdapter<ContactExt>(__db) {
      @Override
      public String createQuery() {
        // Only the id selects the row to remove, so the other fields of the passed entity are
        // ignored, and an id with no matching row deletes nothing.
        return "DELETE FROM `contact_ext` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContactExt value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A single compiled statement is shared across calls, and delete() checks it out and
        // returns it through acquire and release.
        final String _query = "DELETE FROM contact_ext";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<ContactExt> data) {
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls back, so
    // a list is stored entirely or not at all.
    __db.beginTransaction();
    try {
      __insertionAdapterOfContactExt.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final ContactExt data) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfContactExt.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ContactExt data) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfContactExt.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete() {
    // The statement is acquired before the transaction and handed back in finally after the
    // transaction ends, whether or not the delete succeeds.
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
  public List<ContactExt> getAll() {
    // SQLite sorts NULL ContactTypeId values first in ascending order, so rows without a type lead
    // the list.
    final String _sql = "SELECT * FROM contact_ext ORDER BY ContactTypeId ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfContactTypeId = _cursor.getColumnIndexOrThrow("ContactTypeId");
      final int _cursorIndexOfContactTypeTitle = _cursor.getColumnIndexOrThrow("ContactTypeTitle");
      final int _cursorIndexOfContactExtId = _cursor.getColumnIndexOrThrow("ContactExtId");
      final int _cursorIndexOfAnuaireId = _cursor.getColumnIndexOrThrow("AnnuaireId");
      final int _cursorIndexOfContactExtTitle = _cursor.getColumnIndexOrThrow("ContactExtTitle");
      final int _cursorIndexOfContactExtCode = _cursor.getColumnIndexOrThrow("ContactExtCode");
      final int _cursorIndexOfContactExtVersion = _cursor.getColumnIndexOrThrow("ContactExtVersion");
      // The list is sized by the row count; an empty table yields an empty list, never null.
      final List<ContactExt> _result = new ArrayList<ContactExt>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ContactExt _item;
        _item = new ContactExt();
        final int _tmpId;
        // id is read with getInt into a primitive with no null check, unlike the boxed columns
        // below.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final Integer _tmpContactTypeId;
        // isNull is checked first because getInt cannot report NULL; without the check a missing
        // value would come back as a number instead of null.
        if (_cursor.isNull(_cursorIndexOfContactTypeId)) {
          _tmpContactTypeId = null;
        } else {
          _tmpContactTypeId = _cursor.getInt(_cursorIndexOfContactTypeId);
        }
        _item.setContactTypeId(_tmpContactTypeId);
        final String _tmpContactTypeTitle;
        // String columns are passed through getString with no separate null check.
        _tmpContactTypeTitle = _cursor.getString(_cursorIndexOfContactTypeTitle);
        _item.setContactTypeTitle(_tmpContactTypeTitle);
        final Integer _tmpContactExtId;
        if (_cursor.isNull(_cursorIndexOfContactExtId)) {
          _tmpContactExtId = null;
        } else {
          _tmpContactExtId = _cursor.getInt(_cursorIndexOfContactExtId);
        }
        _item.setContactExtId(_tmpContactExtId);
        final Integer _tmpAnuaireId;
        if (_cursor.isNull(_cursorIndexOfAnuaireId)) {
          _tmpAnuaireId = null;
        } else {
          _tmpAnuaireId = _cursor.getInt(_cursorIndexOfAnuaireId);
        }
        _item.setAnuaireId(_tmpAnuaireId);
        final String _tmpContactExtTitle;
        _tmpContactExtTitle = _cursor.getString(_cursorIndexOfContactExtTitle);
        _item.setContactExtTitle(_tmpContactExtTitle);
        final String _tmpContactExtCode;
        _tmpContactExtCode = _cursor.getString(_cursorIndexOfContactExtCode);
        _item.setContactExtCode(_tmpContactExtCode);
        final Integer _tmpContactExtVersion;
        if (_cursor.isNull(_cursorIndexOfContactExtVersion)) {
          _tmpContactExtVersion = null;
        } else {
          _tmpContactExtVersion = _cursor.getInt(_cursorIndexOfContactExtVersion);
        }
        _item.setContactExtVersion(_tmpContactExtVersion);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Integer countType() {
    // COUNT(DISTINCT) skips NULLs, so ContactTypeId values 1, 1, 2 and NULL give 2.
    final String _sql = "SELECT COUNT(DISTINCT ContactTypeId) FROM contact_ext";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final Integer _result;
      // The result is null only when there is no first row or the value in it is NULL; otherwise
      // it is the count as an Integer.
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getInt(0);
        }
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
