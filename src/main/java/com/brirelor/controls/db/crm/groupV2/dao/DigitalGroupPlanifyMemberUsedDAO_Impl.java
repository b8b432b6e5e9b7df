/*
 * Maintains the digital_group_planify_member_used table, where each row links a member (gId,
 * AnnuaireId) to a planify id, its title and a season, through the Room database given to the
 * constructor. Rows are written with an INSERT OR REPLACE adapter and cleared all at once by
 * truncate. They are read back three ways: unfiltered, by season, or by season while leaving out
 * one planify id. Each read binds its int filters, copies every cursor row into a new
 * DigitalGroupPlanifyMemberUsed with NULL-aware Integer fields, and frees the cursor and pooled
 * query in a finally block.
 */
package com.brirelor.controls.db.crm.groupV2.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanifyMemberUsed;

import java.util.ArrayList;
import java.util.List;

public class DigitalGroupPlanifyMemberUsedDAO_Impl implements DigitalGroupPlanifyMemberUsedDAO {
  private final RoomDatabase __db;

  /**
   * Both insert overloads share this adapter; the bind order below must match the five-column list
   * in its query.
   */
  private final EntityInsertionAdapter __insertionAdapterOfDigitalGroupPlanifyMemberUsed;

  /**
   * A reusable compiled DELETE with no WHERE clause; truncate is its only user.
   */
  private final SharedSQLiteStatement __preparedStmtOfTruncate;

  public DigitalGroupPlanifyMemberUsedDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDigitalGroupPlanifyMemberUsed = new EntityInsertionAdapter<DigitalGroupPlanifyMemberUsed>(__db) {
      @Override
      public String createQuery() {
        // A row that hits an existing key or unique constraint replaces the old row instead of
        // aborting the insert.
        return "INSERT OR REPLACE INTO `digital_group_planify_member_used`(`gId`,`AnnuaireId`,`PlanifId`,`PlanifTitle`,`SaisonId`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DigitalGroupPlanifyMemberUsed value) {
        // Integer fields are bound as SQL NULL when null, since bindLong would have to unbox them;
        // SaisonId comes last at position 5, after the title string at position 4.
        if (value.getGId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getGId());
        }
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getId());
        }
        if (value.getPlanifyId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getPlanifyId());
        }
        if (value.getPlanifyTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPlanifyTitle());
        }
        if (value.getSeasonId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getSeasonId());
        }
      }
    };
    this.__preparedStmtOfTruncate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM digital_group_planify_member_used";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<DigitalGroupPlanifyMemberUsed> planifyMemberUsed) {
    // The transaction makes a list insert atomic: if any row throws, endTransaction runs without
    // the success mark and every row from that list is rolled back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDigitalGroupPlanifyMemberUsed.insert(planifyMemberUsed);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final DigitalGroupPlanifyMemberUsed planifyMemberUsed) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfDigitalGroupPlanifyMemberUsed.insert(planifyMemberUsed);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void truncate() {
    // Acquiring before the transaction and releasing in finally keeps the shared statement
    // available to the next caller even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfTruncate.acquire();
    __db.beginTransaction();
    try {
      // A DELETE without WHERE removes every row inside the transaction; the table and its schema
      // stay in place.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfTruncate.release(_stmt);
    }
  }

  @Override
  public List<DigitalGroupPlanifyMemberUsed> getMembers() {
    final String _sql = "SELECT * FROM digital_group_planify_member_used";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfGId = _cursor.getColumnIndexOrThrow("gId");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("AnnuaireId");
      final int _cursorIndexOfPlanifyId = _cursor.getColumnIndexOrThrow("PlanifId");
      final int _cursorIndexOfPlanifyTitle = _cursor.getColumnIndexOrThrow("PlanifTitle");
      final int _cursorIndexOfSeasonId = _cursor.getColumnIndexOrThrow("SaisonId");
      // An empty table yields an empty list, not null.
      final List<DigitalGroupPlanifyMemberUsed> _result = new ArrayList<DigitalGroupPlanifyMemberUsed>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DigitalGroupPlanifyMemberUsed _item;
        _item = new DigitalGroupPlanifyMemberUsed();
        final Integer _tmpGId;
        // isNull is checked before getInt because a NULL would otherwise read as 0.
        if (_cursor.isNull(_cursorIndexOfGId)) {
          _tmpGId = null;
        } else {
          _tmpGId = _cursor.getInt(_cursorIndexOfGId);
        }
        _item.setGId(_tmpGId);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Integer _tmpPlanifyId;
        if (_cursor.isNull(_cursorIndexOfPlanifyId)) {
          _tmpPlanifyId = null;
        } else {
          _tmpPlanifyId = _cursor.getInt(_cursorIndexOfPlanifyId);
        }
        _item.setPlanifyId(_tmpPlanifyId);
        // The title is read with getString, which already returns null for a NULL column.
        _item.setPlanifyTitle(_cursor.getString(_cursorIndexOfPlanifyTitle));
        final Integer _tmpSeasonId;
        if (_cursor.isNull(_cursorIndexOfSeasonId)) {
          _tmpSeasonId = null;
        } else {
          _tmpSeasonId = _cursor.getInt(_cursorIndexOfSeasonId);
        }
        _item.setSeasonId(_tmpSeasonId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DigitalGroupPlanifyMemberUsed> getMembers(final int seasonId) {
    final String _sql = "SELECT * FROM digital_group_planify_member_used WHERE SaisonId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, seasonId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfGId = _cursor.getColumnIndexOrThrow("gId");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("AnnuaireId");
      final int _cursorIndexOfPlanifyId = _cursor.getColumnIndexOrThrow("PlanifId");
      final int _cursorIndexOfPlanifyTitle = _cursor.getColumnIndexOrThrow("PlanifTitle");
      final int _cursorIndexOfSeasonId = _cursor.getColumnIndexOrThrow("SaisonId");
      final List<DigitalGroupPlanifyMemberUsed> _result = new ArrayList<DigitalGroupPlanifyMemberUsed>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DigitalGroupPlanifyMemberUsed _item;
        _item = new DigitalGroupPlanifyMemberUsed();
        final Integer _tmpGId;
        if (_cursor.isNull(_cursorIndexOfGId)) {
          _tmpGId = null;
        } else {
          _tmpGId = _cursor.getInt(_cursorIndexOfGId);
        }
        _item.setGId(_tmpGId);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Integer _tmpPlanifyId;
        if (_cursor.isNull(_cursorIndexOfPlanifyId)) {
          _tmpPlanifyId = null;
        } else {
          _tmpPlanifyId = _cursor.getInt(_cursorIndexOfPlanifyId);
        }
        _item.setPlanifyId(_tmpPlanifyId);
        _item.setPlanifyTitle(_cursor.getString(_cursorIndexOfPlanifyTitle));
        final Integer _tmpSeasonId;
        if (_cursor.isNull(_cursorIndexOfSeasonId)) {
          _tmpSeasonId = null;
        } else {
          _tmpSeasonId = _cursor.getInt(_cursorIndexOfSeasonId);
        }
        _item.setSeasonId(_tmpSeasonId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DigitalGroupPlanifyMemberUsed> getMembersBelongToAnotherPlanification(final int seasonId,
      final int planifyId) {
    final String _sql = "SELECT * FROM digital_group_planify_member_used WHERE (SaisonId=? AND PlanifId!=?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Placeholders follow the SQL order: seasonId fills the first ? and planifyId the second;
    // swapping them would compare each id against the wrong column.
    _statement.bindLong(_argIndex, seasonId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, planifyId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfGId = _cursor.getColumnIndexOrThrow("gId");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("AnnuaireId");
      final int _cursorIndexOfPlanifyId = _cursor.getColumnIndexOrThrow("PlanifId");
      final int _cursorIndexOfPlanifyTitle = _cursor.getColumnIndexOrThrow("PlanifTitle");
      final int _cursorIndexOfSeasonId = _cursor.getColumnIndexOrThrow("SaisonId");
      // The list is sized from the match count; when no other planify in the season has rows, it
      // comes back empty.
      final List<DigitalGroupPlanifyMemberUsed> _result = new ArrayList<DigitalGroupPlanifyMemberUsed>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DigitalGroupPlanifyMemberUsed _item;
        _item = new DigitalGroupPlanifyMemberUsed();
        final Integer _tmpGId;
        if (_cursor.isNull(_cursorIndexOfGId)) {
          _tmpGId = null;
        } else {
          _tmpGId = _cursor.getInt(_cursorIndexOfGId);
        }
        _item.setGId(_tmpGId);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Integer _tmpPlanifyId;
        if (_cursor.isNull(_cursorIndexOfPlanifyId)) {
          _tmpPlanifyId = null;
        } else {
          _tmpPlanifyId = _cursor.getInt(_cursorIndexOfPlanifyId);
        }
        _item.setPlanifyId(_tmpPlanifyId);
        _item.setPlanifyTitle(_cursor.getString(_cursorIndexOfPlanifyTitle));
        final Integer _tmpSeasonId;
        if (_cursor.isNull(_cursorIndexOfSeasonId)) {
          _tmpSeasonId = null;
        } else {
          _tmpSeasonId = _cursor.getInt(_cursorIndexOfSeasonId);
        }
        _item.setSeasonId(_tmpSeasonId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released on every path, including when a row
      // fails to map.
      _cursor.close();
      _statement.release();
    }
  }
}
