/*
 * Keeps the digital_group_planify_member table in step with a Room database: members are written
 * through an insertion adapter, removed per planify id by a reusable delete statement, and read
 * back either for one planify id or all at once. Each row holds gId, AnnuaireId, PlanifId and
 * name, and the entity's getId and setId map to the AnnuaireId column, not to gId. The inserts and
 * the delete each run in their own transaction. The reads open a pooled query, copy every row into
 * a new DigitalGroupPlanifyMember, and free the cursor and the query before returning.
 */
package com.brirelor.controls.db.crm.groupV2.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanifyMember;

import java.util.ArrayList;
import java.util.List;

public class DigitalGroupPlanifyMemberDAO_Impl implements DigitalGroupPlanifyMemberDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfDigitalGroupPlanifyMember;

  /**
   * A compiled DELETE that Room shares between calls; acquire hands it out, and release must
   * always follow so the next caller can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteMembersPlanifyId;

  public DigitalGroupPlanifyMemberDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDigitalGroupPlanifyMember = new EntityInsertionAdapter<DigitalGroupPlanifyMember>(__db) {
      @Override
      public String createQuery() {
        // A row that conflicts with an existing key or unique constraint replaces the old row
        // instead of being rejected.
        return "INSERT OR REPLACE INTO `digital_group_planify_member`(`gId`,`AnnuaireId`,`PlanifId`,`name`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DigitalGroupPlanifyMember value) {
        // Null ids are bound as SQL NULL because bindLong needs a primitive and would throw on
        // unboxing a null; position 2 takes getId, which fills the AnnuaireId column.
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
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
      }
    };
    this.__preparedStmtOfDeleteMembersPlanifyId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM digital_group_planify_member WHERE PlanifId=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<DigitalGroupPlanifyMember> planifyMember) {
    // Running the adapter in a transaction makes a list insert all-or-nothing, because
    // endTransaction rolls back unless setTransactionSuccessful was reached.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDigitalGroupPlanifyMember.insert(planifyMember);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final DigitalGroupPlanifyMember planifyMember) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfDigitalGroupPlanifyMember.insert(planifyMember);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteMembersPlanifyId(final int planifyId) {
    // The statement is acquired before the transaction begins and released in finally after it
    // ends, so it goes back to Room even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMembersPlanifyId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, planifyId);
      // Removes every member row for that planify id in one statement; an id with no rows deletes
      // nothing and does not fail.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteMembersPlanifyId.release(_stmt);
    }
  }

  @Override
  public List<DigitalGroupPlanifyMember> getByPlanify(final int planifyId) {
    final String _sql = "SELECT * FROM digital_group_planify_member WHERE PlanifId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, planifyId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfGId = _cursor.getColumnIndexOrThrow("gId");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("AnnuaireId");
      final int _cursorIndexOfPlanifyId = _cursor.getColumnIndexOrThrow("PlanifId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final List<DigitalGroupPlanifyMember> _result = new ArrayList<DigitalGroupPlanifyMember>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DigitalGroupPlanifyMember _item;
        _item = new DigitalGroupPlanifyMember();
        final Integer _tmpGId;
        // Each Integer is guarded with isNull because getInt reports NULL as 0, which could not be
        // told apart from a real id of 0.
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
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DigitalGroupPlanifyMember> getMembers() {
    final String _sql = "SELECT * FROM digital_group_planify_member";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfGId = _cursor.getColumnIndexOrThrow("gId");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("AnnuaireId");
      final int _cursorIndexOfPlanifyId = _cursor.getColumnIndexOrThrow("PlanifId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      // The list is sized from getCount; an empty table gives an empty list.
      final List<DigitalGroupPlanifyMember> _result = new ArrayList<DigitalGroupPlanifyMember>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DigitalGroupPlanifyMember _item;
        _item = new DigitalGroupPlanifyMember();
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
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
