/*
 * Maps WorkOrder objects to and from rows of the emat_work_order table on a Room database. The
 * constructor prepares two reusable statements: an insertion adapter that fills its placeholders
 * from a WorkOrder's getters, and a shared statement that deletes every row. insert and deleteAll
 * run those statements inside a transaction. The three query methods each build a one-shot query,
 * bind any argument, copy every column of each row into a new WorkOrder through a cursor, and
 * release the cursor and query in a finally block. All reads use GROUP BY code, so a returned list
 * holds at most one WorkOrder per distinct code.
 */
package com.brirelor.controls.db.emat.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.brirelor.controls.db.emat.entities.WorkOrder;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class WorkOrderDAO_Impl implements WorkOrderDAO {
    /**
     * Database that every statement and query here runs against; insert and deleteAll open and
     * close their transactions on it.
     */
    private final RoomDatabase __db;

    /**
     * Built once in the constructor and reused by each insert call; bind below turns one WorkOrder
     * into one executed INSERT.
     */
    private final EntityInsertionAdapter __insertionAdapterOfWorkOrder;

    /**
     * One compiled DELETE shared by all deleteAll calls; each caller must acquire it before use
     * and release it afterwards so the next call can reuse it.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public WorkOrderDAO_Impl(RoomDatabase db) {
        this.__db = db;
        this.__insertionAdapterOfWorkOrder = new EntityInsertionAdapter<WorkOrder>(db) {
            @Override
            public String createQuery() {
                // The column order here fixes the placeholder positions used in bind: id is 1,
                // store_organization is 2, and so on through materiel at 13. nullif(?, 0) turns an
                // id of 0 into NULL, so a WorkOrder whose id was left at 0 is written with a NULL
                // id rather than 0. OR ABORT makes a constraint conflict fail this statement with
                // an exception, rather than replacing or skipping the existing row.
                return "INSERT OR ABORT INTO `emat_work_order`(`id`,`store_organization`,`code`,`description`,`entity`,`wobj_status`,`work_order_status`,`type`,`created_by`,`class`,`assigned_to`,`pm_code`,`materiel`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, WorkOrder value) {
                // The id is bound with bindLong even when it is 0; the nullif in the query, not
                // this code, turns 0 into NULL.
                stmt.bindLong(1, value.getId());
                // Each text column is bound as NULL when its getter returns null, because
                // bindString does not accept a null value; any other string is bound as it is.
                if (value.getStoreOrganization() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getStoreOrganization());
                }
                if (value.getCode() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getCode());
                }
                if (value.getDescription() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getDescription());
                }
                if (value.getEntity() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getEntity());
                }
                // Position 6, the wobj_status column, takes its value from getBjStatus; the read
                // methods use the same pairing in reverse.
                if (value.getBjStatus() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getBjStatus());
                }
                if (value.getWorkOrderStatus() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getWorkOrderStatus());
                }
                if (value.getType() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getType());
                }
                if (value.getCreatedBy() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getCreatedBy());
                }
                // Position 10 fills the column named class from getClasse.
                if (value.getClasse() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getClasse());
                }
                if (value.getAssignedTo() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getAssignedTo());
                }
                if (value.getPmCode() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getPmCode());
                }
                if (value.getMateriel() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getMateriel());
                }
            }
        };
        // The query has no placeholders, so every deleteAll call runs the same statement
        // unchanged.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM emat_work_order";
                return _query;
            }
        };
    }

    @Override
    public void insert(WorkOrder workOrder) {
        // Because the single insert runs inside a transaction, a failure such as an OR ABORT
        // conflict leaves the table as it was.
        __db.beginTransaction();
        try {
            __insertionAdapterOfWorkOrder.insert(workOrder);
            // This line is reached only if the insert did not throw; without it, endTransaction
            // would roll the row back.
            __db.setTransactionSuccessful();
        } finally {
            // Runs on both success and exception, and commits only when setTransactionSuccessful
            // was called first.
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        // The statement is acquired before the transaction begins, so the finally block can
        // release it even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Release comes after endTransaction, so the statement stays held until the delete has
            // been committed or rolled back.
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public List<WorkOrder> getAll(String organization) {
        // GROUP BY code collapses rows that share a code into one row; with SELECT *, SQLite takes
        // the other columns from one row of that group, and nothing here chooses which. For
        // example, three stored rows for organization "X" with codes "A", "A" and "B" give a list
        // of two WorkOrders.
        final String _sql = "SELECT * FROM emat_work_order WHERE store_organization=? GROUP BY code";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null organization is bound as SQL NULL. store_organization=NULL is never true, so that
        // call returns an empty list rather than the rows whose organization is null.
        if (organization == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, organization);
        }
        // The query runs outside any transaction. The cursor it returns must be closed, which the
        // finally block below does.
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow
            // throws IllegalArgumentException if a column is missing, so renaming a table column
            // without updating these names fails here.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfStoreOrganization = _cursor.getColumnIndexOrThrow("store_organization");
            final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfEntity = _cursor.getColumnIndexOrThrow("entity");
            final int _cursorIndexOfBjStatus = _cursor.getColumnIndexOrThrow("wobj_status");
            final int _cursorIndexOfWorkOrderStatus = _cursor.getColumnIndexOrThrow("work_order_status");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfCreatedBy = _cursor.getColumnIndexOrThrow("created_by");
            final int _cursorIndexOfClasse = _cursor.getColumnIndexOrThrow("class");
            final int _cursorIndexOfAssignedTo = _cursor.getColumnIndexOrThrow("assigned_to");
            final int _cursorIndexOfPmCode = _cursor.getColumnIndexOrThrow("pm_code");
            final int _cursorIndexOfMateriel = _cursor.getColumnIndexOrThrow("materiel");
            // The list is sized from the cursor's row count, so it does not have to grow while
            // rows are added. An empty result gives an empty list, never null.
            final List<WorkOrder> _result = new ArrayList<WorkOrder>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final WorkOrder _item;
                _item = new WorkOrder();
                final int _tmpId;
                // The id is read back with getInt to match the int setter, while insert writes it
                // with bindLong.
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpStoreOrganization;
                // getString returns null for a NULL column, so fields stored as NULL come back as
                // null on the WorkOrder.
                _tmpStoreOrganization = _cursor.getString(_cursorIndexOfStoreOrganization);
                _item.setStoreOrganization(_tmpStoreOrganization);
                final String _tmpCode;
                _tmpCode = _cursor.getString(_cursorIndexOfCode);
                _item.setCode(_tmpCode);
                final String _tmpDescription;
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                _item.setDescription(_tmpDescription);
                final String _tmpEntity;
                _tmpEntity = _cursor.getString(_cursorIndexOfEntity);
                _item.setEntity(_tmpEntity);
                final String _tmpBjStatus;
                _tmpBjStatus = _cursor.getString(_cursorIndexOfBjStatus);
                _item.setBjStatus(_tmpBjStatus);
                final String _tmpWorkOrderStatus;
                _tmpWorkOrderStatus = _cursor.getString(_cursorIndexOfWorkOrderStatus);
                _item.setWorkOrderStatus(_tmpWorkOrderStatus);
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                _item.setType(_tmpType);
                final String _tmpCreatedBy;
                _tmpCreatedBy = _cursor.getString(_cursorIndexOfCreatedBy);
                _item.setCreatedBy(_tmpCreatedBy);
                final String _tmpClasse;
                _tmpClasse = _cursor.getString(_cursorIndexOfClasse);
                _item.setClasse(_tmpClasse);
                final String _tmpAssignedTo;
                _tmpAssignedTo = _cursor.getString(_cursorIndexOfAssignedTo);
                _item.setAssignedTo(_tmpAssignedTo);
                final String _tmpPmCode;
                _tmpPmCode = _cursor.getString(_cursorIndexOfPmCode);
                _item.setPmCode(_tmpPmCode);
                final String _tmpMateriel;
                _tmpMateriel = _cursor.getString(_cursorIndexOfMateriel);
                _item.setMateriel(_tmpMateriel);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the query is released, and both happen whether the loop
            // finishes or throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<WorkOrder> getAll() {
        // Same mapping as the filtered getAll, but over the whole table. Rows coded "A", "A" and
        // "B", in any organizations, give two WorkOrders.
        final String _sql = "SELECT * FROM emat_work_order GROUP BY code";
        // The argument count is zero because this query has no placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfStoreOrganization = _cursor.getColumnIndexOrThrow("store_organization");
            final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfEntity = _cursor.getColumnIndexOrThrow("entity");
            final int _cursorIndexOfBjStatus = _cursor.getColumnIndexOrThrow("wobj_status");
            final int _cursorIndexOfWorkOrderStatus = _cursor.getColumnIndexOrThrow("work_order_status");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfCreatedBy = _cursor.getColumnIndexOrThrow("created_by");
            final int _cursorIndexOfClasse = _cursor.getColumnIndexOrThrow("class");
            final int _cursorIndexOfAssignedTo = _cursor.getColumnIndexOrThrow("assigned_to");
            final int _cursorIndexOfPmCode = _cursor.getColumnIndexOrThrow("pm_code");
            final int _cursorIndexOfMateriel = _cursor.getColumnIndexOrThrow("materiel");
            // The loop below copies the same thirteen columns, in the same order, as the filtered
            // getAll. A column added to one method must also be added to the other and to
            // getWorkOrder.
            final List<WorkOrder> _result = new ArrayList<WorkOrder>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final WorkOrder _item;
                _item = new WorkOrder();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpStoreOrganization;
                _tmpStoreOrganization = _cursor.getString(_cursorIndexOfStoreOrganization);
                _item.setStoreOrganization(_tmpStoreOrganization);
                final String _tmpCode;
                _tmpCode = _cursor.getString(_cursorIndexOfCode);
                _item.setCode(_tmpCode);
                final String _tmpDescription;
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                _item.setDescription(_tmpDescription);
                final String _tmpEntity;
                _tmpEntity = _cursor.getString(_cursorIndexOfEntity);
                _item.setEntity(_tmpEntity);
                final String _tmpBjStatus;
                _tmpBjStatus = _cursor.getString(_cursorIndexOfBjStatus);
                _item.setBjStatus(_tmpBjStatus);
                final String _tmpWorkOrderStatus;
                _tmpWorkOrderStatus = _cursor.getString(_cursorIndexOfWorkOrderStatus);
                _item.setWorkOrderStatus(_tmpWorkOrderStatus);
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                _item.setType(_tmpType);
                final String _tmpCreatedBy;
                _tmpCreatedBy = _cursor.getString(_cursorIndexOfCreatedBy);
                _item.setCreatedBy(_tmpCreatedBy);
                final String _tmpClasse;
                _tmpClasse = _cursor.getString(_cursorIndexOfClasse);
                _item.setClasse(_tmpClasse);
                final String _tmpAssignedTo;
                _tmpAssignedTo = _cursor.getString(_cursorIndexOfAssignedTo);
                _item.setAssignedTo(_tmpAssignedTo);
                final String _tmpPmCode;
                _tmpPmCode = _cursor.getString(_cursorIndexOfPmCode);
                _item.setPmCode(_tmpPmCode);
                final String _tmpMateriel;
                _tmpMateriel = _cursor.getString(_cursorIndexOfMateriel);
                _item.setMateriel(_tmpMateriel);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public WorkOrder getWorkOrder(String workOrderCode) {
        // GROUP BY code together with LIMIT 1 yields at most one row for the requested code, even
        // when several stored rows share that code.
        final String _sql = "SELECT * FROM emat_work_order WHERE code=? GROUP BY code LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null code is bound as NULL. code=NULL never matches, so the method then returns null.
        if (workOrderCode == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, workOrderCode);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfStoreOrganization = _cursor.getColumnIndexOrThrow("store_organization");
            final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfEntity = _cursor.getColumnIndexOrThrow("entity");
            final int _cursorIndexOfBjStatus = _cursor.getColumnIndexOrThrow("wobj_status");
            final int _cursorIndexOfWorkOrderStatus = _cursor.getColumnIndexOrThrow("work_order_status");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfCreatedBy = _cursor.getColumnIndexOrThrow("created_by");
            final int _cursorIndexOfClasse = _cursor.getColumnIndexOrThrow("class");
            final int _cursorIndexOfAssignedTo = _cursor.getColumnIndexOrThrow("assigned_to");
            final int _cursorIndexOfPmCode = _cursor.getColumnIndexOrThrow("pm_code");
            final int _cursorIndexOfMateriel = _cursor.getColumnIndexOrThrow("materiel");
            final WorkOrder _result;
            // moveToFirst returns false on an empty cursor; that is how a code with no stored row
            // is detected.
            if(_cursor.moveToFirst()) {
                _result = new WorkOrder();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.setId(_tmpId);
                final String _tmpStoreOrganization;
                _tmpStoreOrganization = _cursor.getString(_cursorIndexOfStoreOrganization);
                _result.setStoreOrganization(_tmpStoreOrganization);
                final String _tmpCode;
                _tmpCode = _cursor.getString(_cursorIndexOfCode);
                _result.setCode(_tmpCode);
                final String _tmpDescription;
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                _result.setDescription(_tmpDescription);
                final String _tmpEntity;
                _tmpEntity = _cursor.getString(_cursorIndexOfEntity);
                _result.setEntity(_tmpEntity);
                final String _tmpBjStatus;
                _tmpBjStatus = _cursor.getString(_cursorIndexOfBjStatus);
                _result.setBjStatus(_tmpBjStatus);
                final String _tmpWorkOrderStatus;
                _tmpWorkOrderStatus = _cursor.getString(_cursorIndexOfWorkOrderStatus);
                _result.setWorkOrderStatus(_tmpWorkOrderStatus);
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                _result.setType(_tmpType);
                final String _tmpCreatedBy;
                _tmpCreatedBy = _cursor.getString(_cursorIndexOfCreatedBy);
                _result.setCreatedBy(_tmpCreatedBy);
                final String _tmpClasse;
                _tmpClasse = _cursor.getString(_cursorIndexOfClasse);
                _result.setClasse(_tmpClasse);
                final String _tmpAssignedTo;
                _tmpAssignedTo = _cursor.getString(_cursorIndexOfAssignedTo);
                _result.setAssignedTo(_tmpAssignedTo);
                final String _tmpPmCode;
                _tmpPmCode = _cursor.getString(_cursorIndexOfPmCode);
                _result.setPmCode(_tmpPmCode);
                final String _tmpMateriel;
                _tmpMateriel = _cursor.getString(_cursorIndexOfMateriel);
                _result.setMateriel(_tmpMateriel);
            } else {
                // When no work order has the requested code, callers receive null rather than an
                // exception.
                _result = null;
            }
            return _result;
        } finally {
            // Runs on both the return path and the exception path, so the cursor and the pooled
            // query are freed even when a column lookup throws.
            _cursor.close();
            _statement.release();
        }
    }
}
