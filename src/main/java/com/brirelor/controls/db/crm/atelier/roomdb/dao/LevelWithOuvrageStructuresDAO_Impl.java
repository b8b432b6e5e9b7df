/*
 * Loads a tree of structure data from Room tables through three nested queries. A top query picks
 * the (StructItemLevel, StructItemParentId, OuvrageId) combination that matches the arguments.
 * fetchStructureItemsWithLevel then gathers every structure_item row at each returned level, and
 * fetchStructureItemLevels attaches the structure_item_level rows whose LevelId equals that level.
 * Each stage keys an ArrayMap by level and hands the same ArrayList instance to every object that
 * shares a key, so filling a list in a later stage fills it for all of its holders at once.
 * getLevelWithStructures wraps this in LiveData that recomputes when either table changes, while
 * getLevelWithStructuresNoLive runs it once on the calling thread.
 */
package com.brirelor.controls.db.crm.atelier.roomdb.dao;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;

import com.brirelor.controls.db.crm.atelier.roomdb.entities.LevelWithOuvrageStructureItem;
import com.brirelor.controls.db.crm.atelier.roomdb.entities.OuvrageStructureItem;
import com.brirelor.controls.db.crm.atelier.roomdb.entities.OuvrageStructureItemLevel;
import com.brirelor.controls.db.crm.atelier.roomdb.entities.OuvrageStructureItemWithLevel;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public class LevelWithOuvrageStructuresDAO_Impl implements LevelWithOuvrageStructuresDAO {
    // The database that every query runs against; it also supplies the invalidation tracker for
    // the LiveData variant.
    private final RoomDatabase db;

    public LevelWithOuvrageStructuresDAO_Impl(RoomDatabase database) {
        this.db = database;
    }

    @Override
    public LiveData<List<LevelWithOuvrageStructureItem>> getLevelWithStructures(long level, long parentId, long ouvrageId) {
        // The WHERE pins all three selected columns to the arguments, so DISTINCT leaves at most
        // one row, or none when nothing matches.
        final String _sql = "SELECT DISTINCT StructItemLevel,StructItemParentId,OuvrageId FROM structure_item WHERE StructItemLevel=? AND OuvrageId=? AND StructItemParentId=? ORDER BY StructItemName";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        // Binding follows the placeholder order in the SQL, not the parameter order: level goes to
        // 1, ouvrageId to 2 and parentId to 3.
        _statement.bindLong(1, level);
        _statement.bindLong(2, ouvrageId);
        _statement.bindLong(3, parentId);
        return new ComputableLiveData<List<LevelWithOuvrageStructureItem>>() {
            // Kept in a field so that the weakly registered observer lives as long as this
            // LiveData source and is registered only on the first compute.
            private InvalidationTracker.Observer _observer;

            @Override
            protected List<LevelWithOuvrageStructureItem> compute() {
                if (_observer == null) {
                    // Watches both tables that the nested fetches read, so a change to either one
                    // marks the data stale and triggers a new compute.
                    _observer = new InvalidationTracker.Observer("structure_item_level", "structure_item") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    db.getInvalidationTracker().addWeakObserver(_observer);
                }
                // The same acquired statement is reused on every recompute and is released only in
                // finalize.
                final Cursor _cursor = db.query(_statement);
                try {
                    // Maps each level value to the shared list of items at that level;
                    // fetchStructureItemsWithLevel fills these lists after the loop.
                    final android.support.v4.util.ArrayMap<Long, ArrayList<OuvrageStructureItemWithLevel>> _collectionLevelsByItem = new android.support.v4.util.ArrayMap<>();
                    final int _cursorIndexOfStructItemLevel = _cursor.getColumnIndexOrThrow("StructItemLevel");
                    final int _cursorIndexOfStructItemParentId = _cursor.getColumnIndexOrThrow("StructItemParentId");
                    final int _cursorIndexOfOuvrageId = _cursor.getColumnIndexOrThrow("OuvrageId");
                    final List<LevelWithOuvrageStructureItem> _result = new ArrayList<LevelWithOuvrageStructureItem>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final LevelWithOuvrageStructureItem _item;
                        _item = new LevelWithOuvrageStructureItem();
                        final Long _tmp;
                        _tmp = _cursor.getLong(_cursorIndexOfStructItemLevel);
                        _item.setStructItemLevel(_tmp);
                        final Long _tmp_1;
                        _tmp_1 = _cursor.getLong(_cursorIndexOfStructItemParentId);
                        _item.setStructItemParentId(_tmp_1);
                        final Long _tmp_2;
                        _tmp_2 = _cursor.getLong(_cursorIndexOfOuvrageId);
                        _item.setOuvrageId(_tmp_2);
                        // Rows with a null level get no list attached here.
                        if (!_cursor.isNull(_cursorIndexOfStructItemLevel)) {
                            final Long _tmpKey = _cursor.getLong(_cursorIndexOfStructItemLevel);
                            // Reuses the list already created for this level, so two rows with the
                            // same level share one list.
                            ArrayList<OuvrageStructureItemWithLevel> _tmpLevelsByItemList = _collectionLevelsByItem.get(_tmpKey);
                            if (_tmpLevelsByItemList == null) {
                                _tmpLevelsByItemList = new ArrayList<OuvrageStructureItemWithLevel>();
                                _collectionLevelsByItem.put(_tmpKey, _tmpLevelsByItemList);
                            }
                            _item.setStructureItemListByLevel(_tmpLevelsByItemList);
                        }
                        _result.add(_item);
                    }
                    // This must run after the loop, once every level key is in the map, because it
                    // fills the lists already attached to the result items.
                    fetchStructureItemsWithLevel(_collectionLevelsByItem);

                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Released only when this source is collected, because every recompute binds
                // nothing new and reuses the statement.
                _statement.release();
            }
        }.getLiveData();
    }

    @Override
    public List<LevelWithOuvrageStructureItem> getLevelWithStructuresNoLive(long level, long parentId, long ouvrageId) {
        final String _sql = "SELECT DISTINCT StructItemLevel,StructItemParentId,OuvrageId FROM structure_item WHERE StructItemLevel=? AND OuvrageId=? AND StructItemParentId=? ORDER BY StructItemName";
        // Runs the same query and assembly as getLevelWithStructures once, without watching for
        // table changes. The statement is released in finally because nothing reuses it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);

        _statement.bindLong(1, level);
        _statement.bindLong(2, ouvrageId);
        _statement.bindLong(3, parentId);


        final Cursor _cursor = db.query(_statement);
        try {
            final android.support.v4.util.ArrayMap<Long, ArrayList<OuvrageStructureItemWithLevel>> _collectionLevelsByItem = new android.support.v4.util.ArrayMap<>();
            final int _cursorIndexOfStructItemLevel = _cursor.getColumnIndexOrThrow("StructItemLevel");
            final int _cursorIndexOfStructItemParentId = _cursor.getColumnIndexOrThrow("StructItemParentId");
            final int _cursorIndexOfOuvrageId = _cursor.getColumnIndexOrThrow("OuvrageId");
            final List<LevelWithOuvrageStructureItem> _result = new ArrayList<LevelWithOuvrageStructureItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final LevelWithOuvrageStructureItem _item;
                _item = new LevelWithOuvrageStructureItem();
                final Long _tmp;
                _tmp = _cursor.getLong(_cursorIndexOfStructItemLevel);
                _item.setStructItemLevel(_tmp);
                final Long _tmp_1;
                _tmp_1 = _cursor.getLong(_cursorIndexOfStructItemParentId);
                _item.setStructItemParentId(_tmp_1);
                final Long _tmp_2;
                _tmp_2 = _cursor.getLong(_cursorIndexOfOuvrageId);
                _item.setOuvrageId(_tmp_2);
                if (!_cursor.isNull(_cursorIndexOfStructItemLevel)) {
                    final Long _tmpKey = _cursor.getLong(_cursorIndexOfStructItemLevel);
                    ArrayList<OuvrageStructureItemWithLevel> _tmpLevelsByItemList = _collectionLevelsByItem.get(_tmpKey);
                    if (_tmpLevelsByItemList == null) {
                        _tmpLevelsByItemList = new ArrayList<OuvrageStructureItemWithLevel>();
                        _collectionLevelsByItem.put(_tmpKey, _tmpLevelsByItemList);
                    }
                    _item.setStructureItemListByLevel(_tmpLevelsByItemList);
                }
                _result.add(_item);
            }
            // Fills the lists attached above before the result is returned, so callers receive
            // fully populated items.
            fetchStructureItemsWithLevel(_collectionLevelsByItem);
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Appends to each list in _map the structure_item_level rows whose LevelId equals that list's
    // key; rows whose LevelId has no key in the map are skipped.
    private void fetchStructureItemLevels(android.support.v4.util.ArrayMap<Long, ArrayList<OuvrageStructureItemLevel>> _map) {
        final Set<Long> __mapKeySet = _map.keySet();
        // Nothing to look up; returning early also avoids building an IN () clause with no
        // placeholders.
        if (__mapKeySet.isEmpty()) {
            return;
        }
        // Splits large key sets into chunks of 999, which is SQLite's default limit on bound
        // parameters. For 2500 keys, the loop calls itself with 999, then 999, then 502 keys, and
        // each of those calls is small enough to reach the query path below.
        if (_map.size() > 999) {
            final android.support.v4.util.ArrayMap<Long, ArrayList<OuvrageStructureItemLevel>> _tmpInnerMap = new android.support.v4.util.ArrayMap<>(999);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                // The chunk holds the same list objects as _map, so rows added through the chunk
                // land in the caller's lists.
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == 999) {
                    fetchStructureItemLevels(_tmpInnerMap);
                    // Cleared after each recursive call so the next chunk starts empty; the lists
                    // themselves stay referenced from _map.
                    _tmpInnerMap.clear();
                    _tmpIndex = 0;
                }
            }
            if (_tmpIndex > 0) {
                fetchStructureItemLevels(_tmpInnerMap);
            }
            return;
        }
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT `autoId`,`LevelId`,`LevelName`,`OuvrageId` FROM `structure_item_level` WHERE `LevelId` IN (");
        final int _inputSize = __mapKeySet.size();
        // Adds one ? per key, separated by commas; for three keys the clause becomes IN (?,?,?).
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        // SQLite parameters are numbered from 1, and the keys are bound in key-set iteration order
        // to match the placeholders.
        int _argIndex = 1;
        for (Long _item : __mapKeySet) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        final Cursor _cursor = db.query(_stmt);
        try {
            final int _itemKeyIndex = _cursor.getColumnIndex("LevelId");
            // Without the key column no row can be matched to a list, so the method adds nothing.
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfAutoId = _cursor.getColumnIndexOrThrow("autoId");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("LevelId");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("LevelName");
            final int _cursorIndexOfOuvrageId = _cursor.getColumnIndexOrThrow("OuvrageId");
            while (_cursor.moveToNext()) {
                // A row with a null LevelId cannot match a key, so it is ignored.
                if (!_cursor.isNull(_itemKeyIndex)) {
                    final Long _tmpKey;
                    _tmpKey = _cursor.getLong(_itemKeyIndex);
                    ArrayList<OuvrageStructureItemLevel> _tmpListContainer = _map.get(_tmpKey);
                    // A row is added only when its LevelId has a list in _map, and several rows
                    // with the same LevelId all go into that one list.
                    if (_tmpListContainer != null) {
                        final OuvrageStructureItemLevel _item_1;
                        _item_1 = new OuvrageStructureItemLevel();
                        final long _tmp;
                        _tmp = _cursor.getLong(_cursorIndexOfAutoId);
                        _item_1.autoId = _tmp;
                        final long _tmp_1;
                        _tmp_1 = _cursor.getLong(_cursorIndexOfId);
                        _item_1.id = _tmp_1;
                        final String _tmp_2;
                        _tmp_2 = _cursor.getString(_cursorIndexOfName);
                        _item_1.name = _tmp_2;
                        final long _tmp_3;
                        _tmp_3 = _cursor.getLong(_cursorIndexOfOuvrageId);
                        _item_1.ouvrageId = _tmp_3;
                        _tmpListContainer.add(_item_1);
                    }
                }
            }
        } finally {
            _cursor.close();
        }
    }

    // For each level key in _map, appends one OuvrageStructureItemWithLevel per structure_item row
    // at that level, then loads the levels for those items. Only StructItemLevel filters the rows,
    // so items of every parent and every ouvrage at that level are collected.
    private void fetchStructureItemsWithLevel(android.support.v4.util.ArrayMap<Long, ArrayList<OuvrageStructureItemWithLevel>> _map) {
        final Set<Long> __mapKeySet = _map.keySet();
        if (__mapKeySet.isEmpty()) {
            return;
        }
        // Uses the same 999-key chunking as fetchStructureItemLevels; the chunk map shares the
        // caller's lists, so results reach them directly.
        if (_map.size() > 999) {
            final android.support.v4.util.ArrayMap<Long, ArrayList<OuvrageStructureItemWithLevel>> _tmpInnerMap = new android.support.v4.util.ArrayMap<>(999);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == 999) {
                    fetchStructureItemsWithLevel(_tmpInnerMap);
                    _tmpInnerMap.clear();
                    _tmpIndex = 0;
                }
            }
            if (_tmpIndex > 0) {
                fetchStructureItemsWithLevel(_tmpInnerMap);
            }
            return;
        }
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT `StructItemId`,`StructItemName`,`StructItemOrder`,`StructItemLevel`,`StructItemParentId`,`OuvrageId` FROM `structure_item` WHERE `StructItemLevel` IN (");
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
            _argIndex++;
        }
        final Cursor _cursor = db.query(_stmt);
        try {
            // If the level column is absent, the method returns without building items or loading
            // levels.
            final int _itemKeyIndex = _cursor.getColumnIndex("StructItemLevel");
            if (_itemKeyIndex == -1) {
                return;
            }
            // Second-stage map from each level value to the list of OuvrageStructureItemLevel
            // objects shared by every item at that level.
            final android.support.v4.util.ArrayMap<Long, ArrayList<OuvrageStructureItemLevel>> _collectionLevelsByItem = new android.support.v4.util.ArrayMap<>();
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("StructItemId");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("StructItemName");
            final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("StructItemOrder");
            final int _cursorIndexOfLevel = _cursor.getColumnIndexOrThrow("StructItemLevel");
            final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("StructItemParentId");
            final int _cursorIndexOfOuvrageId = _cursor.getColumnIndexOrThrow("OuvrageId");
            while (_cursor.moveToNext()) {
                if (!_cursor.isNull(_itemKeyIndex)) {
                    final Long _tmpKey;
                    _tmpKey = _cursor.getLong(_itemKeyIndex);
                    ArrayList<OuvrageStructureItemWithLevel> _tmpListContainer = _map.get(_tmpKey);
                    if (_tmpListContainer != null) {
                        final OuvrageStructureItem _childItem;
                        // A row whose selected columns are all null produces a null item, but that
                        // item is still wrapped and added below.
                        if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfLevel) && _cursor.isNull(_cursorIndexOfParentId) && _cursor.isNull(_cursorIndexOfOuvrageId)) {
                            _childItem = null;
                        } else {
                            _childItem = new OuvrageStructureItem();
                            final long _tmpId;
                            _tmpId = _cursor.getLong(_cursorIndexOfId);
                            _childItem.id = _tmpId;
                            final String _tmpName;
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                            _childItem.name = _tmpName;
                            final long _tmpOrder;
                            _tmpOrder = _cursor.getLong(_cursorIndexOfOrder);
                            _childItem.order = _tmpOrder;
                            final long _tmpLevel;
                            _tmpLevel = _cursor.getLong(_cursorIndexOfLevel);
                            _childItem.level = _tmpLevel;
                            final long _tmpParentId;
                            _tmpParentId = _cursor.getLong(_cursorIndexOfParentId);
                            _childItem.parentId = _tmpParentId;
                            final long _tmpOuvrageId;
                            _tmpOuvrageId = _cursor.getLong(_cursorIndexOfOuvrageId);
                            _childItem.ouvrageId = _tmpOuvrageId;
                        }
                        final OuvrageStructureItemWithLevel _item_1;
                        _item_1 = new OuvrageStructureItemWithLevel();
                        // Attaches the shared level list for this row's level, so items with equal
                        // levels receive the same list instance.
                        if (!_cursor.isNull(_cursorIndexOfLevel)) {
                            final Long _tmpKey_1;
                            _tmpKey_1 = _cursor.getLong(_cursorIndexOfLevel);
                            ArrayList<OuvrageStructureItemLevel> _tmpLevelsByItemList = _collectionLevelsByItem.get(_tmpKey_1);
                            if (_tmpLevelsByItemList == null) {
                                _tmpLevelsByItemList = new ArrayList<OuvrageStructureItemLevel>();
                                _collectionLevelsByItem.put(_tmpKey_1, _tmpLevelsByItemList);
                            }
                            _item_1.setLevelsByItem(_tmpLevelsByItemList);
                        }
                        _item_1.setItem(_childItem);
                        _tmpListContainer.add(_item_1);
                    }
                }
            }
            // Runs only after all rows are read, so that every level key is present; it fills the
            // lists attached to the wrappers.
            fetchStructureItemLevels(_collectionLevelsByItem);
        } finally {
            _cursor.close();
        }
    }
}
