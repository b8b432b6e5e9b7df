/*
 * Manages the project_types table with a bulk insert that overwrites rows whose key matches, a
 * delete of every row, and a LiveData list of all rows. Writes run inside a transaction on the
 * database passed to the constructor. The LiveData re-runs its query whenever the invalidation
 * tracker reports a change to project_types, so inserts and clears made through this class reach
 * observers without further calls.
 */
package com.brirelor.controls.db.crm.projectv2.dao;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.brirelor.controls.db.crm.projectv2.entities.ProjectType;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ProjectTypesDAO_Impl implements ProjectTypesDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfProjectType;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public ProjectTypesDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Compiles and caches the insert statement; OR REPLACE means a type whose TypeId already
    // exists replaces the stored row instead of failing.
    this.__insertionAdapterOfProjectType = new EntityInsertionAdapter<ProjectType>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `project_types`(`TypeId`,`TypeName`,`SousDomaineId`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProjectType value) {
        // Parameters are 1-based and follow the column order in the INSERT; name is the only
        // column that can be bound as NULL.
        stmt.bindLong(1, value.id);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        stmt.bindLong(3, value.sousDomaineId);
      }
    };
    // One DELETE statement reused across calls; acquire and release must be paired so later calls
    // can reuse it.
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM project_types";
        return _query;
      }
    };
  }

  @Override
  public void insert(List<? extends ProjectType> types) {
    // The whole list is written in one transaction. If any row throws, endTransaction runs without
    // setTransactionSuccessful and none of the rows are kept. An empty list commits an empty
    // transaction.
    __db.beginTransaction();
    try {
      __insertionAdapterOfProjectType.insert(types);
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
      // Released after the transaction ends, even when the delete throws, so the shared statement
      // is free for the next clear.
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public LiveData<List<ProjectType>> liveDataGetListProjectTypes() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM project_types", 0);
    return new ComputableLiveData<List<ProjectType>>() {
      private android.arch.persistence.room.InvalidationTracker.Observer _observer;
      @Override
      protected List<ProjectType> compute() {
        if (_observer == null) {
          // Only project_types is watched, so changes to other tables never trigger a recompute.
          _observer = new android.arch.persistence.room.InvalidationTracker.Observer("project_types") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("TypeId");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("TypeName");
          final int _cursorIndexOfSousDomaineId = _cursor.getColumnIndexOrThrow("SousDomaineId");
          // An empty table yields an empty list, not null.
          final List<ProjectType> _result = new ArrayList<ProjectType>(_cursor.getCount());
          while(_cursor.moveToNext()){
            final ProjectType _item;
            _item = new ProjectType();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.id = _tmpId;
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.name = _tmpName;
            final long _tmpSousDomaineId;
            _tmpSousDomaineId = _cursor.getLong(_cursorIndexOfSousDomaineId);
            _item.sousDomaineId = _tmpSousDomaineId;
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
