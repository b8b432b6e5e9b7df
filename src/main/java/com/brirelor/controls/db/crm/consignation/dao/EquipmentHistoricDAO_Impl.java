/*
 * Stores, reads and clears rows of the equipment_historic table through Android Room's
 * RoomDatabase. Writes go through one insertion adapter and two shared delete statements, all
 * built once in the constructor and reused. Each write runs in its own transaction, which is
 * committed only if setTransactionSuccessful is reached before endTransaction. Each read acquires
 * a RoomSQLiteQuery, runs it, copies every cursor row column by column into a new
 * EquipmentInstanceHistoric, and then closes the cursor and releases the query in a finally block.
 * All four read methods repeat the same fifteen-column mapping, so a column added to the insert
 * must also be read in each of them.
 */
package com.brirelor.controls.db.crm.consignation.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.brirelor.controls.db.crm.consignation.entity.EquipmentInstanceHistoric;

import java.util.ArrayList;
import java.util.List;

/**
 * Needed because the insertion adapter field is declared with the raw EntityInsertionAdapter type,
 * so passing a typed list to it gives unchecked warnings.
 */
@SuppressWarnings("unchecked")
public class EquipmentHistoricDAO_Impl implements EquipmentHistoricDAO {
  /**
   * Database that every statement, query and transaction in this class runs against; it is passed
   * to each adapter and statement so they compile against the same connection.
   */
  private final RoomDatabase __db;

  /**
   * Raw-typed field that holds an adapter subclass typed for EquipmentInstanceHistoric; its
   * createQuery and bind together decide the column order of every insert.
   */
  private final EntityInsertionAdapter __insertionAdapterOfEquipmentInstanceHistoric;

  /**
   * Shared statement reused across calls; each use must pair acquire with release, as
   * deleteByEntity does in its finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByEntity;

  /**
   * Shared statement with no parameters, used by delete to clear the whole table.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  /**
   * Builds the adapter and both delete statements up front; only their SQL text is defined here,
   * and the statements are acquired later when the methods run.
   */
  public EquipmentHistoricDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEquipmentInstanceHistoric = new EntityInsertionAdapter<EquipmentInstanceHistoric>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT makes a constraint violation throw, which lets the surrounding
        // transaction in insert roll back. nullif(?, 0) stores NULL instead of 0 for generateId:
        // an entity with generateId 0 is written as NULL, while one with generateId 7 is written
        // as 7. Where that column is an integer primary key, SQLite then picks the key itself.
        return "INSERT OR ABORT INTO `equipment_historic`(`generateId`,`InstanceId`,`OuvrageId`,`lequip`,`responsetext`,`responsetitle`,`responseboolean`,`OuvrageFormQuestTitle`,`creator`,`datecreation`,`EquipId`,`EquipName`,`OuvrageFormId`,`ResponseId`,`OuvrageFormQItemColor`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EquipmentInstanceHistoric value) {
        // Bind positions 1 to 15 follow the column list in createQuery one for one; moving a
        // column in either place without the other writes values into the wrong columns wherever
        // the types still match.
        stmt.bindLong(1, value.getGenerateId());
        stmt.bindLong(2, value.getInstanceId());
        stmt.bindLong(3, value.getOvourageId());
        // Each String field is checked for null and bound as SQL NULL, rather than being passed to
        // bindString as null; the read methods get it back as null through getString.
        if (value.getLequip() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLequip());
        }
        if (value.getResponseText() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getResponseText());
        }
        if (value.getResponseTitle() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getResponseTitle());
        }
        final int _tmp;
        // The boolean is stored as an integer, true as 1 and false as 0; the read methods turn any
        // nonzero value back into true.
        _tmp = value.getResponseboolean() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        if (value.getQuestTitle() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getQuestTitle());
        }
        if (value.getCreator() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCreator());
        }
        // dateCreation is bound and later read as a long, so the full 64-bit value survives the
        // round trip. The id columns are read back with getInt.
        stmt.bindLong(10, value.getDateCreation());
        stmt.bindLong(11, value.getEquipId());
        if (value.getEquipName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getEquipName());
        }
        stmt.bindLong(13, value.getFormId());
        stmt.bindLong(14, value.getResponseId());
        if (value.getItemColor() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getItemColor());
        }
      }
    };
    this.__preparedStmtOfDeleteByEntity = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row whose OuvrageId equals the bound value; if no row matches, nothing is
        // deleted and no error is raised.
        final String _query = "DELETE FROM equipment_historic WHERE OuvrageId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row in the table is removed.
        final String _query = "DELETE FROM equipment_historic";
        return _query;
      }
    };
  }

  /**
   * Inserts the whole list as one unit, so either all rows are stored or none are.
   */
  @Override
  public void insert(List<EquipmentInstanceHistoric> equip) {
    // The transaction spans the whole list. An empty list begins and commits a transaction that
    // writes nothing.
    __db.beginTransaction();
    try {
      // If any row breaks a constraint, this throws before setTransactionSuccessful, so
      // endTransaction in finally rolls back the rows already written from this list.
      __insertionAdapterOfEquipmentInstanceHistoric.insert(equip);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the rows for one OuvrageId inside its own transaction.
   */
  @Override
  public void deleteByEntity(int idEntity) {
    // The statement is acquired before the transaction begins and released in finally, after
    // endTransaction, so the shared statement is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByEntity.acquire();
    __db.beginTransaction();
    try {
      // The argument is bound again on every call because the same statement object is reused
      // across calls with different ids.
      _stmt.bindLong(1, idEntity);
      // The count of deleted rows that this returns is not used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByEntity.release(_stmt);
    }
  }

  /**
   * Clears the table in its own transaction, using the same acquire, execute and release order as
   * deleteByEntity.
   */
  @Override
  public void delete() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  /**
   * Returns every row of the table as new objects, or an empty list if the table is empty.
   */
  @Override
  public List<EquipmentInstanceHistoric> getAll() {
    // With no ORDER BY, SQLite gives no guaranteed row order here, unlike the other read methods.
    final String _sql = "SELECT * FROM equipment_historic";
    // The second argument is the number of placeholders in the SQL, zero here.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow fails at once if a column is missing from the result, so a schema
      // mismatch throws before any row is read; the finally block still closes the cursor.
      final int _cursorIndexOfGenerateId = _cursor.getColumnIndexOrThrow("generateId");
      final int _cursorIndexOfInstanceId = _cursor.getColumnIndexOrThrow("InstanceId");
      final int _cursorIndexOfOuvrageId = _cursor.getColumnIndexOrThrow("OuvrageId");
      final int _cursorIndexOfLequip = _cursor.getColumnIndexOrThrow("lequip");
      final int _cursorIndexOfResponseText = _cursor.getColumnIndexOrThrow("responsetext");
      final int _cursorIndexOfResponseTitle = _cursor.getColumnIndexOrThrow("responsetitle");
      final int _cursorIndexOfResponseboolean = _cursor.getColumnIndexOrThrow("responseboolean");
      final int _cursorIndexOfQuestTitle = _cursor.getColumnIndexOrThrow("OuvrageFormQuestTitle");
      final int _cursorIndexOfCreator = _cursor.getColumnIndexOrThrow("creator");
      final int _cursorIndexOfDateCreation = _cursor.getColumnIndexOrThrow("datecreation");
      final int _cursorIndexOfEquipId = _cursor.getColumnIndexOrThrow("EquipId");
      final int _cursorIndexOfEquipName = _cursor.getColumnIndexOrThrow("EquipName");
      final int _cursorIndexOfFormId = _cursor.getColumnIndexOrThrow("OuvrageFormId");
      final int _cursorIndexOfResponseId = _cursor.getColumnIndexOrThrow("ResponseId");
      final int _cursorIndexOfItemColor = _cursor.getColumnIndexOrThrow("OuvrageFormQItemColor");
      // The list is sized from the row count, and the result is never null: zero rows give an
      // empty list.
      final List<EquipmentInstanceHistoric> _result = new ArrayList<EquipmentInstanceHistoric>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EquipmentInstanceHistoric _item;
        _item = new EquipmentInstanceHistoric();
        final int _tmpGenerateId;
        // Integer id columns are read with getInt and set back through the matching setters, the
        // reverse of the bind order in the insertion adapter.
        _tmpGenerateId = _cursor.getInt(_cursorIndexOfGenerateId);
        _item.setGenerateId(_tmpGenerateId);
        final int _tmpInstanceId;
        _tmpInstanceId = _cursor.getInt(_cursorIndexOfInstanceId);
        _item.setInstanceId(_tmpInstanceId);
        final int _tmpOuvrageId;
        _tmpOuvrageId = _cursor.getInt(_cursorIndexOfOuvrageId);
        _item.setOvourageId(_tmpOuvrageId);
        final String _tmpLequip;
        // getString returns null for an SQL NULL, so a null String field that was written comes
        // back as null.
        _tmpLequip = _cursor.getString(_cursorIndexOfLequip);
        _item.setLequip(_tmpLequip);
        final String _tmpResponseText;
        _tmpResponseText = _cursor.getString(_cursorIndexOfResponseText);
        _item.setResponseText(_tmpResponseText);
        final String _tmpResponseTitle;
        _tmpResponseTitle = _cursor.getString(_cursorIndexOfResponseTitle);
        _item.setResponseTitle(_tmpResponseTitle);
        final boolean _tmpResponseboolean;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfResponseboolean);
        // Worked example: a stored 1 gives true, a stored 0 gives false, and any other nonzero
        // value also gives true.
        _tmpResponseboolean = _tmp != 0;
        _item.setResponseboolean(_tmpResponseboolean);
        final String _tmpQuestTitle;
        _tmpQuestTitle = _cursor.getString(_cursorIndexOfQuestTitle);
        _item.setQuestTitle(_tmpQuestTitle);
        final String _tmpCreator;
        _tmpCreator = _cursor.getString(_cursorIndexOfCreator);
        _item.setCreator(_tmpCreator);
        final long _tmpDateCreation;
        _tmpDateCreation = _cursor.getLong(_cursorIndexOfDateCreation);
        _item.setDateCreation(_tmpDateCreation);
        final int _tmpEquipId;
        _tmpEquipId = _cursor.getInt(_cursorIndexOfEquipId);
        _item.setEquipId(_tmpEquipId);
        final String _tmpEquipName;
        _tmpEquipName = _cursor.getString(_cursorIndexOfEquipName);
        _item.setEquipName(_tmpEquipName);
        final int _tmpFormId;
        _tmpFormId = _cursor.getInt(_cursorIndexOfFormId);
        _item.setFormId(_tmpFormId);
        final int _tmpResponseId;
        _tmpResponseId = _cursor.getInt(_cursorIndexOfResponseId);
        _item.setResponseId(_tmpResponseId);
        final String _tmpItemColor;
        _tmpItemColor = _cursor.getString(_cursorIndexOfItemColor);
        _item.setItemColor(_tmpItemColor);
        _result.add(_item);
      }
      // The list is returned from inside the try, so the finally block still closes the cursor and
      // releases the query first.
      return _result;
    } finally {
      // The cursor is closed before the query is released, and the query is not used again after
      // release.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the rows for one InstanceId, newest datecreation first.
   */
  @Override
  public List<EquipmentInstanceHistoric> getAllByInstance(int instanceId) {
    // DESC puts the largest datecreation first; rows with equal datecreation come back in no set
    // order.
    final String _sql = "SELECT * FROM equipment_historic WHERE InstanceId=? ORDER BY datecreation DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Placeholder positions start at 1, as in SQLite binding.
    _statement.bindLong(_argIndex, instanceId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfGenerateId = _cursor.getColumnIndexOrThrow("generateId");
      final int _cursorIndexOfInstanceId = _cursor.getColumnIndexOrThrow("InstanceId");
      final int _cursorIndexOfOuvrageId = _cursor.getColumnIndexOrThrow("OuvrageId");
      final int _cursorIndexOfLequip = _cursor.getColumnIndexOrThrow("lequip");
      final int _cursorIndexOfResponseText = _cursor.getColumnIndexOrThrow("responsetext");
      final int _cursorIndexOfResponseTitle = _cursor.getColumnIndexOrThrow("responsetitle");
      final int _cursorIndexOfResponseboolean = _cursor.getColumnIndexOrThrow("responseboolean");
      final int _cursorIndexOfQuestTitle = _cursor.getColumnIndexOrThrow("OuvrageFormQuestTitle");
      final int _cursorIndexOfCreator = _cursor.getColumnIndexOrThrow("creator");
      final int _cursorIndexOfDateCreation = _cursor.getColumnIndexOrThrow("datecreation");
      final int _cursorIndexOfEquipId = _cursor.getColumnIndexOrThrow("EquipId");
      final int _cursorIndexOfEquipName = _cursor.getColumnIndexOrThrow("EquipName");
      final int _cursorIndexOfFormId = _cursor.getColumnIndexOrThrow("OuvrageFormId");
      final int _cursorIndexOfResponseId = _cursor.getColumnIndexOrThrow("ResponseId");
      final int _cursorIndexOfItemColor = _cursor.getColumnIndexOrThrow("OuvrageFormQItemColor");
      // Zero matching rows give an empty list, not null.
      final List<EquipmentInstanceHistoric> _result = new ArrayList<EquipmentInstanceHistoric>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EquipmentInstanceHistoric _item;
        _item = new EquipmentInstanceHistoric();
        final int _tmpGenerateId;
        _tmpGenerateId = _cursor.getInt(_cursorIndexOfGenerateId);
        _item.setGenerateId(_tmpGenerateId);
        final int _tmpInstanceId;
        _tmpInstanceId = _cursor.getInt(_cursorIndexOfInstanceId);
        _item.setInstanceId(_tmpInstanceId);
        final int _tmpOuvrageId;
        _tmpOuvrageId = _cursor.getInt(_cursorIndexOfOuvrageId);
        _item.setOvourageId(_tmpOuvrageId);
        final String _tmpLequip;
        _tmpLequip = _cursor.getString(_cursorIndexOfLequip);
        _item.setLequip(_tmpLequip);
        final String _tmpResponseText;
        _tmpResponseText = _cursor.getString(_cursorIndexOfResponseText);
        _item.setResponseText(_tmpResponseText);
        final String _tmpResponseTitle;
        _tmpResponseTitle = _cursor.getString(_cursorIndexOfResponseTitle);
        _item.setResponseTitle(_tmpResponseTitle);
        final boolean _tmpResponseboolean;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfResponseboolean);
        _tmpResponseboolean = _tmp != 0;
        _item.setResponseboolean(_tmpResponseboolean);
        final String _tmpQuestTitle;
        _tmpQuestTitle = _cursor.getString(_cursorIndexOfQuestTitle);
        _item.setQuestTitle(_tmpQuestTitle);
        final String _tmpCreator;
        _tmpCreator = _cursor.getString(_cursorIndexOfCreator);
        _item.setCreator(_tmpCreator);
        final long _tmpDateCreation;
        _tmpDateCreation = _cursor.getLong(_cursorIndexOfDateCreation);
        _item.setDateCreation(_tmpDateCreation);
        final int _tmpEquipId;
        _tmpEquipId = _cursor.getInt(_cursorIndexOfEquipId);
        _item.setEquipId(_tmpEquipId);
        final String _tmpEquipName;
        _tmpEquipName = _cursor.getString(_cursorIndexOfEquipName);
        _item.setEquipName(_tmpEquipName);
        final int _tmpFormId;
        _tmpFormId = _cursor.getInt(_cursorIndexOfFormId);
        _item.setFormId(_tmpFormId);
        final int _tmpResponseId;
        _tmpResponseId = _cursor.getInt(_cursorIndexOfResponseId);
        _item.setResponseId(_tmpResponseId);
        final String _tmpItemColor;
        _tmpItemColor = _cursor.getString(_cursorIndexOfItemColor);
        _item.setItemColor(_tmpItemColor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Narrows the single-id lookup to rows where all three ids match.
   */
  @Override
  public List<EquipmentInstanceHistoric> getAllByInstance(int instanceId, int equipId,
      int ouvrageId) {
    // All three conditions must hold. For example, arguments (5, 2, 9) return only rows with
    // InstanceId 5, EquipId 2 and OuvrageId 9, newest first.
    final String _sql = "SELECT * FROM equipment_historic WHERE (InstanceId=? AND EquipId=? AND OuvrageId=?) ORDER BY datecreation DESC";
    // The count 3 must match the three placeholders, which are bound in order below as instance,
    // equipment and ouvrage id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, instanceId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, equipId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, ouvrageId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfGenerateId = _cursor.getColumnIndexOrThrow("generateId");
      final int _cursorIndexOfInstanceId = _cursor.getColumnIndexOrThrow("InstanceId");
      final int _cursorIndexOfOuvrageId = _cursor.getColumnIndexOrThrow("OuvrageId");
      final int _cursorIndexOfLequip = _cursor.getColumnIndexOrThrow("lequip");
      final int _cursorIndexOfResponseText = _cursor.getColumnIndexOrThrow("responsetext");
      final int _cursorIndexOfResponseTitle = _cursor.getColumnIndexOrThrow("responsetitle");
      final int _cursorIndexOfResponseboolean = _cursor.getColumnIndexOrThrow("responseboolean");
      final int _cursorIndexOfQuestTitle = _cursor.getColumnIndexOrThrow("OuvrageFormQuestTitle");
      final int _cursorIndexOfCreator = _cursor.getColumnIndexOrThrow("creator");
      final int _cursorIndexOfDateCreation = _cursor.getColumnIndexOrThrow("datecreation");
      final int _cursorIndexOfEquipId = _cursor.getColumnIndexOrThrow("EquipId");
      final int _cursorIndexOfEquipName = _cursor.getColumnIndexOrThrow("EquipName");
      final int _cursorIndexOfFormId = _cursor.getColumnIndexOrThrow("OuvrageFormId");
      final int _cursorIndexOfResponseId = _cursor.getColumnIndexOrThrow("ResponseId");
      final int _cursorIndexOfItemColor = _cursor.getColumnIndexOrThrow("OuvrageFormQItemColor");
      // Zero matching rows give an empty list.
      final List<EquipmentInstanceHistoric> _result = new ArrayList<EquipmentInstanceHistoric>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EquipmentInstanceHistoric _item;
        _item = new EquipmentInstanceHistoric();
        final int _tmpGenerateId;
        _tmpGenerateId = _cursor.getInt(_cursorIndexOfGenerateId);
        _item.setGenerateId(_tmpGenerateId);
        final int _tmpInstanceId;
        _tmpInstanceId = _cursor.getInt(_cursorIndexOfInstanceId);
        _item.setInstanceId(_tmpInstanceId);
        final int _tmpOuvrageId;
        _tmpOuvrageId = _cursor.getInt(_cursorIndexOfOuvrageId);
        _item.setOvourageId(_tmpOuvrageId);
        final String _tmpLequip;
        _tmpLequip = _cursor.getString(_cursorIndexOfLequip);
        _item.setLequip(_tmpLequip);
        final String _tmpResponseText;
        _tmpResponseText = _cursor.getString(_cursorIndexOfResponseText);
        _item.setResponseText(_tmpResponseText);
        final String _tmpResponseTitle;
        _tmpResponseTitle = _cursor.getString(_cursorIndexOfResponseTitle);
        _item.setResponseTitle(_tmpResponseTitle);
        final boolean _tmpResponseboolean;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfResponseboolean);
        _tmpResponseboolean = _tmp != 0;
        _item.setResponseboolean(_tmpResponseboolean);
        final String _tmpQuestTitle;
        _tmpQuestTitle = _cursor.getString(_cursorIndexOfQuestTitle);
        _item.setQuestTitle(_tmpQuestTitle);
        final String _tmpCreator;
        _tmpCreator = _cursor.getString(_cursorIndexOfCreator);
        _item.setCreator(_tmpCreator);
        final long _tmpDateCreation;
        _tmpDateCreation = _cursor.getLong(_cursorIndexOfDateCreation);
        _item.setDateCreation(_tmpDateCreation);
        final int _tmpEquipId;
        _tmpEquipId = _cursor.getInt(_cursorIndexOfEquipId);
        _item.setEquipId(_tmpEquipId);
        final String _tmpEquipName;
        _tmpEquipName = _cursor.getString(_cursorIndexOfEquipName);
        _item.setEquipName(_tmpEquipName);
        final int _tmpFormId;
        _tmpFormId = _cursor.getInt(_cursorIndexOfFormId);
        _item.setFormId(_tmpFormId);
        final int _tmpResponseId;
        _tmpResponseId = _cursor.getInt(_cursorIndexOfResponseId);
        _item.setResponseId(_tmpResponseId);
        final String _tmpItemColor;
        _tmpItemColor = _cursor.getString(_cursorIndexOfItemColor);
        _item.setItemColor(_tmpItemColor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Despite its name, this filters only on an exact match of responsetext, newest datecreation
   * first.
   */
  @Override
  public List<EquipmentInstanceHistoric> getAllByOvourageAndText(String ouvrageText) {
    // The comparison is plain equality on responsetext, so the text must match exactly and no
    // pattern matching takes place.
    final String _sql = "SELECT * FROM equipment_historic WHERE (responsetext=?) ORDER BY datecreation DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument is bound as SQL NULL. Because responsetext = NULL is never true in SQL, a
    // null argument always returns an empty list.
    if (ouvrageText == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ouvrageText);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfGenerateId = _cursor.getColumnIndexOrThrow("generateId");
      final int _cursorIndexOfInstanceId = _cursor.getColumnIndexOrThrow("InstanceId");
      final int _cursorIndexOfOuvrageId = _cursor.getColumnIndexOrThrow("OuvrageId");
      final int _cursorIndexOfLequip = _cursor.getColumnIndexOrThrow("lequip");
      final int _cursorIndexOfResponseText = _cursor.getColumnIndexOrThrow("responsetext");
      final int _cursorIndexOfResponseTitle = _cursor.getColumnIndexOrThrow("responsetitle");
      final int _cursorIndexOfResponseboolean = _cursor.getColumnIndexOrThrow("responseboolean");
      final int _cursorIndexOfQuestTitle = _cursor.getColumnIndexOrThrow("OuvrageFormQuestTitle");
      final int _cursorIndexOfCreator = _cursor.getColumnIndexOrThrow("creator");
      final int _cursorIndexOfDateCreation = _cursor.getColumnIndexOrThrow("datecreation");
      final int _cursorIndexOfEquipId = _cursor.getColumnIndexOrThrow("EquipId");
      final int _cursorIndexOfEquipName = _cursor.getColumnIndexOrThrow("EquipName");
      final int _cursorIndexOfFormId = _cursor.getColumnIndexOrThrow("OuvrageFormId");
      final int _cursorIndexOfResponseId = _cursor.getColumnIndexOrThrow("ResponseId");
      final int _cursorIndexOfItemColor = _cursor.getColumnIndexOrThrow("OuvrageFormQItemColor");
      // Rows are mapped exactly as in the other read methods, so a change to the columns must be
      // made in all four methods.
      final List<EquipmentInstanceHistoric> _result = new ArrayList<EquipmentInstanceHistoric>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EquipmentInstanceHistoric _item;
        _item = new EquipmentInstanceHistoric();
        final int _tmpGenerateId;
        _tmpGenerateId = _cursor.getInt(_cursorIndexOfGenerateId);
        _item.setGenerateId(_tmpGenerateId);
        final int _tmpInstanceId;
        _tmpInstanceId = _cursor.getInt(_cursorIndexOfInstanceId);
        _item.setInstanceId(_tmpInstanceId);
        final int _tmpOuvrageId;
        _tmpOuvrageId = _cursor.getInt(_cursorIndexOfOuvrageId);
        _item.setOvourageId(_tmpOuvrageId);
        final String _tmpLequip;
        _tmpLequip = _cursor.getString(_cursorIndexOfLequip);
        _item.setLequip(_tmpLequip);
        final String _tmpResponseText;
        _tmpResponseText = _cursor.getString(_cursorIndexOfResponseText);
        _item.setResponseText(_tmpResponseText);
        final String _tmpResponseTitle;
        _tmpResponseTitle = _cursor.getString(_cursorIndexOfResponseTitle);
        _item.setResponseTitle(_tmpResponseTitle);
        final boolean _tmpResponseboolean;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfResponseboolean);
        _tmpResponseboolean = _tmp != 0;
        _item.setResponseboolean(_tmpResponseboolean);
        final String _tmpQuestTitle;
        _tmpQuestTitle = _cursor.getString(_cursorIndexOfQuestTitle);
        _item.setQuestTitle(_tmpQuestTitle);
        final String _tmpCreator;
        _tmpCreator = _cursor.getString(_cursorIndexOfCreator);
        _item.setCreator(_tmpCreator);
        final long _tmpDateCreation;
        _tmpDateCreation = _cursor.getLong(_cursorIndexOfDateCreation);
        _item.setDateCreation(_tmpDateCreation);
        final int _tmpEquipId;
        _tmpEquipId = _cursor.getInt(_cursorIndexOfEquipId);
        _item.setEquipId(_tmpEquipId);
        final String _tmpEquipName;
        _tmpEquipName = _cursor.getString(_cursorIndexOfEquipName);
        _item.setEquipName(_tmpEquipName);
        final int _tmpFormId;
        _tmpFormId = _cursor.getInt(_cursorIndexOfFormId);
        _item.setFormId(_tmpFormId);
        final int _tmpResponseId;
        _tmpResponseId = _cursor.getInt(_cursorIndexOfResponseId);
        _item.setResponseId(_tmpResponseId);
        final String _tmpItemColor;
        _tmpItemColor = _cursor.getString(_cursorIndexOfItemColor);
        _item.setItemColor(_tmpItemColor);
        _result.add(_item);
      }
      // The result holds one new object per matching row in datecreation order, and is empty when
      // nothing matches.
      return _result;
    } finally {
      // The cursor is closed and the query released whether mapping succeeds or throws.
      _cursor.close();
      _statement.release();
    }
  }
}
