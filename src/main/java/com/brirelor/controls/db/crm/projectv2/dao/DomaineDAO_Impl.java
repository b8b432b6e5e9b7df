/*
 * Implements DomaineDAO on a RoomDatabase for the domaines table: a batch upsert, a full wipe, and
 * an observable list sorted by DomaineName. The constructor builds the insert adapter and the
 * DELETE statement once, and both writes reuse them inside a transaction. getDomaines returns
 * LiveData that watches domaines through the invalidation tracker and runs its query again after
 * any write to that table. The boolean isDelete is stored as an integer and converted back on
 * read, and the creation date goes in and out as a long.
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
import com.brirelor.controls.db.crm.projectv2.entities.Domaine;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public class DomaineDAO_Impl implements DomaineDAO {
  private final RoomDatabase __db;

  /**
   * Holds the compiled INSERT OR REPLACE; a row with an existing DomaineId replaces the stored
   * row.
   */
  private final EntityInsertionAdapter __insertionAdapterOfDomaine;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public DomaineDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDomaine = new EntityInsertionAdapter<Domaine>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `domaines`(`DomaineId`,`DomaineName`,`DomaineCreator`,`DomaineDateCreation`,`DomaineIsDelete`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Domaine value) {
        // Binds by 1-based position in the INSERT column order; the name and the creator are
        // nullable strings and each is bound as SQL NULL when absent.
        stmt.bindLong(1, value.id);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.creator == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.creator);
        }
        stmt.bindLong(4, value.dateCreation);
        final int _tmp;
        // The boolean is written as an integer, so true is stored as 1 and false as 0.
        _tmp = value.isDelete ? 1 : 0;
        stmt.bindLong(5, _tmp);
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM domaines";
        return _query;
      }
    };
  }

  @Override
  public void insert(List<? extends Domaine> items) {
    // The whole list is written in one transaction; a failure on any row leaves the table as it
    // was before the call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDomaine.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    // The shared statement is released in finally after endTransaction, so it is returned even
    // when the delete fails.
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
  public LiveData<List<Domaine>> getDomaines() {
    final String _sql = "SELECT * FROM domaines ORDER BY DomaineName";
    // The query object is kept until the LiveData is finalized, because compute reuses it on every
    // re-run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<Domaine>>() {
      private Observer _observer;

      @Override
      protected List<Domaine> compute() {
        // Registers the weak observer once, on the first compute; the field keeps it reachable
        // while this LiveData exists, and every change to domaines triggers invalidate and a new
        // compute.
        if (_observer == null) {
          _observer = new Observer("domaines") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column indexes are looked up once per run; getColumnIndexOrThrow fails immediately if
          // a column is missing from the result.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("DomaineId");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("DomaineName");
          final int _cursorIndexOfCreator = _cursor.getColumnIndexOrThrow("DomaineCreator");
          final int _cursorIndexOfDateCreation = _cursor.getColumnIndexOrThrow("DomaineDateCreation");
          final int _cursorIndexOfIsDelete = _cursor.getColumnIndexOrThrow("DomaineIsDelete");
          final List<Domaine> _result = new ArrayList<Domaine>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Domaine _item;
            _item = new Domaine();
            _item.id = _cursor.getLong(_cursorIndexOfId);
            _item.name = _cursor.getString(_cursorIndexOfName);
            _item.creator = _cursor.getString(_cursorIndexOfCreator);
            _item.dateCreation = _cursor.getLong(_cursorIndexOfDateCreation);
            final int _tmp;
            // Reads the flag back as an integer and treats any nonzero value as true; for example
            // a stored 1 or 2 gives true, and 0 gives false.
            _tmp = _cursor.getInt(_cursorIndexOfIsDelete);
            _item.isDelete = _tmp != 0;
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
