/*
 * Stores ConsignationsInstance rows in the consignation_instance table of a Room database and
 * reads them back. Inserts and the table-wide delete each run inside one transaction on the shared
 * RoomDatabase. The readers bind any argument into a pooled RoomSQLiteQuery, walk the resulting
 * cursor and copy its columns into fresh entities through setters; the equip_name_ column goes
 * straight to the public equipName field. The insertion adapter and the delete statement are built
 * once in the constructor and reused on every call. Cursors and queries are released in finally
 * blocks, so they are returned even when mapping throws.
 */
package com.brirelor.controls.db.crm.consignation.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.brirelor.controls.db.crm.consignation.entity.ConsignationsInstance;

import java.util.ArrayList;
import java.util.List;

public class ConsignationInstanceDAO_Impl implements ConsignationInstanceDAO {
  /**
   * Every statement and transaction in this class runs against this one database, including the
   * two reusable helpers below.
   */
  private final RoomDatabase __db;

  /**
   * Holds the compiled INSERT so each insert call reuses it; it binds each entity through the bind
   * method defined in the constructor.
   */
  private final EntityInsertionAdapter __insertionAdapterOfConsignationsInstance;

  /**
   * Pooled DELETE statement. Every acquire must be matched by a release, or the next delete cannot
   * reuse the compiled statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  /**
   * Only prepares the two write helpers. No SQL runs here, so building the DAO is cheap and does
   * not touch the table.
   */
  public ConsignationInstanceDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConsignationsInstance = new EntityInsertionAdapter<ConsignationsInstance>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT makes a row that breaks a constraint throw and abort its statement.
        // nullif(?, 0) stores NULL instead of a zero id: an entity whose getId() returns 0 is
        // inserted with a NULL id, while one returning 7 is inserted with 7.
        return "INSERT OR ABORT INTO `consignation_instance`(`id`,`instance_id`,`lequip`,`struct_item_id`,`equip_id`,`equip_name_`,`cat_sous_equip_id`,`cat_equip_id`,`cat_sous_equip_name`,`cat_equip_name`,`instance_code`,`localisation`,`OuvrageId`,`EquipQItemId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConsignationsInstance value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getInstanceId());
        if (value.getLequip() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLequip());
        }
        stmt.bindLong(4, value.getStructItemid());
        stmt.bindLong(5, value.getEquipId());
        // equipName is read as a field rather than through a getter. It fills the column
        // equip_name_, whose name ends in an underscore, so renaming either side must keep the two
        // in step.
        if (value.equipName == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.equipName);
        }
        stmt.bindLong(7, value.getCatSousEquipId());
        stmt.bindLong(8, value.getCatEquipId());
        if (value.getCatSousEquipName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCatSousEquipName());
        }
        if (value.getCatEquipName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCatEquipName());
        }
        if (value.getInstanceCode() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getInstanceCode());
        }
        if (value.getLocalisation() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getLocalisation());
        }
        // getOvourageId feeds the OuvrageId column. The accessor and the column are spelled
        // differently, so search for both names before renaming.
        stmt.bindLong(13, value.getOvourageId());
        stmt.bindLong(14, value.getEquipQItemId());
      }
    };
    // Takes no parameters and clears the whole table, so one compiled copy can be shared by every
    // delete call.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM consignation_instance";
        return _query;
      }
    };
  }

  @Override
  public void insert(List<ConsignationsInstance> equipements) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfConsignationsInstance.insert(equipements);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      // Removes every row, because the query has no WHERE clause. The result count is ignored.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public List<ConsignationsInstance> getAll() {
    final String _sql = "SELECT * FROM consignation_instance ORDER BY equip_id DESC";
    // The second argument is the number of bind placeholders, zero here because the query has
    // none.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop, and not per row.
      // getColumnIndexOrThrow throws if a column is missing, for example after a schema change
      // renames one, so these names must follow the entity's columns.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfInstanceId = _cursor.getColumnIndexOrThrow("instance_id");
      final int _cursorIndexOfLequip = _cursor.getColumnIndexOrThrow("lequip");
      final int _cursorIndexOfStructItemid = _cursor.getColumnIndexOrThrow("struct_item_id");
      final int _cursorIndexOfEquipId = _cursor.getColumnIndexOrThrow("equip_id");
      final int _cursorIndexOfEquipName = _cursor.getColumnIndexOrThrow("equip_name_");
      final int _cursorIndexOfCatSousEquipId = _cursor.getColumnIndexOrThrow("cat_sous_equip_id");
      final int _cursorIndexOfCatEquipId = _cursor.getColumnIndexOrThrow("cat_equip_id");
      final int _cursorIndexOfCatSousEquipName = _cursor.getColumnIndexOrThrow("cat_sous_equip_name");
      final int _cursorIndexOfCatEquipName = _cursor.getColumnIndexOrThrow("cat_equip_name");
      final int _cursorIndexOfInstanceCode = _cursor.getColumnIndexOrThrow("instance_code");
      final int _cursorIndexOfLocalisation = _cursor.getColumnIndexOrThrow("localisation");
      final int _cursorIndexOfOvourageId = _cursor.getColumnIndexOrThrow("OuvrageId");
      final int _cursorIndexOfEquipQItemId = _cursor.getColumnIndexOrThrow("EquipQItemId");
      // Sized to the cursor's row count, so the list never grows while rows are added.
      final List<ConsignationsInstance> _result = new ArrayList<ConsignationsInstance>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ConsignationsInstance _item;
        _item = new ConsignationsInstance();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpInstanceId;
        _tmpInstanceId = _cursor.getInt(_cursorIndexOfInstanceId);
        _item.setInstanceId(_tmpInstanceId);
        final String _tmpLequip;
        // getString yields null for a SQL NULL, so the nullable text fields can reach their
        // setters as null, mirroring the bindNull branches in bind.
        _tmpLequip = _cursor.getString(_cursorIndexOfLequip);
        _item.setLequip(_tmpLequip);
        final int _tmpStructItemid;
        _tmpStructItemid = _cursor.getInt(_cursorIndexOfStructItemid);
        _item.setStructItemid(_tmpStructItemid);
        final int _tmpEquipId;
        _tmpEquipId = _cursor.getInt(_cursorIndexOfEquipId);
        _item.setEquipId(_tmpEquipId);
        final String _tmpEquipName;
        _tmpEquipName = _cursor.getString(_cursorIndexOfEquipName);
        // Assigned to the field directly, matching how bind reads it.
        _item.equipName = _tmpEquipName;
        final int _tmpCatSousEquipId;
        _tmpCatSousEquipId = _cursor.getInt(_cursorIndexOfCatSousEquipId);
        _item.setCatSousEquipId(_tmpCatSousEquipId);
        final int _tmpCatEquipId;
        _tmpCatEquipId = _cursor.getInt(_cursorIndexOfCatEquipId);
        _item.setCatEquipId(_tmpCatEquipId);
        final String _tmpCatSousEquipName;
        _tmpCatSousEquipName = _cursor.getString(_cursorIndexOfCatSousEquipName);
        _item.setCatSousEquipName(_tmpCatSousEquipName);
        final String _tmpCatEquipName;
        _tmpCatEquipName = _cursor.getString(_cursorIndexOfCatEquipName);
        _item.setCatEquipName(_tmpCatEquipName);
        final String _tmpInstanceCode;
        _tmpInstanceCode = _cursor.getString(_cursorIndexOfInstanceCode);
        _item.setInstanceCode(_tmpInstanceCode);
        final String _tmpLocalisation;
        _tmpLocalisation = _cursor.getString(_cursorIndexOfLocalisation);
        _item.setLocalisation(_tmpLocalisation);
        final int _tmpOvourageId;
        _tmpOvourageId = _cursor.getInt(_cursorIndexOfOvourageId);
        _item.setOvourageId(_tmpOvourageId);
        final int _tmpEquipQItemId;
        _tmpEquipQItemId = _cursor.getInt(_cursorIndexOfEquipQItemId);
        _item.setEquipQItemId(_tmpEquipQItemId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query in finally frees them even if a setter throws.
      // release hands the RoomSQLiteQuery back to a shared pool, so _statement must not be used
      // after this point.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ConsignationsInstance> getAllByEntity(int ouvrageId) {
    final String _sql = "SELECT * FROM consignation_instance WHERE OuvrageId=? GROUP BY equip_id ORDER BY equip_id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Room placeholders are numbered from 1, so the single argument binds at index 1, widened to a
    // long.
    _statement.bindLong(_argIndex, ouvrageId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfInstanceId = _cursor.getColumnIndexOrThrow("instance_id");
      final int _cursorIndexOfLequip = _cursor.getColumnIndexOrThrow("lequip");
      final int _cursorIndexOfStructItemid = _cursor.getColumnIndexOrThrow("struct_item_id");
      final int _cursorIndexOfEquipId = _cursor.getColumnIndexOrThrow("equip_id");
      final int _cursorIndexOfEquipName = _cursor.getColumnIndexOrThrow("equip_name_");
      final int _cursorIndexOfCatSousEquipId = _cursor.getColumnIndexOrThrow("cat_sous_equip_id");
      final int _cursorIndexOfCatEquipId = _cursor.getColumnIndexOrThrow("cat_equip_id");
      final int _cursorIndexOfCatSousEquipName = _cursor.getColumnIndexOrThrow("cat_sous_equip_name");
      final int _cursorIndexOfCatEquipName = _cursor.getColumnIndexOrThrow("cat_equip_name");
      final int _cursorIndexOfInstanceCode = _cursor.getColumnIndexOrThrow("instance_code");
      final int _cursorIndexOfLocalisation = _cursor.getColumnIndexOrThrow("localisation");
      final int _cursorIndexOfOvourageId = _cursor.getColumnIndexOrThrow("OuvrageId");
      final int _cursorIndexOfEquipQItemId = _cursor.getColumnIndexOrThrow("EquipQItemId");
      // The count here is the number of groups, not the number of matching rows.
      final List<ConsignationsInstance> _result = new ArrayList<ConsignationsInstance>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ConsignationsInstance _item;
        _item = new ConsignationsInstance();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpInstanceId;
        _tmpInstanceId = _cursor.getInt(_cursorIndexOfInstanceId);
        _item.setInstanceId(_tmpInstanceId);
        final String _tmpLequip;
        _tmpLequip = _cursor.getString(_cursorIndexOfLequip);
        _item.setLequip(_tmpLequip);
        final int _tmpStructItemid;
        _tmpStructItemid = _cursor.getInt(_cursorIndexOfStructItemid);
        _item.setStructItemid(_tmpStructItemid);
        final int _tmpEquipId;
        _tmpEquipId = _cursor.getInt(_cursorIndexOfEquipId);
        _item.setEquipId(_tmpEquipId);
        final String _tmpEquipName;
        _tmpEquipName = _cursor.getString(_cursorIndexOfEquipName);
        _item.equipName = _tmpEquipName;
        final int _tmpCatSousEquipId;
        _tmpCatSousEquipId = _cursor.getInt(_cursorIndexOfCatSousEquipId);
        _item.setCatSousEquipId(_tmpCatSousEquipId);
        final int _tmpCatEquipId;
        _tmpCatEquipId = _cursor.getInt(_cursorIndexOfCatEquipId);
        _item.setCatEquipId(_tmpCatEquipId);
        final String _tmpCatSousEquipName;
        _tmpCatSousEquipName = _cursor.getString(_cursorIndexOfCatSousEquipName);
        _item.setCatSousEquipName(_tmpCatSousEquipName);
        final String _tmpCatEquipName;
        _tmpCatEquipName = _cursor.getString(_cursorIndexOfCatEquipName);
        _item.setCatEquipName(_tmpCatEquipName);
        final String _tmpInstanceCode;
        _tmpInstanceCode = _cursor.getString(_cursorIndexOfInstanceCode);
        _item.setInstanceCode(_tmpInstanceCode);
        final String _tmpLocalisation;
        _tmpLocalisation = _cursor.getString(_cursorIndexOfLocalisation);
        _item.setLocalisation(_tmpLocalisation);
        final int _tmpOvourageId;
        _tmpOvourageId = _cursor.getInt(_cursorIndexOfOvourageId);
        _item.setOvourageId(_tmpOvourageId);
        final int _tmpEquipQItemId;
        _tmpEquipQItemId = _cursor.getInt(_cursorIndexOfEquipQItemId);
        _item.setEquipQItemId(_tmpEquipQItemId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ConsignationsInstance> getAllByQItemId(int equipQItemId) {
    final String _sql = "SELECT * FROM consignation_instance WHERE (EquipQItemId=?) ORDER BY equip_id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int argument is bound as a long into the only placeholder.
    _statement.bindLong(_argIndex, equipQItemId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfInstanceId = _cursor.getColumnIndexOrThrow("instance_id");
      final int _cursorIndexOfLequip = _cursor.getColumnIndexOrThrow("lequip");
      final int _cursorIndexOfStructItemid = _cursor.getColumnIndexOrThrow("struct_item_id");
      final int _cursorIndexOfEquipId = _cursor.getColumnIndexOrThrow("equip_id");
      final int _cursorIndexOfEquipName = _cursor.getColumnIndexOrThrow("equip_name_");
      final int _cursorIndexOfCatSousEquipId = _cursor.getColumnIndexOrThrow("cat_sous_equip_id");
      final int _cursorIndexOfCatEquipId = _cursor.getColumnIndexOrThrow("cat_equip_id");
      final int _cursorIndexOfCatSousEquipName = _cursor.getColumnIndexOrThrow("cat_sous_equip_name");
      final int _cursorIndexOfCatEquipName = _cursor.getColumnIndexOrThrow("cat_equip_name");
      final int _cursorIndexOfInstanceCode = _cursor.getColumnIndexOrThrow("instance_code");
      final int _cursorIndexOfLocalisation = _cursor.getColumnIndexOrThrow("localisation");
      final int _cursorIndexOfOvourageId = _cursor.getColumnIndexOrThrow("OuvrageId");
      final int _cursorIndexOfEquipQItemId = _cursor.getColumnIndexOrThrow("EquipQItemId");
      // An EquipQItemId with no rows gives an empty list, not null.
      final List<ConsignationsInstance> _result = new ArrayList<ConsignationsInstance>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ConsignationsInstance _item;
        _item = new ConsignationsInstance();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpInstanceId;
        _tmpInstanceId = _cursor.getInt(_cursorIndexOfInstanceId);
        _item.setInstanceId(_tmpInstanceId);
        final String _tmpLequip;
        _tmpLequip = _cursor.getString(_cursorIndexOfLequip);
        _item.setLequip(_tmpLequip);
        final int _tmpStructItemid;
        _tmpStructItemid = _cursor.getInt(_cursorIndexOfStructItemid);
        _item.setStructItemid(_tmpStructItemid);
        final int _tmpEquipId;
        _tmpEquipId = _cursor.getInt(_cursorIndexOfEquipId);
        _item.setEquipId(_tmpEquipId);
        final String _tmpEquipName;
        _tmpEquipName = _cursor.getString(_cursorIndexOfEquipName);
        _item.equipName = _tmpEquipName;
        final int _tmpCatSousEquipId;
        _tmpCatSousEquipId = _cursor.getInt(_cursorIndexOfCatSousEquipId);
        _item.setCatSousEquipId(_tmpCatSousEquipId);
        final int _tmpCatEquipId;
        _tmpCatEquipId = _cursor.getInt(_cursorIndexOfCatEquipId);
        _item.setCatEquipId(_tmpCatEquipId);
        final String _tmpCatSousEquipName;
        _tmpCatSousEquipName = _cursor.getString(_cursorIndexOfCatSousEquipName);
        _item.setCatSousEquipName(_tmpCatSousEquipName);
        final String _tmpCatEquipName;
        _tmpCatEquipName = _cursor.getString(_cursorIndexOfCatEquipName);
        _item.setCatEquipName(_tmpCatEquipName);
        final String _tmpInstanceCode;
        _tmpInstanceCode = _cursor.getString(_cursorIndexOfInstanceCode);
        _item.setInstanceCode(_tmpInstanceCode);
        final String _tmpLocalisation;
        _tmpLocalisation = _cursor.getString(_cursorIndexOfLocalisation);
        _item.setLocalisation(_tmpLocalisation);
        final int _tmpOvourageId;
        _tmpOvourageId = _cursor.getInt(_cursorIndexOfOvourageId);
        _item.setOvourageId(_tmpOvourageId);
        final int _tmpEquipQItemId;
        _tmpEquipQItemId = _cursor.getInt(_cursorIndexOfEquipQItemId);
        _item.setEquipQItemId(_tmpEquipQItemId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getEquips(int ouvrageId) {
    final String _sql = "SELECT equip_name_ FROM consignation_instance WHERE OuvrageId=? GROUP BY equip_id ORDER BY equip_id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ouvrageId);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Sized to the number of groups the query returned.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // Index 0 is used because equip_name_ is the only selected column, so no name lookup is
        // needed.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ConsignationsInstance getInstance(int id) {
    final String _sql = "SELECT * FROM consignation_instance WHERE (instance_id=?) LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The parameter is named id but fills the instance_id placeholder.
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      // All fourteen column positions are resolved even though at most one row is read, so a
      // missing column throws even on an empty result.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfInstanceId = _cursor.getColumnIndexOrThrow("instance_id");
      final int _cursorIndexOfLequip = _cursor.getColumnIndexOrThrow("lequip");
      final int _cursorIndexOfStructItemid = _cursor.getColumnIndexOrThrow("struct_item_id");
      final int _cursorIndexOfEquipId = _cursor.getColumnIndexOrThrow("equip_id");
      final int _cursorIndexOfEquipName = _cursor.getColumnIndexOrThrow("equip_name_");
      final int _cursorIndexOfCatSousEquipId = _cursor.getColumnIndexOrThrow("cat_sous_equip_id");
      final int _cursorIndexOfCatEquipId = _cursor.getColumnIndexOrThrow("cat_equip_id");
      final int _cursorIndexOfCatSousEquipName = _cursor.getColumnIndexOrThrow("cat_sous_equip_name");
      final int _cursorIndexOfCatEquipName = _cursor.getColumnIndexOrThrow("cat_equip_name");
      final int _cursorIndexOfInstanceCode = _cursor.getColumnIndexOrThrow("instance_code");
      final int _cursorIndexOfLocalisation = _cursor.getColumnIndexOrThrow("localisation");
      final int _cursorIndexOfOvourageId = _cursor.getColumnIndexOrThrow("OuvrageId");
      final int _cursorIndexOfEquipQItemId = _cursor.getColumnIndexOrThrow("EquipQItemId");
      final ConsignationsInstance _result;
      // moveToFirst returns false when no row matched, which leads to the null branch below.
      if(_cursor.moveToFirst()) {
        _result = new ConsignationsInstance();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpInstanceId;
        _tmpInstanceId = _cursor.getInt(_cursorIndexOfInstanceId);
        _result.setInstanceId(_tmpInstanceId);
        final String _tmpLequip;
        _tmpLequip = _cursor.getString(_cursorIndexOfLequip);
        _result.setLequip(_tmpLequip);
        final int _tmpStructItemid;
        _tmpStructItemid = _cursor.getInt(_cursorIndexOfStructItemid);
        _result.setStructItemid(_tmpStructItemid);
        final int _tmpEquipId;
        _tmpEquipId = _cursor.getInt(_cursorIndexOfEquipId);
        _result.setEquipId(_tmpEquipId);
        final String _tmpEquipName;
        _tmpEquipName = _cursor.getString(_cursorIndexOfEquipName);
        _result.equipName = _tmpEquipName;
        final int _tmpCatSousEquipId;
        _tmpCatSousEquipId = _cursor.getInt(_cursorIndexOfCatSousEquipId);
        _result.setCatSousEquipId(_tmpCatSousEquipId);
        final int _tmpCatEquipId;
        _tmpCatEquipId = _cursor.getInt(_cursorIndexOfCatEquipId);
        _result.setCatEquipId(_tmpCatEquipId);
        final String _tmpCatSousEquipName;
        _tmpCatSousEquipName = _cursor.getString(_cursorIndexOfCatSousEquipName);
        _result.setCatSousEquipName(_tmpCatSousEquipName);
        final String _tmpCatEquipName;
        _tmpCatEquipName = _cursor.getString(_cursorIndexOfCatEquipName);
        _result.setCatEquipName(_tmpCatEquipName);
        final String _tmpInstanceCode;
        _tmpInstanceCode = _cursor.getString(_cursorIndexOfInstanceCode);
        _result.setInstanceCode(_tmpInstanceCode);
        final String _tmpLocalisation;
        _tmpLocalisation = _cursor.getString(_cursorIndexOfLocalisation);
        _result.setLocalisation(_tmpLocalisation);
        final int _tmpOvourageId;
        _tmpOvourageId = _cursor.getInt(_cursorIndexOfOvourageId);
        _result.setOvourageId(_tmpOvourageId);
        final int _tmpEquipQItemId;
        _tmpEquipQItemId = _cursor.getInt(_cursorIndexOfEquipQItemId);
        _result.setEquipQItemId(_tmpEquipQItemId);
      } else {
        // No match returns null rather than an empty entity, so callers must check for null before
        // using the result.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query returned whether a row was found, not found, or
      // a setter threw.
      _cursor.close();
      _statement.release();
    }
  }
}
