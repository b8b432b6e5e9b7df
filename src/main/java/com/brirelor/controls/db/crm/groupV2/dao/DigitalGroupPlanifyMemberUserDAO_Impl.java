/*
 * Stores and reads rows of the digital_group_planify_member_user table through a Room database.
 * The insert-or-replace adapter and the shared delete statement are built once in the constructor
 * and reused on every call. Each write runs in its own transaction, marked successful only after
 * the statement completes, so an exception rolls it back and then propagates. The two reads run a
 * SELECT, walk the cursor and copy each row into a new entity, keeping NULL integer columns as
 * null rather than 0.
 */
package com.brirelor.controls.db.crm.groupV2.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanifyMemberUser;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public class DigitalGroupPlanifyMemberUserDAO_Impl implements DigitalGroupPlanifyMemberUserDAO {
  private final RoomDatabase __db;

  // Compiled once and reused for every insert; with INSERT OR REPLACE, a row that breaks a
  // uniqueness constraint deletes the old row and takes its place instead of failing.
  private final EntityInsertionAdapter __insertionAdapterOfDigitalGroupPlanifyMemberUser;

  // Reusable DELETE statement; every acquire must be matched by a release, which
  // deleteMembersPlanifyId does in its finally block.
  private final SharedSQLiteStatement __preparedStmtOfDeleteMembersPlanifyId;

  public DigitalGroupPlanifyMemberUserDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDigitalGroupPlanifyMemberUser = new EntityInsertionAdapter<DigitalGroupPlanifyMemberUser>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indexes 1 to 4 used in bind below: gId, AnnuaireId,
        // PlanifId, name.
        return "INSERT OR REPLACE INTO `digital_group_planify_member_user`(`gId`,`AnnuaireId`,`PlanifId`,`name`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DigitalGroupPlanifyMemberUser value) {
        // Each nullable field is bound as SQL NULL rather than unboxed, because unboxing a null
        // Integer for bindLong would throw NullPointerException; for example, a member with no gId
        // is stored with gId NULL.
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
        final String _query = "DELETE FROM digital_group_planify_member_user WHERE PlanifId=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(List<DigitalGroupPlanifyMemberUser> members) {
    // The whole list goes in one transaction, so if any row throws, the rows already written in
    // this call are rolled back as well.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDigitalGroupPlanifyMemberUser.insert(members);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction commits only when setTransactionSuccessful was reached; otherwise it rolls
      // back while the exception continues to the caller.
      __db.endTransaction();
    }
  }

  @Override
  public void insert(DigitalGroupPlanifyMemberUser members) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfDigitalGroupPlanifyMemberUser.insert(members);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteMembersPlanifyId(int planifyId) {
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it is handed back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMembersPlanifyId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, planifyId);
      // Removes every row whose PlanifId equals the argument; when no row matches, nothing changes
      // and no error is raised.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteMembersPlanifyId.release(_stmt);
    }
  }

  @Override
  public List<DigitalGroupPlanifyMemberUser> getByPlanify(int planifyId) {
    final String _sql = "SELECT * FROM digital_group_planify_member_user WHERE PlanifId=?";
    // Pooled query with one argument slot, filled with the plan id on the next lines.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, planifyId);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are looked up by name, so the column order of SELECT * does not matter; a missing
      // column makes getColumnIndexOrThrow throw IllegalArgumentException.
      final int _cursorIndexOfGId = _cursor.getColumnIndexOrThrow("gId");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("AnnuaireId");
      final int _cursorIndexOfPlanifyId = _cursor.getColumnIndexOrThrow("PlanifId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      // The list is sized from the row count; a plan with no members gives an empty list, never
      // null.
      final List<DigitalGroupPlanifyMemberUser> _result = new ArrayList<DigitalGroupPlanifyMemberUser>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DigitalGroupPlanifyMemberUser _item;
        _item = new DigitalGroupPlanifyMemberUser();
        final Integer _tmpGId;
        // The isNull check keeps a NULL gId as null instead of letting getInt turn it into 0.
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
        final String _tmpName;
        // getString returns null for a NULL name, so this column needs no isNull check.
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released on every path, including when mapping
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DigitalGroupPlanifyMemberUser> getMembers() {
    // Same mapping as getByPlanify but without a WHERE clause, so every member row of every plan
    // is returned.
    final String _sql = "SELECT * FROM digital_group_planify_member_user";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfGId = _cursor.getColumnIndexOrThrow("gId");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("AnnuaireId");
      final int _cursorIndexOfPlanifyId = _cursor.getColumnIndexOrThrow("PlanifId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final List<DigitalGroupPlanifyMemberUser> _result = new ArrayList<DigitalGroupPlanifyMemberUser>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DigitalGroupPlanifyMemberUser _item;
        _item = new DigitalGroupPlanifyMemberUser();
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
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
