/*
 * Stores and reads `ConsignationEquipment` rows in the `consignation_equipment` table through the
 * `RoomDatabase` given to the constructor. A batch insert and a delete-all each run inside one
 * transaction, and the delete reuses a shared compiled statement through `acquire` and `release`.
 * `getAll` copies every row into a new object, turning the stored integer flag back into a
 * boolean.
 */
package com.brirelor.controls.db.crm.consignation.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.brirelor.controls.db.crm.consignation.entity.ConsignationEquipment;

import java.util.ArrayList;
import java.util.List;

/**
 * Raw-typed adapter and statement fields need the unchecked warning suppressed.
 */
@SuppressWarnings("unchecked")
public class ConsignationEquipmentDAO_Impl implements ConsignationEquipmentDAO {
  private final RoomDatabase __db;

  /**
   * Created once and reused by `insert`; it supplies the SQL and binds each equipment object to
   * it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfConsignationEquipment;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public ConsignationEquipmentDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConsignationEquipment = new EntityInsertionAdapter<ConsignationEquipment>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 is sent as NULL through `nullif`. OR ABORT makes a constraint clash throw
        // instead of replacing the row. Inside `insert(List)` that exception skips
        // `setTransactionSuccessful`, so the whole batch is rolled back.
        return "INSERT OR ABORT INTO `consignation_equipment`(`id`,`equip_id`,`equip_name`,`cat_sous_equip_id`,`cat_equip_id`,`cat_sous_equip_name`,`cat_equip_name`,`equip_is_scan`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConsignationEquipment value) {
        // Positions 1 to 8 must follow the column order in the INSERT text.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getEquipId());
        if (value.getEquipName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEquipName());
        }
        stmt.bindLong(4, value.getCatSousEquipId());
        stmt.bindLong(5, value.getCatEquipId());
        // The sub-category name is read from the public field directly rather than through a
        // getter. A null name is stored as SQL NULL.
        if (value.catSousEquipName == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.catSousEquipName);
        }
        if (value.getCatEquipName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCatEquipName());
        }
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false.
        _tmp = value.getEquipIsScan() ? 1 : 0;
        stmt.bindLong(8, _tmp);
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes every equipment row; this DAO has no filtered delete.
        final String _query = "DELETE FROM consignation_equipment";
        return _query;
      }
    };
  }

  @Override
  public void insert(List<ConsignationEquipment> equipments) {
    __db.beginTransaction();
    try {
      // All items are written in one transaction, so a failure on any item leaves none of this
      // batch stored.
      __insertionAdapterOfConsignationEquipment.insert(equipments);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete() {
    // The statement is borrowed before the transaction and released after `endTransaction` in
    // `finally`, so it returns to the pool even on error.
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

  @Override
  public List<ConsignationEquipment> getAll() {
    // There is no ORDER BY, so the rows come back in whatever order SQLite produces.
    final String _sql = "SELECT * FROM consignation_equipment";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfEquipId = _cursor.getColumnIndexOrThrow("equip_id");
      final int _cursorIndexOfEquipName = _cursor.getColumnIndexOrThrow("equip_name");
      final int _cursorIndexOfCatSousEquipId = _cursor.getColumnIndexOrThrow("cat_sous_equip_id");
      final int _cursorIndexOfCatEquipId = _cursor.getColumnIndexOrThrow("cat_equip_id");
      final int _cursorIndexOfCatSousEquipName = _cursor.getColumnIndexOrThrow("cat_sous_equip_name");
      final int _cursorIndexOfCatEquipName = _cursor.getColumnIndexOrThrow("cat_equip_name");
      final int _cursorIndexOfEquipIsScan = _cursor.getColumnIndexOrThrow("equip_is_scan");
      final List<ConsignationEquipment> _result = new ArrayList<ConsignationEquipment>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ConsignationEquipment _item;
        _item = new ConsignationEquipment();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpEquipId;
        _tmpEquipId = _cursor.getInt(_cursorIndexOfEquipId);
        _item.setEquipId(_tmpEquipId);
        final String _tmpEquipName;
        _tmpEquipName = _cursor.getString(_cursorIndexOfEquipName);
        _item.setEquipName(_tmpEquipName);
        final int _tmpCatSousEquipId;
        _tmpCatSousEquipId = _cursor.getInt(_cursorIndexOfCatSousEquipId);
        _item.setCatSousEquipId(_tmpCatSousEquipId);
        final int _tmpCatEquipId;
        _tmpCatEquipId = _cursor.getInt(_cursorIndexOfCatEquipId);
        _item.setCatEquipId(_tmpCatEquipId);
        final String _tmpCatSousEquipName;
        _tmpCatSousEquipName = _cursor.getString(_cursorIndexOfCatSousEquipName);
        // The sub-category name is assigned to the field directly, mirroring how the insert
        // binding reads it.
        _item.catSousEquipName = _tmpCatSousEquipName;
        final String _tmpCatEquipName;
        _tmpCatEquipName = _cursor.getString(_cursorIndexOfCatEquipName);
        _item.setCatEquipName(_tmpCatEquipName);
        final boolean _tmpEquipIsScan;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfEquipIsScan);
        // Any non-zero value reads back as true: 1 gives true, 0 gives false, and 2 would also
        // give true.
        _tmpEquipIsScan = _tmp != 0;
        _item.setEquipIsScan(_tmpEquipIsScan);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
