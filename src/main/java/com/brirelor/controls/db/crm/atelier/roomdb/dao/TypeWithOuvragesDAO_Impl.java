/*
 * Loads every ouvrage type together with its ouvrages as LiveData, using two steps. The first
 * query reads the types in name order and gives each type id one shared list. The relationship
 * helper then fills those lists from the ouvrages table using IN queries. An invalidation observer
 * on both the ouvrages and type_ouvrages tables reruns the whole load whenever either table
 * changes.
 */
package com.brirelor.controls.db.crm.atelier.roomdb.dao;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.InvalidationTracker.Observer;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import com.brirelor.controls.db.crm.atelier.roomdb.entities.TypeWithOuvrages;
import com.brirelor.controls.db.crm.atelier.roomdb.entities.WorkShopOuvrage;
import com.brirelor.controls.db.crm.atelier.roomdb.entities.WorkShopTypeOuvrage;
import java.lang.Long;
import java.lang.Override;
import java.lang.String;
import java.lang.StringBuilder;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public class TypeWithOuvragesDAO_Impl implements TypeWithOuvragesDAO {
  private final RoomDatabase __db;

  public TypeWithOuvragesDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public LiveData<List<TypeWithOuvrages>> getTypeWithOuvrages() {
    final String _sql = "SELECT * FROM type_ouvrages ORDER BY OuvrageTypeName";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The same _statement object is reused on every recompute and is released only when this
    // ComputableLiveData is finalized.
    return new ComputableLiveData<List<TypeWithOuvrages>>() {
      private Observer _observer;

      @Override
      protected List<TypeWithOuvrages> compute() {
        // The observer is registered once, on the first compute; a change to either table calls
        // invalidate, which reruns compute, and the tracker holds the observer only weakly.
        if (_observer == null) {
          _observer = new Observer("ouvrages","type_ouvrages") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final ArrayMap<Long, ArrayList<WorkShopOuvrage>> _collectionOuvrages = new ArrayMap<Long, ArrayList<WorkShopOuvrage>>();
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("OuvrageTypeId");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("OuvrageTypeName");
          final List<TypeWithOuvrages> _result = new ArrayList<TypeWithOuvrages>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TypeWithOuvrages _item;
            final WorkShopTypeOuvrage _tmpType;
            // A row with both columns NULL gets a null type; if only one column is NULL the type
            // is still built, with getLong giving 0 or getString giving null.
            if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName))) {
              _tmpType = new WorkShopTypeOuvrage();
              _tmpType.id = _cursor.getLong(_cursorIndexOfId);
              _tmpType.name = _cursor.getString(_cursorIndexOfName);
            }  else  {
              _tmpType = null;
            }
            _item = new TypeWithOuvrages();
            // Rows with the same type id share one list, which the fetch below fills; a row with a
            // NULL id leaves ouvrages unset.
            if (!_cursor.isNull(_cursorIndexOfId)) {
              final Long _tmpKey = _cursor.getLong(_cursorIndexOfId);
              ArrayList<WorkShopOuvrage> _tmpCollection = _collectionOuvrages.get(_tmpKey);
              if(_tmpCollection == null) {
                _tmpCollection = new ArrayList<WorkShopOuvrage>();
                _collectionOuvrages.put(_tmpKey, _tmpCollection);
              }
              _item.ouvrages = _tmpCollection;
            }
            _item.type = _tmpType;
            _result.add(_item);
          }
          // The fetch fills the lists already held by the items, so _result is complete once it
          // returns.
          __fetchRelationshipouvragesAscomBrirelorControlsDbCrmAtelierRoomdbEntitiesWorkShopOuvrage(_collectionOuvrages);
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Fills each list in the map with the ouvrages whose OuvrageTypeId equals that list's key,
   * querying at most MAX_BIND_PARAMETER_CNT keys at a time.
   */
  private void __fetchRelationshipouvragesAscomBrirelorControlsDbCrmAtelierRoomdbEntitiesWorkShopOuvrage(final ArrayMap<Long, ArrayList<WorkShopOuvrage>> _map) {
    final Set<Long> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // check if the size is too big, if so divide;
    if(_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Example: with Room's limit of 999 and 2100 keys, the keys are split into chunks of 999,
      // 999 and 102, each handled by a recursive call; the chunk maps hold the same list objects,
      // so the results land in _map's lists.
      ArrayMap<Long, ArrayList<WorkShopOuvrage>> _tmpInnerMap = new ArrayMap<Long, ArrayList<WorkShopOuvrage>>(android.arch.persistence.room.RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _mapIndex = 0;
      int _tmpIndex = 0;
      final int _limit = _map.size();
      while(_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if(_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipouvragesAscomBrirelorControlsDbCrmAtelierRoomdbEntitiesWorkShopOuvrage(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<Long, ArrayList<WorkShopOuvrage>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if(_tmpIndex > 0) {
        __fetchRelationshipouvragesAscomBrirelorControlsDbCrmAtelierRoomdbEntitiesWorkShopOuvrage(_tmpInnerMap);
      }
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `OuvrageId`,`OuvrageTypeId`,`OuvrageName`,`OuvrageTypeName` FROM `ouvrages` WHERE `OuvrageTypeId` IN (");
    final int _inputSize = __mapKeySet.size();
    // Adds one ? per key, and the loop below binds the keys in key-set order.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_stmt);
    try {
      final int _itemKeyIndex = _cursor.getColumnIndex("OuvrageTypeId");
      // Without the key column no row can be matched to a list, so every list stays empty.
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("OuvrageId");
      final int _cursorIndexOfTypeId = _cursor.getColumnIndexOrThrow("OuvrageTypeId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("OuvrageName");
      final int _cursorIndexOfTypeName = _cursor.getColumnIndexOrThrow("OuvrageTypeName");
      while(_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final Long _tmpKey = _cursor.getLong(_itemKeyIndex);
          ArrayList<WorkShopOuvrage> _tmpCollection = _map.get(_tmpKey);
          // Rows whose type id is not in the map are skipped, so each ouvrage goes only into the
          // list of its own type.
          if (_tmpCollection != null) {
            final WorkShopOuvrage _item_1;
            _item_1 = new WorkShopOuvrage();
            _item_1.id = _cursor.getLong(_cursorIndexOfId);
            _item_1.typeId = _cursor.getLong(_cursorIndexOfTypeId);
            _item_1.name = _cursor.getString(_cursorIndexOfName);
            _item_1.typeName = _cursor.getString(_cursorIndexOfTypeName);
            _tmpCollection.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
