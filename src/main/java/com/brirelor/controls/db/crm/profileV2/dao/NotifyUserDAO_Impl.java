/*
 * Stores manage_notify_user rows as NotifyUser entities and reads the whole table back. An
 * insert-or-replace adapter and a delete-all statement are built once on the shared RoomDatabase.
 * Both insert overloads and delete run these inside a transaction that rolls back if the statement
 * throws. getNotifyList maps every row in cursor order, with no filter or sort.
 */
package com.brirelor.controls.db.crm.profileV2.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.brirelor.controls.db.crm.profileV2.entities.NotifyUser;

import java.util.ArrayList;
import java.util.List;

public class NotifyUserDAO_Impl implements NotifyUserDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfNotifyUser;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public NotifyUserDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotifyUser = new EntityInsertionAdapter<NotifyUser>(__db) {
      @Override
      public String createQuery() {
        // The value from getNotifyId goes into the column named nofifyid and the name into
        // AnnuaireName, while nullif(?, 0) turns an id of 0 into NULL.
        return "INSERT OR REPLACE INTO `manage_notify_user`(`id`,`nofifyid`,`AnnuaireName`,`checked`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotifyUser value) {
        stmt.bindLong(1, value.getId());
        if (value.getNotifyId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getNotifyId());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        // checked is a primitive boolean, so it is always bound as 1 or 0 and never as NULL.
        final int _tmp;
        _tmp = value.getChecked() ? 1 : 0;
        stmt.bindLong(4, _tmp);
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM manage_notify_user";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<NotifyUser> data) {
    // A list is inserted as one unit, so a failure on any element rolls back the rows already
    // written in this call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfNotifyUser.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final NotifyUser data) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfNotifyUser.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete() {
    // The shared statement is held from before the transaction until after it ends, and it is
    // released in finally even when the delete fails.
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
  public List<NotifyUser> getNotifyList() {
    // There is no ORDER BY, so the list follows whatever order SQLite returns.
    final String _sql = "SELECT * FROM manage_notify_user";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfNotifyId = _cursor.getColumnIndexOrThrow("nofifyid");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("AnnuaireName");
      final int _cursorIndexOfChecked = _cursor.getColumnIndexOrThrow("checked");
      final List<NotifyUser> _result = new ArrayList<NotifyUser>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NotifyUser _item;
        _item = new NotifyUser();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final Integer _tmpNotifyId;
        // notifyId stays boxed and is set to null when the column holds NULL.
        if (_cursor.isNull(_cursorIndexOfNotifyId)) {
          _tmpNotifyId = null;
        } else {
          _tmpNotifyId = _cursor.getInt(_cursorIndexOfNotifyId);
        }
        _item.setNotifyId(_tmpNotifyId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final boolean _tmpChecked;
        // Any non-zero value reads back as true, and the column is read with getInt without an
        // isNull check.
        _tmpChecked = _cursor.getInt(_cursorIndexOfChecked) != 0;
        _item.setChecked(_tmpChecked);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
