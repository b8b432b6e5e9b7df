/*
 * Room-style data access for the type_ouvrages table. insert writes a list of WorkShopTypeOuvrage
 * rows with INSERT OR REPLACE inside one transaction. clear deletes every row through a reusable
 * shared statement. getTypes returns a LiveData list sorted by name that runs its query again
 * whenever the database's invalidation tracker reports a change to type_ouvrages, so observers see
 * inserts and clears without a manual refresh.
 */
package com.brirelor.controls.db.crm.atelier.roomdb.dao;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker.Observer;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;
import android.support.annotation.NonNull;
import com.brirelor.controls.db.crm.atelier.roomdb.entities.WorkShopTypeOuvrage;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public class WorkShopTypeOuvrageDAO_Impl implements WorkShopTypeOuvrageDAO {
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by every insert call; its statement replaces a stored
   * row that conflicts on a key instead of failing.
   */
  private final EntityInsertionAdapter __insertionAdapterOfWorkShopTypeOuvrage;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public WorkShopTypeOuvrageDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWorkShopTypeOuvrage = new EntityInsertionAdapter<WorkShopTypeOuvrage>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `type_ouvrages`(`OuvrageTypeId`,`OuvrageTypeName`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WorkShopTypeOuvrage value) {
        // Positions 1 and 2 follow the column list in createQuery, and a null name is bound as SQL
        // NULL.
        stmt.bindLong(1, value.id);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM type_ouvrages";
        return _query;
      }
    };
  }

  @Override
  public void insert(List<? extends WorkShopTypeOuvrage> ouvrages) {
    // All rows of the list are written in one transaction. If any insert throws,
    // setTransactionSuccessful is skipped and endTransaction rolls the whole batch back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfWorkShopTypeOuvrage.insert(ouvrages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    // The compiled DELETE is borrowed from the shared statement and handed back in finally, after
    // the transaction ends, so a later clear can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public LiveData<List<WorkShopTypeOuvrage>> getTypes() {
    final String _sql = "SELECT * FROM type_ouvrages ORDER BY OuvrageTypeName";
    // The query takes no arguments, hence 0. It is acquired once per getTypes call and reused by
    // every recompute of the returned LiveData.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<WorkShopTypeOuvrage>>() {
      private Observer _observer;

      @Override
      protected List<WorkShopTypeOuvrage> compute() {
        // The observer is registered lazily on the first compute, and only once. The tracker holds
        // it weakly, so it stays alive only as long as this LiveData keeps the reference.
        if (_observer == null) {
          _observer = new Observer("type_ouvrages") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Marks the data stale so ComputableLiveData runs compute again and posts the fresh
              // list.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("OuvrageTypeId");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("OuvrageTypeName");
          // Sized from the row count; an empty table gives an empty list, never null.
          final List<WorkShopTypeOuvrage> _result = new ArrayList<WorkShopTypeOuvrage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final WorkShopTypeOuvrage _item;
            _item = new WorkShopTypeOuvrage();
            _item.id = _cursor.getLong(_cursorIndexOfId);
            _item.name = _cursor.getString(_cursorIndexOfName);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query object when the LiveData is garbage-collected, because every
        // recompute shares it.
        _statement.release();
      }
    }.getLiveData();
  }
}
