/*
 * Maps StockPart objects to and from rows of the emat_stock_part table through the Room runtime.
 * Thirteen columns are bound or read in one fixed order, and every statement and query here must
 * keep that order in step. The constructor builds three reusable pieces on the shared
 * RoomDatabase: an insert adapter, an update adapter matched on id, and a delete-all statement.
 * insert, update and deleteAll each run their piece inside a transaction. Reads take a pooled
 * RoomSQLiteQuery, bind arguments by 1-based position, turn cursor rows into StockPart objects,
 * and close the cursor and release the query in finally; getStockPartWithCode and
 * getStockPartWithId share __firstOf for this.
 */
package com.brirelor.controls.db.emat.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.brirelor.controls.db.emat.entities.StockPart;

import java.util.ArrayList;
import java.util.List;

public class StockPartDAO_Impl implements StockPartDAO {
    /**
     * The database that every adapter, statement and query in this class runs against; its
     * transactions wrap each write.
     */
    private final RoomDatabase __db;

    /**
     * Built once in the constructor. Its bind fills parameters 1 to 13 in the order of the column
     * list in its INSERT text.
     */
    private final EntityInsertionAdapter __insertionAdapterOfStockPart;

    /**
     * Update adapter whose bind fills 14 parameters, the last being the id used in the WHERE
     * clause.
     */
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfStockPart;

    /**
     * Statement used by deleteAll. It is acquired and released around each call rather than built
     * anew each time.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public StockPartDAO_Impl(RoomDatabase __db) {
        this.__db = __db;
        // INSERT OR REPLACE means a row that collides on a key or unique constraint is deleted and
        // rewritten with the new values instead of failing the insert.
        this.__insertionAdapterOfStockPart = new EntityInsertionAdapter<StockPart>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL. A StockPart whose id is still 0 is
                // written with a NULL id, while an id such as 7 is written as 7 and, under OR
                // REPLACE, overwrites any row 7.
                return "INSERT OR REPLACE INTO `emat_stock_part`(`id`,`inventory_code`,`line_number`,`part_code`,`part_organization`,`store`,`bin_code`,`lot_code`,`expected_quantity`,`physical_quantity`,`part_description`,`message`,`record_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, StockPart value) {
                // id is a primitive and is bound directly; the SQL's nullif, not a null check
                // here, handles the zero case.
                stmt.bindLong(1, value.getId());
                // Each nullable reference field binds NULL when absent, because bindString and
                // bindLong need a value. Parameter 2 is the inventory_code column that the reads
                // filter on.
                if (value.getPhysicalInvenrotyCode() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getPhysicalInvenrotyCode());
                }
                if (value.getLineNumber() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getLineNumber());
                }
                if (value.getPartCode() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getPartCode());
                }
                if (value.getPartOrganization() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getPartOrganization());
                }
                if (value.getStore() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getStore());
                }
                if (value.getBinCode() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getBinCode());
                }
                if (value.getLotCode() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getLotCode());
                }
                // The two quantities and the record id are Integer objects, so they take the same
                // null check before bindLong widens them to long.
                if (value.getExpectedQuantity() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, value.getExpectedQuantity());
                }
                if (value.getPhysicalQuantity() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindLong(10, value.getPhysicalQuantity());
                }
                if (value.getPartDescription() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getPartDescription());
                }
                if (value.getMessage() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getMessage());
                }
                if (value.getRecordId() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindLong(13, value.getRecordId());
                }
            }
        };
        // Updates the row whose id matches the object's id. OR ABORT makes a constraint conflict
        // fail the statement and throw rather than replace rows; if no row has that id, nothing
        // changes.
        this.__updateAdapterOfStockPart = new EntityDeletionOrUpdateAdapter<StockPart>(__db) {
            @Override
            public String createQuery() {
                // Parameters 1 to 13 follow the same column order as the insert, and parameter 14
                // is the WHERE id.
                return "UPDATE OR ABORT `emat_stock_part` SET `id` = ?,`inventory_code` = ?,`line_number` = ?,`part_code` = ?,`part_organization` = ?,`store` = ?,`bin_code` = ?,`lot_code` = ?,`expected_quantity` = ?,`physical_quantity` = ?,`part_description` = ?,`message` = ?,`record_id` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, StockPart value) {
                // Setting id = ? to the same id it is matched on leaves the key unchanged.
                stmt.bindLong(1, value.getId());
                // The seven text fields are listed in column order, and array slot i maps to
                // parameter i + 2. The inventory code in slot 0 lands on parameter 2 and the lot
                // code in slot 6 on parameter 8, so adding or reordering an entry shifts every
                // later column.
                String[] texts = { value.getPhysicalInvenrotyCode(), value.getLineNumber(), value.getPartCode(), value.getPartOrganization(),
                        value.getStore(), value.getBinCode(), value.getLotCode() };
                for (int i = 0; i < texts.length; i++) {
                    if (texts[i] == null) stmt.bindNull(i + 2); else stmt.bindString(i + 2, texts[i]);
                }
                // Slot i maps to parameter i + 9, so the expected quantity goes to 9 and the
                // physical quantity to 10, matching the SET list.
                Integer[] numbers = { value.getExpectedQuantity(), value.getPhysicalQuantity() };
                for (int i = 0; i < numbers.length; i++) {
                    if (numbers[i] == null) stmt.bindNull(i + 9); else stmt.bindLong(i + 9, numbers[i]);
                }
                // Parameters 11 to 13 continue after the two quantities in the same column order.
                if (value.getPartDescription() == null) stmt.bindNull(11); else stmt.bindString(11, value.getPartDescription());
                if (value.getMessage() == null) stmt.bindNull(12); else stmt.bindString(12, value.getMessage());
                if (value.getRecordId() == null) stmt.bindNull(13); else stmt.bindLong(13, value.getRecordId());
                // Binds the WHERE id. An unbound parameter is NULL in SQLite, and id = NULL
                // matches no row, so without this line the update would change nothing.
                stmt.bindLong(14, value.getId());
            }
        };
        // DELETE with no WHERE clause empties the whole table.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM emat_stock_part";
                return _query;
            }
        };
    }

    @Override
    public void insert(final StockPart part) {
        // The insert runs inside a transaction. If it throws, setTransactionSuccessful is skipped
        // and endTransaction rolls the insert back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfStockPart.insert(part);
            __db.setTransactionSuccessful();
        } finally {
            // endTransaction runs even on failure so the database is not left inside an open
            // transaction.
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        // The shared statement is taken before the transaction starts and handed back in finally
        // only after the transaction ends. It is therefore released even when the delete fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // Removes every row; the count of deleted rows is not used.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public List<StockPart> getAll() {
        // There is no WHERE clause, so rows for every inventory code are returned.
        final String _sql = "SELECT * FROM emat_stock_part";
        // Takes a query with 0 arguments from RoomSQLiteQuery's pool. release in finally hands it
        // back, so it must not be used after this method ends.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column positions are looked up once by name before the loop. getColumnIndexOrThrow
            // throws IllegalArgumentException if a column is missing from the result.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfPhysicalInvenrotyCode = _cursor.getColumnIndexOrThrow("inventory_code");
            final int _cursorIndexOfLineNumber = _cursor.getColumnIndexOrThrow("line_number");
            final int _cursorIndexOfPartCode = _cursor.getColumnIndexOrThrow("part_code");
            final int _cursorIndexOfPartOrganization = _cursor.getColumnIndexOrThrow("part_organization");
            final int _cursorIndexOfStore = _cursor.getColumnIndexOrThrow("store");
            final int _cursorIndexOfBinCode = _cursor.getColumnIndexOrThrow("bin_code");
            final int _cursorIndexOfLotCode = _cursor.getColumnIndexOrThrow("lot_code");
            final int _cursorIndexOfExpectedQuantity = _cursor.getColumnIndexOrThrow("expected_quantity");
            final int _cursorIndexOfPhysicalQuantity = _cursor.getColumnIndexOrThrow("physical_quantity");
            final int _cursorIndexOfPartDescription = _cursor.getColumnIndexOrThrow("part_description");
            final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
            final int _cursorIndexOfRecordId = _cursor.getColumnIndexOrThrow("record_id");
            // Pre-sizes the list to the row count. An empty table gives an empty list, never null.
            final List<StockPart> _result = new ArrayList<StockPart>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext both advances to each row and
            // ends the loop after the last one.
            while (_cursor.moveToNext()) {
                final StockPart _item;
                _item = new StockPart();
                final int _tmpId;
                // id is read with getInt and no null check, because the entity's id field is a
                // primitive int.
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpPhysicalInvenrotyCode;
                _tmpPhysicalInvenrotyCode = _cursor.getString(_cursorIndexOfPhysicalInvenrotyCode);
                _item.setPhysicalInvenrotyCode(_tmpPhysicalInvenrotyCode);
                final String _tmpLineNumber;
                _tmpLineNumber = _cursor.getString(_cursorIndexOfLineNumber);
                _item.setLineNumber(_tmpLineNumber);
                final String _tmpPartCode;
                _tmpPartCode = _cursor.getString(_cursorIndexOfPartCode);
                _item.setPartCode(_tmpPartCode);
                final String _tmpPartOrganization;
                _tmpPartOrganization = _cursor.getString(_cursorIndexOfPartOrganization);
                _item.setPartOrganization(_tmpPartOrganization);
                final String _tmpStore;
                _tmpStore = _cursor.getString(_cursorIndexOfStore);
                _item.setStore(_tmpStore);
                final String _tmpBinCode;
                _tmpBinCode = _cursor.getString(_cursorIndexOfBinCode);
                _item.setBinCode(_tmpBinCode);
                final String _tmpLotCode;
                _tmpLotCode = _cursor.getString(_cursorIndexOfLotCode);
                _item.setLotCode(_tmpLotCode);
                final Integer _tmpExpectedQuantity;
                // isNull is checked first so that a NULL quantity stays null in the entity instead
                // of being read through getInt.
                if (_cursor.isNull(_cursorIndexOfExpectedQuantity)) {
                    _tmpExpectedQuantity = null;
                } else {
                    _tmpExpectedQuantity = _cursor.getInt(_cursorIndexOfExpectedQuantity);
                }
                _item.setExpectedQuantity(_tmpExpectedQuantity);
                final Integer _tmpPhysicalQuantity;
                if (_cursor.isNull(_cursorIndexOfPhysicalQuantity)) {
                    _tmpPhysicalQuantity = null;
                } else {
                    _tmpPhysicalQuantity = _cursor.getInt(_cursorIndexOfPhysicalQuantity);
                }
                _item.setPhysicalQuantity(_tmpPhysicalQuantity);
                final String _tmpPartDescription;
                _tmpPartDescription = _cursor.getString(_cursorIndexOfPartDescription);
                _item.setPartDescription(_tmpPartDescription);
                final String _tmpMessage;
                _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
                _item.setMessage(_tmpMessage);
                final Integer _tmpRecordId;
                if (_cursor.isNull(_cursorIndexOfRecordId)) {
                    _tmpRecordId = null;
                } else {
                    _tmpRecordId = _cursor.getInt(_cursorIndexOfRecordId);
                }
                _item.setRecordId(_tmpRecordId);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the query is released. Both steps run even if mapping a
            // row throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<StockPart> getAll(final String inventoryCode) {
        // Same mapping as getAll, limited to rows whose inventory_code equals the argument.
        final String _sql = "SELECT * FROM emat_stock_part WHERE inventory_code=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null code binds NULL. Because inventory_code=NULL is never true in SQL, the result is
        // then an empty list.
        if (inventoryCode == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, inventoryCode);
        }
        // The rest of this method repeats getAll's column lookup and row mapping field for field.
        // A column change must be made here, in getAll, in getStockPart and in __firstOf alike.
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfPhysicalInvenrotyCode = _cursor.getColumnIndexOrThrow("inventory_code");
            final int _cursorIndexOfLineNumber = _cursor.getColumnIndexOrThrow("line_number");
            final int _cursorIndexOfPartCode = _cursor.getColumnIndexOrThrow("part_code");
            final int _cursorIndexOfPartOrganization = _cursor.getColumnIndexOrThrow("part_organization");
            final int _cursorIndexOfStore = _cursor.getColumnIndexOrThrow("store");
            final int _cursorIndexOfBinCode = _cursor.getColumnIndexOrThrow("bin_code");
            final int _cursorIndexOfLotCode = _cursor.getColumnIndexOrThrow("lot_code");
            final int _cursorIndexOfExpectedQuantity = _cursor.getColumnIndexOrThrow("expected_quantity");
            final int _cursorIndexOfPhysicalQuantity = _cursor.getColumnIndexOrThrow("physical_quantity");
            final int _cursorIndexOfPartDescription = _cursor.getColumnIndexOrThrow("part_description");
            final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
            final int _cursorIndexOfRecordId = _cursor.getColumnIndexOrThrow("record_id");
            final List<StockPart> _result = new ArrayList<StockPart>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final StockPart _item;
                _item = new StockPart();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpPhysicalInvenrotyCode;
                _tmpPhysicalInvenrotyCode = _cursor.getString(_cursorIndexOfPhysicalInvenrotyCode);
                _item.setPhysicalInvenrotyCode(_tmpPhysicalInvenrotyCode);
                final String _tmpLineNumber;
                _tmpLineNumber = _cursor.getString(_cursorIndexOfLineNumber);
                _item.setLineNumber(_tmpLineNumber);
                final String _tmpPartCode;
                _tmpPartCode = _cursor.getString(_cursorIndexOfPartCode);
                _item.setPartCode(_tmpPartCode);
                final String _tmpPartOrganization;
                _tmpPartOrganization = _cursor.getString(_cursorIndexOfPartOrganization);
                _item.setPartOrganization(_tmpPartOrganization);
                final String _tmpStore;
                _tmpStore = _cursor.getString(_cursorIndexOfStore);
                _item.setStore(_tmpStore);
                final String _tmpBinCode;
                _tmpBinCode = _cursor.getString(_cursorIndexOfBinCode);
                _item.setBinCode(_tmpBinCode);
                final String _tmpLotCode;
                _tmpLotCode = _cursor.getString(_cursorIndexOfLotCode);
                _item.setLotCode(_tmpLotCode);
                final Integer _tmpExpectedQuantity;
                if (_cursor.isNull(_cursorIndexOfExpectedQuantity)) {
                    _tmpExpectedQuantity = null;
                } else {
                    _tmpExpectedQuantity = _cursor.getInt(_cursorIndexOfExpectedQuantity);
                }
                _item.setExpectedQuantity(_tmpExpectedQuantity);
                final Integer _tmpPhysicalQuantity;
                if (_cursor.isNull(_cursorIndexOfPhysicalQuantity)) {
                    _tmpPhysicalQuantity = null;
                } else {
                    _tmpPhysicalQuantity = _cursor.getInt(_cursorIndexOfPhysicalQuantity);
                }
                _item.setPhysicalQuantity(_tmpPhysicalQuantity);
                final String _tmpPartDescription;
                _tmpPartDescription = _cursor.getString(_cursorIndexOfPartDescription);
                _item.setPartDescription(_tmpPartDescription);
                final String _tmpMessage;
                _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
                _item.setMessage(_tmpMessage);
                final Integer _tmpRecordId;
                if (_cursor.isNull(_cursorIndexOfRecordId)) {
                    _tmpRecordId = null;
                } else {
                    _tmpRecordId = _cursor.getInt(_cursorIndexOfRecordId);
                }
                _item.setRecordId(_tmpRecordId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public StockPart getStockPart(final String partCode, final String inventoryCode) {
        // Both the part code and the inventory code must match. GROUP BY part_code folds the
        // matches into one group, and LIMIT 1 caps the result at a single row.
        final String _sql = "SELECT * FROM emat_stock_part WHERE (part_code=? AND inventory_code=?) GROUP BY part_code LIMIT 1";
        // Two arguments: parameter 1 is the part code and parameter 2 the inventory code, matching
        // the order of the placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (partCode == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, partCode);
        }
        // Sets the index directly to the second placeholder rather than incrementing it.
        _argIndex = 2;
        if (inventoryCode == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, inventoryCode);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfPhysicalInvenrotyCode = _cursor.getColumnIndexOrThrow("inventory_code");
            final int _cursorIndexOfLineNumber = _cursor.getColumnIndexOrThrow("line_number");
            final int _cursorIndexOfPartCode = _cursor.getColumnIndexOrThrow("part_code");
            final int _cursorIndexOfPartOrganization = _cursor.getColumnIndexOrThrow("part_organization");
            final int _cursorIndexOfStore = _cursor.getColumnIndexOrThrow("store");
            final int _cursorIndexOfBinCode = _cursor.getColumnIndexOrThrow("bin_code");
            final int _cursorIndexOfLotCode = _cursor.getColumnIndexOrThrow("lot_code");
            final int _cursorIndexOfExpectedQuantity = _cursor.getColumnIndexOrThrow("expected_quantity");
            final int _cursorIndexOfPhysicalQuantity = _cursor.getColumnIndexOrThrow("physical_quantity");
            final int _cursorIndexOfPartDescription = _cursor.getColumnIndexOrThrow("part_description");
            final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
            final int _cursorIndexOfRecordId = _cursor.getColumnIndexOrThrow("record_id");
            final StockPart _result;
            // moveToFirst is false when nothing matched, which leads to the null result below.
            // Otherwise only the first row is mapped.
            if (_cursor.moveToFirst()) {
                _result = new StockPart();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.setId(_tmpId);
                final String _tmpPhysicalInvenrotyCode;
                _tmpPhysicalInvenrotyCode = _cursor.getString(_cursorIndexOfPhysicalInvenrotyCode);
                _result.setPhysicalInvenrotyCode(_tmpPhysicalInvenrotyCode);
                final String _tmpLineNumber;
                _tmpLineNumber = _cursor.getString(_cursorIndexOfLineNumber);
                _result.setLineNumber(_tmpLineNumber);
                final String _tmpPartCode;
                _tmpPartCode = _cursor.getString(_cursorIndexOfPartCode);
                _result.setPartCode(_tmpPartCode);
                final String _tmpPartOrganization;
                _tmpPartOrganization = _cursor.getString(_cursorIndexOfPartOrganization);
                _result.setPartOrganization(_tmpPartOrganization);
                final String _tmpStore;
                _tmpStore = _cursor.getString(_cursorIndexOfStore);
                _result.setStore(_tmpStore);
                final String _tmpBinCode;
                _tmpBinCode = _cursor.getString(_cursorIndexOfBinCode);
                _result.setBinCode(_tmpBinCode);
                final String _tmpLotCode;
                _tmpLotCode = _cursor.getString(_cursorIndexOfLotCode);
                _result.setLotCode(_tmpLotCode);
                final Integer _tmpExpectedQuantity;
                if (_cursor.isNull(_cursorIndexOfExpectedQuantity)) {
                    _tmpExpectedQuantity = null;
                } else {
                    _tmpExpectedQuantity = _cursor.getInt(_cursorIndexOfExpectedQuantity);
                }
                _result.setExpectedQuantity(_tmpExpectedQuantity);
                final Integer _tmpPhysicalQuantity;
                if (_cursor.isNull(_cursorIndexOfPhysicalQuantity)) {
                    _tmpPhysicalQuantity = null;
                } else {
                    _tmpPhysicalQuantity = _cursor.getInt(_cursorIndexOfPhysicalQuantity);
                }
                _result.setPhysicalQuantity(_tmpPhysicalQuantity);
                final String _tmpPartDescription;
                _tmpPartDescription = _cursor.getString(_cursorIndexOfPartDescription);
                _result.setPartDescription(_tmpPartDescription);
                final String _tmpMessage;
                _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
                _result.setMessage(_tmpMessage);
                final Integer _tmpRecordId;
                if (_cursor.isNull(_cursorIndexOfRecordId)) {
                    _tmpRecordId = null;
                } else {
                    _tmpRecordId = _cursor.getInt(_cursorIndexOfRecordId);
                }
                _result.setRecordId(_tmpRecordId);
            } else {
                // Callers get null when no part matches, for example with an unknown part code or
                // a null argument.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void update(final StockPart stockPart) {
        // Same transaction pattern as insert. A conflict under OR ABORT throws, and the
        // transaction is then rolled back.
        __db.beginTransaction();
        try {
            // handle binds the object and runs the UPDATE. The count of changed rows is discarded,
            // so updating an id that is absent gives no signal.
            __updateAdapterOfStockPart.handle(stockPart);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public StockPart getStockPartWithCode(final String stockCode, final String lineNumber) {
        // stockCode is bound to inventory_code, not part_code. LIMIT 1 keeps only the first
        // matching line.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM emat_stock_part WHERE inventory_code=? AND line_number=? LIMIT 1", 2);
        // A null argument binds NULL, which matches no row, so the lookup then returns null.
        if (stockCode == null) _statement.bindNull(1); else _statement.bindString(1, stockCode);
        if (lineNumber == null) _statement.bindNull(2); else _statement.bindString(2, lineNumber);
        // __firstOf takes over the statement and releases it, so the statement must not be touched
        // after this call.
        return __firstOf(_statement);
    }

    @Override
    public StockPart getStockPartWithId(final int id) {
        // __firstOf reads only the first row, so one StockPart at most is returned even without a
        // LIMIT.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM emat_stock_part WHERE id=?", 1);
        _statement.bindLong(1, id);
        // Returns null when no row has this id.
        return __firstOf(_statement);
    }

    /**
     * Runs an already bound query and maps only its first row to a StockPart, or returns null when
     * there is no row. It owns both the cursor and the statement and closes and releases them in
     * finally, including on the early null return. Column positions are looked up per field, since
     * only one row is read.
     */
    private StockPart __firstOf(RoomSQLiteQuery _statement) {
        final Cursor _cursor = __db.query(_statement);
        try {
            // finally still runs on this early return, so the cursor is closed and the statement
            // released.
            if (!_cursor.moveToFirst()) return null;
            final StockPart _result = new StockPart();
            _result.setId(_cursor.getInt(_cursor.getColumnIndexOrThrow("id")));
            _result.setPhysicalInvenrotyCode(_cursor.getString(_cursor.getColumnIndexOrThrow("inventory_code")));
            _result.setLineNumber(_cursor.getString(_cursor.getColumnIndexOrThrow("line_number")));
            _result.setPartCode(_cursor.getString(_cursor.getColumnIndexOrThrow("part_code")));
            _result.setPartOrganization(_cursor.getString(_cursor.getColumnIndexOrThrow("part_organization")));
            _result.setStore(_cursor.getString(_cursor.getColumnIndexOrThrow("store")));
            _result.setBinCode(_cursor.getString(_cursor.getColumnIndexOrThrow("bin_code")));
            _result.setLotCode(_cursor.getString(_cursor.getColumnIndexOrThrow("lot_code")));
            // Integer columns go through __intOrNull so that a NULL value stays null rather than
            // being read through getInt.
            _result.setExpectedQuantity(__intOrNull(_cursor, "expected_quantity"));
            _result.setPhysicalQuantity(__intOrNull(_cursor, "physical_quantity"));
            _result.setPartDescription(_cursor.getString(_cursor.getColumnIndexOrThrow("part_description")));
            _result.setMessage(_cursor.getString(_cursor.getColumnIndexOrThrow("message")));
            _result.setRecordId(__intOrNull(_cursor, "record_id"));
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Reads a nullable integer column of the current row: a NULL record_id gives null and a stored
     * 5 gives 5. getColumnIndexOrThrow throws if the column name is not in the result.
     */
    private static Integer __intOrNull(Cursor cursor, String column) {
        final int index = cursor.getColumnIndexOrThrow(column);
        return cursor.isNull(index) ? null : cursor.getInt(index);
    }
}
