/*
 * Persists and reads rows of the digital_group_planify_response table through Room. Two insertion
 * adapters share the same column list and binding but differ in conflict policy: the replace
 * adapter backs the list insert and insertNew, and the abort adapter backs the single insert that
 * returns the new row id. A shared UPDATE statement moves a response to another plan id and sets
 * its title, getNewId reads the current largest ResponseId, and the two getResponses overloads map
 * all rows, or the rows of one plan, into entities. Each write runs in its own transaction, and
 * every statement and cursor is released in a finally block.
 */
package com.brirelor.controls.db.crm.groupV2.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanifyResponse;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public class DigitalGroupPlanifyResponseDAO_Impl implements DigitalGroupPlanifyResponseDAO {
  private final RoomDatabase __db;

  // Replace-on-conflict adapter, used by insert(List) and insertNew; a row that breaks a
  // uniqueness constraint overwrites the existing one.
  private final EntityInsertionAdapter __insertionAdapterOfDigitalGroupPlanifyResponse;

  // Abort-on-conflict adapter, used only by the single insert that returns an id; a conflict
  // throws before setTransactionSuccessful, so nothing from that call is committed.
  private final EntityInsertionAdapter __insertionAdapterOfDigitalGroupPlanifyResponse_1;

  // Reusable UPDATE statement; acquire and release are paired in update.
  private final SharedSQLiteStatement __preparedStmtOfUpdate;

  public DigitalGroupPlanifyResponseDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDigitalGroupPlanifyResponse = new EntityInsertionAdapter<DigitalGroupPlanifyResponse>(__db) {
      @Override
      public String createQuery() {
        // Bind indexes 1 to 8 follow this column order; index 1, ResponseId, takes the value of
        // getId.
        return "INSERT OR REPLACE INTO `digital_group_planify_response`(`ResponseId`,`OuvrageFormId`,`ResponseDateCreation`,`PlanifAnnee`,`PlanifSemaine`,`PlanifDate`,`PlanifResponseTitle`,`PlanifId`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DigitalGroupPlanifyResponse value) {
        // Every nullable field is bound as NULL rather than passed on: unboxing a null Integer for
        // bindLong would throw NullPointerException.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getFormId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getFormId());
        }
        // String fields are bound with bindString only when not null, and NULL is bound otherwise.
        if (value.getResponseDate() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getResponseDate());
        }
        if (value.getAnnee() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getAnnee());
        }
        if (value.getSemaine() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getSemaine());
        }
        if (value.getPlanifyDate() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPlanifyDate());
        }
        if (value.getPlanifyResponseTitle() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPlanifyResponseTitle());
        }
        if (value.getPlanifyId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getPlanifyId());
        }
      }
    };
    this.__insertionAdapterOfDigitalGroupPlanifyResponse_1 = new EntityInsertionAdapter<DigitalGroupPlanifyResponse>(__db) {
      @Override
      public String createQuery() {
        // Same columns and binding as the replace adapter; only OR ABORT differs, so a column
        // change must be made in both adapters.
        return "INSERT OR ABORT INTO `digital_group_planify_response`(`ResponseId`,`OuvrageFormId`,`ResponseDateCreation`,`PlanifAnnee`,`PlanifSemaine`,`PlanifDate`,`PlanifResponseTitle`,`PlanifId`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DigitalGroupPlanifyResponse value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getFormId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getFormId());
        }
        if (value.getResponseDate() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getResponseDate());
        }
        if (value.getAnnee() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getAnnee());
        }
        if (value.getSemaine() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getSemaine());
        }
        if (value.getPlanifyDate() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPlanifyDate());
        }
        if (value.getPlanifyResponseTitle() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPlanifyResponseTitle());
        }
        if (value.getPlanifyId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getPlanifyId());
        }
      }
    };
    this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE digital_group_planify_response SET PlanifId=?,PlanifResponseTitle=? WHERE ResponseId=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(List<? extends DigitalGroupPlanifyResponse> responses) {
    // All rows share one transaction, so a failure on any of them rolls back the whole list.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDigitalGroupPlanifyResponse.insert(responses);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(DigitalGroupPlanifyResponse members) {
    __db.beginTransaction();
    try {
      // insertAndReturnId yields the SQLite rowid of the inserted row; it is returned only after
      // the transaction has been marked successful, and finally then commits it.
      long _result = __insertionAdapterOfDigitalGroupPlanifyResponse_1.insertAndReturnId(members);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertNew(DigitalGroupPlanifyResponse members) {
    __db.beginTransaction();
    try {
      // Unlike the single insert, this uses the replace adapter and returns no id, so an existing
      // row with the same key is overwritten rather than causing an error.
      __insertionAdapterOfDigitalGroupPlanifyResponse.insert(members);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(int groupId, int planifId, String responseTitle) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdate.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Binding follows the placeholder order in the SQL: PlanifId, then PlanifResponseTitle, then
      // ResponseId. The first parameter, groupId, is therefore matched against ResponseId; for
      // example, update(7, 3, "A") sets PlanifId to 3 and the title to "A" on the row whose
      // ResponseId is 7.
      _stmt.bindLong(_argIndex, planifId);
      _argIndex = 2;
      // A null title writes NULL into PlanifResponseTitle instead of leaving the old value in
      // place.
      if (responseTitle == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, responseTitle);
      }
      _argIndex = 3;
      _stmt.bindLong(_argIndex, groupId);
      // When no row has that ResponseId, nothing is updated and no error is raised.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdate.release(_stmt);
    }
  }

  @Override
  public int getNewId() {
    // Returns the largest ResponseId already stored, not one past it.
    final String _sql = "SELECT MAX(ResponseId) FROM digital_group_planify_response";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // An aggregate with no GROUP BY yields exactly one row, so moveToFirst succeeds here. On an
      // empty table that row holds NULL, which getInt reads without an isNull check.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DigitalGroupPlanifyResponse> getResponses() {
    final String _sql = "SELECT * FROM digital_group_planify_response";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are resolved by name, so the order of SELECT * does not matter; a missing column
      // throws IllegalArgumentException.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("ResponseId");
      final int _cursorIndexOfFormId = _cursor.getColumnIndexOrThrow("OuvrageFormId");
      final int _cursorIndexOfResponseDate = _cursor.getColumnIndexOrThrow("ResponseDateCreation");
      final int _cursorIndexOfAnnee = _cursor.getColumnIndexOrThrow("PlanifAnnee");
      final int _cursorIndexOfSemaine = _cursor.getColumnIndexOrThrow("PlanifSemaine");
      final int _cursorIndexOfPlanifyDate = _cursor.getColumnIndexOrThrow("PlanifDate");
      final int _cursorIndexOfPlanifyResponseTitle = _cursor.getColumnIndexOrThrow("PlanifResponseTitle");
      final int _cursorIndexOfPlanifyId = _cursor.getColumnIndexOrThrow("PlanifId");
      // The list is sized from the cursor's row count; an empty table gives an empty list.
      final List<DigitalGroupPlanifyResponse> _result = new ArrayList<DigitalGroupPlanifyResponse>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DigitalGroupPlanifyResponse _item;
        _item = new DigitalGroupPlanifyResponse();
        final Integer _tmpId;
        // The isNull check keeps a NULL ResponseId as null, because getInt would otherwise return
        // 0.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Integer _tmpFormId;
        if (_cursor.isNull(_cursorIndexOfFormId)) {
          _tmpFormId = null;
        } else {
          _tmpFormId = _cursor.getInt(_cursorIndexOfFormId);
        }
        _item.setFormId(_tmpFormId);
        final String _tmpResponseDate;
        // getString already yields null for NULL, so the string columns are copied without a
        // check.
        _tmpResponseDate = _cursor.getString(_cursorIndexOfResponseDate);
        _item.setResponseDate(_tmpResponseDate);
        final Integer _tmpAnnee;
        if (_cursor.isNull(_cursorIndexOfAnnee)) {
          _tmpAnnee = null;
        } else {
          _tmpAnnee = _cursor.getInt(_cursorIndexOfAnnee);
        }
        _item.setAnnee(_tmpAnnee);
        final Integer _tmpSemaine;
        if (_cursor.isNull(_cursorIndexOfSemaine)) {
          _tmpSemaine = null;
        } else {
          _tmpSemaine = _cursor.getInt(_cursorIndexOfSemaine);
        }
        _item.setSemaine(_tmpSemaine);
        final String _tmpPlanifyDate;
        _tmpPlanifyDate = _cursor.getString(_cursorIndexOfPlanifyDate);
        _item.setPlanifyDate(_tmpPlanifyDate);
        final String _tmpPlanifyResponseTitle;
        _tmpPlanifyResponseTitle = _cursor.getString(_cursorIndexOfPlanifyResponseTitle);
        _item.setPlanifyResponseTitle(_tmpPlanifyResponseTitle);
        final Integer _tmpPlanifyId;
        if (_cursor.isNull(_cursorIndexOfPlanifyId)) {
          _tmpPlanifyId = null;
        } else {
          _tmpPlanifyId = _cursor.getInt(_cursorIndexOfPlanifyId);
        }
        _item.setPlanifyId(_tmpPlanifyId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DigitalGroupPlanifyResponse> getResponses(int planifId) {
    // Same row mapping as the unfiltered overload, limited to one PlanifId; the two mappings must
    // be changed together.
    final String _sql = "SELECT * FROM digital_group_planify_response WHERE PlanifId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, planifId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("ResponseId");
      final int _cursorIndexOfFormId = _cursor.getColumnIndexOrThrow("OuvrageFormId");
      final int _cursorIndexOfResponseDate = _cursor.getColumnIndexOrThrow("ResponseDateCreation");
      final int _cursorIndexOfAnnee = _cursor.getColumnIndexOrThrow("PlanifAnnee");
      final int _cursorIndexOfSemaine = _cursor.getColumnIndexOrThrow("PlanifSemaine");
      final int _cursorIndexOfPlanifyDate = _cursor.getColumnIndexOrThrow("PlanifDate");
      final int _cursorIndexOfPlanifyResponseTitle = _cursor.getColumnIndexOrThrow("PlanifResponseTitle");
      final int _cursorIndexOfPlanifyId = _cursor.getColumnIndexOrThrow("PlanifId");
      // A plan with no responses gives an empty list, not null.
      final List<DigitalGroupPlanifyResponse> _result = new ArrayList<DigitalGroupPlanifyResponse>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DigitalGroupPlanifyResponse _item;
        _item = new DigitalGroupPlanifyResponse();
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Integer _tmpFormId;
        if (_cursor.isNull(_cursorIndexOfFormId)) {
          _tmpFormId = null;
        } else {
          _tmpFormId = _cursor.getInt(_cursorIndexOfFormId);
        }
        _item.setFormId(_tmpFormId);
        final String _tmpResponseDate;
        _tmpResponseDate = _cursor.getString(_cursorIndexOfResponseDate);
        _item.setResponseDate(_tmpResponseDate);
        final Integer _tmpAnnee;
        if (_cursor.isNull(_cursorIndexOfAnnee)) {
          _tmpAnnee = null;
        } else {
          _tmpAnnee = _cursor.getInt(_cursorIndexOfAnnee);
        }
        _item.setAnnee(_tmpAnnee);
        final Integer _tmpSemaine;
        if (_cursor.isNull(_cursorIndexOfSemaine)) {
          _tmpSemaine = null;
        } else {
          _tmpSemaine = _cursor.getInt(_cursorIndexOfSemaine);
        }
        _item.setSemaine(_tmpSemaine);
        final String _tmpPlanifyDate;
        _tmpPlanifyDate = _cursor.getString(_cursorIndexOfPlanifyDate);
        _item.setPlanifyDate(_tmpPlanifyDate);
        final String _tmpPlanifyResponseTitle;
        _tmpPlanifyResponseTitle = _cursor.getString(_cursorIndexOfPlanifyResponseTitle);
        _item.setPlanifyResponseTitle(_tmpPlanifyResponseTitle);
        final Integer _tmpPlanifyId;
        if (_cursor.isNull(_cursorIndexOfPlanifyId)) {
          _tmpPlanifyId = null;
        } else {
          _tmpPlanifyId = _cursor.getInt(_cursorIndexOfPlanifyId);
        }
        _item.setPlanifyId(_tmpPlanifyId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cleanup runs on every path, so the pooled query is returned after the list is built or
      // when an exception is thrown.
      _cursor.close();
      _statement.release();
    }
  }
}
