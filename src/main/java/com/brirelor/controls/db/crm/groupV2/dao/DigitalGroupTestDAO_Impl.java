/*
 * Stores DigitalGroupTest objects in the digital_group_test table through a Room RoomDatabase and
 * reads them back as lists. Writes go through an insertion adapter that maps seventeen object
 * properties onto numbered placeholders. Each insert, and the delete that empties the table, runs
 * in its own transaction, so an exception rolls the table back to its earlier state. The four read
 * methods share one row-mapping sequence. Each looks up every column index by name once, then
 * walks the cursor building one object per row, turning SQL NULL into Java null and stored
 * integers back into Boolean flags. Every read filters on the isUser column, which the bind step
 * writes as 1, 0 or NULL.
 */
package com.brirelor.controls.db.crm.groupV2.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupTest;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements DigitalGroupTestDAO with explicit SQL and cursor mapping; every method does its
 * database work on the calling thread and returns only when that work is finished.
 */
public class DigitalGroupTestDAO_Impl implements DigitalGroupTestDAO {
  /**
   * Shared by every method: transactions begin and end on it, queries run through it, and the
   * adapter and delete statement below are bound to it.
   */
  private final RoomDatabase __db;

  /**
   * Supplies the INSERT OR REPLACE text and fills its placeholders from one DigitalGroupTest; both
   * insert overloads use it, so a change to the column list here affects both.
   */
  private final EntityInsertionAdapter __insertionAdapterOfDigitalGroupTest;

  /**
   * Holds the table-wide DELETE so it can be reused across calls; delete() must hand it back with
   * release after each use.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  /**
   * Wires the insertion adapter and the delete statement to the given database without running any
   * SQL.
   */
  public DigitalGroupTestDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDigitalGroupTest = new EntityInsertionAdapter<DigitalGroupTest>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means an insert that conflicts with a key or unique constraint deletes the
        // existing row and stores the new one instead of failing, so inserting the same key twice
        // leaves one row holding the later values. The order of the column list fixes the
        // placeholder numbers used by bind: uniqueId is 1, CategoryId is 14 and isUser is 17.
        return "INSERT OR REPLACE INTO `digital_group_test`(`uniqueId`,`OuvrageFormId`,`OuvrageFormTitle`,`OuvrageFormSection`,`OuvrageFormPereId`,`OuvrageFormIsPereId`,`EventCatId`,`OuvrageFormSeize`,`OuvrageFormDureeSeize`,`OuvrageFormIsSeizeEnd`,`OuvrageFormIsMain`,`OuvrageFormIsAuto`,`OuvrageFormDescription`,`CategoryId`,`Category`,`clientId`,`isUser`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills placeholders 1 to 17 in the column order of the INSERT. Each property is checked for
      // null first because unboxing a null wrapper for bindLong would throw, so null properties
      // are stored as SQL NULL instead.
      @Override
      public void bind(SupportSQLiteStatement stmt, DigitalGroupTest value) {
        if (value.getUniqueId() == null) {
          stmt.bindNull(1);
        } else {
          // The Integer is widened to long for bindLong, so every int value fits unchanged.
          stmt.bindLong(1, value.getUniqueId());
        }
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getSection() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSection());
        }
        if (value.getPereId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getPereId());
        }
        // Boolean flags are stored as integers: true becomes 1, false becomes 0 and null stays
        // NULL. The readers reverse this, so a stored 1 comes back as true and 0 as false.
        final Integer _tmp;
        if (value.isPereId() == null) {
          _tmp = null;
        } else {
          _tmp = value.isPereId() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp);
        }
        if (value.getEventCatId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getEventCatId());
        }
        // Seize is a String property and is bound as text, while DureeSeize beside it is numeric
        // and goes through bindLong.
        if (value.getSeize() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSeize());
        }
        if (value.getDureeSeize() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getDureeSeize());
        }
        final Integer _tmp_1;
        if (value.isSeizeEnd() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.isSeizeEnd() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_1);
        }
        final Integer _tmp_2;
        if (value.isMain() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.isMain() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_2);
        }
        final Integer _tmp_3;
        if (value.isAuto() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.isAuto() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_3);
        }
        if (value.getDescription() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDescription());
        }
        if (value.getCategoryId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getCategoryId());
        }
        if (value.getCategory() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getCategory());
        }
        if (value.getClientId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getClientId());
        }
        // isUser is the column every read method filters on. A null here stores NULL, and a NULL
        // row matches neither isUser=0 nor isUser=1, so none of the four readers ever return it.
        final Integer _tmp_4;
        if (value.isUser() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = value.isUser() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp_4);
        }
      }
    };
    // The DELETE has no WHERE clause, so it removes every row of digital_group_test, with isUser
    // 0, 1 or NULL alike.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM digital_group_test";
        return _query;
      }
    };
  }

  /**
   * Inserts the whole list in one transaction. If any element fails to bind or insert, the
   * exception skips setTransactionSuccessful and endTransaction rolls back the rows already
   * written, so either all or none are stored. An empty list commits an empty transaction and
   * changes nothing.
   */
  @Override
  public void insert(List<DigitalGroupTest> details) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfDigitalGroupTest.insert(details);
      // Marks the transaction for commit; it must follow the insert and come before
      // endTransaction, otherwise endTransaction rolls the work back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs even when the insert throws, so the transaction is always closed, and the exception
      // still reaches the caller.
      __db.endTransaction();
    }
  }

  /**
   * Uses the same transaction pattern for a single object. With OR REPLACE this also overwrites an
   * existing row that shares its key.
   */
  @Override
  public void insert(DigitalGroupTest detail) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfDigitalGroupTest.insert(detail);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Empties the table in a transaction. The statement is acquired before the transaction begins
   * and released last in finally, after endTransaction, so it is handed back for the next call
   * even when execution throws.
   */
  @Override
  public void delete() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      // The count of deleted rows is discarded, so calling this on an already empty table simply
      // succeeds.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  /**
   * Returns every row whose isUser is 0 as new DigitalGroupTest objects, with no ORDER BY, so row
   * order is whatever SQLite produces. An empty table gives an empty list rather than null.
   */
  @Override
  public List<DigitalGroupTest> getGroups() {
    final String _sql = "SELECT * FROM digital_group_test WHERE isUser=0";
    // Takes a query holder with zero bound arguments; release in the finally block hands it back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are resolved by name once before the loop. getColumnIndexOrThrow throws
      // IllegalArgumentException if a column is missing, before any row is read.
      final int _cursorIndexOfUniqueId = _cursor.getColumnIndexOrThrow("uniqueId");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("OuvrageFormId");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("OuvrageFormTitle");
      final int _cursorIndexOfSection = _cursor.getColumnIndexOrThrow("OuvrageFormSection");
      final int _cursorIndexOfPereId = _cursor.getColumnIndexOrThrow("OuvrageFormPereId");
      // This is the OuvrageFormIsPereId flag column; the _1 suffix only keeps its index apart from
      // the OuvrageFormPereId index above.
      final int _cursorIndexOfPereId_1 = _cursor.getColumnIndexOrThrow("OuvrageFormIsPereId");
      final int _cursorIndexOfEventCatId = _cursor.getColumnIndexOrThrow("EventCatId");
      final int _cursorIndexOfSeize = _cursor.getColumnIndexOrThrow("OuvrageFormSeize");
      final int _cursorIndexOfDureeSeize = _cursor.getColumnIndexOrThrow("OuvrageFormDureeSeize");
      final int _cursorIndexOfSeizeEnd = _cursor.getColumnIndexOrThrow("OuvrageFormIsSeizeEnd");
      final int _cursorIndexOfMain = _cursor.getColumnIndexOrThrow("OuvrageFormIsMain");
      final int _cursorIndexOfAuto = _cursor.getColumnIndexOrThrow("OuvrageFormIsAuto");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("OuvrageFormDescription");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("CategoryId");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("Category");
      final int _cursorIndexOfClientId = _cursor.getColumnIndexOrThrow("clientId");
      final int _cursorIndexOfUser = _cursor.getColumnIndexOrThrow("isUser");
      // getCount sizes the list to the number of result rows, so it does not grow while being
      // filled.
      final List<DigitalGroupTest> _result = new ArrayList<DigitalGroupTest>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DigitalGroupTest _item;
        _item = new DigitalGroupTest();
        final Integer _tmpUniqueId;
        // Each integer column is tested with isNull first because getInt returns a primitive int
        // and cannot report NULL, so the null check keeps a missing value apart from a stored
        // zero.
        if (_cursor.isNull(_cursorIndexOfUniqueId)) {
          _tmpUniqueId = null;
        } else {
          _tmpUniqueId = _cursor.getInt(_cursorIndexOfUniqueId);
        }
        _item.setUniqueId(_tmpUniqueId);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpSection;
        _tmpSection = _cursor.getString(_cursorIndexOfSection);
        _item.setSection(_tmpSection);
        final Integer _tmpPereId;
        if (_cursor.isNull(_cursorIndexOfPereId)) {
          _tmpPereId = null;
        } else {
          _tmpPereId = _cursor.getInt(_cursorIndexOfPereId);
        }
        _item.setPereId(_tmpPereId);
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfPereId_1)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfPereId_1);
        }
        // Turns the flag integer into a Boolean: NULL stays null, 0 gives false and any other
        // value, such as 1 or 2, gives true. The result is passed to setPereId as a Boolean
        // argument.
        _item.setPereId(_tmp == null ? null : _tmp != 0);
        final Integer _tmpEventCatId;
        if (_cursor.isNull(_cursorIndexOfEventCatId)) {
          _tmpEventCatId = null;
        } else {
          _tmpEventCatId = _cursor.getInt(_cursorIndexOfEventCatId);
        }
        _item.setEventCatId(_tmpEventCatId);
        final String _tmpSeize;
        _tmpSeize = _cursor.getString(_cursorIndexOfSeize);
        _item.setSeize(_tmpSeize);
        final Integer _tmpDureeSeize;
        if (_cursor.isNull(_cursorIndexOfDureeSeize)) {
          _tmpDureeSeize = null;
        } else {
          _tmpDureeSeize = _cursor.getInt(_cursorIndexOfDureeSeize);
        }
        _item.setDureeSeize(_tmpDureeSeize);
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfSeizeEnd)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfSeizeEnd);
        }
        _item.setSeizeEnd(_tmp_1 == null ? null : _tmp_1 != 0);
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfMain)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfMain);
        }
        _item.setMain(_tmp_2 == null ? null : _tmp_2 != 0);
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfAuto)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfAuto);
        }
        _item.setAuto(_tmp_3 == null ? null : _tmp_3 != 0);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final Integer _tmpCategoryId;
        if (_cursor.isNull(_cursorIndexOfCategoryId)) {
          _tmpCategoryId = null;
        } else {
          _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
        }
        _item.setCategoryId(_tmpCategoryId);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        _item.setCategory(_tmpCategory);
        final Integer _tmpClientId;
        if (_cursor.isNull(_cursorIndexOfClientId)) {
          _tmpClientId = null;
        } else {
          _tmpClientId = _cursor.getInt(_cursorIndexOfClientId);
        }
        _item.setClientId(_tmpClientId);
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfUser)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfUser);
        }
        // The WHERE clause keeps only rows whose isUser is 0, so this flag always reads false in
        // this method.
        _item.setUser(_tmp_4 == null ? null : _tmp_4 != 0);
        _result.add(_item);
      }
      // The finally block closes the cursor and releases the query holder even if mapping throws;
      // the returned objects keep no reference to the cursor.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Uses the same mapping as getGroups but keeps only rows whose isUser is 1. Rows stored with
   * isUser NULL appear in neither list.
   */
  @Override
  public List<DigitalGroupTest> getGroupsByUser() {
    // isUser=1 matches exactly the value that bind writes for true, so every object saved with
    // isUser true is returned here.
    final String _sql = "SELECT * FROM digital_group_test WHERE isUser=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUniqueId = _cursor.getColumnIndexOrThrow("uniqueId");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("OuvrageFormId");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("OuvrageFormTitle");
      final int _cursorIndexOfSection = _cursor.getColumnIndexOrThrow("OuvrageFormSection");
      final int _cursorIndexOfPereId = _cursor.getColumnIndexOrThrow("OuvrageFormPereId");
      final int _cursorIndexOfPereId_1 = _cursor.getColumnIndexOrThrow("OuvrageFormIsPereId");
      final int _cursorIndexOfEventCatId = _cursor.getColumnIndexOrThrow("EventCatId");
      final int _cursorIndexOfSeize = _cursor.getColumnIndexOrThrow("OuvrageFormSeize");
      final int _cursorIndexOfDureeSeize = _cursor.getColumnIndexOrThrow("OuvrageFormDureeSeize");
      final int _cursorIndexOfSeizeEnd = _cursor.getColumnIndexOrThrow("OuvrageFormIsSeizeEnd");
      final int _cursorIndexOfMain = _cursor.getColumnIndexOrThrow("OuvrageFormIsMain");
      final int _cursorIndexOfAuto = _cursor.getColumnIndexOrThrow("OuvrageFormIsAuto");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("OuvrageFormDescription");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("CategoryId");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("Category");
      final int _cursorIndexOfClientId = _cursor.getColumnIndexOrThrow("clientId");
      final int _cursorIndexOfUser = _cursor.getColumnIndexOrThrow("isUser");
      // Here the capacity equals the number of rows stored with isUser 1.
      final List<DigitalGroupTest> _result = new ArrayList<DigitalGroupTest>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DigitalGroupTest _item;
        _item = new DigitalGroupTest();
        final Integer _tmpUniqueId;
        if (_cursor.isNull(_cursorIndexOfUniqueId)) {
          _tmpUniqueId = null;
        } else {
          _tmpUniqueId = _cursor.getInt(_cursorIndexOfUniqueId);
        }
        _item.setUniqueId(_tmpUniqueId);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpSection;
        _tmpSection = _cursor.getString(_cursorIndexOfSection);
        _item.setSection(_tmpSection);
        final Integer _tmpPereId;
        if (_cursor.isNull(_cursorIndexOfPereId)) {
          _tmpPereId = null;
        } else {
          _tmpPereId = _cursor.getInt(_cursorIndexOfPereId);
        }
        _item.setPereId(_tmpPereId);
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfPereId_1)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfPereId_1);
        }
        // The flag conversion matches the other readers. Any change to how bind encodes booleans
        // has to be repeated in all four read methods, or values will stop round-tripping.
        _item.setPereId(_tmp == null ? null : _tmp != 0);
        final Integer _tmpEventCatId;
        if (_cursor.isNull(_cursorIndexOfEventCatId)) {
          _tmpEventCatId = null;
        } else {
          _tmpEventCatId = _cursor.getInt(_cursorIndexOfEventCatId);
        }
        _item.setEventCatId(_tmpEventCatId);
        final String _tmpSeize;
        _tmpSeize = _cursor.getString(_cursorIndexOfSeize);
        _item.setSeize(_tmpSeize);
        final Integer _tmpDureeSeize;
        if (_cursor.isNull(_cursorIndexOfDureeSeize)) {
          _tmpDureeSeize = null;
        } else {
          _tmpDureeSeize = _cursor.getInt(_cursorIndexOfDureeSeize);
        }
        _item.setDureeSeize(_tmpDureeSeize);
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfSeizeEnd)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfSeizeEnd);
        }
        _item.setSeizeEnd(_tmp_1 == null ? null : _tmp_1 != 0);
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfMain)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfMain);
        }
        _item.setMain(_tmp_2 == null ? null : _tmp_2 != 0);
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfAuto)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfAuto);
        }
        _item.setAuto(_tmp_3 == null ? null : _tmp_3 != 0);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final Integer _tmpCategoryId;
        if (_cursor.isNull(_cursorIndexOfCategoryId)) {
          _tmpCategoryId = null;
        } else {
          _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
        }
        _item.setCategoryId(_tmpCategoryId);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        _item.setCategory(_tmpCategory);
        final Integer _tmpClientId;
        if (_cursor.isNull(_cursorIndexOfClientId)) {
          _tmpClientId = null;
        } else {
          _tmpClientId = _cursor.getInt(_cursorIndexOfClientId);
        }
        _item.setClientId(_tmpClientId);
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfUser)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfUser);
        }
        // Every returned row has isUser 1, so setUser always receives true here.
        _item.setUser(_tmp_4 == null ? null : _tmp_4 != 0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns one DigitalGroupTest for each distinct CategoryId among rows with isUser 0. Only
   * CategoryId describes the whole group; the title, id, Category text and the other columns come
   * from whichever row of that group SQLite picks.
   */
  @Override
  public List<DigitalGroupTest> getCategories() {
    // SQLite accepts SELECT * with GROUP BY. Rows whose CategoryId is NULL fall into a single
    // group of their own. Example: non-user rows with CategoryId 3, 3, 5 and NULL give a list of
    // three items.
    final String _sql = "SELECT * FROM digital_group_test WHERE isUser=0 GROUP BY CategoryId";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUniqueId = _cursor.getColumnIndexOrThrow("uniqueId");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("OuvrageFormId");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("OuvrageFormTitle");
      final int _cursorIndexOfSection = _cursor.getColumnIndexOrThrow("OuvrageFormSection");
      final int _cursorIndexOfPereId = _cursor.getColumnIndexOrThrow("OuvrageFormPereId");
      final int _cursorIndexOfPereId_1 = _cursor.getColumnIndexOrThrow("OuvrageFormIsPereId");
      final int _cursorIndexOfEventCatId = _cursor.getColumnIndexOrThrow("EventCatId");
      final int _cursorIndexOfSeize = _cursor.getColumnIndexOrThrow("OuvrageFormSeize");
      final int _cursorIndexOfDureeSeize = _cursor.getColumnIndexOrThrow("OuvrageFormDureeSeize");
      final int _cursorIndexOfSeizeEnd = _cursor.getColumnIndexOrThrow("OuvrageFormIsSeizeEnd");
      final int _cursorIndexOfMain = _cursor.getColumnIndexOrThrow("OuvrageFormIsMain");
      final int _cursorIndexOfAuto = _cursor.getColumnIndexOrThrow("OuvrageFormIsAuto");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("OuvrageFormDescription");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("CategoryId");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("Category");
      final int _cursorIndexOfClientId = _cursor.getColumnIndexOrThrow("clientId");
      final int _cursorIndexOfUser = _cursor.getColumnIndexOrThrow("isUser");
      // getCount here is the number of groups, not the number of stored rows.
      final List<DigitalGroupTest> _result = new ArrayList<DigitalGroupTest>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DigitalGroupTest _item;
        _item = new DigitalGroupTest();
        final Integer _tmpUniqueId;
        if (_cursor.isNull(_cursorIndexOfUniqueId)) {
          _tmpUniqueId = null;
        } else {
          _tmpUniqueId = _cursor.getInt(_cursorIndexOfUniqueId);
        }
        _item.setUniqueId(_tmpUniqueId);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpSection;
        _tmpSection = _cursor.getString(_cursorIndexOfSection);
        _item.setSection(_tmpSection);
        final Integer _tmpPereId;
        if (_cursor.isNull(_cursorIndexOfPereId)) {
          _tmpPereId = null;
        } else {
          _tmpPereId = _cursor.getInt(_cursorIndexOfPereId);
        }
        _item.setPereId(_tmpPereId);
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfPereId_1)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfPereId_1);
        }
        _item.setPereId(_tmp == null ? null : _tmp != 0);
        final Integer _tmpEventCatId;
        if (_cursor.isNull(_cursorIndexOfEventCatId)) {
          _tmpEventCatId = null;
        } else {
          _tmpEventCatId = _cursor.getInt(_cursorIndexOfEventCatId);
        }
        _item.setEventCatId(_tmpEventCatId);
        final String _tmpSeize;
        _tmpSeize = _cursor.getString(_cursorIndexOfSeize);
        _item.setSeize(_tmpSeize);
        final Integer _tmpDureeSeize;
        if (_cursor.isNull(_cursorIndexOfDureeSeize)) {
          _tmpDureeSeize = null;
        } else {
          _tmpDureeSeize = _cursor.getInt(_cursorIndexOfDureeSeize);
        }
        _item.setDureeSeize(_tmpDureeSeize);
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfSeizeEnd)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfSeizeEnd);
        }
        _item.setSeizeEnd(_tmp_1 == null ? null : _tmp_1 != 0);
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfMain)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfMain);
        }
        _item.setMain(_tmp_2 == null ? null : _tmp_2 != 0);
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfAuto)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfAuto);
        }
        _item.setAuto(_tmp_3 == null ? null : _tmp_3 != 0);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final Integer _tmpCategoryId;
        if (_cursor.isNull(_cursorIndexOfCategoryId)) {
          _tmpCategoryId = null;
        } else {
          _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
        }
        // Each group contributes one CategoryId, so no two objects in the returned list share a
        // CategoryId.
        _item.setCategoryId(_tmpCategoryId);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        _item.setCategory(_tmpCategory);
        final Integer _tmpClientId;
        if (_cursor.isNull(_cursorIndexOfClientId)) {
          _tmpClientId = null;
        } else {
          _tmpClientId = _cursor.getInt(_cursorIndexOfClientId);
        }
        _item.setClientId(_tmpClientId);
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfUser)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfUser);
        }
        // Every grouped row passed the isUser=0 filter, so the user flag reads false for each
        // category object.
        _item.setUser(_tmp_4 == null ? null : _tmp_4 != 0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the rows with isUser 0 for one category, sorted by title. A category with no such rows
   * gives an empty list.
   */
  @Override
  public List<DigitalGroupTest> getTestsByCategory(int category) {
    // ORDER BY uses SQLite's default BINARY collation for text, so uppercase titles sort before
    // lowercase ones, and NULL titles come first in ascending order.
    final String _sql = "SELECT * FROM digital_group_test WHERE CategoryId=? AND isUser=0 ORDER BY OuvrageFormTitle ASC";
    // Reserves one argument slot for the single CategoryId placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Placeholders are numbered from 1, which is why _argIndex starts at 1; the int category is
    // widened to long for binding.
    _statement.bindLong(_argIndex, category);
    // The cursor is opened before the try, so the finally below runs only after the query itself
    // has succeeded.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUniqueId = _cursor.getColumnIndexOrThrow("uniqueId");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("OuvrageFormId");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("OuvrageFormTitle");
      final int _cursorIndexOfSection = _cursor.getColumnIndexOrThrow("OuvrageFormSection");
      final int _cursorIndexOfPereId = _cursor.getColumnIndexOrThrow("OuvrageFormPereId");
      final int _cursorIndexOfPereId_1 = _cursor.getColumnIndexOrThrow("OuvrageFormIsPereId");
      final int _cursorIndexOfEventCatId = _cursor.getColumnIndexOrThrow("EventCatId");
      final int _cursorIndexOfSeize = _cursor.getColumnIndexOrThrow("OuvrageFormSeize");
      final int _cursorIndexOfDureeSeize = _cursor.getColumnIndexOrThrow("OuvrageFormDureeSeize");
      final int _cursorIndexOfSeizeEnd = _cursor.getColumnIndexOrThrow("OuvrageFormIsSeizeEnd");
      final int _cursorIndexOfMain = _cursor.getColumnIndexOrThrow("OuvrageFormIsMain");
      final int _cursorIndexOfAuto = _cursor.getColumnIndexOrThrow("OuvrageFormIsAuto");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("OuvrageFormDescription");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("CategoryId");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("Category");
      final int _cursorIndexOfClientId = _cursor.getColumnIndexOrThrow("clientId");
      final int _cursorIndexOfUser = _cursor.getColumnIndexOrThrow("isUser");
      final List<DigitalGroupTest> _result = new ArrayList<DigitalGroupTest>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DigitalGroupTest _item;
        _item = new DigitalGroupTest();
        final Integer _tmpUniqueId;
        if (_cursor.isNull(_cursorIndexOfUniqueId)) {
          _tmpUniqueId = null;
        } else {
          _tmpUniqueId = _cursor.getInt(_cursorIndexOfUniqueId);
        }
        _item.setUniqueId(_tmpUniqueId);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpSection;
        _tmpSection = _cursor.getString(_cursorIndexOfSection);
        _item.setSection(_tmpSection);
        final Integer _tmpPereId;
        if (_cursor.isNull(_cursorIndexOfPereId)) {
          _tmpPereId = null;
        } else {
          _tmpPereId = _cursor.getInt(_cursorIndexOfPereId);
        }
        _item.setPereId(_tmpPereId);
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfPereId_1)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfPereId_1);
        }
        _item.setPereId(_tmp == null ? null : _tmp != 0);
        final Integer _tmpEventCatId;
        if (_cursor.isNull(_cursorIndexOfEventCatId)) {
          _tmpEventCatId = null;
        } else {
          _tmpEventCatId = _cursor.getInt(_cursorIndexOfEventCatId);
        }
        _item.setEventCatId(_tmpEventCatId);
        final String _tmpSeize;
        _tmpSeize = _cursor.getString(_cursorIndexOfSeize);
        _item.setSeize(_tmpSeize);
        final Integer _tmpDureeSeize;
        if (_cursor.isNull(_cursorIndexOfDureeSeize)) {
          _tmpDureeSeize = null;
        } else {
          _tmpDureeSeize = _cursor.getInt(_cursorIndexOfDureeSeize);
        }
        _item.setDureeSeize(_tmpDureeSeize);
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfSeizeEnd)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfSeizeEnd);
        }
        _item.setSeizeEnd(_tmp_1 == null ? null : _tmp_1 != 0);
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfMain)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfMain);
        }
        _item.setMain(_tmp_2 == null ? null : _tmp_2 != 0);
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfAuto)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfAuto);
        }
        _item.setAuto(_tmp_3 == null ? null : _tmp_3 != 0);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final Integer _tmpCategoryId;
        if (_cursor.isNull(_cursorIndexOfCategoryId)) {
          _tmpCategoryId = null;
        } else {
          _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
        }
        // After the WHERE clause, CategoryId equals the requested category in every returned row,
        // so it is never null here.
        _item.setCategoryId(_tmpCategoryId);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        _item.setCategory(_tmpCategory);
        final Integer _tmpClientId;
        if (_cursor.isNull(_cursorIndexOfClientId)) {
          _tmpClientId = null;
        } else {
          _tmpClientId = _cursor.getInt(_cursorIndexOfClientId);
        }
        _item.setClientId(_tmpClientId);
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfUser)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfUser);
        }
        _item.setUser(_tmp_4 == null ? null : _tmp_4 != 0);
        _result.add(_item);
      }
      // The list is fully built before the finally block frees the cursor, so it remains usable
      // after this method returns.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
