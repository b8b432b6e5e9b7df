/*
 * Reads and writes the emat_work_order_activity table on a Room database, mapping each row to a
 * WorkOrderActivity. The constructor prepares a reusable insert adapter and a reusable delete-all
 * statement. insert and deleteAll each wrap their statement in a transaction that commits only if
 * no exception escapes. The three readers bind at most one string argument to a pooled query and
 * copy id, activity number, note, trade code and work order code from the cursor. Each then closes
 * the cursor and releases the query in finally.
 */
package com.brirelor.controls.db.emat.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.brirelor.controls.db.emat.entities.WorkOrderActivity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class WorkOrderActivityDAO_Impl implements WorkOrderActivityDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfWorkOrderActivity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public WorkOrderActivityDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWorkOrderActivity = new EntityInsertionAdapter<WorkOrderActivity>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so a new object with the default id is inserted
        // without an explicit key. OR ABORT makes a constraint conflict stop the statement and
        // throw.
        return "INSERT OR ABORT INTO `emat_work_order_activity`(`id`,`work_order_activity`,`note`,`trade_code`,`code`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WorkOrderActivity value) {
        stmt.bindLong(1, value.getId());
        // Activity is bound as an integer with no null branch, so column 2 always gets a number.
        stmt.bindLong(2, value.getActivity());
        if (value.getNote() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNote());
        }
        if (value.getTradeCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTradeCode());
        }
        if (value.getWorkOrderCode() == null) {
          stmt.bindNull(5);
        } else {
          // getWorkOrderCode fills the column named code, which the readers map back with
          // setWorkOrderCode.
          stmt.bindString(5, value.getWorkOrderCode());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM emat_work_order_activity";
        return _query;
      }
    };
  }

  @Override
  public void insert(WorkOrderActivity workOrderActivity) {
    // A throw from insert skips setTransactionSuccessful, so endTransaction rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfWorkOrderActivity.insert(workOrderActivity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // Acquired outside the transaction and released in finally after endTransaction, so the shared
    // statement goes back for reuse even when the delete fails.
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
  public List<WorkOrderActivity> getAll() {
    // No filter or ordering is applied; rows come back in whatever order SQLite returns them.
    final String _sql = "SELECT * FROM emat_work_order_activity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfActivity = _cursor.getColumnIndexOrThrow("work_order_activity");
      final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("note");
      final int _cursorIndexOfTradeCode = _cursor.getColumnIndexOrThrow("trade_code");
      // The code column feeds workOrderCode; a missing column throws before any row is read.
      final int _cursorIndexOfWorkOrderCode = _cursor.getColumnIndexOrThrow("code");
      final List<WorkOrderActivity> _result = new ArrayList<WorkOrderActivity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WorkOrderActivity _item;
        _item = new WorkOrderActivity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpActivity;
        _tmpActivity = _cursor.getInt(_cursorIndexOfActivity);
        _item.setActivity(_tmpActivity);
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        _item.setNote(_tmpNote);
        final String _tmpTradeCode;
        _tmpTradeCode = _cursor.getString(_cursorIndexOfTradeCode);
        _item.setTradeCode(_tmpTradeCode);
        final String _tmpWorkOrderCode;
        _tmpWorkOrderCode = _cursor.getString(_cursorIndexOfWorkOrderCode);
        _item.setWorkOrderCode(_tmpWorkOrderCode);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<WorkOrderActivity> getAllByWorkOrderCode(String workOrderCode) {
    // Keeps the rows of one work order and collapses them to one per activity number, taking note
    // and trade code from a row of each group that SQLite picks. A null workOrderCode binds NULL,
    // and code=NULL never matches, so the result is an empty list.
    final String _sql = "SELECT * FROM emat_work_order_activity WHERE code=? GROUP BY work_order_activity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (workOrderCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, workOrderCode);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfActivity = _cursor.getColumnIndexOrThrow("work_order_activity");
      final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("note");
      final int _cursorIndexOfTradeCode = _cursor.getColumnIndexOrThrow("trade_code");
      final int _cursorIndexOfWorkOrderCode = _cursor.getColumnIndexOrThrow("code");
      final List<WorkOrderActivity> _result = new ArrayList<WorkOrderActivity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WorkOrderActivity _item;
        _item = new WorkOrderActivity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpActivity;
        _tmpActivity = _cursor.getInt(_cursorIndexOfActivity);
        _item.setActivity(_tmpActivity);
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        _item.setNote(_tmpNote);
        final String _tmpTradeCode;
        _tmpTradeCode = _cursor.getString(_cursorIndexOfTradeCode);
        _item.setTradeCode(_tmpTradeCode);
        final String _tmpWorkOrderCode;
        _tmpWorkOrderCode = _cursor.getString(_cursorIndexOfWorkOrderCode);
        _item.setWorkOrderCode(_tmpWorkOrderCode);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public WorkOrderActivity getWorkOrderActivity(String workOrderActivity) {
    // Compares the activity column with the string argument and maps at most the first matching
    // row.
    final String _sql = "SELECT * FROM emat_work_order_activity WHERE work_order_activity=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (workOrderActivity == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, workOrderActivity);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfActivity = _cursor.getColumnIndexOrThrow("work_order_activity");
      final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("note");
      final int _cursorIndexOfTradeCode = _cursor.getColumnIndexOrThrow("trade_code");
      final int _cursorIndexOfWorkOrderCode = _cursor.getColumnIndexOrThrow("code");
      final WorkOrderActivity _result;
      // An empty cursor leaves moveToFirst false and the method returns null. A null argument
      // always ends up here, since work_order_activity=NULL matches nothing.
      if(_cursor.moveToFirst()) {
        _result = new WorkOrderActivity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpActivity;
        _tmpActivity = _cursor.getInt(_cursorIndexOfActivity);
        _result.setActivity(_tmpActivity);
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        _result.setNote(_tmpNote);
        final String _tmpTradeCode;
        _tmpTradeCode = _cursor.getString(_cursorIndexOfTradeCode);
        _result.setTradeCode(_tmpTradeCode);
        final String _tmpWorkOrderCode;
        _tmpWorkOrderCode = _cursor.getString(_cursorIndexOfWorkOrderCode);
        _result.setWorkOrderCode(_tmpWorkOrderCode);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
