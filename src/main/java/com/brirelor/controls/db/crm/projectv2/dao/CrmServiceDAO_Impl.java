/*
 * Implements CrmServiceDAO on a RoomDatabase for the crm_services table: a batch upsert, a full
 * wipe, and an observable list sorted by ServiceName. The insert adapter and the DELETE statement
 * are built once in the constructor and reused on every call. Both writes run inside a transaction
 * on the shared database. getServices returns LiveData that registers with the database's
 * invalidation tracker, so writes to crm_services, including insert and clear here, make it run
 * the query again and deliver a fresh list.
 */
package com.brirelor.controls.db.crm.projectv2.dao;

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
import com.brirelor.controls.db.crm.projectv2.entities.CRMService;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public class CrmServiceDAO_Impl implements CrmServiceDAO {
  private final RoomDatabase __db;

  /**
   * Holds the compiled INSERT OR REPLACE, so a row whose ServiceId already exists is overwritten
   * instead of failing on the key conflict.
   */
  private final EntityInsertionAdapter __insertionAdapterOfCRMService;

  /**
   * Shared DELETE statement; every acquire must be matched by a release so the compiled statement
   * can be reused by later calls.
   */
  private final SharedSQLiteStatement __preparedStmtOfClear;

  public CrmServiceDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCRMService = new EntityInsertionAdapter<CRMService>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `crm_services`(`ServiceId`,`ServiceName`,`nb`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CRMService value) {
        // Placeholders are 1-based and follow the column order of the INSERT; a null name is bound
        // explicitly as SQL NULL.
        stmt.bindLong(1, value.id);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        stmt.bindLong(3, value.nb);
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM crm_services";
        return _query;
      }
    };
  }

  @Override
  public void insert(List<? extends CRMService> items) {
    // One transaction for the whole list makes the batch all-or-nothing: if any row throws,
    // endTransaction runs without setTransactionSuccessful and every row of the batch is rolled
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCRMService.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it goes back for reuse even when the delete throws.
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
  public LiveData<List<CRMService>> getServices() {
    final String _sql = "SELECT * FROM crm_services ORDER BY ServiceName";
    // The query has no bind arguments; it is kept by the LiveData below and released only in
    // finalize, so it lives as long as that LiveData.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<CRMService>>() {
      private Observer _observer;

      @Override
      protected List<CRMService> compute() {
        // The observer is created and registered on the first compute only; it is added as a weak
        // observer and kept alive by this field, and any change to crm_services calls invalidate,
        // which runs compute again.
        if (_observer == null) {
          _observer = new Observer("crm_services") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("ServiceId");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("ServiceName");
          final int _cursorIndexOfNb = _cursor.getColumnIndexOrThrow("nb");
          // Sized from the row count; an empty table gives an empty list, not null.
          final List<CRMService> _result = new ArrayList<CRMService>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CRMService _item;
            _item = new CRMService();
            _item.id = _cursor.getLong(_cursorIndexOfId);
            _item.name = _cursor.getString(_cursorIndexOfName);
            _item.nb = _cursor.getLong(_cursorIndexOfNb);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }
}
