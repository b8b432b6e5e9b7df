/*
 * Reads and writes planning rows for a group in the digital_group_planify_user table through the
 * shared RoomDatabase. Writes go through one insertion adapter built in the constructor, and each
 * write runs inside its own transaction. Each of the four queries binds its int arguments into a
 * pooled RoomSQLiteQuery and runs it on the same database. Each query then maps every cursor row
 * to a new DigitalGroupPlanifyUser with identical column-by-column logic, where integer columns
 * keep SQL NULL as null and string columns are read directly. Each query closes its cursor and
 * releases its statement in a finally block, so a failure during mapping still frees both.
 */
package com.brirelor.controls.db.crm.groupV2.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanifyUser;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public class DigitalGroupPlanifyUserDAO_Impl implements DigitalGroupPlanifyUserDAO {
    // Database handle shared by the insertion adapter and every query below; all transactions
    // begin and end on it.
    private final RoomDatabase __db;

    // Created once per DAO and reused by both insert overloads, so the INSERT statement is
    // prepared once rather than on every call.
    private final EntityInsertionAdapter __insertionAdapterOfDigitalGroupPlanifyUser;

    public DigitalGroupPlanifyUserDAO_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDigitalGroupPlanifyUser = new EntityInsertionAdapter<DigitalGroupPlanifyUser>(__db) {
            @Override
            public String createQuery() {
                // On a constraint conflict, INSERT OR REPLACE makes SQLite delete the clashing row
                // and write this one, so inserting an existing key overwrites it instead of
                // throwing. The column order here fixes bind indexes 1 to 7 used in bind.
                return "INSERT OR REPLACE INTO `digital_group_planify_user`(`PlanifId`,`GroupeId`,`SaisonId`,`PlanifTitle`,`PlanifDateBegin`,`PlanifDateEnd`,`SaisonTitle`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DigitalGroupPlanifyUser value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }

                if (value.getGroupId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.getGroupId());
                }

                if (value.getSeasonId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, value.getSeasonId());
                }

                if (value.getTitle() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getTitle());
                }

                if (value.getBeginDate() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getBeginDate());
                }

                if (value.getEndDate() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getEndDate());
                }

                if (value.getSeasonTitle() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getSeasonTitle());
                }
            }
        };
    }

    @Override
    public void insert(List<DigitalGroupPlanifyUser> session) {
        // The transaction makes the list insert all-or-nothing. If any row throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back the rows already
        // written. An empty list commits with no rows changed.
        __db.beginTransaction();
        try {
            __insertionAdapterOfDigitalGroupPlanifyUser.insert(session);
            __db.setTransactionSuccessful();
        } finally {
            // Runs on every path, so the transaction is always closed; it commits only when it was
            // marked successful above.
            __db.endTransaction();
        }
    }

    @Override
    public void insert(DigitalGroupPlanifyUser session) {
        // Same transaction pattern as the list overload, applied to one row.
        __db.beginTransaction();
        try {
            __insertionAdapterOfDigitalGroupPlanifyUser.insert(session);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<DigitalGroupPlanifyUser> getByGroupAndSeasonBetweenDays(int grp, int season) {
        // Matches rows whose GroupeId and SaisonId both equal the arguments. The WHERE clause
        // contains no date condition.
        final String _sql = "SELECT * FROM digital_group_planify_user WHERE (GroupeId=? AND SaisonId=?)";
        // Reserves two bind slots in a pooled statement; the statement must be handed back with
        // release, which the finally block does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, grp);
        // Indexes follow the placeholder order: grp goes to GroupeId at 1, season goes to SaisonId
        // at 2.
        _argIndex = 2;
        _statement.bindLong(_argIndex, season);
        final Cursor _cursor = __db.query(_statement);
        try {
            // getColumnIndexOrThrow fails with IllegalArgumentException when a column is absent,
            // so a table without one of these columns fails here instead of yielding half-filled
            // items.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("PlanifId");
            final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("GroupeId");
            final int _cursorIndexOfSeasonId = _cursor.getColumnIndexOrThrow("SaisonId");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("PlanifTitle");
            final int _cursorIndexOfBeginDate = _cursor.getColumnIndexOrThrow("PlanifDateBegin");
            final int _cursorIndexOfEndDate = _cursor.getColumnIndexOrThrow("PlanifDateEnd");
            final int _cursorIndexOfSeasonTitle = _cursor.getColumnIndexOrThrow("SaisonTitle");
            // Pre-sized from the row count. A query with no matches returns an empty list, never
            // null.
            final List<DigitalGroupPlanifyUser> _result = new ArrayList<DigitalGroupPlanifyUser>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final DigitalGroupPlanifyUser _item;
                _item = new DigitalGroupPlanifyUser();
                final Integer _tmpId;
                // The isNull check is needed because getInt returns 0 for NULL, which would look
                // like a real id of 0.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                }
                _item.setId(_tmpId);
                final Integer _tmpGroupId;
                if (_cursor.isNull(_cursorIndexOfGroupId)) {
                    _tmpGroupId = null;
                } else {
                    _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
                }
                _item.setGroupId(_tmpGroupId);
                final Integer _tmpSeasonId;
                if (_cursor.isNull(_cursorIndexOfSeasonId)) {
                    _tmpSeasonId = null;
                } else {
                    _tmpSeasonId = _cursor.getInt(_cursorIndexOfSeasonId);
                }
                _item.setSeasonId(_tmpSeasonId);
                final String _tmpTitle;
                // getString already returns null for a NULL column, so the string fields need no
                // separate null check.
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _item.setTitle(_tmpTitle);
                final String _tmpBeginDate;
                _tmpBeginDate = _cursor.getString(_cursorIndexOfBeginDate);
                _item.setBeginDate(_tmpBeginDate);
                final String _tmpEndDate;
                _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
                _item.setEndDate(_tmpEndDate);
                final String _tmpSeasonTitle;
                _tmpSeasonTitle = _cursor.getString(_cursorIndexOfSeasonTitle);
                _item.setSeasonTitle(_tmpSeasonTitle);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the statement goes back to the pool, and both happen
            // even if mapping threw.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<DigitalGroupPlanifyUser> getByGroup(int grp) {
        // Returns every row of the group across all seasons. The mapping below is the same as in
        // the two-argument query.
        final String _sql = "SELECT * FROM digital_group_planify_user WHERE GroupeId=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // grp is the only argument and fills the single placeholder at index 1.
        _statement.bindLong(_argIndex, grp);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("PlanifId");
            final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("GroupeId");
            final int _cursorIndexOfSeasonId = _cursor.getColumnIndexOrThrow("SaisonId");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("PlanifTitle");
            final int _cursorIndexOfBeginDate = _cursor.getColumnIndexOrThrow("PlanifDateBegin");
            final int _cursorIndexOfEndDate = _cursor.getColumnIndexOrThrow("PlanifDateEnd");
            final int _cursorIndexOfSeasonTitle = _cursor.getColumnIndexOrThrow("SaisonTitle");
            // Empty list when the group has no rows.
            final List<DigitalGroupPlanifyUser> _result = new ArrayList<DigitalGroupPlanifyUser>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final DigitalGroupPlanifyUser _item;
                _item = new DigitalGroupPlanifyUser();
                final Integer _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                }
                _item.setId(_tmpId);
                final Integer _tmpGroupId;
                if (_cursor.isNull(_cursorIndexOfGroupId)) {
                    _tmpGroupId = null;
                } else {
                    _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
                }
                _item.setGroupId(_tmpGroupId);
                final Integer _tmpSeasonId;
                if (_cursor.isNull(_cursorIndexOfSeasonId)) {
                    _tmpSeasonId = null;
                } else {
                    _tmpSeasonId = _cursor.getInt(_cursorIndexOfSeasonId);
                }
                _item.setSeasonId(_tmpSeasonId);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _item.setTitle(_tmpTitle);
                final String _tmpBeginDate;
                _tmpBeginDate = _cursor.getString(_cursorIndexOfBeginDate);
                _item.setBeginDate(_tmpBeginDate);
                final String _tmpEndDate;
                _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
                _item.setEndDate(_tmpEndDate);
                final String _tmpSeasonTitle;
                _tmpSeasonTitle = _cursor.getString(_cursorIndexOfSeasonTitle);
                _item.setSeasonTitle(_tmpSeasonTitle);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<DigitalGroupPlanifyUser> getSeasons(int grp) {
        // GROUP BY SaisonId with SELECT * yields one row per distinct season in the group. In
        // SQLite the non-grouped columns come from an arbitrary row of each group. Example: rows
        // (season 1, PlanifId 10), (season 1, PlanifId 11) and (season 2, PlanifId 12) give two
        // items. The season 1 item carries PlanifId 10 or 11, so only the season fields are
        // meaningful here. Rows with a NULL SaisonId collapse into one group.
        final String _sql = "SELECT * FROM digital_group_planify_user WHERE GroupeId=? GROUP BY SaisonId";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, grp);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("PlanifId");
            final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("GroupeId");
            final int _cursorIndexOfSeasonId = _cursor.getColumnIndexOrThrow("SaisonId");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("PlanifTitle");
            final int _cursorIndexOfBeginDate = _cursor.getColumnIndexOrThrow("PlanifDateBegin");
            final int _cursorIndexOfEndDate = _cursor.getColumnIndexOrThrow("PlanifDateEnd");
            final int _cursorIndexOfSeasonTitle = _cursor.getColumnIndexOrThrow("SaisonTitle");
            // One item per distinct season; the list is empty when the group has none.
            final List<DigitalGroupPlanifyUser> _result = new ArrayList<DigitalGroupPlanifyUser>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final DigitalGroupPlanifyUser _item;
                _item = new DigitalGroupPlanifyUser();
                final Integer _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                }
                _item.setId(_tmpId);
                final Integer _tmpGroupId;
                if (_cursor.isNull(_cursorIndexOfGroupId)) {
                    _tmpGroupId = null;
                } else {
                    _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
                }
                _item.setGroupId(_tmpGroupId);
                final Integer _tmpSeasonId;
                if (_cursor.isNull(_cursorIndexOfSeasonId)) {
                    _tmpSeasonId = null;
                } else {
                    _tmpSeasonId = _cursor.getInt(_cursorIndexOfSeasonId);
                }
                _item.setSeasonId(_tmpSeasonId);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _item.setTitle(_tmpTitle);
                final String _tmpBeginDate;
                _tmpBeginDate = _cursor.getString(_cursorIndexOfBeginDate);
                _item.setBeginDate(_tmpBeginDate);
                final String _tmpEndDate;
                _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
                _item.setEndDate(_tmpEndDate);
                final String _tmpSeasonTitle;
                _tmpSeasonTitle = _cursor.getString(_cursorIndexOfSeasonTitle);
                _item.setSeasonTitle(_tmpSeasonTitle);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<DigitalGroupPlanifyUser> getBySeason(int season, int grp) {
        // Uses the same filter as the two-argument query, but the arguments arrive as (season,
        // grp), so season binds first. Callers must pass them in that order.
        final String _sql = "SELECT * FROM digital_group_planify_user WHERE (SaisonId=? AND GroupeId=?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // Index 1 takes season for SaisonId and index 2 takes grp for GroupeId, matching this
        // query's placeholder order.
        _statement.bindLong(_argIndex, season);
        _argIndex = 2;
        _statement.bindLong(_argIndex, grp);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("PlanifId");
            final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("GroupeId");
            final int _cursorIndexOfSeasonId = _cursor.getColumnIndexOrThrow("SaisonId");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("PlanifTitle");
            final int _cursorIndexOfBeginDate = _cursor.getColumnIndexOrThrow("PlanifDateBegin");
            final int _cursorIndexOfEndDate = _cursor.getColumnIndexOrThrow("PlanifDateEnd");
            final int _cursorIndexOfSeasonTitle = _cursor.getColumnIndexOrThrow("SaisonTitle");
            final List<DigitalGroupPlanifyUser> _result = new ArrayList<DigitalGroupPlanifyUser>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final DigitalGroupPlanifyUser _item;
                _item = new DigitalGroupPlanifyUser();
                final Integer _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                }
                _item.setId(_tmpId);
                final Integer _tmpGroupId;
                if (_cursor.isNull(_cursorIndexOfGroupId)) {
                    _tmpGroupId = null;
                } else {
                    _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
                }
                _item.setGroupId(_tmpGroupId);
                final Integer _tmpSeasonId;
                // Maps a NULL SaisonId to null rather than 0, as in the other queries.
                if (_cursor.isNull(_cursorIndexOfSeasonId)) {
                    _tmpSeasonId = null;
                } else {
                    _tmpSeasonId = _cursor.getInt(_cursorIndexOfSeasonId);
                }
                _item.setSeasonId(_tmpSeasonId);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _item.setTitle(_tmpTitle);
                final String _tmpBeginDate;
                _tmpBeginDate = _cursor.getString(_cursorIndexOfBeginDate);
                _item.setBeginDate(_tmpBeginDate);
                final String _tmpEndDate;
                _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
                _item.setEndDate(_tmpEndDate);
                final String _tmpSeasonTitle;
                _tmpSeasonTitle = _cursor.getString(_cursorIndexOfSeasonTitle);
                _item.setSeasonTitle(_tmpSeasonTitle);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Frees the cursor and the pooled statement on both the return path and the exception
            // path.
            _cursor.close();
            _statement.release();
        }
    }
}
