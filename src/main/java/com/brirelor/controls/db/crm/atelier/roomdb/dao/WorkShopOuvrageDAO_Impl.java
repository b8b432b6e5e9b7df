/*
 * Reads and writes the ouvrages table through Room. insert writes a list of ouvrages in one
 * transaction, and clear deletes every row. getOuvrages returns a LiveData of one type's ouvrages,
 * sorted by name, that recomputes whenever the ouvrages table is invalidated. Both insert and
 * clear write to the table that this observer watches.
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
import com.brirelor.controls.db.crm.atelier.roomdb.entities.WorkShopOuvrage;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public class WorkShopOuvrageDAO_Impl implements WorkShopOuvrageDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfWorkShopOuvrage;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public WorkShopOuvrageDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWorkShopOuvrage = new EntityInsertionAdapter<WorkShopOuvrage>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict throw, rather than replacing or skipping the row.
        return "INSERT OR ABORT INTO `ouvrages`(`OuvrageId`,`OuvrageTypeId`,`OuvrageName`,`OuvrageTypeName`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WorkShopOuvrage value) {
        // id and typeId are bound as plain longs, so an unset 0 is written as 0; only name and
        // typeName can be stored as NULL.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.typeId);
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.typeName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.typeName);
        }
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ouvrages";
        return _query;
      }
    };
  }

  @Override
  public void insert(List<? extends WorkShopOuvrage> ouvrages) {
    // The list is all-or-nothing: an aborted row skips setTransactionSuccessful, and
    // endTransaction then rolls back every row already written.
    __db.beginTransaction();
    try {
      __insertionAdapterOfWorkShopOuvrage.insert(ouvrages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing the statement in finally returns it for reuse even when the delete throws.
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public LiveData<List<WorkShopOuvrage>> getOuvrages(long typeId) {
    final String _sql = "SELECT * FROM ouvrages WHERE OuvrageTypeId=? ORDER BY OuvrageName";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // typeId is bound once here and reused by every recompute of this LiveData.
    _statement.bindLong(_argIndex, typeId);
    return new ComputableLiveData<List<WorkShopOuvrage>>() {
      private Observer _observer;

      @Override
      protected List<WorkShopOuvrage> compute() {
        if (_observer == null) {
          // Only the ouvrages table is watched, and any change there reruns compute with the same
          // bound typeId.
          _observer = new Observer("ouvrages") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("OuvrageId");
          final int _cursorIndexOfTypeId = _cursor.getColumnIndexOrThrow("OuvrageTypeId");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("OuvrageName");
          final int _cursorIndexOfTypeName = _cursor.getColumnIndexOrThrow("OuvrageTypeName");
          // The list is presized from the cursor's row count.
          final List<WorkShopOuvrage> _result = new ArrayList<WorkShopOuvrage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final WorkShopOuvrage _item;
            _item = new WorkShopOuvrage();
            _item.id = _cursor.getLong(_cursorIndexOfId);
            _item.typeId = _cursor.getLong(_cursorIndexOfTypeId);
            _item.name = _cursor.getString(_cursorIndexOfName);
            _item.typeName = _cursor.getString(_cursorIndexOfTypeName);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query to Room once this LiveData source is garbage-collected.
        _statement.release();
      }
    }.getLiveData();
  }
}
