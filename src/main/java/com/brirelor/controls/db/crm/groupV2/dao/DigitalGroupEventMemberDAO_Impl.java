/*
 * Persists and reads rows of digital_group_event_member, each holding a gId, an AnnuaireId, an
 * EventId and an EventIsPresent value. insert writes a list through an INSERT OR REPLACE adapter
 * in one transaction. deleteMembersPlanifyId removes every row whose EventId matches through a
 * reusable prepared statement, and getEventMembers reads one event's rows back into objects. The
 * delete and the insert each run in their own transaction, so calling one and then the other is
 * not atomic.
 */
package com.brirelor.controls.db.crm.groupV2.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupEventMember;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class DigitalGroupEventMemberDAO_Impl implements DigitalGroupEventMemberDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfDigitalGroupEventMember;

  /**
   * Compiled once and shared across calls; each acquire must be paired with a release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteMembersPlanifyId;

  public DigitalGroupEventMemberDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDigitalGroupEventMember = new EntityInsertionAdapter<DigitalGroupEventMember>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a gId of 0 into NULL before it is written, while any other value, such as
        // 7, goes in unchanged and with OR REPLACE can overwrite a clashing row.
        return "INSERT OR REPLACE INTO `digital_group_event_member`(`gId`,`AnnuaireId`,`EventId`,`EventIsPresent`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DigitalGroupEventMember value) {
        // gId is bound with no null check; position 1 is the argument of nullif.
        stmt.bindLong(1, value.getGId());
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getId());
        }
        if (value.getEventId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getEventId());
        }
        if (value.getEventIsPresent() == null) {
          stmt.bindNull(4);
        } else {
          // EventIsPresent is stored as an integer, or as NULL when absent, and getEventMembers
          // keeps NULL as null.
          stmt.bindLong(4, value.getEventIsPresent());
        }
      }
    };
    this.__preparedStmtOfDeleteMembersPlanifyId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM digital_group_event_member WHERE EventId=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<DigitalGroupEventMember> _digitalGroupGroupMembers) {
    // The whole list is written in one transaction, so a failure part way rolls back every row.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDigitalGroupEventMember.insert(_digitalGroupGroupMembers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteMembersPlanifyId(final int planifyId) {
    // The statement is acquired before the transaction and released in finally, so it returns for
    // reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMembersPlanifyId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // planifyId is matched against the EventId column.
      _stmt.bindLong(_argIndex, planifyId);
      // The count of deleted rows is discarded, so an event with no members is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteMembersPlanifyId.release(_stmt);
    }
  }

  @Override
  public List<DigitalGroupEventMember> getEventMembers(final int eventId) {
    final String _sql = "SELECT * FROM digital_group_event_member WHERE EventId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, eventId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfGId = _cursor.getColumnIndexOrThrow("gId");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("AnnuaireId");
      final int _cursorIndexOfEventId = _cursor.getColumnIndexOrThrow("EventId");
      final int _cursorIndexOfEventIsPresent = _cursor.getColumnIndexOrThrow("EventIsPresent");
      final List<DigitalGroupEventMember> _result = new ArrayList<DigitalGroupEventMember>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DigitalGroupEventMember _item;
        _item = new DigitalGroupEventMember();
        final int _tmpGId;
        // gId is read with getInt and no null check, so a NULL there would read as 0.
        _tmpGId = _cursor.getInt(_cursorIndexOfGId);
        _item.setGId(_tmpGId);
        final Integer _tmpId;
        // Each wrapper field is checked with isNull first, so a NULL stays null instead of reading
        // as 0.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Integer _tmpEventId;
        if (_cursor.isNull(_cursorIndexOfEventId)) {
          _tmpEventId = null;
        } else {
          _tmpEventId = _cursor.getInt(_cursorIndexOfEventId);
        }
        _item.setEventId(_tmpEventId);
        final Integer _tmpEventIsPresent;
        if (_cursor.isNull(_cursorIndexOfEventIsPresent)) {
          _tmpEventIsPresent = null;
        } else {
          _tmpEventIsPresent = _cursor.getInt(_cursorIndexOfEventIsPresent);
        }
        _item.setEventIsPresent(_tmpEventIsPresent);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
