/*
 * Reads structure_item grouped by level, client and parent into LevelWithStructureItem objects and
 * attaches to each one the structure items of its level. Both public methods run the same filtered
 * DISTINCT query: one returns LiveData that runs it again whenever structure_item changes, and the
 * other returns a list at once. Each builds a map from level to an empty list, gives every result
 * object the list for its level, and then calls the private fetch method, which fills those same
 * list objects with a second query. The fetch method splits the map into chunks when it has more
 * keys than a single SQLite statement may bind.
 */
package com.brirelor.controls.db.crm.projectv2.dao;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.InvalidationTracker.Observer;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import com.brirelor.controls.db.crm.projectv2.entities.LevelWithStructureItem;
import com.brirelor.controls.db.crm.projectv2.entities.StructureItem;
import java.lang.Long;
import java.lang.Override;
import java.lang.String;
import java.lang.StringBuilder;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public class LevelWithStructuresDAO_Impl implements LevelWithStructuresDAO {
  private final RoomDatabase __db;

  public LevelWithStructuresDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public LiveData<List<LevelWithStructureItem>> getLevelWithStructures(long level, long parentId,
      long clientId) {
    // The WHERE clause fixes all three selected columns, so DISTINCT reduces the matches to at
    // most one row; for example, level 2, client 5 and parent 9 give one item if any row matches
    // and an empty list otherwise.
    final String _sql = "SELECT DISTINCT StructItemLevel,StructItemParentId,ClientId FROM structure_item WHERE StructItemLevel=? AND ClientId=? AND StructItemParentId=? ORDER BY StructItemName";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    // Bind indexes follow the placeholder order in the SQL (level, then clientId, then parentId),
    // which differs from the order of the method parameters.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, level);
    _argIndex = 2;
    _statement.bindLong(_argIndex, clientId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, parentId);
    return new ComputableLiveData<List<LevelWithStructureItem>>() {
      private Observer _observer;

      @Override
      protected List<LevelWithStructureItem> compute() {
        if (_observer == null) {
          // Watches structure_item only; because the items attached by the fetch come from that
          // same table, a change to any of them also makes compute run again.
          _observer = new Observer("structure_item") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // Maps each level to a single shared list; the fetch below fills these same list
          // objects, so the items already added to the result receive their children by reference.
          final ArrayMap<Long, ArrayList<StructureItem>> _collectionStructureItemListByLevel = new ArrayMap<Long, ArrayList<StructureItem>>();
          final int _cursorIndexOfStructItemLevel = _cursor.getColumnIndexOrThrow("StructItemLevel");
          final int _cursorIndexOfStructItemParentId = _cursor.getColumnIndexOrThrow("StructItemParentId");
          final int _cursorIndexOfClientId = _cursor.getColumnIndexOrThrow("ClientId");
          final List<LevelWithStructureItem> _result = new ArrayList<LevelWithStructureItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LevelWithStructureItem _item;
            _item = new LevelWithStructureItem();
            final long _tmpStructItemLevel;
            _tmpStructItemLevel = _cursor.getLong(_cursorIndexOfStructItemLevel);
            _item.setStructItemLevel(_tmpStructItemLevel);
            final long _tmpStructItemParentId;
            _tmpStructItemParentId = _cursor.getLong(_cursorIndexOfStructItemParentId);
            _item.setStructItemParentId(_tmpStructItemParentId);
            final long _tmpClientId;
            _tmpClientId = _cursor.getLong(_cursorIndexOfClientId);
            _item.setClientId(_tmpClientId);
            // An item gets a list only when its level is non-null, and items with the same level
            // share one list instance.
            if (!_cursor.isNull(_cursorIndexOfStructItemLevel)) {
              final Long _tmpKey = _cursor.getLong(_cursorIndexOfStructItemLevel);
              ArrayList<StructureItem> _tmpCollection = _collectionStructureItemListByLevel.get(_tmpKey);
              if(_tmpCollection == null) {
                _tmpCollection = new ArrayList<StructureItem>();
                _collectionStructureItemListByLevel.put(_tmpKey, _tmpCollection);
              }
              _item.setStructureItemListByLevel(_tmpCollection);
            }
            _result.add(_item);
          }
          // Runs after the cursor loop so that every level key is already in the map; a single IN
          // query then fills all the lists.
          __fetchRelationshipstructureItemAscomBrirelorControlsDbCrmProjectv2EntitiesStructureItem(_collectionStructureItemListByLevel);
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

  @Override
  public List<LevelWithStructureItem> getLevelWithStructuresNoLive(long level, long parentId,
      long clientId) {
    // Same SQL and bind order as the LiveData variant; this one runs the query once on the calling
    // thread.
    final String _sql = "SELECT DISTINCT StructItemLevel,StructItemParentId,ClientId FROM structure_item WHERE StructItemLevel=? AND ClientId=? AND StructItemParentId=? ORDER BY StructItemName";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, level);
    _argIndex = 2;
    _statement.bindLong(_argIndex, clientId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, parentId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final ArrayMap<Long, ArrayList<StructureItem>> _collectionStructureItemListByLevel = new ArrayMap<Long, ArrayList<StructureItem>>();
      final int _cursorIndexOfStructItemLevel = _cursor.getColumnIndexOrThrow("StructItemLevel");
      final int _cursorIndexOfStructItemParentId = _cursor.getColumnIndexOrThrow("StructItemParentId");
      final int _cursorIndexOfClientId = _cursor.getColumnIndexOrThrow("ClientId");
      final List<LevelWithStructureItem> _result = new ArrayList<LevelWithStructureItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LevelWithStructureItem _item;
        _item = new LevelWithStructureItem();
        final long _tmpStructItemLevel;
        _tmpStructItemLevel = _cursor.getLong(_cursorIndexOfStructItemLevel);
        _item.setStructItemLevel(_tmpStructItemLevel);
        final long _tmpStructItemParentId;
        _tmpStructItemParentId = _cursor.getLong(_cursorIndexOfStructItemParentId);
        _item.setStructItemParentId(_tmpStructItemParentId);
        final long _tmpClientId;
        _tmpClientId = _cursor.getLong(_cursorIndexOfClientId);
        _item.setClientId(_tmpClientId);
        if (!_cursor.isNull(_cursorIndexOfStructItemLevel)) {
          final Long _tmpKey = _cursor.getLong(_cursorIndexOfStructItemLevel);
          ArrayList<StructureItem> _tmpCollection = _collectionStructureItemListByLevel.get(_tmpKey);
          if(_tmpCollection == null) {
            _tmpCollection = new ArrayList<StructureItem>();
            _collectionStructureItemListByLevel.put(_tmpKey, _tmpCollection);
          }
          _item.setStructureItemListByLevel(_tmpCollection);
        }
        _result.add(_item);
      }
      __fetchRelationshipstructureItemAscomBrirelorControlsDbCrmProjectv2EntitiesStructureItem(_collectionStructureItemListByLevel);
      return _result;
    } finally {
      _cursor.close();
      // Unlike the LiveData variant, the statement is released right after the cursor is closed,
      // because nothing reuses it.
      _statement.release();
    }
  }

  /**
   * Fills each list in the map with every structure_item row whose StructItemLevel equals that
   * list's key. The query filters on level only, so a list holds all rows at that level, whatever
   * their parent or client. An empty map returns before any query is built.
   */
  private void __fetchRelationshipstructureItemAscomBrirelorControlsDbCrmProjectv2EntitiesStructureItem(final ArrayMap<Long, ArrayList<StructureItem>> _map) {
    final Set<Long> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // check if the size is too big, if so divide;
    if(_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      ArrayMap<Long, ArrayList<StructureItem>> _tmpInnerMap = new ArrayMap<Long, ArrayList<StructureItem>>(android.arch.persistence.room.RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _mapIndex = 0;
      int _tmpIndex = 0;
      final int _limit = _map.size();
      while(_mapIndex < _limit) {
        // Copies a list reference, not the list itself, so rows added in a chunk's call land in
        // the outer map's lists.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if(_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipstructureItemAscomBrirelorControlsDbCrmProjectv2EntitiesStructureItem(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<Long, ArrayList<StructureItem>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if(_tmpIndex > 0) {
        __fetchRelationshipstructureItemAscomBrirelorControlsDbCrmProjectv2EntitiesStructureItem(_tmpInnerMap);
      }
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Builds IN (?,?,...) with one placeholder per key, and binds the keys in the map's iteration
    // order.
    _stringBuilder.append("SELECT `StructItemId`,`StructItemParentId`,`StructItemLevel`,`StructItemName`,`ClientId` FROM `structure_item` WHERE `StructItemLevel` IN (");
    final int _inputSize = __mapKeySet.size();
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
      final int _itemKeyIndex = _cursor.getColumnIndex("StructItemLevel");
      // If the result has no level column, the method returns and the lists stay empty.
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("StructItemId");
      final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("StructItemParentId");
      final int _cursorIndexOfLevel = _cursor.getColumnIndexOrThrow("StructItemLevel");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("StructItemName");
      final int _cursorIndexOfClientId = _cursor.getColumnIndexOrThrow("ClientId");
      while(_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final Long _tmpKey = _cursor.getLong(_itemKeyIndex);
          // Rows are added only when their level is a key of this map; rows for any other level
          // are skipped.
          ArrayList<StructureItem> _tmpCollection = _map.get(_tmpKey);
          if (_tmpCollection != null) {
            final StructureItem _item_1;
            _item_1 = new StructureItem();
            _item_1.id = _cursor.getLong(_cursorIndexOfId);
            _item_1.parentId = _cursor.getLong(_cursorIndexOfParentId);
            _item_1.level = _cursor.getLong(_cursorIndexOfLevel);
            _item_1.name = _cursor.getString(_cursorIndexOfName);
            _item_1.clientId = _cursor.getLong(_cursorIndexOfClientId);
            _tmpCollection.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
