/*
 * Saves and loads Project rows in emat_project, using a Room database handle given to the
 * constructor. Writes go through an insertion adapter and a shared delete statement, each run in a
 * transaction that commits only when the statement completes. Reads bind at most one string
 * argument and copy rows into new Project entities by column name. They return either a list (all
 * rows, or one row per code within a store organization) or a single project looked up by code,
 * which is null when nothing matches.
 */
package com.brirelor.controls.db.emat.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.brirelor.controls.db.emat.entities.Project;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class ProjectDAO_Impl implements ProjectDAO {
  private final RoomDatabase __db;

  /**
   * Built once in the constructor; maps a Project's getters to the five placeholders of an INSERT
   * OR ABORT statement.
   */
  private final EntityInsertionAdapter __insertionAdapterOfProject;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ProjectDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProject = new EntityInsertionAdapter<Project>(__db) {
      public String createQuery() {
        // A constraint conflict aborts this insert with an exception rather than replacing the
        // row. nullif(?, 0) writes an id of 0 as NULL, while an id of 3 is stored as 3.
        return "INSERT OR ABORT INTO `emat_project`(`id`,`code`,`organization`,`store_organization`,`description`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      // Placeholder 1 takes the id, and 2 to 5 take code, organization, store organization and
      // description; each null field is bound as SQL NULL.
      public void bind(SupportSQLiteStatement stmt, Project value) {
        stmt.bindLong(1, value.getId());
        if (value.getCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCode());
        }
        if (value.getOrganization() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOrganization());
        }
        if (value.getStoreOrganization() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getStoreOrganization());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDescription());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      public String createQuery() {
        return "DELETE FROM emat_project";
      }
    };
  }

  @Override
  public void insert(final Project objects) {
    // If the adapter throws, the transaction is not marked successful and endTransaction in
    // finally rolls it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfProject.insert(objects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // Acquired before the transaction and released after it in finally, so the shared statement
    // goes back even if the delete fails.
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
  public List<Project> getAll() {
    final String _sql = "SELECT * FROM emat_project";
    // Unfiltered and ungrouped: every row in the table becomes one Project, in whatever order
    // SQLite returns them.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfOrganization = _cursor.getColumnIndexOrThrow("organization");
      final int _cursorIndexOfStoreOrganization = _cursor.getColumnIndexOrThrow("store_organization");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final List<Project> _result = new ArrayList<Project>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Project _item;
        _item = new Project();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _item.setCode(_tmpCode);
        final String _tmpOrganization;
        _tmpOrganization = _cursor.getString(_cursorIndexOfOrganization);
        _item.setOrganization(_tmpOrganization);
        final String _tmpStoreOrganization;
        _tmpStoreOrganization = _cursor.getString(_cursorIndexOfStoreOrganization);
        _item.setStoreOrganization(_tmpStoreOrganization);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Project> getAll(final String store_org) {
    // GROUP BY code yields one entity per distinct code among the matching rows, and the other
    // columns come from one row in each group. For example, rows with codes P1, P1 and P2 give two
    // entities.
    final String _sql = "SELECT * FROM emat_project WHERE store_organization=? GROUP BY code";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null store_org is bound as NULL; store_organization=NULL is never true, so nothing is
    // returned.
    if (store_org == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, store_org);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfOrganization = _cursor.getColumnIndexOrThrow("organization");
      final int _cursorIndexOfStoreOrganization = _cursor.getColumnIndexOrThrow("store_organization");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final List<Project> _result = new ArrayList<Project>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Project _item;
        _item = new Project();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _item.setCode(_tmpCode);
        final String _tmpOrganization;
        _tmpOrganization = _cursor.getString(_cursorIndexOfOrganization);
        _item.setOrganization(_tmpOrganization);
        final String _tmpStoreOrganization;
        _tmpStoreOrganization = _cursor.getString(_cursorIndexOfStoreOrganization);
        _item.setStoreOrganization(_tmpStoreOrganization);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Project getProject(final String project) {
    // LIMIT 1 keeps at most one row even when several rows share the code.
    final String _sql = "SELECT * FROM emat_project WHERE code=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null project binds NULL, which matches no row, so the method returns null.
    if (project == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, project);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfOrganization = _cursor.getColumnIndexOrThrow("organization");
      final int _cursorIndexOfStoreOrganization = _cursor.getColumnIndexOrThrow("store_organization");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final Project _result;
      // moveToFirst is false on an empty result, which leaves _result null; callers must check for
      // null.
      if(_cursor.moveToFirst()) {
        _result = new Project();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _result.setCode(_tmpCode);
        final String _tmpOrganization;
        _tmpOrganization = _cursor.getString(_cursorIndexOfOrganization);
        _result.setOrganization(_tmpOrganization);
        final String _tmpStoreOrganization;
        _tmpStoreOrganization = _cursor.getString(_cursorIndexOfStoreOrganization);
        _result.setStoreOrganization(_tmpStoreOrganization);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs on both the found and the null path, and also when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }
}
