/*
 * Maps rows of the emat_user_store table to UserStore objects and back, on top of a Room database.
 * The constructor builds one insert adapter and one reusable delete statement from the shared
 * database handle. The write methods run these inside a transaction that commits only when the
 * statement returns without throwing. Each read method acquires a pooled query, copies the cursor
 * field by field into new UserStore objects, then closes the cursor and releases the query in a
 * finally block. Text columns map to String with nulls kept, and display is a nullable Boolean
 * stored as a nullable integer.
 */
package com.brirelor.controls.db.emat.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.brirelor.controls.db.emat.entities.UserStore;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class UserStoreDAO_Impl implements UserStoreDAO {
  /**
   * Database handle passed in by the caller; every query, transaction and statement in this class
   * goes through it.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for each insert; it binds a UserStore onto the five
   * placeholders of its INSERT.
   */
  private final EntityInsertionAdapter __insertionAdapterOfUserStore;

  /**
   * Compiled DELETE kept for reuse; each acquire must be paired with a release so the shared
   * statement can be handed out again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllUserStore;

  public UserStoreDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserStore = new EntityInsertionAdapter<UserStore>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so an object whose id was never set is inserted with
        // a NULL id rather than 0. OR ABORT makes a constraint conflict throw instead of replacing
        // or skipping the row.
        return "INSERT OR ABORT INTO `emat_user_store`(`id`,`store_code`,`organization`,`description`,`display`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserStore value) {
        // Placeholder order must match the column list in createQuery: id, store_code,
        // organization, description, display.
        stmt.bindLong(1, value.getId());
        if (value.getEntity() == null) {
          stmt.bindNull(2);
        } else {
          // The value read through getEntity is what lands in store_code; the readers below copy
          // store_code back with setEntity.
          stmt.bindString(2, value.getEntity());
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
        final Integer _tmp;
        // Three-state mapping: null stays NULL, true becomes 1 and false becomes 0, so a null
        // display is not stored as false.
        _tmp = value.isDisplay() == null ? null : (value.isDisplay() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
      }
    };
    this.__preparedStmtOfDeleteAllUserStore = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM emat_user_store";
        return _query;
      }
    };
  }

  @Override
  public void insertUserStore(UserStore useStore) {
    // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the row back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserStore.insert(useStore);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllUserStore() {
    // The statement is taken before the transaction opens and handed back in finally after it
    // ends, whether the delete succeeded or threw.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllUserStore.acquire();
    __db.beginTransaction();
    try {
      // There is no WHERE clause, so every row of the table is removed; the affected row count is
      // not returned to the caller.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllUserStore.release(_stmt);
    }
  }

  @Override
  public List<UserStore> getAllUserStore() {
    // Rows whose store_code contains a hyphen are left out, so "A-12" is dropped and "A12" kept. A
    // NULL store_code makes NOT LIKE yield NULL, so those rows are dropped too. GROUP BY then
    // returns one row per store code, with the other columns taken from a row of that group that
    // SQLite chooses.
    final String _sql = "SELECT * FROM emat_user_store WHERE store_code NOT LIKE '%-%' GROUP BY store_code";
    // The query has zero bind arguments; the pooled query is released in finally once the cursor
    // is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indexes are looked up by name once, before the loop; a missing column throws
      // IllegalArgumentException before any row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfEntity = _cursor.getColumnIndexOrThrow("store_code");
      final int _cursorIndexOfOrganization = _cursor.getColumnIndexOrThrow("organization");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfDisplay = _cursor.getColumnIndexOrThrow("display");
      // Capacity comes from the row count, so the list does not grow while it fills; an empty
      // result gives an empty list, never null.
      final List<UserStore> _result = new ArrayList<UserStore>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserStore _item;
        _item = new UserStore();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpEntity;
        _tmpEntity = _cursor.getString(_cursorIndexOfEntity);
        _item.setEntity(_tmpEntity);
        final String _tmpOrganization;
        _tmpOrganization = _cursor.getString(_cursorIndexOfOrganization);
        _item.setOrganization(_tmpOrganization);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final Boolean _tmpDisplay;
        final Integer _tmp;
        // The isNull check keeps a stored NULL as a null Boolean instead of converting it through
        // getInt.
        if (_cursor.isNull(_cursorIndexOfDisplay)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfDisplay);
        }
        // Any nonzero integer reads as true, so a stored 2 gives true, 0 gives false and NULL
        // gives null.
        _tmpDisplay = _tmp == null ? null : _tmp != 0;
        _item.setDisplay(_tmpDisplay);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<UserStore> getAll() {
    // Unlike getAllUserStore, this keeps hyphenated store codes; rows that share a store code
    // still collapse into one.
    final String _sql = "SELECT * FROM emat_user_store GROUP BY store_code";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfEntity = _cursor.getColumnIndexOrThrow("store_code");
      final int _cursorIndexOfOrganization = _cursor.getColumnIndexOrThrow("organization");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfDisplay = _cursor.getColumnIndexOrThrow("display");
      final List<UserStore> _result = new ArrayList<UserStore>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserStore _item;
        _item = new UserStore();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpEntity;
        _tmpEntity = _cursor.getString(_cursorIndexOfEntity);
        _item.setEntity(_tmpEntity);
        final String _tmpOrganization;
        _tmpOrganization = _cursor.getString(_cursorIndexOfOrganization);
        _item.setOrganization(_tmpOrganization);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final Boolean _tmpDisplay;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfDisplay)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfDisplay);
        }
        _tmpDisplay = _tmp == null ? null : _tmp != 0;
        _item.setDisplay(_tmpDisplay);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<UserStore> getStores() {
    // Same SQL and mapping as getAll, so both methods return the same rows.
    final String _sql = "SELECT * FROM emat_user_store GROUP BY store_code";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfEntity = _cursor.getColumnIndexOrThrow("store_code");
      final int _cursorIndexOfOrganization = _cursor.getColumnIndexOrThrow("organization");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfDisplay = _cursor.getColumnIndexOrThrow("display");
      final List<UserStore> _result = new ArrayList<UserStore>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserStore _item;
        _item = new UserStore();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpEntity;
        _tmpEntity = _cursor.getString(_cursorIndexOfEntity);
        _item.setEntity(_tmpEntity);
        final String _tmpOrganization;
        _tmpOrganization = _cursor.getString(_cursorIndexOfOrganization);
        _item.setOrganization(_tmpOrganization);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final Boolean _tmpDisplay;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfDisplay)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfDisplay);
        }
        _tmpDisplay = _tmp == null ? null : _tmp != 0;
        _item.setDisplay(_tmpDisplay);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<UserStore> getAllGroupByOrg() {
    // Returns one row per organization, and all rows with a NULL organization form a single group.
    // The id, store_code and other columns come from one row of each group.
    final String _sql = "SELECT * FROM emat_user_store GROUP BY organization";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfEntity = _cursor.getColumnIndexOrThrow("store_code");
      final int _cursorIndexOfOrganization = _cursor.getColumnIndexOrThrow("organization");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfDisplay = _cursor.getColumnIndexOrThrow("display");
      final List<UserStore> _result = new ArrayList<UserStore>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserStore _item;
        _item = new UserStore();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpEntity;
        _tmpEntity = _cursor.getString(_cursorIndexOfEntity);
        _item.setEntity(_tmpEntity);
        final String _tmpOrganization;
        _tmpOrganization = _cursor.getString(_cursorIndexOfOrganization);
        _item.setOrganization(_tmpOrganization);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final Boolean _tmpDisplay;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfDisplay)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfDisplay);
        }
        _tmpDisplay = _tmp == null ? null : _tmp != 0;
        _item.setDisplay(_tmpDisplay);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public UserStore getUserStore(String storeCode) {
    // LIMIT 1 means at most one match is mapped, even if several rows share the store code.
    final String _sql = "SELECT * FROM emat_user_store WHERE store_code=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (storeCode == null) {
      // A null argument binds NULL, and store_code=NULL is never true in SQL, so a null storeCode
      // always yields null.
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, storeCode);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfEntity = _cursor.getColumnIndexOrThrow("store_code");
      final int _cursorIndexOfOrganization = _cursor.getColumnIndexOrThrow("organization");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfDisplay = _cursor.getColumnIndexOrThrow("display");
      final UserStore _result;
      // moveToFirst is false on an empty cursor, which is how an unknown store code becomes a null
      // result instead of an exception.
      if(_cursor.moveToFirst()) {
        _result = new UserStore();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpEntity;
        _tmpEntity = _cursor.getString(_cursorIndexOfEntity);
        _result.setEntity(_tmpEntity);
        final String _tmpOrganization;
        _tmpOrganization = _cursor.getString(_cursorIndexOfOrganization);
        _result.setOrganization(_tmpOrganization);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
        final Boolean _tmpDisplay;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfDisplay)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfDisplay);
        }
        _tmpDisplay = _tmp == null ? null : _tmp != 0;
        _result.setDisplay(_tmpDisplay);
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
