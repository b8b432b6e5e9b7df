/*
 * Stores pick ticket part rows in the emat_pick_ticket_part table and reads them back, using a
 * Room database handle passed to the constructor. The constructor prepares an insertion adapter,
 * which maps each entity field to a column, and a shared delete statement. insert and deleteAll
 * run these inside a transaction that commits only if the statement completes. getAll runs a
 * one-parameter SELECT and copies every matching row into a new entity. Statements and cursors are
 * handed back in finally blocks, so they are freed even when a query throws.
 */
package com.brirelor.controls.db.emat.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.brirelor.controls.db.emat.entities.PickTicketPart;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class PickTicketPartDAO_Impl implements PickTicketPartDAO {
  /**
   * Database handle shared by the adapter, the delete statement and the query; every transaction
   * in this class begins and ends on it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfPickTicketPart;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PickTicketPartDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPickTicketPart = new EntityInsertionAdapter<PickTicketPart>(__db) {
      public String createQuery() {
        // INSERT OR REPLACE means a row that conflicts with an existing one on a unique key
        // removes the old row and is written in its place. nullif(?, 0) turns a bound id of 0 into
        // NULL: id 0 is stored as NULL, while id 12 is stored as 12.
        return "INSERT OR REPLACE INTO `emat_pick_ticket_part`(`id`,`article`,`quantity_required`,`entity`,`pick_code`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      // Binds in the column order of the query above: id at 1, then article, quantity, store org
      // and pick code at 2 to 5. The store org value goes into the entity column, and each null
      // string field is bound as SQL NULL instead of being passed to bindString.
      public void bind(SupportSQLiteStatement stmt, PickTicketPart value) {
        stmt.bindLong(1, value.getId());
        if (value.getArticle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getArticle());
        }
        if (value.getQuantity() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getQuantity());
        }
        if (value.getStoreOrg() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getStoreOrg());
        }
        if (value.getPickCode() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPickCode());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      public String createQuery() {
        return "DELETE FROM emat_pick_ticket_part";
      }
    };
  }

  @Override
  public void insert(final PickTicketPart objects) {
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in finally
    // rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPickTicketPart.insert(objects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The shared statement is acquired before the transaction and released only after it ends, so
    // it returns for reuse whether or not the delete throws.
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
  public List<PickTicketPart> getAll(final String pick_code) {
    final String _sql = "SELECT * FROM emat_pick_ticket_part WHERE pick_code=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null pick_code is bound as NULL; pick_code=NULL is never true in SQL, so that call returns
    // an empty list.
    if (pick_code == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pick_code);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop; a missing column makes
      // getColumnIndexOrThrow throw instead of reading the wrong field.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfArticle = _cursor.getColumnIndexOrThrow("article");
      final int _cursorIndexOfQuantity = _cursor.getColumnIndexOrThrow("quantity_required");
      // The entity column is read into storeOrg, matching how bind writes storeOrg into it.
      final int _cursorIndexOfStoreOrg = _cursor.getColumnIndexOrThrow("entity");
      final int _cursorIndexOfPickCode = _cursor.getColumnIndexOrThrow("pick_code");
      // Sized to the row count so the list need not grow; an empty result gives an empty list,
      // never null.
      final List<PickTicketPart> _result = new ArrayList<PickTicketPart>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PickTicketPart _item;
        _item = new PickTicketPart();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpArticle;
        _tmpArticle = _cursor.getString(_cursorIndexOfArticle);
        _item.setArticle(_tmpArticle);
        final String _tmpQuantity;
        _tmpQuantity = _cursor.getString(_cursorIndexOfQuantity);
        _item.setQuantity(_tmpQuantity);
        final String _tmpStoreOrg;
        _tmpStoreOrg = _cursor.getString(_cursorIndexOfStoreOrg);
        _item.setStoreOrg(_tmpStoreOrg);
        final String _tmpPickCode;
        _tmpPickCode = _cursor.getString(_cursorIndexOfPickCode);
        _item.setPickCode(_tmpPickCode);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and releases the pooled query even when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }
}
