/*
 * Writes, clears and reads rows of the profile_config table through the Room database handed to
 * the constructor. The constructor builds an insertion adapter and a shared delete statement once,
 * and each call reuses them. insert writes a list of ProfileConfig objects in one transaction
 * using insert-or-replace. delete empties the whole table in its own transaction. getConfig reads
 * back at most one row as a ProfileConfig, or null when there is none. Every column except id and
 * CRMProfileTypeUpdate is written and read as a nullable integer, and a null field is stored as
 * SQL NULL.
 */
package com.brirelor.controls.db.crm.profileV2.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.brirelor.controls.db.crm.profileV2.entities.ProfileConfig;

import java.util.List;

/**
 * The raw EntityInsertionAdapter field type makes the typed-list call in insert an unchecked call,
 * which this annotation silences.
 */
@SuppressWarnings("unchecked")
public class ProfileConfigDAO_Impl implements ProfileConfigDAO {
  /**
   * Shared by all three operations; each write opens and closes its own transaction on it.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor; it compiles the insert SQL and calls bind for each entity
   * passed to its insert.
   */
  private final EntityInsertionAdapter __insertionAdapterOfProfileConfig;

  /**
   * Pooled delete statement; delete must hand it back with release after each use so later calls
   * can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public ProfileConfigDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProfileConfig = new EntityInsertionAdapter<ProfileConfig>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so SQLite can assign the key when id is the integer
        // primary key. An id of 7 stays 7, and OR REPLACE makes a clashing existing row get
        // overwritten instead of failing the insert.
        return "INSERT OR REPLACE INTO `profile_config`(`id`,`CRMProfileCivilite`,`CRMProfileFirstName`,`CRMProfileLastName`,`CRMProfilePhoto`,`CRMProfileEmail`,`CRMProfileTel`,`CRMProfileMobile`,`CRMProfileBirthday`,`CRMProfilePassword`,`CRMProfileClient`,`CRMProfileManager`,`CRMProfileFunction`,`CRMProfileSECU`,`CRMProfileTypeUpdate`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProfileConfig value) {
        // Parameter indexes are 1-based and must follow the column order in createQuery. id is
        // bound with no null check, so 0, not null, is the value nullif replaces.
        stmt.bindLong(1, value.getId());
        // Each nullable field maps null to SQL NULL. For example, a ProfileConfig with no civilite
        // gets bindNull(2), while a civilite of 2 is bound as the integer 2.
        if (value.getCivilite() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getCivilite());
        }
        if (value.getFirstName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getFirstName());
        }
        if (value.getLastName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getLastName());
        }
        if (value.getPhoto() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getPhoto());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getEmail());
        }
        if (value.getTel() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getTel());
        }
        if (value.getMobile() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getMobile());
        }
        if (value.getBirthDay() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getBirthDay());
        }
        if (value.getPassword() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getPassword());
        }
        if (value.getClient() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getClient());
        }
        if (value.getManager() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getManager());
        }
        if (value.getFunction() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getFunction());
        }
        if (value.getSecu() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getSecu());
        }
        // This is the only text column in the table; it gets the same null check before
        // bindString.
        if (value.getTypeUpdate() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getTypeUpdate());
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row of profile_config is removed, not only the one
        // getConfig would return.
        final String _query = "DELETE FROM profile_config";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<ProfileConfig> config) {
    // The adapter inserts the entities one by one. Because they share one transaction, a failure
    // part way rolls back rows already written, and an empty list just commits an empty
    // transaction.
    __db.beginTransaction();
    try {
      __insertionAdapterOfProfileConfig.insert(config);
      // Success is marked only after the last insert. If insert throws, this line is skipped and
      // endTransaction rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete() {
    // The statement is acquired before the transaction and released in finally after the
    // transaction ends, so it returns to the pool even when the delete throws.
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
  public ProfileConfig getConfig() {
    // There is no ORDER BY, so with several rows SQLite decides which one comes first. Keeping a
    // single row in the table makes the result predictable.
    final String _sql = "SELECT * FROM profile_config LIMIT 1";
    // The 0 is the number of bind arguments. The pooled query object is released in the finally
    // block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up by name once, before the cursor moves. getColumnIndexOrThrow
      // throws when a name is absent, so a renamed column fails here even on an empty table.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCivilite = _cursor.getColumnIndexOrThrow("CRMProfileCivilite");
      final int _cursorIndexOfFirstName = _cursor.getColumnIndexOrThrow("CRMProfileFirstName");
      final int _cursorIndexOfLastName = _cursor.getColumnIndexOrThrow("CRMProfileLastName");
      final int _cursorIndexOfPhoto = _cursor.getColumnIndexOrThrow("CRMProfilePhoto");
      final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("CRMProfileEmail");
      final int _cursorIndexOfTel = _cursor.getColumnIndexOrThrow("CRMProfileTel");
      final int _cursorIndexOfMobile = _cursor.getColumnIndexOrThrow("CRMProfileMobile");
      final int _cursorIndexOfBirthDay = _cursor.getColumnIndexOrThrow("CRMProfileBirthday");
      final int _cursorIndexOfPassword = _cursor.getColumnIndexOrThrow("CRMProfilePassword");
      final int _cursorIndexOfClient = _cursor.getColumnIndexOrThrow("CRMProfileClient");
      final int _cursorIndexOfManager = _cursor.getColumnIndexOrThrow("CRMProfileManager");
      final int _cursorIndexOfFunction = _cursor.getColumnIndexOrThrow("CRMProfileFunction");
      final int _cursorIndexOfSecu = _cursor.getColumnIndexOrThrow("CRMProfileSECU");
      final int _cursorIndexOfTypeUpdate = _cursor.getColumnIndexOrThrow("CRMProfileTypeUpdate");
      final ProfileConfig _result;
      // moveToFirst is false only for an empty result, and that is the only path that returns
      // null.
      if(_cursor.moveToFirst()) {
        _result = new ProfileConfig();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        // isNull is checked first so that a NULL column becomes a null Integer rather than
        // whatever number getInt would report for it.
        if (_cursor.isNull(_cursorIndexOfCivilite)) {
          _result.setCivilite(null);
        } else {
          _result.setCivilite(_cursor.getInt(_cursorIndexOfCivilite));
        }
        if (_cursor.isNull(_cursorIndexOfFirstName)) {
          _result.setFirstName(null);
        } else {
          _result.setFirstName(_cursor.getInt(_cursorIndexOfFirstName));
        }
        if (_cursor.isNull(_cursorIndexOfLastName)) {
          _result.setLastName(null);
        } else {
          _result.setLastName(_cursor.getInt(_cursorIndexOfLastName));
        }
        if (_cursor.isNull(_cursorIndexOfPhoto)) {
          _result.setPhoto(null);
        } else {
          _result.setPhoto(_cursor.getInt(_cursorIndexOfPhoto));
        }
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _result.setEmail(null);
        } else {
          _result.setEmail(_cursor.getInt(_cursorIndexOfEmail));
        }
        if (_cursor.isNull(_cursorIndexOfTel)) {
          _result.setTel(null);
        } else {
          _result.setTel(_cursor.getInt(_cursorIndexOfTel));
        }
        if (_cursor.isNull(_cursorIndexOfMobile)) {
          _result.setMobile(null);
        } else {
          _result.setMobile(_cursor.getInt(_cursorIndexOfMobile));
        }
        if (_cursor.isNull(_cursorIndexOfBirthDay)) {
          _result.setBirthDay(null);
        } else {
          _result.setBirthDay(_cursor.getInt(_cursorIndexOfBirthDay));
        }
        if (_cursor.isNull(_cursorIndexOfPassword)) {
          _result.setPassword(null);
        } else {
          _result.setPassword(_cursor.getInt(_cursorIndexOfPassword));
        }
        if (_cursor.isNull(_cursorIndexOfClient)) {
          _result.setClient(null);
        } else {
          _result.setClient(_cursor.getInt(_cursorIndexOfClient));
        }
        if (_cursor.isNull(_cursorIndexOfManager)) {
          _result.setManager(null);
        } else {
          _result.setManager(_cursor.getInt(_cursorIndexOfManager));
        }
        if (_cursor.isNull(_cursorIndexOfFunction)) {
          _result.setFunction(null);
        } else {
          _result.setFunction(_cursor.getInt(_cursorIndexOfFunction));
        }
        if (_cursor.isNull(_cursorIndexOfSecu)) {
          _result.setSecu(null);
        } else {
          _result.setSecu(_cursor.getInt(_cursorIndexOfSecu));
        }
        // The text column is read with getString directly, without the isNull check the integer
        // columns use.
        _result.setTypeUpdate(_cursor.getString(_cursorIndexOfTypeUpdate));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query released on every path, including when a column lookup
      // throws.
      _cursor.close();
      _statement.release();
    }
  }
}
