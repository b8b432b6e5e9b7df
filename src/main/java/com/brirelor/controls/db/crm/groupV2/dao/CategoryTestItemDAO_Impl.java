/*
 * Stores and reads category_test_item rows through a Room database. insert writes a batch of
 * CategoryTestItem entities with the insertion adapter built in the constructor. The two getters
 * run SELECT queries and copy each cursor row into a new entity. Inserts and queries all go
 * through the database passed to the constructor, and the adapter compiles its INSERT against that
 * same database, so its writes fall inside the transaction that insert opens. Nullable numeric
 * columns map to boxed fields, and NULL stays null in both directions.
 */
package com.brirelor.controls.db.crm.groupV2.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.brirelor.controls.db.crm.groupV2.entities.CategoryTestItem;

import java.util.ArrayList;
import java.util.List;

public class CategoryTestItemDAO_Impl implements CategoryTestItemDAO {
    /**
     * Database that every query and transaction in this class runs on; it is set once in the
     * constructor.
     */
    private final RoomDatabase db;

    /**
     * Compiles the INSERT OR REPLACE below once and reuses it for each entity written by insert.
     */
    private final EntityInsertionAdapter insertionAdapterOfCategoryTestItem;

    public CategoryTestItemDAO_Impl(RoomDatabase database) {
        this.db = database;
        this.insertionAdapterOfCategoryTestItem = new EntityInsertionAdapter<CategoryTestItem>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE makes a row that clashes with an existing key or unique constraint
                // replace the old row instead of failing. The five placeholders follow the column
                // list, so bind must fill index 1 with the id through index 5 with the order.
                return "INSERT OR REPLACE INTO `category_test_item`(`CRMItemId`,`CRMListCode`,`CRMItemValue`,`CRMItemText`,`CRMItemOrder`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CategoryTestItem value) {
                // Each boxed field is checked first because passing a null Integer to bindLong
                // would unbox it and throw NullPointerException; null is written as SQL NULL
                // instead.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
                if (value.getCode() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getCode());
                }
                if (value.getValue() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, value.getValue());
                }
                if (value.getText() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getText());
                }
                if (value.getOrder() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, value.getOrder());
                }
            }
        };
    }

    @Override
    public void insert(List<CategoryTestItem> insert) {
        // One transaction around the whole batch makes the list all-or-nothing: if any row throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back the rows already
        // written. An empty list commits without writing anything.
        this.db.beginTransaction();
        try {
            this.insertionAdapterOfCategoryTestItem.insert(insert);
            this.db.setTransactionSuccessful();
        } finally {
            // Placed in finally so the transaction is closed even after an exception.
            this.db.endTransaction();
        }
    }

    @Override
    public List<CategoryTestItem> getCategories() {
        final String _sql = "SELECT * FROM category_test_item";
        // Borrows a pooled query object with zero bound arguments; it must be handed back through
        // release in the finally block and not used afterwards.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = this.db.query(_statement);
        try {
            // Column positions are looked up once by name before the loop; getColumnIndexOrThrow
            // throws IllegalArgumentException if a column is missing rather than reading the wrong
            // one.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("CRMItemId");
            final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("CRMListCode");
            final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("CRMItemValue");
            final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("CRMItemText");
            final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("CRMItemOrder");
            // The row count sizes the list up front; an empty table gives an empty list, never
            // null.
            final List<CategoryTestItem> _result = new ArrayList<CategoryTestItem>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final CategoryTestItem _item;
                _item = new CategoryTestItem();
                // isNull is checked first because getInt returns a primitive and cannot report
                // null, so a NULL id would otherwise reach the entity as a number.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _item.setId(null);
                } else {
                    _item.setId(_cursor.getInt(_cursorIndexOfId));
                }
                final String _tmpCode;
                // Strings need no check: getString returns null for a NULL column.
                _tmpCode = _cursor.getString(_cursorIndexOfCode);
                _item.setCode(_tmpCode);
                if (_cursor.isNull(_cursorIndexOfValue)) {
                    _item.setValue(null);
                } else {
                    _item.setValue(_cursor.getInt(_cursorIndexOfValue));
                }
                final String _tmpText;
                _tmpText = _cursor.getString(_cursorIndexOfText);
                _item.setText(_tmpText);
                if (_cursor.isNull(_cursorIndexOfOrder)) {
                    _item.setOrder(null);
                } else {
                    _item.setOrder(_cursor.getInt(_cursorIndexOfOrder));
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the query in finally frees both even if mapping a
            // row throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<CategoryTestItem> getCategoriesByCode(String code) {
        final String _sql = "SELECT * FROM category_test_item WHERE CRMListCode=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null code binds NULL, and CRMListCode=NULL is never true in SQL, so
        // getCategoriesByCode(null) returns an empty list rather than the rows whose code is NULL.
        if (code == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, code);
        }
        final Cursor _cursor = this.db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("CRMItemId");
            final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("CRMListCode");
            final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("CRMItemValue");
            final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("CRMItemText");
            final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("CRMItemOrder");
            // Rows are mapped exactly as in getCategories; only the WHERE clause differs.
            final List<CategoryTestItem> _result = new ArrayList<CategoryTestItem>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final CategoryTestItem _item;
                _item = new CategoryTestItem();
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _item.setId(null);
                } else {
                    _item.setId(_cursor.getInt(_cursorIndexOfId));
                }
                final String _tmpCode;
                _tmpCode = _cursor.getString(_cursorIndexOfCode);
                _item.setCode(_tmpCode);
                if (_cursor.isNull(_cursorIndexOfValue)) {
                    _item.setValue(null);
                } else {
                    _item.setValue(_cursor.getInt(_cursorIndexOfValue));
                }
                final String _tmpText;
                _tmpText = _cursor.getString(_cursorIndexOfText);
                _item.setText(_tmpText);
                if (_cursor.isNull(_cursorIndexOfOrder)) {
                    _item.setOrder(null);
                } else {
                    _item.setOrder(_cursor.getInt(_cursorIndexOfOrder));
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
