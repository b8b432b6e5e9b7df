/*
 * Maps Project objects to and from the projects table through Room's database. Batches are written
 * with INSERT OR REPLACE inside one transaction, and every row is deleted through a reusable
 * prepared statement. The whole table, sorted by ProjetId, is exposed as LiveData that re-queries
 * whenever the projects table is reported changed. All three operations go through the single
 * RoomDatabase passed to the constructor and share its transactions and invalidation tracker.
 */
package com.brirelor.controls.db.crm.projectv2.dao;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.brirelor.controls.db.crm.projectv2.entities.Project;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public class ProjectsDAO_Impl implements ProjectsDAO {
    private final RoomDatabase __db;

    /**
     * Holds the compiled insert statement and the column-binding logic; its insert call reuses one
     * statement for every element of a list.
     */
    private final EntityInsertionAdapter __insertionAdapterOfProject;

    /**
     * Shared statement for the table-wide delete; whatever is acquired from it must be released so
     * it can be handed out again.
     */
    private final SharedSQLiteStatement __preparedStmtOfClear;

    public ProjectsDAO_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfProject = new EntityInsertionAdapter<Project>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE means a row that clashes with an existing one on a unique or primary
                // key column replaces it instead of failing, so reinserting a project with the
                // same key updates it. The twenty placeholders follow the column order listed
                // here, and bind must match that order.
                return "INSERT OR REPLACE INTO `projects`(`ProjetId`,`ProjetName`,`ProjetDateBegin`,`ProjetStatut`,`ProjectComment`,`ProjetStepId`,`ProjetPriorityLevel`,`manager`,`CompanyNom`,`CompanyId`,`ContactId`,`contact`,`FonctionNom`,`ProjetDateEnd`,`managerid`,`ProjetDurationTimeEstimated`,`ProjetDurationTimePassed`,`ProjetDurationPercent`,`ProjetEstimatedEnd`,`ClientId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Project value) {
                stmt.bindLong(1, value.getId());
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                stmt.bindLong(3, value.getDateBegin());
                stmt.bindLong(4, value.getStatus());
                if (value.getProjectComment() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getProjectComment());
                }
                stmt.bindLong(6, value.getStepId());
                stmt.bindLong(7, value.getPriorityLevel());
                if (value.getManagerName() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getManagerName());
                }
                if (value.getCompanyName() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getCompanyName());
                }
                stmt.bindLong(10, value.getCompanyId());
                stmt.bindLong(11, value.getContactId());
                if (value.getContactName() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getContactName());
                }
                if (value.getFunctionName() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getFunctionName());
                }
                stmt.bindLong(14, value.getDateEnd());
                stmt.bindLong(15, value.getManagerId());
                stmt.bindDouble(16, value.getDurationTimeEstimated());
                stmt.bindDouble(17, value.getDurationTimePassed());
                stmt.bindDouble(18, value.getDurationPercent());
                stmt.bindLong(19, value.getEstimatedEnd());
                stmt.bindLong(20, value.getClientId());
            }
        };
        this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM projects";
                return _query;
            }
        };
    }

    @Override
    public void insert(List<? extends Project> projects) {
        // Wrapping the batch in one transaction makes it all-or-nothing: if any row throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back every row already
        // written from this list.
        __db.beginTransaction();
        try {
            __insertionAdapterOfProject.insert(projects);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void clear() {
        // Acquired before the transaction so the finally block can always hand it back.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
        __db.beginTransaction();
        try {
            // The count of deleted rows it returns is discarded; an empty table simply deletes
            // nothing.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released after endTransaction, also on failure, so the shared statement is not left
            // held.
            __preparedStmtOfClear.release(_stmt);
        }
    }

    @Override
    public LiveData<List<Project>> liveDataGetListProjects() {
        final String _sql = "SELECT * FROM projects ORDER BY ProjetId";
        // Takes zero bind arguments, since the SQL has no placeholders; the query object is kept
        // for the life of the LiveData and reused on every recompute.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new ComputableLiveData<List<Project>>() {
            private InvalidationTracker.Observer _observer;

            @Override
            protected List<Project> compute() {
                // The observer is created on the first compute only, so repeated recomputes don't
                // register it again.
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("projects") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            // Marks the LiveData stale so compute runs again and active observers
                            // receive the fresh list.
                            invalidate();
                        }
                    };
                    // Registered weakly, so the tracker alone does not keep this LiveData alive.
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = __db.query(_statement);
                try {
                    // Column positions are resolved once per query rather than per row;
                    // getColumnIndexOrThrow fails at once if a column is missing from the result.
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("ProjetId");
                    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("ProjetName");
                    final int _cursorIndexOfDateBegin = _cursor.getColumnIndexOrThrow("ProjetDateBegin");
                    final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("ProjetStatut");
                    final int _cursorIndexOfProjectComment = _cursor.getColumnIndexOrThrow("ProjectComment");
                    final int _cursorIndexOfStepId = _cursor.getColumnIndexOrThrow("ProjetStepId");
                    final int _cursorIndexOfPriorityLevel = _cursor.getColumnIndexOrThrow("ProjetPriorityLevel");
                    final int _cursorIndexOfManagerName = _cursor.getColumnIndexOrThrow("manager");
                    final int _cursorIndexOfCompanyName = _cursor.getColumnIndexOrThrow("CompanyNom");
                    final int _cursorIndexOfCompanyId = _cursor.getColumnIndexOrThrow("CompanyId");
                    final int _cursorIndexOfContactId = _cursor.getColumnIndexOrThrow("ContactId");
                    final int _cursorIndexOfContactName = _cursor.getColumnIndexOrThrow("contact");
                    final int _cursorIndexOfFunctionName = _cursor.getColumnIndexOrThrow("FonctionNom");
                    final int _cursorIndexOfDateEnd = _cursor.getColumnIndexOrThrow("ProjetDateEnd");
                    final int _cursorIndexOfManagerId = _cursor.getColumnIndexOrThrow("managerid");
                    final int _cursorIndexOfDurationTimeEstimated = _cursor.getColumnIndexOrThrow("ProjetDurationTimeEstimated");
                    final int _cursorIndexOfDurationTimePassed = _cursor.getColumnIndexOrThrow("ProjetDurationTimePassed");
                    final int _cursorIndexOfDurationPercent = _cursor.getColumnIndexOrThrow("ProjetDurationPercent");
                    final int _cursorIndexOfEstimatedEnd = _cursor.getColumnIndexOrThrow("ProjetEstimatedEnd");
                    final int _cursorIndexOfClientId = _cursor.getColumnIndexOrThrow("ClientId");
                    // Presized to the row count; an empty table yields an empty list, not null.
                    final List<Project> _result = new ArrayList<Project>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Project _item;
                        _item = new Project();
                        _item.setId(_cursor.getLong(_cursorIndexOfId));
                        // getString returns null for a NULL column, mirroring the null binding
                        // used on insert.
                        _item.setName(_cursor.getString(_cursorIndexOfName));
                        _item.setDateBegin(_cursor.getLong(_cursorIndexOfDateBegin));
                        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
                        _item.setProjectComment(_cursor.getString(_cursorIndexOfProjectComment));
                        _item.setStepId(_cursor.getLong(_cursorIndexOfStepId));
                        _item.setPriorityLevel(_cursor.getLong(_cursorIndexOfPriorityLevel));
                        _item.setManagerName(_cursor.getString(_cursorIndexOfManagerName));
                        _item.setCompanyName(_cursor.getString(_cursorIndexOfCompanyName));
                        _item.setCompanyId(_cursor.getLong(_cursorIndexOfCompanyId));
                        _item.setContactId(_cursor.getLong(_cursorIndexOfContactId));
                        _item.setContactName(_cursor.getString(_cursorIndexOfContactName));
                        _item.setFunctionName(_cursor.getString(_cursorIndexOfFunctionName));
                        _item.setDateEnd(_cursor.getLong(_cursorIndexOfDateEnd));
                        _item.setManagerId(_cursor.getLong(_cursorIndexOfManagerId));
                        _item.setDurationTimeEstimated(_cursor.getDouble(_cursorIndexOfDurationTimeEstimated));
                        _item.setDurationTimePassed(_cursor.getDouble(_cursorIndexOfDurationTimePassed));
                        _item.setDurationPercent(_cursor.getDouble(_cursorIndexOfDurationPercent));
                        _item.setEstimatedEnd(_cursor.getLong(_cursorIndexOfEstimatedEnd));
                        _item.setClientId(_cursor.getLong(_cursorIndexOfClientId));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closed in finally so the cursor is freed even if a column read throws.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Returns the query object to RoomSQLiteQuery's shared pool once this LiveData is
                // garbage-collected.
                _statement.release();
            }
        }.getLiveData();
    }
}
