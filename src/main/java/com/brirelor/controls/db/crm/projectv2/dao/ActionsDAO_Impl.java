/*
 * Writes rows of the actions table for ProjectAction objects, keyed by Actionid. The constructor
 * prepares four statements against the given database: a bulk INSERT OR REPLACE, a delete by
 * Actionid, a full-row update by Actionid and a table-wide delete. Each public method wraps its
 * one statement in its own transaction and marks it successful only after the statement runs, so a
 * failure rolls back that call's changes.
 */
package com.brirelor.controls.db.crm.projectv2.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.SharedSQLiteStatement;

import com.brirelor.controls.db.crm.projectv2.entities.ProjectAction;

import java.util.List;

public class ActionsDAO_Impl implements ActionsDAO {
    private final RoomDatabase __db;
    /**
     * Binds only Actionid, so delete matches on the key alone and ignores every other field of the
     * object passed in.
     */
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfProjectAction;
    private final EntityInsertionAdapter __insertionAdapterOfProjectAction;
    private final SharedSQLiteStatement __preparedStmtOfClear;
    /**
     * Rewrites every column of the row whose Actionid equals the object's own Actionid.
     */
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfProjectAction;

    public ActionsDAO_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfProjectAction = new EntityInsertionAdapter<ProjectAction>(__db) {
            @Override
            public String createQuery() {
                // Actionid is bound as given, with no nullif, so an action with Actionid 0 is
                // stored under key 0 and replaces any row already holding that key.
                return "INSERT OR REPLACE INTO `actions`(`Actionid`,`ProjetId`,`ActionStatut`,`ActionDate`,`ActionHour`,`ActionMinute`,`action`,`begindate`,`enddate`,`ProjectActionId`,`ProjetName`,`AnnuaireId`,`ActionAction`,`ActionPriority`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ProjectAction value) {
                // The numeric fields are bound straight as longs; only action, ProjetName and
                // ActionAction can be null, and each null is bound as SQL NULL.
                stmt.bindLong(1, value.getActionid());
                stmt.bindLong(2, value.getProjetId());
                stmt.bindLong(3, value.getActionStatut());
                stmt.bindLong(4, value.getActionDate());
                stmt.bindLong(5, value.getActionHour());
                stmt.bindLong(6, value.getActionMinute());
                if (value.getAction() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getAction());
                }
                stmt.bindLong(8, value.getBegindate());
                stmt.bindLong(9, value.getEnddate());
                stmt.bindLong(10, value.getProjectActionId());
                if (value.getProjetName() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getProjetName());
                }
                stmt.bindLong(12, value.getAnnuaireId());
                if (value.getActionAction() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getActionAction());
                }
                stmt.bindLong(14, value.getActionPriority());
            }
        };
        this.__deletionAdapterOfProjectAction = new EntityDeletionOrUpdateAdapter<ProjectAction>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `actions` WHERE `Actionid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ProjectAction value) {
                stmt.bindLong(1, value.getActionid());
            }
        };
        this.__updateAdapterOfProjectAction = new EntityDeletionOrUpdateAdapter<ProjectAction>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation stop the statement with an exception,
                // which skips setTransactionSuccessful in updateAction and rolls the transaction
                // back. An Actionid with no matching row updates nothing and raises no error.
                return "UPDATE OR ABORT `actions` SET `Actionid` = ?,`ProjetId` = ?,`ActionStatut` = ?,`ActionDate` = ?,`ActionHour` = ?,`ActionMinute` = ?,`action` = ?,`begindate` = ?,`enddate` = ?,`ProjectActionId` = ?,`ProjetName` = ?,`AnnuaireId` = ?,`ActionAction` = ?,`ActionPriority` = ? WHERE `Actionid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ProjectAction value) {
                stmt.bindLong(1, value.getActionid());
                stmt.bindLong(2, value.getProjetId());
                stmt.bindLong(3, value.getActionStatut());
                stmt.bindLong(4, value.getActionDate());
                stmt.bindLong(5, value.getActionHour());
                stmt.bindLong(6, value.getActionMinute());
                if (value.getAction() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getAction());
                }
                stmt.bindLong(8, value.getBegindate());
                stmt.bindLong(9, value.getEnddate());
                stmt.bindLong(10, value.getProjectActionId());
                if (value.getProjetName() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getProjetName());
                }
                stmt.bindLong(12, value.getAnnuaireId());
                if (value.getActionAction() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getActionAction());
                }
                stmt.bindLong(14, value.getActionPriority());
                // Parameter 15 is the WHERE key and repeats the Actionid bound as parameter 1, so
                // the update can never move a row to a different key.
                stmt.bindLong(15, value.getActionid());
            }
        };
        this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM actions";
            }
        };
    }

    @Override
    public void insert(List<? extends ProjectAction> actions) {
        this.__db.beginTransaction();
        try {
            // Every action in the list is inserted under one transaction: either all rows of this
            // call are kept or, if one throws, none are.
            this.__insertionAdapterOfProjectAction.insert(actions);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void delete(ProjectAction action) {
        this.__db.beginTransaction();
        try {
            // handle reports how many rows were affected, but that count is dropped here; deleting
            // an action that is not stored passes silently.
            this.__deletionAdapterOfProjectAction.handle(action);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void updateAction(ProjectAction action) {
        this.__db.beginTransaction();
        try {
            // An update that matches no row leaves the table unchanged, and the transaction still
            // commits.
            this.__updateAdapterOfProjectAction.handle(action);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void clear() {
        // Removes every row of the table; the shared statement is released only after
        // endTransaction, on success and on failure alike.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfClear.acquire();
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfClear.release(_stmt);
        }
    }
}
