/*
 * Stores and reads rows of the digital_group table through a Room database, mapping each column to
 * a DigitalGroup property. The constructor builds one insertion adapter whose INSERT OR REPLACE
 * statement and bind method fix the column order, and insert runs that adapter over a whole list
 * inside one transaction. getGroups and getGroup both run a SELECT *, resolve every column index
 * by name once, and copy each row into a new DigitalGroup. While copying, they turn SQL NULL back
 * into null for the Integer fields and any nonzero integer into true for the two chart flags.
 */
package com.brirelor.controls.db.crm.groupV2.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroup;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class DigitalGroupDAO_Impl implements DigitalGroupDAO {
  /**
   * The one database that the adapter, the transactions and both queries all run against.
   */
  private final RoomDatabase __db;

  /**
   * Declared with a raw type, so calls on it are unchecked, which the class-level annotation
   * silences; insert(List) feeds each element through the bind method built in the constructor.
   */
  private final EntityInsertionAdapter __insertionAdapterOfDigitalGroup;

  public DigitalGroupDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDigitalGroup = new EntityInsertionAdapter<DigitalGroup>(__db) {
      @Override
      public String createQuery() {
        // The ten placeholders follow the column list, and bind uses the same positions 1 to 10.
        // OR REPLACE means a row that clashes with an existing one on a unique key overwrites it
        // instead of failing. GroupeId is bound as is, with no nullif, so an id of 0 is stored as
        // 0.
        return "INSERT OR REPLACE INTO `digital_group`(`GroupeId`,`GroupeName`,`responsable`,`Photogroup`,`responsableid`,`GroupeProfile`,`GroupeFx1Id`,`GroupeFx2Id`,`GroupeFx1IsChart`,`GroupeFx2IsChart`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DigitalGroup value) {
        // Position 1 is GroupeId, the first column in the query. Every later index follows that
        // column list, so adding a column means changing the query and these indexes together.
        stmt.bindLong(1, value.getId());
        // Absent reference values are written as SQL NULL, and the readers below turn them back
        // into null.
        if (value.getGroupName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGroupName());
        }
        if (value.getResponsable() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getResponsable());
        }
        if (value.getPhotoGroup() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPhotoGroup());
        }
        // responsableId and the two Fx ids are wrappers that may be null; NULL is kept and
        // restored by the isNull checks in the readers.
        if (value.getResponsableId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getResponsableId());
        }
        if (value.getProfile() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getProfile());
        }
        if (value.getGroupFx1Id() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getGroupFx1Id());
        }
        if (value.getGroupFx2Id() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getGroupFx2Id());
        }
        final int _tmp;
        // Booleans are stored as 1 or 0, for example true becomes 1. The readers treat any nonzero
        // value as true.
        _tmp = value.getGroupFx1IsChart() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getGroupFx2IsChart() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
      }
    };
  }

  @Override
  public void insert(final List<DigitalGroup> groups) {
    // The whole list is written in one transaction. If any bind or insert throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back every row. An empty list
    // commits with nothing written.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDigitalGroup.insert(groups);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<DigitalGroup> getGroups() {
    // Ordered by GroupeId ascending, so callers get groups in a stable order, for example ids 3,
    // 7, 12.
    final String _sql = "SELECT * FROM digital_group ORDER BY GroupeId ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // if a column is missing, so renaming a table column without changing these strings fails
      // here.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("GroupeId");
      final int _cursorIndexOfGroupName = _cursor.getColumnIndexOrThrow("GroupeName");
      final int _cursorIndexOfResponsable = _cursor.getColumnIndexOrThrow("responsable");
      final int _cursorIndexOfPhotoGroup = _cursor.getColumnIndexOrThrow("Photogroup");
      final int _cursorIndexOfResponsableId = _cursor.getColumnIndexOrThrow("responsableid");
      final int _cursorIndexOfProfile = _cursor.getColumnIndexOrThrow("GroupeProfile");
      final int _cursorIndexOfGroupFx1Id = _cursor.getColumnIndexOrThrow("GroupeFx1Id");
      final int _cursorIndexOfGroupFx2Id = _cursor.getColumnIndexOrThrow("GroupeFx2Id");
      final int _cursorIndexOfGroupFx1IsChart = _cursor.getColumnIndexOrThrow("GroupeFx1IsChart");
      final int _cursorIndexOfGroupFx2IsChart = _cursor.getColumnIndexOrThrow("GroupeFx2IsChart");
      // Sized to the row count; an empty table gives an empty list, not null.
      final List<DigitalGroup> _result = new ArrayList<DigitalGroup>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DigitalGroup _item;
        _item = new DigitalGroup();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpGroupName;
        // getString returns null for a NULL column, so the string fields need no isNull check.
        _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        _item.setGroupName(_tmpGroupName);
        final String _tmpResponsable;
        _tmpResponsable = _cursor.getString(_cursorIndexOfResponsable);
        _item.setResponsable(_tmpResponsable);
        final String _tmpPhotoGroup;
        _tmpPhotoGroup = _cursor.getString(_cursorIndexOfPhotoGroup);
        _item.setPhotoGroup(_tmpPhotoGroup);
        final Integer _tmpResponsableId;
        // getInt would read NULL as 0, so isNull is checked first to keep a missing id distinct
        // from an id of 0.
        if (_cursor.isNull(_cursorIndexOfResponsableId)) {
          _tmpResponsableId = null;
        } else {
          _tmpResponsableId = _cursor.getInt(_cursorIndexOfResponsableId);
        }
        _item.setResponsableId(_tmpResponsableId);
        final String _tmpProfile;
        _tmpProfile = _cursor.getString(_cursorIndexOfProfile);
        _item.setProfile(_tmpProfile);
        final Integer _tmpGroupFx1Id;
        if (_cursor.isNull(_cursorIndexOfGroupFx1Id)) {
          _tmpGroupFx1Id = null;
        } else {
          _tmpGroupFx1Id = _cursor.getInt(_cursorIndexOfGroupFx1Id);
        }
        _item.setGroupFx1Id(_tmpGroupFx1Id);
        final Integer _tmpGroupFx2Id;
        if (_cursor.isNull(_cursorIndexOfGroupFx2Id)) {
          _tmpGroupFx2Id = null;
        } else {
          _tmpGroupFx2Id = _cursor.getInt(_cursorIndexOfGroupFx2Id);
        }
        _item.setGroupFx2Id(_tmpGroupFx2Id);
        final boolean _tmpGroupFx1IsChart;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfGroupFx1IsChart);
        // A stored 1 gives true and 0 gives false.
        _tmpGroupFx1IsChart = _tmp != 0;
        _item.setGroupFx1IsChart(_tmpGroupFx1IsChart);
        final boolean _tmpGroupFx2IsChart;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfGroupFx2IsChart);
        _tmpGroupFx2IsChart = _tmp_1 != 0;
        _item.setGroupFx2IsChart(_tmpGroupFx2IsChart);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released even when a column lookup or setter
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DigitalGroup getGroup(final int groupId) {
    final String _sql = "SELECT * FROM digital_group WHERE GroupeId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int groupId is widened to long and bound to the single placeholder.
    _statement.bindLong(_argIndex, groupId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("GroupeId");
      final int _cursorIndexOfGroupName = _cursor.getColumnIndexOrThrow("GroupeName");
      final int _cursorIndexOfResponsable = _cursor.getColumnIndexOrThrow("responsable");
      final int _cursorIndexOfPhotoGroup = _cursor.getColumnIndexOrThrow("Photogroup");
      final int _cursorIndexOfResponsableId = _cursor.getColumnIndexOrThrow("responsableid");
      final int _cursorIndexOfProfile = _cursor.getColumnIndexOrThrow("GroupeProfile");
      final int _cursorIndexOfGroupFx1Id = _cursor.getColumnIndexOrThrow("GroupeFx1Id");
      final int _cursorIndexOfGroupFx2Id = _cursor.getColumnIndexOrThrow("GroupeFx2Id");
      final int _cursorIndexOfGroupFx1IsChart = _cursor.getColumnIndexOrThrow("GroupeFx1IsChart");
      final int _cursorIndexOfGroupFx2IsChart = _cursor.getColumnIndexOrThrow("GroupeFx2IsChart");
      final DigitalGroup _result;
      // moveToFirst is false when no row has this GroupeId, and the method then returns null. If
      // several rows matched, only the first would be read.
      if(_cursor.moveToFirst()) {
        _result = new DigitalGroup();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpGroupName;
        _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        _result.setGroupName(_tmpGroupName);
        final String _tmpResponsable;
        _tmpResponsable = _cursor.getString(_cursorIndexOfResponsable);
        _result.setResponsable(_tmpResponsable);
        final String _tmpPhotoGroup;
        _tmpPhotoGroup = _cursor.getString(_cursorIndexOfPhotoGroup);
        _result.setPhotoGroup(_tmpPhotoGroup);
        final Integer _tmpResponsableId;
        if (_cursor.isNull(_cursorIndexOfResponsableId)) {
          _tmpResponsableId = null;
        } else {
          _tmpResponsableId = _cursor.getInt(_cursorIndexOfResponsableId);
        }
        _result.setResponsableId(_tmpResponsableId);
        final String _tmpProfile;
        _tmpProfile = _cursor.getString(_cursorIndexOfProfile);
        _result.setProfile(_tmpProfile);
        final Integer _tmpGroupFx1Id;
        if (_cursor.isNull(_cursorIndexOfGroupFx1Id)) {
          _tmpGroupFx1Id = null;
        } else {
          _tmpGroupFx1Id = _cursor.getInt(_cursorIndexOfGroupFx1Id);
        }
        _result.setGroupFx1Id(_tmpGroupFx1Id);
        final Integer _tmpGroupFx2Id;
        if (_cursor.isNull(_cursorIndexOfGroupFx2Id)) {
          _tmpGroupFx2Id = null;
        } else {
          _tmpGroupFx2Id = _cursor.getInt(_cursorIndexOfGroupFx2Id);
        }
        _result.setGroupFx2Id(_tmpGroupFx2Id);
        final boolean _tmpGroupFx1IsChart;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfGroupFx1IsChart);
        _tmpGroupFx1IsChart = _tmp != 0;
        _result.setGroupFx1IsChart(_tmpGroupFx1IsChart);
        final boolean _tmpGroupFx2IsChart;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfGroupFx2IsChart);
        _tmpGroupFx2IsChart = _tmp_1 != 0;
        _result.setGroupFx2IsChart(_tmpGroupFx2IsChart);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
