/*
 * Keeps the digital_group_conversation table in step with DigitalGroupConversation entities
 * through a Room database. An insertion adapter writes whole entities. Four shared statements
 * handle title and flag updates, date and message updates, delete-all and delete-by-id. Two
 * queries read conversations back, newest first. Each write opens a transaction on the shared
 * database, runs its statement, marks success and ends the transaction in finally, so an exception
 * rolls the change back; shared statements are acquired before the transaction and released after
 * it ends.
 */
package com.brirelor.controls.db.crm.groupV2.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupConversation;

import java.util.ArrayList;
import java.util.List;

public class DigitalGroupConversationDAO_Impl implements DigitalGroupConversationDAO {
    /**
     * Database used for every statement, query and transaction in this class.
     */
    private final RoomDatabase db;

    /**
     * Compiles the INSERT OR REPLACE once; both insert overloads write through it.
     */
    private final EntityInsertionAdapter insertionAdapterOfDigitalGroupConversation;

    /**
     * Compiled once by the library and handed out by acquire for each update(int, String, boolean)
     * call; each call must release it again.
     */
    private final SharedSQLiteStatement preparedStmtOfUpdateTitle;

    /**
     * Shared statement for update(int, long, int), used with the same acquire and release pairing.
     */
    private final SharedSQLiteStatement preparedStmtOfUpdateDate;

    /**
     * Shared delete-all statement; it has no placeholders, so nothing is bound before it runs.
     */
    private final SharedSQLiteStatement preparedStmtOfDelete;

    /**
     * Shared delete-by-id statement with a single ConverId placeholder.
     */
    private final SharedSQLiteStatement preparedStmtOfDeleteById;

    public DigitalGroupConversationDAO_Impl(RoomDatabase database) {
        this.db = database;
        this.insertionAdapterOfDigitalGroupConversation = new EntityInsertionAdapter<DigitalGroupConversation>(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so an entity whose id is still 0 is not
                // stored under ConverId 0, while any other id, such as 7, is stored as given and,
                // under OR REPLACE, overwrites a row it conflicts with.
                return "INSERT OR REPLACE INTO `digital_group_conversation`(`ConverId`,`GroupeId`,`AnnuaireId`,`ConverIsAdd`,`ConverTitle`,`ConverDate`,`messageid`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DigitalGroupConversation value) {
                // The numeric getters are bound with no null check; only the title at index 5 is
                // allowed to be null.
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getGroupId());
                stmt.bindLong(3, value.getAnuaireId());
                final int _tmp;
                // The flag is stored as an integer, true as 1 and false as 0; the reads below turn
                // any nonzero value back into true.
                _tmp = value.isAdd() ? 1 : 0;
                stmt.bindLong(4, _tmp);
                if (value.getTitle() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getTitle());
                }
                stmt.bindLong(6, value.getDate());
                stmt.bindLong(7, value.getMessageId());
            }
        };
        this.preparedStmtOfUpdateTitle = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The three placeholders are bound in SQL order: title first, then the flag, then
                // the ConverId to match.
                final String query = "UPDATE digital_group_conversation SET ConverTitle=?, ConverIsAdd=? WHERE ConverId=?";
                return query;
            }
        };
        this.preparedStmtOfUpdateDate = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The placeholders are bound in this order: date first, then messageid, then the
                // ConverId to match.
                final String query = "UPDATE digital_group_conversation SET ConverDate=?, messageid=? WHERE ConverId=?";
                return query;
            }
        };
        this.preparedStmtOfDelete = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // No WHERE clause, so running it removes every conversation row.
                final String query = "DELETE FROM digital_group_conversation";
                return query;
            }
        };
        this.preparedStmtOfDeleteById = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM digital_group_conversation WHERE ConverId=?";
                return query;
            }
        };
    }

    @Override
    public void insert(List<? extends DigitalGroupConversation> insert) {
        // The whole list is written inside one transaction, so if any entity fails none of them
        // are kept; an empty list commits nothing.
        this.db.beginTransaction();
        try {
            this.insertionAdapterOfDigitalGroupConversation.insert(insert);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void insert(DigitalGroupConversation insert){
        this.db.beginTransaction();
        try {
            this.insertionAdapterOfDigitalGroupConversation.insert(insert);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void update(int converId, String title, boolean isAdd) {
        // Acquired outside the try and released in finally after endTransaction, so the shared
        // statement is returned even when binding or execution throws.
        final SupportSQLiteStatement _stmt = this.preparedStmtOfUpdateTitle.acquire();
        this.db.beginTransaction();
        try {
            int _argIndex = 1;
            // A null title is written as SQL NULL and clears ConverTitle.
            if (title == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, title);
            }
            _argIndex = 2;
            final int _tmp;
            _tmp = isAdd ? 1 : 0;
            _stmt.bindLong(_argIndex, _tmp);
            _argIndex = 3;
            // If no row has this ConverId, executeUpdateDelete changes zero rows and raises no
            // error; the row count it returns is discarded.
            _stmt.bindLong(_argIndex, converId);
            _stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            this.preparedStmtOfUpdateTitle.release(_stmt);
        }
    }

    @Override
    public void update(int id, long date, int messageId) {
        final SupportSQLiteStatement _stmt = this.preparedStmtOfUpdateDate.acquire();
        this.db.beginTransaction();
        try {
            int _argIndex = 1;
            // Arguments follow the SQL order, not the parameter order: update(4, 1000L, 9) binds
            // 1000 at 1, 9 at 2 and 4 at 3, setting ConverDate 1000 and messageid 9 on
            // conversation 4.
            _stmt.bindLong(_argIndex, date);
            _argIndex = 2;
            _stmt.bindLong(_argIndex, messageId);
            _argIndex = 3;
            _stmt.bindLong(_argIndex, id);
            _stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            this.preparedStmtOfUpdateDate.release(_stmt);
        }
    }

    @Override
    public void delete() {
        final SupportSQLiteStatement _stmt = this.preparedStmtOfDelete.acquire();
        this.db.beginTransaction();
        try {
            // Empties the table in one statement inside the transaction.
            _stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            this.preparedStmtOfDelete.release(_stmt);
        }
    }

    @Override
    public void delete(int converId) {
        final SupportSQLiteStatement _stmt = this.preparedStmtOfDeleteById.acquire();
        this.db.beginTransaction();
        try {
            int _argIndex = 1;
            // Deleting an id that is not present changes nothing and does not throw.
            _stmt.bindLong(_argIndex, converId);
            _stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            this.preparedStmtOfDeleteById.release(_stmt);
        }
    }

    @Override
    public List<DigitalGroupConversation> getConversation() {
        // DESC puts the largest ConverDate first: dates 300, 100 and 200 come back as 300, 200,
        // 100.
        final String _sql = "SELECT * FROM digital_group_conversation ORDER BY ConverDate DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = this.db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("ConverId");
            final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("GroupeId");
            final int _cursorIndexOfAnuaireId = _cursor.getColumnIndexOrThrow("AnnuaireId");
            final int _cursorIndexOfIsAdd = _cursor.getColumnIndexOrThrow("ConverIsAdd");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("ConverTitle");
            final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("ConverDate");
            final int _cursorIndexOfMessageId = _cursor.getColumnIndexOrThrow("messageid");
            final List<DigitalGroupConversation> _result = new ArrayList<DigitalGroupConversation>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final DigitalGroupConversation _item;
                _item = new DigitalGroupConversation();
                final int _tmpId;
                // Every column except the title is read straight into a primitive with no isNull
                // check, unlike the boxed mapping in the other DAOs of this package.
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final int _tmpGroupId;
                _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
                _item.setGroupId(_tmpGroupId);
                final int _tmpAnuaireId;
                _tmpAnuaireId = _cursor.getInt(_cursorIndexOfAnuaireId);
                _item.setAnuaireId(_tmpAnuaireId);
                final boolean _tmpIsAdd;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsAdd);
                // Any nonzero value maps to true, matching the 1 and 0 written by insert and
                // update.
                _tmpIsAdd = _tmp != 0;
                _item.setAdd(_tmpIsAdd);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _item.setTitle(_tmpTitle);
                final long _tmpDate;
                // ConverDate is read with getLong; getInt would cut off values outside the int
                // range.
                _tmpDate = _cursor.getLong(_cursorIndexOfDate);
                _item.setDate(_tmpDate);
                final int _tmpMessageId;
                _tmpMessageId = _cursor.getInt(_cursorIndexOfMessageId);
                _item.setMessageId(_tmpMessageId);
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
    public List<DigitalGroupConversation> getConversation(int groupId) {
        // Filters to one GroupeId and keeps the newest-first order; a group with no conversations
        // gives an empty list.
        final String _sql = "SELECT * FROM digital_group_conversation WHERE GroupeId=? ORDER BY ConverDate DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, groupId);
        final Cursor _cursor = this.db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("ConverId");
            final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("GroupeId");
            final int _cursorIndexOfAnuaireId = _cursor.getColumnIndexOrThrow("AnnuaireId");
            final int _cursorIndexOfIsAdd = _cursor.getColumnIndexOrThrow("ConverIsAdd");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("ConverTitle");
            final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("ConverDate");
            final int _cursorIndexOfMessageId = _cursor.getColumnIndexOrThrow("messageid");
            final List<DigitalGroupConversation> _result = new ArrayList<DigitalGroupConversation>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final DigitalGroupConversation _item;
                _item = new DigitalGroupConversation();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final int _tmpGroupId;
                _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
                _item.setGroupId(_tmpGroupId);
                final int _tmpAnuaireId;
                _tmpAnuaireId = _cursor.getInt(_cursorIndexOfAnuaireId);
                _item.setAnuaireId(_tmpAnuaireId);
                final boolean _tmpIsAdd;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsAdd);
                _tmpIsAdd = _tmp != 0;
                _item.setAdd(_tmpIsAdd);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _item.setTitle(_tmpTitle);
                final long _tmpDate;
                _tmpDate = _cursor.getLong(_cursorIndexOfDate);
                _item.setDate(_tmpDate);
                final int _tmpMessageId;
                _tmpMessageId = _cursor.getInt(_cursorIndexOfMessageId);
                _item.setMessageId(_tmpMessageId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
