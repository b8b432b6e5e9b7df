/*
 * Stores and reads rows of the digital_group_planify table through the Room database given to the
 * constructor. Writes go through one insertion adapter that copies each entity's six fields into
 * numbered placeholders, and both insert overloads run that adapter inside a transaction. The two
 * queries bind their int filters, walk the cursor once and copy every column into a new
 * DigitalGroupPlanify, so callers get plain lists that hold no database handles. The database and
 * the adapter are set in the constructor and shared by every call, while cursors and pooled query
 * objects are opened and freed inside each call.
 */
package com.brirelor.controls.db.crm.groupV2.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanify;

import java.util.ArrayList;
import java.util.List;

public class DigitalGroupPlanifyDAO_Impl implements DigitalGroupPlanifyDAO {
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE statement for planify rows and its binding logic; both insert
   * overloads reuse it, so the column list and the bind order live in one place.
   */
  private final EntityInsertionAdapter __insertionAdapterOfDigitalGroupPlanify;

  public DigitalGroupPlanifyDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDigitalGroupPlanify = new EntityInsertionAdapter<DigitalGroupPlanify>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that clashes with an existing key or unique constraint is deleted
        // and written again instead of making the insert fail.
        return "INSERT OR REPLACE INTO `digital_group_planify`(`PlanifId`,`GroupeId`,`SaisonId`,`PlanifTitle`,`PlanifDateBegin`,`PlanifDateEnd`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DigitalGroupPlanify value) {
        // Each nullable field is checked before binding because bindLong takes a primitive long,
        // and unboxing a null Integer would throw; a null is stored as SQL NULL instead.
        // Placeholders 1 to 6 follow the column order in createQuery, so the two must change
        // together.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getGroupId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getGroupId());
        }
        if (value.getSeasonId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getSeasonId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getBeginDate() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getBeginDate());
        }
        if (value.getEndDate() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEndDate());
        }
      }
    };
  }

  @Override
  public void insert(final List<DigitalGroupPlanify> planify) {
    // endTransaction in the finally block commits only if setTransactionSuccessful was reached, so
    // if any row of the list fails to bind or write, no row from that list is kept.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDigitalGroupPlanify.insert(planify);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final DigitalGroupPlanify planify) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfDigitalGroupPlanify.insert(planify);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<DigitalGroupPlanify> getByGroupAndSeasonBetweenDays(final int planifGroupId, final int planifSeasonId) {
    final String _sql = "SELECT * FROM digital_group_planify WHERE (GroupeId=? AND SaisonId=?) ORDER BY PlanifDateBegin DESC";
    // acquire takes a query object from Room's shared pool, sized for two arguments; the finally
    // block hands it back with release after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, planifGroupId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, planifSeasonId);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop; getColumnIndexOrThrow throws
      // IllegalArgumentException if a column is missing, so a renamed column fails here instead of
      // reading the wrong field.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("PlanifId");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("GroupeId");
      final int _cursorIndexOfSeasonId = _cursor.getColumnIndexOrThrow("SaisonId");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("PlanifTitle");
      final int _cursorIndexOfBeginDate = _cursor.getColumnIndexOrThrow("PlanifDateBegin");
      final int _cursorIndexOfEndDate = _cursor.getColumnIndexOrThrow("PlanifDateEnd");
      // The list is sized to the cursor's row count; when no rows match, the loop never runs and
      // an empty list, not null, is returned.
      final List<DigitalGroupPlanify> _result = new ArrayList<DigitalGroupPlanify>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DigitalGroupPlanify _item;
        _item = new DigitalGroupPlanify();
        final Integer _tmpId;
        // getInt would read SQL NULL as 0, so isNull is checked first to keep a missing id as null
        // and not as a false 0.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Integer _tmpGroupId;
        if (_cursor.isNull(_cursorIndexOfGroupId)) {
          _tmpGroupId = null;
        } else {
          _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        }
        _item.setGroupId(_tmpGroupId);
        final Integer _tmpSeasonId;
        if (_cursor.isNull(_cursorIndexOfSeasonId)) {
          _tmpSeasonId = null;
        } else {
          _tmpSeasonId = _cursor.getInt(_cursorIndexOfSeasonId);
        }
        _item.setSeasonId(_tmpSeasonId);
        // getString already returns null for a NULL column, so the text fields need no isNull
        // check.
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _item.setBeginDate(_cursor.getString(_cursorIndexOfBeginDate));
        _item.setEndDate(_cursor.getString(_cursorIndexOfEndDate));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query in finally frees both even when mapping
      // a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DigitalGroupPlanify> getByGroup(final int planifGroupId) {
    final String _sql = "SELECT * FROM digital_group_planify WHERE GroupeId=? ORDER BY PlanifDateBegin DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, planifGroupId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("PlanifId");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("GroupeId");
      final int _cursorIndexOfSeasonId = _cursor.getColumnIndexOrThrow("SaisonId");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("PlanifTitle");
      final int _cursorIndexOfBeginDate = _cursor.getColumnIndexOrThrow("PlanifDateBegin");
      final int _cursorIndexOfEndDate = _cursor.getColumnIndexOrThrow("PlanifDateEnd");
      final List<DigitalGroupPlanify> _result = new ArrayList<DigitalGroupPlanify>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DigitalGroupPlanify _item;
        _item = new DigitalGroupPlanify();
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Integer _tmpGroupId;
        if (_cursor.isNull(_cursorIndexOfGroupId)) {
          _tmpGroupId = null;
        } else {
          _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        }
        _item.setGroupId(_tmpGroupId);
        final Integer _tmpSeasonId;
        if (_cursor.isNull(_cursorIndexOfSeasonId)) {
          _tmpSeasonId = null;
        } else {
          _tmpSeasonId = _cursor.getInt(_cursorIndexOfSeasonId);
        }
        _item.setSeasonId(_tmpSeasonId);
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _item.setBeginDate(_cursor.getString(_cursorIndexOfBeginDate));
        _item.setEndDate(_cursor.getString(_cursorIndexOfEndDate));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
