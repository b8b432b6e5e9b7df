/*
 * Keeps the season list in digital_group_season with three operations: a bulk insert-or-replace, a
 * delete that clears the whole table, and a read of all rows. Insert and delete each run in their
 * own transaction on the shared RoomDatabase. The delete borrows a compiled statement that is kept
 * for the life of the DAO and hands it back after each call. Reads map each row to a new
 * DigitalGroupSeason, keeping a NULL SaisonId as null.
 */
package com.brirelor.controls.db.crm.groupV2.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupSeason;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public class DigitalGroupSeasonDAO_Impl implements DigitalGroupSeasonDAO {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfDigitalGroupSeason;

    private final SharedSQLiteStatement __preparedStmtOfDelete;

    public DigitalGroupSeasonDAO_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDigitalGroupSeason = new EntityInsertionAdapter<DigitalGroupSeason>(__db) {
            @Override
            public String createQuery() {
                // On a key conflict, REPLACE overwrites the existing season row instead of
                // failing. The column order fixes bind indexes 1 to 4.
                return "INSERT OR REPLACE INTO `digital_group_season`(`SaisonId`,`SaisonTitle`,`SaisonBeginDate`,`SaisonEndDate`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DigitalGroupSeason value) {
                // Null fields are bound as SQL NULL, and non-null ones at the index of their
                // placeholder.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }

                if (value.getTitle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTitle());
                }

                if (value.getBeginDate() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getBeginDate());
                }

                if (value.getEndDate() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getEndDate());
                }
            }
        };
        // acquire hands out the cached compiled statement and release returns it for reuse. The
        // DELETE has no WHERE clause, so each run clears every season.
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM digital_group_season";
                return _query;
            }
        };
    }

    @Override
    public void insert(List<DigitalGroupSeason> seasons) {
        // All-or-nothing: an exception on any row skips the success mark, and the earlier rows
        // roll back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfDigitalGroupSeason.insert(seasons);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete() {
        // The statement is taken before the transaction starts and is returned in finally after
        // the transaction ends, so it goes back even when the delete fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        __db.beginTransaction();
        try {
            // The count of deleted rows is discarded. On an empty table zero rows are deleted and
            // the transaction still commits.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDelete.release(_stmt);
        }
    }

    @Override
    public List<DigitalGroupSeason> getSeasons() {
        final String _sql = "SELECT * FROM digital_group_season";
        // Zero bind arguments, since the query has no placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("SaisonId");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("SaisonTitle");
            final int _cursorIndexOfBeginDate = _cursor.getColumnIndexOrThrow("SaisonBeginDate");
            final int _cursorIndexOfEndDate = _cursor.getColumnIndexOrThrow("SaisonEndDate");
            // An empty table yields an empty list, not null.
            final List<DigitalGroupSeason> _result = new ArrayList<DigitalGroupSeason>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final DigitalGroupSeason _item;
                _item = new DigitalGroupSeason();
                final Integer _tmpId;
                // Keeps a NULL SaisonId as null instead of the 0 that getInt would return.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                }
                _item.setId(_tmpId);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _item.setTitle(_tmpTitle);
                final String _tmpBeginDate;
                _tmpBeginDate = _cursor.getString(_cursorIndexOfBeginDate);
                _item.setBeginDate(_tmpBeginDate);
                final String _tmpEndDate;
                _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
                _item.setEndDate(_tmpEndDate);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closes the cursor, then returns the pooled statement, whether the mapping succeeded
            // or threw.
            _cursor.close();
            _statement.release();
        }
    }
}
