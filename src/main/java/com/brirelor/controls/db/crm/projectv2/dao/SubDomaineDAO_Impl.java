/*
 * Writes and reads the subdomaines table. insert stores a list of SubDomaine rows and clear
 * deletes every row. getSubDomaines returns a LiveData list ordered by SousDomaineName that
 * recomputes when the table is invalidated, as after an insert or clear through this database.
 */
package com.brirelor.controls.db.crm.projectv2.dao;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.brirelor.controls.db.crm.projectv2.entities.SubDomaine;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SubDomaineDAO_Impl implements SubDomaineDAO {
  private final RoomDatabase __db;

  /**
   * Binds one SubDomaine per execution of its INSERT OR REPLACE, so a row that clashes on a unique
   * key replaces the stored row instead of failing.
   */
  private final EntityInsertionAdapter __insertionAdapterOfSubDomaine;

  /**
   * One shared DELETE statement, acquired and released around each clear call.
   */
  private final SharedSQLiteStatement __preparedStmtOfClear;

  public SubDomaineDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSubDomaine = new EntityInsertionAdapter<SubDomaine>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `subdomaines`(`SousDomaineId`,`SousDomaineName`,`SousDomaineDateCreation`,`SousDomaineCreator`,`SousDomaineIsDelete`,`DomaineId`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SubDomaine value) {
        // Parameters are numbered from 1 in the column order of the INSERT; nullable strings are
        // bound as SQL NULL rather than as text.
        stmt.bindLong(1, value.id);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        stmt.bindLong(3, value.dateCreation);
        if (value.creator == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.creator);
        }
        final int _tmp;
        // The boolean is stored as 1 or 0, and getSubDomaines turns it back into a boolean with !=
        // 0.
        _tmp = value.isDelete ? 1 : 0;
        stmt.bindLong(5, _tmp);
        stmt.bindLong(6, value.domaineId);
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM subdomaines";
        return _query;
      }
    };
  }

  @Override
  public void insert(List<? extends SubDomaine> domaines) {
    // All rows go in one transaction: if any insert throws, setTransactionSuccessful is skipped
    // and endTransaction rolls back the whole list.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSubDomaine.insert(domaines);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    // Acquired before the transaction and released in finally after endTransaction, so the shared
    // statement is returned even when the delete fails.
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
  public LiveData<List<SubDomaine>> getSubDomaines() {
    final String _sql = "SELECT * FROM subdomaines ORDER BY SousDomaineName";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<SubDomaine>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<SubDomaine> compute() {
        if (_observer == null) {
          // Only subdomaines is watched, so changes to other tables do not recompute this list.
          _observer = new InvalidationTracker.Observer("subdomaines") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("SousDomaineId");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("SousDomaineName");
          final int _cursorIndexOfDateCreation = _cursor.getColumnIndexOrThrow("SousDomaineDateCreation");
          final int _cursorIndexOfCreator = _cursor.getColumnIndexOrThrow("SousDomaineCreator");
          final int _cursorIndexOfIsDelete = _cursor.getColumnIndexOrThrow("SousDomaineIsDelete");
          final int _cursorIndexOfDomaineId = _cursor.getColumnIndexOrThrow("DomaineId");
          final List<SubDomaine> _result = new ArrayList<SubDomaine>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SubDomaine _item;
            _item = new SubDomaine();
            _item.id = _cursor.getLong(_cursorIndexOfId);
            _item.name = _cursor.getString(_cursorIndexOfName);
            _item.dateCreation = _cursor.getLong(_cursorIndexOfDateCreation);
            _item.creator = _cursor.getString(_cursorIndexOfCreator);
            final int _tmp;
            // Any nonzero stored value reads as deleted; for example 2 gives true, just as 1 does.
            _tmp = _cursor.getInt(_cursorIndexOfIsDelete);
            _item.isDelete = _tmp != 0;
            _item.domaineId = _cursor.getLong(_cursorIndexOfDomaineId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query statement when this LiveData wrapper is garbage-collected.
        _statement.release();
      }
    }.getLiveData();
  }
}
