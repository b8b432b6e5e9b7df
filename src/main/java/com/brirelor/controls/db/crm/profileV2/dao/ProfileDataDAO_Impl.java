/*
 * Writes, clears and reads rows of the profile_data table on the Room database given to the
 * constructor. The constructor prepares an insert-or-replace adapter and a shared delete-all
 * statement. insert writes a whole list in one transaction, delete clears the table in its own
 * transaction, and getData maps at most one row back to a ProfileData or returns null. Apart from
 * id and ClientId, which are integers, every field is text, so only ClientId needs a null check
 * when it is read.
 */
package com.brirelor.controls.db.crm.profileV2.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.brirelor.controls.db.crm.profileV2.entities.ProfileData;

import java.util.List;

/**
 * The raw adapter field type makes the typed-list insert call unchecked, and this annotation
 * silences that warning.
 */
@SuppressWarnings("unchecked")
public class ProfileDataDAO_Impl implements ProfileDataDAO {
  private final RoomDatabase __db;

  /**
   * Compiled once; its insert binds and runs the statement for each ProfileData it is given.
   */
  private final EntityInsertionAdapter __insertionAdapterOfProfileData;

  /**
   * Pooled statement that delete must release after every use.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public ProfileDataDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProfileData = new EntityInsertionAdapter<ProfileData>(__db) {
      @Override
      public String createQuery() {
        // Column names differ from the getter names: for example, getClient fills ClientName and
        // getSecu fills AnnuaireSecuNum. The bind indexes below must therefore follow this column
        // list, not the field names. An id of 0 becomes NULL through nullif.
        return "INSERT OR REPLACE INTO `profile_data`(`id`,`AnnuaireCivilite`,`AnnuaireFirstName`,`AnnuaireLastName`,`AnnuairePhoto`,`AnnuairePhoto1`,`AnnuaireEmail`,`AnnuaireTel`,`AnnuaireMobile`,`AnnuaireBirthDay`,`ClientName`,`ClientId`,`Manager`,`AnnuaireFunction`,`AnnuaireSecuNum`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProfileData value) {
        // Index 1 holds the id, bound with no null check; every other parameter is checked for
        // null before binding.
        stmt.bindLong(1, value.getId());
        // A null string is bound as SQL NULL. For example, a ProfileData without a first name gets
        // bindNull(3), while an empty string is stored as an empty string.
        if (value.getCivilite() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCivilite());
        }
        if (value.getFirstName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFirstName());
        }
        if (value.getLastName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLastName());
        }
        if (value.getPhoto() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPhoto());
        }
        if (value.getPhoto1() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPhoto1());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getEmail());
        }
        if (value.getTel() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTel());
        }
        if (value.getMobile() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMobile());
        }
        if (value.getBirthDay() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getBirthDay());
        }
        if (value.getClient() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getClient());
        }
        // ClientId is the only integer among the data columns, so after the null check it goes
        // through bindLong rather than bindString.
        if (value.getClientId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getClientId());
        }
        if (value.getManager() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getManager());
        }
        if (value.getFunction() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getFunction());
        }
        if (value.getSecu() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getSecu());
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so this wipes every profile_data row.
        final String _query = "DELETE FROM profile_data";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<ProfileData> data) {
    // All rows of the list commit together. A throw inside insert skips setTransactionSuccessful,
    // so endTransaction rolls the batch back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfProfileData.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete() {
    // Released in finally after endTransaction, so the pooled statement comes back even when the
    // delete fails.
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
  public ProfileData getData() {
    // Without ORDER BY, which row LIMIT 1 keeps is up to SQLite once the table holds more than one
    // row.
    final String _sql = "SELECT * FROM profile_data LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Every lookup throws when its column name is absent, before any row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCivilite = _cursor.getColumnIndexOrThrow("AnnuaireCivilite");
      final int _cursorIndexOfFirstName = _cursor.getColumnIndexOrThrow("AnnuaireFirstName");
      final int _cursorIndexOfLastName = _cursor.getColumnIndexOrThrow("AnnuaireLastName");
      final int _cursorIndexOfPhoto = _cursor.getColumnIndexOrThrow("AnnuairePhoto");
      final int _cursorIndexOfPhoto1 = _cursor.getColumnIndexOrThrow("AnnuairePhoto1");
      final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("AnnuaireEmail");
      final int _cursorIndexOfTel = _cursor.getColumnIndexOrThrow("AnnuaireTel");
      final int _cursorIndexOfMobile = _cursor.getColumnIndexOrThrow("AnnuaireMobile");
      final int _cursorIndexOfBirthDay = _cursor.getColumnIndexOrThrow("AnnuaireBirthDay");
      final int _cursorIndexOfClient = _cursor.getColumnIndexOrThrow("ClientName");
      final int _cursorIndexOfClientId = _cursor.getColumnIndexOrThrow("ClientId");
      final int _cursorIndexOfManager = _cursor.getColumnIndexOrThrow("Manager");
      final int _cursorIndexOfFunction = _cursor.getColumnIndexOrThrow("AnnuaireFunction");
      final int _cursorIndexOfSecu = _cursor.getColumnIndexOrThrow("AnnuaireSecuNum");
      final ProfileData _result;
      // An empty table leaves moveToFirst false, and getData then returns null.
      if(_cursor.moveToFirst()) {
        _result = new ProfileData();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        // The string columns are copied with getString directly, without isNull checks.
        _result.setCivilite(_cursor.getString(_cursorIndexOfCivilite));
        _result.setFirstName(_cursor.getString(_cursorIndexOfFirstName));
        _result.setLastName(_cursor.getString(_cursorIndexOfLastName));
        _result.setPhoto(_cursor.getString(_cursorIndexOfPhoto));
        _result.setPhoto1(_cursor.getString(_cursorIndexOfPhoto1));
        _result.setEmail(_cursor.getString(_cursorIndexOfEmail));
        _result.setTel(_cursor.getString(_cursorIndexOfTel));
        _result.setMobile(_cursor.getString(_cursorIndexOfMobile));
        _result.setBirthDay(_cursor.getString(_cursorIndexOfBirthDay));
        _result.setClient(_cursor.getString(_cursorIndexOfClient));
        // ClientId is read as an int only when it is not NULL, so a missing client id stays null
        // instead of becoming a number.
        if (_cursor.isNull(_cursorIndexOfClientId)) {
          _result.setClientId(null);
        } else {
          _result.setClientId(_cursor.getInt(_cursorIndexOfClientId));
        }
        _result.setManager(_cursor.getString(_cursorIndexOfManager));
        _result.setFunction(_cursor.getString(_cursorIndexOfFunction));
        _result.setSecu(_cursor.getString(_cursorIndexOfSecu));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs on every path, so neither the cursor nor the pooled query is left open.
      _cursor.close();
      _statement.release();
    }
  }
}
