/*
 * Stores and queries digital_group_conversation_scope rows through a Room database. Each row holds
 * a gId, an AnnuaireId with its AnnuaireName, a ConverId and a GroupeId. Writes go through one
 * insertion adapter, for a single entity or a list, and through one shared delete-all statement,
 * each inside its own transaction that rolls back if the statement throws. Three reads share the
 * same cursor-to-entity mapping and differ only in their WHERE clause: none, ConverId alone, or
 * GroupeId and ConverId together. All numeric fields are boxed, so NULL columns come back as null.
 */
package com.brirelor.controls.db.crm.groupV2.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupConversationScope;

import java.util.ArrayList;
import java.util.List;

public class DigitalGroupConversationScopeDAO_Impl implements DigitalGroupConversationScopeDAO {
    /**
     * Database that every statement, query and transaction here runs on.
     */
    private final RoomDatabase db;

    /**
     * Compiles the INSERT OR REPLACE once; both insert overloads write through it.
     */
    private final EntityInsertionAdapter insertionAdapterOfDigitalGroupConversationScope;

    /**
     * Shared delete-all statement, acquired and released around each delete call.
     */
    private final SharedSQLiteStatement preparedStmtOfDelete;

    public DigitalGroupConversationScopeDAO_Impl(RoomDatabase database) {
        this.db = database;
        this.insertionAdapterOfDigitalGroupConversationScope = new EntityInsertionAdapter<DigitalGroupConversationScope>(database) {
            @Override
            public String createQuery() {
                // gId is bound as the entity holds it, NULL included, with no nullif as in the
                // conversation table; OR REPLACE replaces any row it conflicts with. Placeholder
                // order is gId, AnnuaireId, ConverId, GroupeId, AnnuaireName.
                return "INSERT OR REPLACE INTO `digital_group_conversation_scope`(`gId`,`AnnuaireId`,`ConverId`,`GroupeId`,`AnnuaireName`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DigitalGroupConversationScope value) {
                // Boxed values are checked because bindLong would unbox a null and throw
                // NullPointerException; null becomes SQL NULL instead.
                if (value.getGId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getGId());
                }
                // getId fills the AnnuaireId column at index 2, not gId, following the column
                // list.
                if (value.getId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.getId());
                }
                if (value.getConverId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, value.getConverId());
                }
                if (value.getGroupId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.getGroupId());
                }
                if (value.getName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getName());
                }
            }
        };
        this.preparedStmtOfDelete = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM digital_group_conversation_scope";
                return query;
            }
        };
    }

    @Override
    public void insert(List<DigitalGroupConversationScope> insert) {
        // The whole list goes in one transaction, so a failing entity rolls back every row of the
        // batch; an empty list commits nothing.
        this.db.beginTransaction();
        try {
            this.insertionAdapterOfDigitalGroupConversationScope.insert(insert);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void insert(DigitalGroupConversationScope insert) {
        this.db.beginTransaction();
        try {
            // A single entity still gets its own transaction, so a failed write leaves the table
            // as it was.
            this.insertionAdapterOfDigitalGroupConversationScope.insert(insert);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void delete() {
        // Acquired before the transaction and released in finally after it ends, so the shared
        // statement is returned even if the delete throws.
        final SupportSQLiteStatement _stmt = this.preparedStmtOfDelete.acquire();
        this.db.beginTransaction();
        try {
            // No WHERE clause: every scope row of every conversation and group is removed.
            _stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            this.preparedStmtOfDelete.release(_stmt);
        }
    }

    @Override
    public List<DigitalGroupConversationScope> getMembers() {
        final String _sql = "SELECT * FROM digital_group_conversation_scope";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = this.db.query(_statement);
        try {
            // Column positions are looked up once by name; getColumnIndexOrThrow throws
            // IllegalArgumentException if one is missing.
            final int _cursorIndexOfGId = _cursor.getColumnIndexOrThrow("gId");
            // The entity's id is read from AnnuaireId, mirroring the insert binding, so gId and id
            // are separate values.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("AnnuaireId");
            final int _cursorIndexOfConverId = _cursor.getColumnIndexOrThrow("ConverId");
            final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("GroupeId");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("AnnuaireName");
            // The row count sizes the list; an empty table gives an empty list, never null.
            final List<DigitalGroupConversationScope> _result = new ArrayList<DigitalGroupConversationScope>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final DigitalGroupConversationScope _item;
                _item = new DigitalGroupConversationScope();
                // isNull is checked first because getInt returns a primitive and cannot report
                // null, so each boxed field keeps NULL as null.
                if (_cursor.isNull(_cursorIndexOfGId)) {
                    _item.setGId(null);
                } else {
                    _item.setGId(_cursor.getInt(_cursorIndexOfGId));
                }
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _item.setId(null);
                } else {
                    _item.setId(_cursor.getInt(_cursorIndexOfId));
                }
                if (_cursor.isNull(_cursorIndexOfConverId)) {
                    _item.setConverId(null);
                } else {
                    _item.setConverId(_cursor.getInt(_cursorIndexOfConverId));
                }
                if (_cursor.isNull(_cursorIndexOfGroupId)) {
                    _item.setGroupId(null);
                } else {
                    _item.setGroupId(_cursor.getInt(_cursorIndexOfGroupId));
                }
                final String _tmpName;
                // No check is needed here: getString returns null for a NULL name.
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the pooled query in finally frees both even if
            // mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<DigitalGroupConversationScope> getMembers(int converId) {
        // Filters only by ConverId, so matching rows from every group come back; with no ORDER BY,
        // row order is whatever SQLite returns.
        final String _sql = "SELECT * FROM digital_group_conversation_scope WHERE ConverId=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // converId is bound as a number and can never be NULL, so rows whose ConverId is NULL are
        // never returned here.
        _statement.bindLong(_argIndex, converId);
        final Cursor _cursor = this.db.query(_statement);
        try {
            final int _cursorIndexOfGId = _cursor.getColumnIndexOrThrow("gId");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("AnnuaireId");
            final int _cursorIndexOfConverId = _cursor.getColumnIndexOrThrow("ConverId");
            final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("GroupeId");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("AnnuaireName");
            // The mapping below matches getMembers row for row.
            final List<DigitalGroupConversationScope> _result = new ArrayList<DigitalGroupConversationScope>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final DigitalGroupConversationScope _item;
                _item = new DigitalGroupConversationScope();
                if (_cursor.isNull(_cursorIndexOfGId)) {
                    _item.setGId(null);
                } else {
                    _item.setGId(_cursor.getInt(_cursorIndexOfGId));
                }
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _item.setId(null);
                } else {
                    _item.setId(_cursor.getInt(_cursorIndexOfId));
                }
                if (_cursor.isNull(_cursorIndexOfConverId)) {
                    _item.setConverId(null);
                } else {
                    _item.setConverId(_cursor.getInt(_cursorIndexOfConverId));
                }
                if (_cursor.isNull(_cursorIndexOfGroupId)) {
                    _item.setGroupId(null);
                } else {
                    _item.setGroupId(_cursor.getInt(_cursorIndexOfGroupId));
                }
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

    @Override
    public List<DigitalGroupConversationScope> getMembersBelongToConversation(int converId, int groupId) {
        // The SQL names GroupeId first, so groupId binds at 1 and converId at 2 even though the
        // parameters come the other way: getMembersBelongToConversation(5, 3) runs GroupeId=3 AND
        // ConverId=5.
        final String _sql = "SELECT * FROM digital_group_conversation_scope WHERE (GroupeId=? AND ConverId=?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, groupId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, converId);
        final Cursor _cursor = this.db.query(_statement);
        try {
            final int _cursorIndexOfGId = _cursor.getColumnIndexOrThrow("gId");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("AnnuaireId");
            final int _cursorIndexOfConverId = _cursor.getColumnIndexOrThrow("ConverId");
            final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("GroupeId");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("AnnuaireName");
            // A row must match both ids; no match gives an empty list.
            final List<DigitalGroupConversationScope> _result = new ArrayList<DigitalGroupConversationScope>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final DigitalGroupConversationScope _item;
                _item = new DigitalGroupConversationScope();
                if (_cursor.isNull(_cursorIndexOfGId)) {
                    _item.setGId(null);
                } else {
                    _item.setGId(_cursor.getInt(_cursorIndexOfGId));
                }
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _item.setId(null);
                } else {
                    _item.setId(_cursor.getInt(_cursorIndexOfId));
                }
                if (_cursor.isNull(_cursorIndexOfConverId)) {
                    _item.setConverId(null);
                } else {
                    _item.setConverId(_cursor.getInt(_cursorIndexOfConverId));
                }
                if (_cursor.isNull(_cursorIndexOfGroupId)) {
                    _item.setGroupId(null);
                } else {
                    _item.setGroupId(_cursor.getInt(_cursorIndexOfGroupId));
                }
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Frees the cursor and pooled query on every path, including an exception while
            // mapping rows.
            _cursor.close();
            _statement.release();
        }
    }
}
