/*
 * Persists project budget rows in emat_project_budget and reads them back as ProjectBudget
 * entities. Reads return either all rows or one row per budget value, filtered by store
 * organization or by project. The constructor builds the insertion adapter and the shared delete
 * statement once per Room database handle. insert and deleteAll wrap these in a transaction that
 * commits only when the statement finishes. Each of the three readers binds its argument, looks up
 * column positions by name and copies every row into a new entity, then closes the cursor and
 * releases the pooled query in finally.
 */
package com.brirelor.controls.db.emat.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.brirelor.controls.db.emat.entities.ProjectBudget;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class ProjectBudgetDAO_Impl implements ProjectBudgetDAO {
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR ABORT statement and its binder, reused for each insert on __db.
   */
  private final EntityInsertionAdapter __insertionAdapterOfProjectBudget;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ProjectBudgetDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProjectBudget = new EntityInsertionAdapter<ProjectBudget>(__db) {
      public String createQuery() {
        // INSERT OR ABORT means a row that breaks a unique or not-null constraint stops the
        // statement with an exception, which insert turns into a rollback. nullif(?, 0) stores an
        // id of 0 as NULL and any other id as given, so an id of 5 stays 5.
        return "INSERT OR ABORT INTO `emat_project_budget`(`id`,`store_otganization`,`budget`,`entity`,`project`,`description`,`description_code`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      // Binds the seven placeholders in the column order of the query: id as a long, then store
      // organization, budget, entity, project, description and description code. Each of these is
      // bound as NULL when its getter returns null.
      public void bind(SupportSQLiteStatement stmt, ProjectBudget value) {
        stmt.bindLong(1, value.getId());
        if (value.getStoreOrganization() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getStoreOrganization());
        }
        if (value.getBudget() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBudget());
        }
        if (value.getEntity() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEntity());
        }
        if (value.getProject() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getProject());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDescription());
        }
        if (value.getDescriptionCode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDescriptionCode());
        }
      }
    };
    // Compiled once and shared; deleteAll acquires and releases it rather than building a new
    // statement per call.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      public String createQuery() {
        return "DELETE FROM emat_project_budget";
      }
    };
  }

  @Override
  public void insert(final ProjectBudget objects) {
    // setTransactionSuccessful runs only if the adapter returns normally; an aborted insert skips
    // it, and endTransaction then rolls back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfProjectBudget.insert(objects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // Acquired outside the try so that release in finally always has a statement; release follows
    // endTransaction, so the statement is returned even when the delete throws.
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
  public List<ProjectBudget> getAll() {
    final String _sql = "SELECT * FROM emat_project_budget";
    // The query has no placeholders, so it is acquired with an argument count of 0 and nothing is
    // bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfStoreOrganization = _cursor.getColumnIndexOrThrow("store_otganization");
      final int _cursorIndexOfBudget = _cursor.getColumnIndexOrThrow("budget");
      final int _cursorIndexOfEntity = _cursor.getColumnIndexOrThrow("entity");
      final int _cursorIndexOfProject = _cursor.getColumnIndexOrThrow("project");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfDescriptionCode = _cursor.getColumnIndexOrThrow("description_code");
      // Initial capacity equals the cursor's row count; with no rows the method returns an empty
      // list.
      final List<ProjectBudget> _result = new ArrayList<ProjectBudget>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ProjectBudget _item;
        _item = new ProjectBudget();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpStoreOrganization;
        _tmpStoreOrganization = _cursor.getString(_cursorIndexOfStoreOrganization);
        _item.setStoreOrganization(_tmpStoreOrganization);
        final String _tmpBudget;
        _tmpBudget = _cursor.getString(_cursorIndexOfBudget);
        _item.setBudget(_tmpBudget);
        final String _tmpEntity;
        _tmpEntity = _cursor.getString(_cursorIndexOfEntity);
        _item.setEntity(_tmpEntity);
        final String _tmpProject;
        _tmpProject = _cursor.getString(_cursorIndexOfProject);
        _item.setProject(_tmpProject);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpDescriptionCode;
        _tmpDescriptionCode = _cursor.getString(_cursorIndexOfDescriptionCode);
        _item.setDescriptionCode(_tmpDescriptionCode);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ProjectBudget> getAll(final String store_org) {
    // GROUP BY budget with SELECT * returns one row per distinct budget among the matches, and
    // SQLite fills the other columns from one row of each group. For example, four rows for a
    // store organization with budgets B1, B1, B2 and NULL give three entities.
    final String _sql = "SELECT * FROM emat_project_budget WHERE store_otganization=? GROUP BY budget";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null store_org binds NULL, and store_otganization=NULL matches no row, so the result is
    // empty.
    if (store_org == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, store_org);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfStoreOrganization = _cursor.getColumnIndexOrThrow("store_otganization");
      final int _cursorIndexOfBudget = _cursor.getColumnIndexOrThrow("budget");
      final int _cursorIndexOfEntity = _cursor.getColumnIndexOrThrow("entity");
      final int _cursorIndexOfProject = _cursor.getColumnIndexOrThrow("project");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfDescriptionCode = _cursor.getColumnIndexOrThrow("description_code");
      // getCount here counts grouped rows, not table rows.
      final List<ProjectBudget> _result = new ArrayList<ProjectBudget>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ProjectBudget _item;
        _item = new ProjectBudget();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpStoreOrganization;
        _tmpStoreOrganization = _cursor.getString(_cursorIndexOfStoreOrganization);
        _item.setStoreOrganization(_tmpStoreOrganization);
        final String _tmpBudget;
        _tmpBudget = _cursor.getString(_cursorIndexOfBudget);
        _item.setBudget(_tmpBudget);
        final String _tmpEntity;
        _tmpEntity = _cursor.getString(_cursorIndexOfEntity);
        _item.setEntity(_tmpEntity);
        final String _tmpProject;
        _tmpProject = _cursor.getString(_cursorIndexOfProject);
        _item.setProject(_tmpProject);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpDescriptionCode;
        _tmpDescriptionCode = _cursor.getString(_cursorIndexOfDescriptionCode);
        _item.setDescriptionCode(_tmpDescriptionCode);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ProjectBudget> getAllByProject(final String project) {
    // Same grouping as getAll(String) but filtered on project: rows sharing a budget collapse to
    // one entity, whose description and other columns come from one row in that group.
    final String _sql = "SELECT * FROM emat_project_budget WHERE project=? GROUP BY budget";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null project binds NULL, which matches nothing and gives an empty list.
    if (project == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, project);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfStoreOrganization = _cursor.getColumnIndexOrThrow("store_otganization");
      final int _cursorIndexOfBudget = _cursor.getColumnIndexOrThrow("budget");
      final int _cursorIndexOfEntity = _cursor.getColumnIndexOrThrow("entity");
      final int _cursorIndexOfProject = _cursor.getColumnIndexOrThrow("project");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfDescriptionCode = _cursor.getColumnIndexOrThrow("description_code");
      final List<ProjectBudget> _result = new ArrayList<ProjectBudget>(_cursor.getCount());
      // Each grouped row becomes a new ProjectBudget, filled column by column through its setters.
      while(_cursor.moveToNext()) {
        final ProjectBudget _item;
        _item = new ProjectBudget();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpStoreOrganization;
        _tmpStoreOrganization = _cursor.getString(_cursorIndexOfStoreOrganization);
        _item.setStoreOrganization(_tmpStoreOrganization);
        final String _tmpBudget;
        _tmpBudget = _cursor.getString(_cursorIndexOfBudget);
        _item.setBudget(_tmpBudget);
        final String _tmpEntity;
        _tmpEntity = _cursor.getString(_cursorIndexOfEntity);
        _item.setEntity(_tmpEntity);
        final String _tmpProject;
        _tmpProject = _cursor.getString(_cursorIndexOfProject);
        _item.setProject(_tmpProject);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpDescriptionCode;
        _tmpDescriptionCode = _cursor.getString(_cursorIndexOfDescriptionCode);
        _item.setDescriptionCode(_tmpDescriptionCode);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and pooled query are freed even if a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }
}
