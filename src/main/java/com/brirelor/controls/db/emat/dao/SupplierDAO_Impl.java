/*
 * Implements SupplierDAO on a Room database for the emat_supplier table, which has an id and
 * fifteen text columns. The constructor builds one insert adapter and one shared DELETE statement,
 * and both are reused on every call; each read method takes a pooled RoomSQLiteQuery for that
 * call. insert and deleteAll run their write inside a transaction that commits only when the
 * statement returns normally. getAll copies every row into a Supplier, and getSupplier copies at
 * most one row, found by code, or returns null.
 */
package com.brirelor.controls.db.emat.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.brirelor.controls.db.emat.entities.Supplier;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class SupplierDAO_Impl implements SupplierDAO {
  /**
   * Database shared by the insert adapter, the delete statement and both queries.
   */
  private final RoomDatabase __db;

  /**
   * Reused for every insert. Parameter positions 1 to 16 in bind must follow the column list in
   * createQuery one for one, so a column added here needs a matching bind at the same position.
   */
  private final EntityInsertionAdapter __insertionAdapterOfSupplier;

  /**
   * The DELETE is compiled once and lent out through acquire and release on each deleteAll call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public SupplierDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSupplier = new EntityInsertionAdapter<Supplier>(__db) {
      @Override
      public String createQuery() {
        // There are sixteen placeholders, one per listed column. nullif(?, 0) writes NULL for an
        // id of 0 and keeps any other id. OR ABORT makes a conflicting row, for example one
        // breaking a unique constraint, throw instead of overwriting.
        return "INSERT OR ABORT INTO `emat_supplier`(`id`,`description`,`code`,`classe_code`,`devise`,`contact`,`contact_name`,`lead_time`,`organization`,`language`,`fax_number`,`buyer_code`,`parent_organization`,`parent_supplier_code`,`status`,`telephone_number`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Supplier value) {
        // The id is bound as a long with no null check, because nullif in the SQL covers the 0
        // case. Every other field is text and binds SQL NULL when its getter returns null.
        stmt.bindLong(1, value.getId());
        if (value.getDescription() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDescription());
        }
        if (value.getCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCode());
        }
        if (value.getClasseCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getClasseCode());
        }
        if (value.getDevise() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDevise());
        }
        if (value.getContact() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getContact());
        }
        if (value.getContactName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getContactName());
        }
        // The lead time is bound as text, like every other field here.
        if (value.getLeadTime() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLeadTime());
        }
        if (value.getOrganization() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getOrganization());
        }
        // getLanguageCode is written to the column named language, and the reader maps it back
        // through setLanguageCode.
        if (value.getLanguageCode() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLanguageCode());
        }
        if (value.getFaxNumber() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getFaxNumber());
        }
        if (value.getBuyerCode() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getBuyerCode());
        }
        if (value.getParentOrganization() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getParentOrganization());
        }
        if (value.getParentSupplierCode() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getParentSupplierCode());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getStatus());
        }
        if (value.getTelephoneNumber() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getTelephoneNumber());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM emat_supplier";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Supplier supplier) {
    // A thrown insert skips setTransactionSuccessful, so endTransaction undoes the partial write.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSupplier.insert(supplier);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired outside the transaction and released in finally, after
    // endTransaction, whether or not the delete succeeded.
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
  public List<Supplier> getAll() {
    // There is no filter or ORDER BY, so the list follows SQLite's scan order, and an empty table
    // yields an empty list rather than null.
    final String _sql = "SELECT * FROM emat_supplier";
    // A count of 0 is passed because the SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // All sixteen column indexes are resolved before the loop. If the table lacks any named
      // column, the lookup throws before any Supplier is built.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfClasseCode = _cursor.getColumnIndexOrThrow("classe_code");
      final int _cursorIndexOfDevise = _cursor.getColumnIndexOrThrow("devise");
      final int _cursorIndexOfContact = _cursor.getColumnIndexOrThrow("contact");
      final int _cursorIndexOfContactName = _cursor.getColumnIndexOrThrow("contact_name");
      final int _cursorIndexOfLeadTime = _cursor.getColumnIndexOrThrow("lead_time");
      final int _cursorIndexOfOrganization = _cursor.getColumnIndexOrThrow("organization");
      // The column named language fills the languageCode property, matching the insert mapping at
      // position 10.
      final int _cursorIndexOfLanguageCode = _cursor.getColumnIndexOrThrow("language");
      final int _cursorIndexOfFaxNumber = _cursor.getColumnIndexOrThrow("fax_number");
      final int _cursorIndexOfBuyerCode = _cursor.getColumnIndexOrThrow("buyer_code");
      final int _cursorIndexOfParentOrganization = _cursor.getColumnIndexOrThrow("parent_organization");
      final int _cursorIndexOfParentSupplierCode = _cursor.getColumnIndexOrThrow("parent_supplier_code");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfTelephoneNumber = _cursor.getColumnIndexOrThrow("telephone_number");
      // The capacity comes from getCount, so the list is sized to the row count up front.
      final List<Supplier> _result = new ArrayList<Supplier>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Supplier _item;
        _item = new Supplier();
        // id is read as an int, while text columns that hold NULL come back as null from
        // getString.
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
        _item.setCode(_cursor.getString(_cursorIndexOfCode));
        _item.setClasseCode(_cursor.getString(_cursorIndexOfClasseCode));
        _item.setDevise(_cursor.getString(_cursorIndexOfDevise));
        _item.setContact(_cursor.getString(_cursorIndexOfContact));
        _item.setContactName(_cursor.getString(_cursorIndexOfContactName));
        _item.setLeadTime(_cursor.getString(_cursorIndexOfLeadTime));
        _item.setOrganization(_cursor.getString(_cursorIndexOfOrganization));
        _item.setLanguageCode(_cursor.getString(_cursorIndexOfLanguageCode));
        _item.setFaxNumber(_cursor.getString(_cursorIndexOfFaxNumber));
        _item.setBuyerCode(_cursor.getString(_cursorIndexOfBuyerCode));
        _item.setParentOrganization(_cursor.getString(_cursorIndexOfParentOrganization));
        _item.setParentSupplierCode(_cursor.getString(_cursorIndexOfParentSupplierCode));
        _item.setStatus(_cursor.getString(_cursorIndexOfStatus));
        _item.setTelephoneNumber(_cursor.getString(_cursorIndexOfTelephoneNumber));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed before the query returns to the pool, and the finally block does this
      // even when column lookup throws.
      _statement.release();
    }
  }

  @Override
  public Supplier getSupplier(String code) {
    // LIMIT 1 with no ORDER BY means that, if two suppliers share a code, the one returned depends
    // on SQLite's row order.
    final String _sql = "SELECT * FROM emat_supplier WHERE code=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null code binds NULL, and since code=NULL never matches, the method then returns null.
    if (code == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, code);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // These lookups repeat those in getAll because each method owns its own cursor.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfClasseCode = _cursor.getColumnIndexOrThrow("classe_code");
      final int _cursorIndexOfDevise = _cursor.getColumnIndexOrThrow("devise");
      final int _cursorIndexOfContact = _cursor.getColumnIndexOrThrow("contact");
      final int _cursorIndexOfContactName = _cursor.getColumnIndexOrThrow("contact_name");
      final int _cursorIndexOfLeadTime = _cursor.getColumnIndexOrThrow("lead_time");
      final int _cursorIndexOfOrganization = _cursor.getColumnIndexOrThrow("organization");
      final int _cursorIndexOfLanguageCode = _cursor.getColumnIndexOrThrow("language");
      final int _cursorIndexOfFaxNumber = _cursor.getColumnIndexOrThrow("fax_number");
      final int _cursorIndexOfBuyerCode = _cursor.getColumnIndexOrThrow("buyer_code");
      final int _cursorIndexOfParentOrganization = _cursor.getColumnIndexOrThrow("parent_organization");
      final int _cursorIndexOfParentSupplierCode = _cursor.getColumnIndexOrThrow("parent_supplier_code");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfTelephoneNumber = _cursor.getColumnIndexOrThrow("telephone_number");
      final Supplier _result;
      // moveToFirst is false when no row matched, and that is the only case where the result is
      // null.
      if(_cursor.moveToFirst()) {
        _result = new Supplier();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setDescription(_cursor.getString(_cursorIndexOfDescription));
        _result.setCode(_cursor.getString(_cursorIndexOfCode));
        _result.setClasseCode(_cursor.getString(_cursorIndexOfClasseCode));
        _result.setDevise(_cursor.getString(_cursorIndexOfDevise));
        _result.setContact(_cursor.getString(_cursorIndexOfContact));
        _result.setContactName(_cursor.getString(_cursorIndexOfContactName));
        _result.setLeadTime(_cursor.getString(_cursorIndexOfLeadTime));
        _result.setOrganization(_cursor.getString(_cursorIndexOfOrganization));
        _result.setLanguageCode(_cursor.getString(_cursorIndexOfLanguageCode));
        _result.setFaxNumber(_cursor.getString(_cursorIndexOfFaxNumber));
        _result.setBuyerCode(_cursor.getString(_cursorIndexOfBuyerCode));
        _result.setParentOrganization(_cursor.getString(_cursorIndexOfParentOrganization));
        _result.setParentSupplierCode(_cursor.getString(_cursorIndexOfParentSupplierCode));
        _result.setStatus(_cursor.getString(_cursorIndexOfStatus));
        _result.setTelephoneNumber(_cursor.getString(_cursorIndexOfTelephoneNumber));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Releasing the query in finally returns it to Room's pool for the next call of any query.
      _statement.release();
    }
  }
}
