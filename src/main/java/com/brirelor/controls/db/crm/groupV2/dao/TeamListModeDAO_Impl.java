/*
 * Stores and reads rows of the digital_group_team_list_mode table for DigitalGroupTeamListMode
 * entities using the Room persistence library on Android. Writes go through a reusable insert
 * adapter or a shared update statement, each inside a transaction on the one RoomDatabase held by
 * the instance. Reads bind their arguments to a pooled RoomSQLiteQuery, look up every column index
 * by name, and copy each cursor row into a new entity, turning SQL NULL into Java null for
 * nullable number columns and 0/1 integers into booleans. Every read closes its cursor and returns
 * its query to the pool in a finally block, so a failed mapping does not leak either.
 */
package com.brirelor.controls.db.crm.groupV2.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupTeamListMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements TeamListModeDAO against one RoomDatabase; the insert adapter and the update statement
 * are built once in the constructor and reused by every call on this instance.
 */
@SuppressWarnings("unchecked")
public class TeamListModeDAO_Impl implements TeamListModeDAO {
  /**
   * Database that every method opens transactions on and runs queries against; it also owns the
   * compiled statements the two fields below hand out.
   */
  private final RoomDatabase __db;

  /**
   * Turns a DigitalGroupTeamListMode into the 18 bound values of the INSERT OR REPLACE statement;
   * both insert overloads share it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfDigitalGroupTeamListMode;

  /**
   * Pooled UPDATE that marks one team row as loaded; it must be acquired before binding and
   * released afterwards so the compiled statement can be reused.
   */
  private final SharedSQLiteStatement __updateStatement;

  /**
   * Only builds the statement objects; nothing is compiled or run against the database until a
   * method below first uses them.
   */
  public TeamListModeDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDigitalGroupTeamListMode = new EntityInsertionAdapter<DigitalGroupTeamListMode>(__db) {
      @Override
      public String createQuery() {
        // The column list order fixes the bind positions 1 to 18 used in bind(), so adding or
        // moving a column means changing both together. nullif(?, 0) turns a bound generateId of 0
        // into NULL, so an entity whose generateId is 0 is written with NULL there, while 7 stays
        // 7. OR REPLACE deletes any existing row that conflicts on a unique or primary key column
        // and writes the new one in its place.
        return "INSERT OR REPLACE INTO `digital_group_team_list_mode`(`generateId`,`id`,`name`,`company`,`email`,`tel`,`mobile`,`fonction`,`GroupeId`,`AnnuairePhoto`,`AnnuaireQrcode`,`RoleId`,`RoleTitle`,`RoleOrder`,`MemberAccess`,`RoleOpenSection`,`RoleIsManager`,`team_loaded`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DigitalGroupTeamListMode value) {
        // generateId is bound with no null check, unlike the nullable columns below; the value 0
        // is then mapped to NULL by nullif in the SQL.
        stmt.bindLong(1, value.getGenerateId());
        // Each nullable field is bound as SQL NULL when absent; binding the Java null through
        // bindLong or bindString is not done, so each column gets an explicit branch.
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getCompany() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCompany());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEmail());
        }
        if (value.getTel() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTel());
        }
        if (value.getMobile() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMobile());
        }
        if (value.getFunction() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFunction());
        }
        if (value.getGroupeId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getGroupeId());
        }
        if (value.getAnnuairePhoto() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAnnuairePhoto());
        }
        if (value.getAnnuaireQrCode() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getAnnuaireQrCode());
        }
        if (value.getRoleId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getRoleId());
        }
        if (value.getRoleTitle() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getRoleTitle());
        }
        if (value.getRoleOrder() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getRoleOrder());
        }
        final int _tmp;
        // Booleans are stored as integers: true binds 1 and false binds 0, which the read methods
        // turn back with a non-zero test.
        _tmp = value.getMemberAccess() ? 1 : 0;
        stmt.bindLong(15, _tmp);
        if (value.getRoleOpenSection() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getRoleOpenSection());
        }
        final int _tmp_1;
        _tmp_1 = value.getRoleIsManager() ? 1 : 0;
        // RoleIsManager is written as 0 or 1 here, and getGroupsUser later filters on
        // RoleIsManager=0, so only a false value keeps a member in that list.
        stmt.bindLong(17, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getTeamLoaded() ? 1 : 0;
        // team_loaded is written as supplied by the entity; update() is the other path that sets
        // it, forcing it to 1.
        stmt.bindLong(18, _tmp_2);
      }
    };
    // The statement has two placeholders, bound in update() as id first and GroupeId second.
    this.__updateStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets team_loaded to 1 only on rows matching both id and GroupeId; a row with the same id
        // in another group is left unchanged.
        final String _query = "UPDATE digital_group_team_list_mode SET team_loaded=1 WHERE (id=? AND GroupeId=?)";
        return _query;
      }
    };
  }

  /**
   * Writes the whole list in one transaction, so either every entity is stored or, if one insert
   * throws, none are.
   */
  @Override
  public void insert(final List<DigitalGroupTeamListMode> groupTeamListModes) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfDigitalGroupTeamListMode.insert(groupTeamListModes);
      // Marking success before endTransaction is what makes the work commit; if the adapter
      // throws, this line is skipped and endTransaction rolls the inserts back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same transaction pattern as the list overload, for one entity; a row with a conflicting key is
   * replaced rather than rejected.
   */
  @Override
  public void insert(final DigitalGroupTeamListMode groupTeamListMode) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfDigitalGroupTeamListMode.insert(groupTeamListMode);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Flags the team row identified by (id, groupId) as loaded; if no row matches, nothing changes
   * and no error is raised, and the affected-row count is not returned.
   */
  @Override
  public void update(final int id, final int groupId) {
    // Acquires the shared statement before the transaction starts; the finally block below returns
    // it even when binding or execution fails.
    final SupportSQLiteStatement _stmt = __updateStatement.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Arguments are bound in the same order as the placeholders in the UPDATE: position 1 is id,
      // position 2 is GroupeId.
      _stmt.bindLong(_argIndex, id);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, groupId);
      // Runs the UPDATE; its return value, the number of changed rows, is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction runs before release so the statement goes back to the pool only after the
      // transaction has committed or rolled back.
      __db.endTransaction();
      __updateStatement.release(_stmt);
    }
  }

  /**
   * Returns the first row whose id matches, whatever its group, or null when there is none.
   */
  @Override
  public DigitalGroupTeamListMode getGroup(final int id) {
    // LIMIT 1 with no ORDER BY means that if several groups hold a row with this id, which of them
    // is returned is left to SQLite.
    final String _sql = "SELECT * FROM digital_group_team_list_mode WHERE id=? LIMIT 1";
    // The second argument is the number of placeholders in the SQL; it must match the single
    // bindLong below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // The query runs synchronously on the calling thread and returns a cursor that must be closed,
    // which the finally block does.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once before reading; getColumnIndexOrThrow throws
      // if the table lacks one of these columns, so a schema rename surfaces here rather than as
      // silent nulls.
      final int _cursorIndexOfGenerateId = _cursor.getColumnIndexOrThrow("generateId");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfCompany = _cursor.getColumnIndexOrThrow("company");
      final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
      final int _cursorIndexOfTel = _cursor.getColumnIndexOrThrow("tel");
      final int _cursorIndexOfMobile = _cursor.getColumnIndexOrThrow("mobile");
      final int _cursorIndexOfFunction = _cursor.getColumnIndexOrThrow("fonction");
      final int _cursorIndexOfGroupeId = _cursor.getColumnIndexOrThrow("GroupeId");
      final int _cursorIndexOfAnnuairePhoto = _cursor.getColumnIndexOrThrow("AnnuairePhoto");
      final int _cursorIndexOfAnnuaireQrCode = _cursor.getColumnIndexOrThrow("AnnuaireQrcode");
      final int _cursorIndexOfRoleId = _cursor.getColumnIndexOrThrow("RoleId");
      final int _cursorIndexOfRoleTitle = _cursor.getColumnIndexOrThrow("RoleTitle");
      final int _cursorIndexOfRoleOrder = _cursor.getColumnIndexOrThrow("RoleOrder");
      final int _cursorIndexOfMemberAccess = _cursor.getColumnIndexOrThrow("MemberAccess");
      final int _cursorIndexOfRoleOpenSection = _cursor.getColumnIndexOrThrow("RoleOpenSection");
      final int _cursorIndexOfRoleIsManager = _cursor.getColumnIndexOrThrow("RoleIsManager");
      final int _cursorIndexOfTeamLoaded = _cursor.getColumnIndexOrThrow("team_loaded");
      final DigitalGroupTeamListMode _result;
      // moveToFirst returns false for an empty result, which leads to the null return below
      // instead of an entity.
      if(_cursor.moveToFirst()) {
        _result = new DigitalGroupTeamListMode();
        _result.setGenerateId(_cursor.getInt(_cursorIndexOfGenerateId));
        final Integer _tmpId;
        // The isNull check is needed because getInt cannot express NULL; without it a missing id
        // would come back as 0 instead of null.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        // String columns need no null check; getString hands back null for a NULL value, which the
        // setter receives as is.
        _result.setName(_cursor.getString(_cursorIndexOfName));
        _result.setCompany(_cursor.getString(_cursorIndexOfCompany));
        _result.setEmail(_cursor.getString(_cursorIndexOfEmail));
        _result.setTel(_cursor.getString(_cursorIndexOfTel));
        _result.setMobile(_cursor.getString(_cursorIndexOfMobile));
        _result.setFunction(_cursor.getString(_cursorIndexOfFunction));
        final Integer _tmpGroupeId;
        if (_cursor.isNull(_cursorIndexOfGroupeId)) {
          _tmpGroupeId = null;
        } else {
          _tmpGroupeId = _cursor.getInt(_cursorIndexOfGroupeId);
        }
        _result.setGroupeId(_tmpGroupeId);
        _result.setAnnuairePhoto(_cursor.getString(_cursorIndexOfAnnuairePhoto));
        _result.setAnnuaireQrCode(_cursor.getString(_cursorIndexOfAnnuaireQrCode));
        final Integer _tmpRoleId;
        if (_cursor.isNull(_cursorIndexOfRoleId)) {
          _tmpRoleId = null;
        } else {
          _tmpRoleId = _cursor.getInt(_cursorIndexOfRoleId);
        }
        _result.setRoleId(_tmpRoleId);
        _result.setRoleTitle(_cursor.getString(_cursorIndexOfRoleTitle));
        final Integer _tmpRoleOrder;
        if (_cursor.isNull(_cursorIndexOfRoleOrder)) {
          _tmpRoleOrder = null;
        } else {
          _tmpRoleOrder = _cursor.getInt(_cursorIndexOfRoleOrder);
        }
        _result.setRoleOrder(_tmpRoleOrder);
        final boolean _tmpMemberAccess;
        final int _tmp;
        // Any non-zero integer reads back as true, so a stored 1 becomes true and 0 becomes false.
        _tmp = _cursor.getInt(_cursorIndexOfMemberAccess);
        _tmpMemberAccess = _tmp != 0;
        _result.setMemberAccess(_tmpMemberAccess);
        _result.setRoleOpenSection(_cursor.getString(_cursorIndexOfRoleOpenSection));
        final boolean _tmpRoleIsManager;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfRoleIsManager);
        _tmpRoleIsManager = _tmp_1 != 0;
        _result.setRoleIsManager(_tmpRoleIsManager);
        final boolean _tmpTeamLoaded;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfTeamLoaded);
        _tmpTeamLoaded = _tmp_2 != 0;
        _result.setTeamLoaded(_tmpTeamLoaded);
      } else {
        // An empty result gives null, so callers must check the return value before use.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to the pool on every path, including when a
      // column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up the row for one member in one group by matching both id and GroupeId, returning it or
   * null when no row matches.
   */
  @Override
  public DigitalGroupTeamListMode getGroup(final int id, final int groupId) {
    // There is no LIMIT here; if more than one row matches, only the first one the cursor yields
    // is mapped and the rest are ignored.
    final String _sql = "SELECT * FROM digital_group_team_list_mode WHERE id=? AND GroupeId=?";
    // Two placeholders are declared, matching the bindings at positions 1 and 2 below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    _argIndex = 2;
    _statement.bindLong(_argIndex, groupId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfGenerateId = _cursor.getColumnIndexOrThrow("generateId");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfCompany = _cursor.getColumnIndexOrThrow("company");
      final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
      final int _cursorIndexOfTel = _cursor.getColumnIndexOrThrow("tel");
      final int _cursorIndexOfMobile = _cursor.getColumnIndexOrThrow("mobile");
      final int _cursorIndexOfFunction = _cursor.getColumnIndexOrThrow("fonction");
      final int _cursorIndexOfGroupeId = _cursor.getColumnIndexOrThrow("GroupeId");
      final int _cursorIndexOfAnnuairePhoto = _cursor.getColumnIndexOrThrow("AnnuairePhoto");
      final int _cursorIndexOfAnnuaireQrCode = _cursor.getColumnIndexOrThrow("AnnuaireQrcode");
      final int _cursorIndexOfRoleId = _cursor.getColumnIndexOrThrow("RoleId");
      final int _cursorIndexOfRoleTitle = _cursor.getColumnIndexOrThrow("RoleTitle");
      final int _cursorIndexOfRoleOrder = _cursor.getColumnIndexOrThrow("RoleOrder");
      final int _cursorIndexOfMemberAccess = _cursor.getColumnIndexOrThrow("MemberAccess");
      final int _cursorIndexOfRoleOpenSection = _cursor.getColumnIndexOrThrow("RoleOpenSection");
      final int _cursorIndexOfRoleIsManager = _cursor.getColumnIndexOrThrow("RoleIsManager");
      final int _cursorIndexOfTeamLoaded = _cursor.getColumnIndexOrThrow("team_loaded");
      final DigitalGroupTeamListMode _result;
      // Only the first row is read, using the same column mapping as the single-argument getGroup.
      if(_cursor.moveToFirst()) {
        _result = new DigitalGroupTeamListMode();
        _result.setGenerateId(_cursor.getInt(_cursorIndexOfGenerateId));
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        _result.setName(_cursor.getString(_cursorIndexOfName));
        _result.setCompany(_cursor.getString(_cursorIndexOfCompany));
        _result.setEmail(_cursor.getString(_cursorIndexOfEmail));
        _result.setTel(_cursor.getString(_cursorIndexOfTel));
        _result.setMobile(_cursor.getString(_cursorIndexOfMobile));
        _result.setFunction(_cursor.getString(_cursorIndexOfFunction));
        final Integer _tmpGroupeId;
        if (_cursor.isNull(_cursorIndexOfGroupeId)) {
          _tmpGroupeId = null;
        } else {
          _tmpGroupeId = _cursor.getInt(_cursorIndexOfGroupeId);
        }
        _result.setGroupeId(_tmpGroupeId);
        _result.setAnnuairePhoto(_cursor.getString(_cursorIndexOfAnnuairePhoto));
        _result.setAnnuaireQrCode(_cursor.getString(_cursorIndexOfAnnuaireQrCode));
        final Integer _tmpRoleId;
        if (_cursor.isNull(_cursorIndexOfRoleId)) {
          _tmpRoleId = null;
        } else {
          _tmpRoleId = _cursor.getInt(_cursorIndexOfRoleId);
        }
        _result.setRoleId(_tmpRoleId);
        _result.setRoleTitle(_cursor.getString(_cursorIndexOfRoleTitle));
        final Integer _tmpRoleOrder;
        if (_cursor.isNull(_cursorIndexOfRoleOrder)) {
          _tmpRoleOrder = null;
        } else {
          _tmpRoleOrder = _cursor.getInt(_cursorIndexOfRoleOrder);
        }
        _result.setRoleOrder(_tmpRoleOrder);
        final boolean _tmpMemberAccess;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfMemberAccess);
        _tmpMemberAccess = _tmp != 0;
        _result.setMemberAccess(_tmpMemberAccess);
        _result.setRoleOpenSection(_cursor.getString(_cursorIndexOfRoleOpenSection));
        final boolean _tmpRoleIsManager;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfRoleIsManager);
        _tmpRoleIsManager = _tmp_1 != 0;
        _result.setRoleIsManager(_tmpRoleIsManager);
        final boolean _tmpTeamLoaded;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfTeamLoaded);
        _tmpTeamLoaded = _tmp_2 != 0;
        _result.setTeamLoaded(_tmpTeamLoaded);
      } else {
        // A pair that matches no row yields null rather than an exception.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the non-manager members of one group, ordered for display; managers are left out by
   * the SQL filter.
   */
  @Override
  public List<DigitalGroupTeamListMode> getGroupsUser(final int groupId) {
    // Rows are sorted by RoleOrder and then by name, and SQLite places NULL first in an ascending
    // sort. For example, non-manager rows (RoleOrder 2, "a"), (1, "c") and (1, "b") come back as
    // (1, "b"), (1, "c"), (2, "a"), while any row with RoleIsManager=1 is dropped.
    final String _sql = "SELECT * FROM digital_group_team_list_mode WHERE (GroupeId=? AND RoleIsManager=0) ORDER BY RoleOrder, name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfGenerateId = _cursor.getColumnIndexOrThrow("generateId");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfCompany = _cursor.getColumnIndexOrThrow("company");
      final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
      final int _cursorIndexOfTel = _cursor.getColumnIndexOrThrow("tel");
      final int _cursorIndexOfMobile = _cursor.getColumnIndexOrThrow("mobile");
      final int _cursorIndexOfFunction = _cursor.getColumnIndexOrThrow("fonction");
      final int _cursorIndexOfGroupeId = _cursor.getColumnIndexOrThrow("GroupeId");
      final int _cursorIndexOfAnnuairePhoto = _cursor.getColumnIndexOrThrow("AnnuairePhoto");
      final int _cursorIndexOfAnnuaireQrCode = _cursor.getColumnIndexOrThrow("AnnuaireQrcode");
      final int _cursorIndexOfRoleId = _cursor.getColumnIndexOrThrow("RoleId");
      final int _cursorIndexOfRoleTitle = _cursor.getColumnIndexOrThrow("RoleTitle");
      final int _cursorIndexOfRoleOrder = _cursor.getColumnIndexOrThrow("RoleOrder");
      final int _cursorIndexOfMemberAccess = _cursor.getColumnIndexOrThrow("MemberAccess");
      final int _cursorIndexOfRoleOpenSection = _cursor.getColumnIndexOrThrow("RoleOpenSection");
      final int _cursorIndexOfRoleIsManager = _cursor.getColumnIndexOrThrow("RoleIsManager");
      final int _cursorIndexOfTeamLoaded = _cursor.getColumnIndexOrThrow("team_loaded");
      // The list is pre-sized to the row count and is never null; an empty result gives an empty
      // list.
      final List<DigitalGroupTeamListMode> _result = new ArrayList<DigitalGroupTeamListMode>(_cursor.getCount());
      // A fresh cursor starts before the first row, so moveToNext visits every row, the first
      // included, and stops once it returns false after the last.
      while(_cursor.moveToNext()) {
        final DigitalGroupTeamListMode _item;
        // A new entity is created for each row, so the items in the returned list share no state.
        _item = new DigitalGroupTeamListMode();
        _item.setGenerateId(_cursor.getInt(_cursorIndexOfGenerateId));
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setCompany(_cursor.getString(_cursorIndexOfCompany));
        _item.setEmail(_cursor.getString(_cursorIndexOfEmail));
        _item.setTel(_cursor.getString(_cursorIndexOfTel));
        _item.setMobile(_cursor.getString(_cursorIndexOfMobile));
        _item.setFunction(_cursor.getString(_cursorIndexOfFunction));
        final Integer _tmpGroupeId;
        if (_cursor.isNull(_cursorIndexOfGroupeId)) {
          _tmpGroupeId = null;
        } else {
          _tmpGroupeId = _cursor.getInt(_cursorIndexOfGroupeId);
        }
        _item.setGroupeId(_tmpGroupeId);
        _item.setAnnuairePhoto(_cursor.getString(_cursorIndexOfAnnuairePhoto));
        _item.setAnnuaireQrCode(_cursor.getString(_cursorIndexOfAnnuaireQrCode));
        final Integer _tmpRoleId;
        if (_cursor.isNull(_cursorIndexOfRoleId)) {
          _tmpRoleId = null;
        } else {
          _tmpRoleId = _cursor.getInt(_cursorIndexOfRoleId);
        }
        _item.setRoleId(_tmpRoleId);
        _item.setRoleTitle(_cursor.getString(_cursorIndexOfRoleTitle));
        final Integer _tmpRoleOrder;
        if (_cursor.isNull(_cursorIndexOfRoleOrder)) {
          _tmpRoleOrder = null;
        } else {
          _tmpRoleOrder = _cursor.getInt(_cursorIndexOfRoleOrder);
        }
        _item.setRoleOrder(_tmpRoleOrder);
        final boolean _tmpMemberAccess;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfMemberAccess);
        _tmpMemberAccess = _tmp != 0;
        _item.setMemberAccess(_tmpMemberAccess);
        _item.setRoleOpenSection(_cursor.getString(_cursorIndexOfRoleOpenSection));
        final boolean _tmpRoleIsManager;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfRoleIsManager);
        _tmpRoleIsManager = _tmp_1 != 0;
        _item.setRoleIsManager(_tmpRoleIsManager);
        final boolean _tmpTeamLoaded;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfTeamLoaded);
        _tmpTeamLoaded = _tmp_2 != 0;
        _item.setTeamLoaded(_tmpTeamLoaded);
        // Items are appended in cursor order, so the list keeps the ORDER BY of the query.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cleanup runs even if mapping a row throws, in which case the partly built list is dropped.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row of one group, managers included, in the same RoleOrder-then-name order as
   * getGroupsUser.
   */
  @Override
  public List<DigitalGroupTeamListMode> getTeams(final int groupId) {
    // Unlike getGroupsUser, there is no RoleIsManager filter, so this list holds the same rows as
    // getGroupsUser plus any with RoleIsManager=1, merged into one ordering.
    final String _sql = "SELECT * FROM digital_group_team_list_mode WHERE GroupeId=? ORDER BY RoleOrder, name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfGenerateId = _cursor.getColumnIndexOrThrow("generateId");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfCompany = _cursor.getColumnIndexOrThrow("company");
      final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
      final int _cursorIndexOfTel = _cursor.getColumnIndexOrThrow("tel");
      final int _cursorIndexOfMobile = _cursor.getColumnIndexOrThrow("mobile");
      final int _cursorIndexOfFunction = _cursor.getColumnIndexOrThrow("fonction");
      final int _cursorIndexOfGroupeId = _cursor.getColumnIndexOrThrow("GroupeId");
      final int _cursorIndexOfAnnuairePhoto = _cursor.getColumnIndexOrThrow("AnnuairePhoto");
      final int _cursorIndexOfAnnuaireQrCode = _cursor.getColumnIndexOrThrow("AnnuaireQrcode");
      final int _cursorIndexOfRoleId = _cursor.getColumnIndexOrThrow("RoleId");
      final int _cursorIndexOfRoleTitle = _cursor.getColumnIndexOrThrow("RoleTitle");
      final int _cursorIndexOfRoleOrder = _cursor.getColumnIndexOrThrow("RoleOrder");
      final int _cursorIndexOfMemberAccess = _cursor.getColumnIndexOrThrow("MemberAccess");
      final int _cursorIndexOfRoleOpenSection = _cursor.getColumnIndexOrThrow("RoleOpenSection");
      final int _cursorIndexOfRoleIsManager = _cursor.getColumnIndexOrThrow("RoleIsManager");
      final int _cursorIndexOfTeamLoaded = _cursor.getColumnIndexOrThrow("team_loaded");
      // Starts as an empty list when the group has no rows, never null.
      final List<DigitalGroupTeamListMode> _result = new ArrayList<DigitalGroupTeamListMode>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DigitalGroupTeamListMode _item;
        _item = new DigitalGroupTeamListMode();
        _item.setGenerateId(_cursor.getInt(_cursorIndexOfGenerateId));
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setCompany(_cursor.getString(_cursorIndexOfCompany));
        _item.setEmail(_cursor.getString(_cursorIndexOfEmail));
        _item.setTel(_cursor.getString(_cursorIndexOfTel));
        _item.setMobile(_cursor.getString(_cursorIndexOfMobile));
        _item.setFunction(_cursor.getString(_cursorIndexOfFunction));
        final Integer _tmpGroupeId;
        if (_cursor.isNull(_cursorIndexOfGroupeId)) {
          _tmpGroupeId = null;
        } else {
          _tmpGroupeId = _cursor.getInt(_cursorIndexOfGroupeId);
        }
        _item.setGroupeId(_tmpGroupeId);
        _item.setAnnuairePhoto(_cursor.getString(_cursorIndexOfAnnuairePhoto));
        _item.setAnnuaireQrCode(_cursor.getString(_cursorIndexOfAnnuaireQrCode));
        final Integer _tmpRoleId;
        if (_cursor.isNull(_cursorIndexOfRoleId)) {
          _tmpRoleId = null;
        } else {
          _tmpRoleId = _cursor.getInt(_cursorIndexOfRoleId);
        }
        _item.setRoleId(_tmpRoleId);
        _item.setRoleTitle(_cursor.getString(_cursorIndexOfRoleTitle));
        final Integer _tmpRoleOrder;
        if (_cursor.isNull(_cursorIndexOfRoleOrder)) {
          _tmpRoleOrder = null;
        } else {
          _tmpRoleOrder = _cursor.getInt(_cursorIndexOfRoleOrder);
        }
        _item.setRoleOrder(_tmpRoleOrder);
        final boolean _tmpMemberAccess;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfMemberAccess);
        _tmpMemberAccess = _tmp != 0;
        _item.setMemberAccess(_tmpMemberAccess);
        _item.setRoleOpenSection(_cursor.getString(_cursorIndexOfRoleOpenSection));
        final boolean _tmpRoleIsManager;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfRoleIsManager);
        _tmpRoleIsManager = _tmp_1 != 0;
        _item.setRoleIsManager(_tmpRoleIsManager);
        final boolean _tmpTeamLoaded;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfTeamLoaded);
        _tmpTeamLoaded = _tmp_2 != 0;
        // team_loaded comes back as a boolean with the same non-zero rule, so rows marked by
        // update() read as true.
        _item.setTeamLoaded(_tmpTeamLoaded);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query happen here on both the normal and the
      // exceptional path.
      _cursor.close();
      _statement.release();
    }
  }
}
