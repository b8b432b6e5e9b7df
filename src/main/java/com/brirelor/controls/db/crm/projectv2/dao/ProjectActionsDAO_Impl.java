/*
 * Loads every project row together with its actions and exposes the combined list as LiveData that
 * recomputes when either table changes. The public query reads all projects and maps each row to a
 * Project. For each non-null project id it registers an empty action list in a shared map. Once
 * the cursor is exhausted, a private helper fills those same lists with an IN query against the
 * actions table, splitting the keys into batches of at most 999. Items already hold references to
 * the lists in the map, so filling the map after the loop completes the returned items in place.
 */
package com.brirelor.controls.db.crm.projectv2.dao;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;

import com.brirelor.controls.db.crm.projectv2.entities.Project;
import com.brirelor.controls.db.crm.projectv2.entities.ProjectAction;
import com.brirelor.controls.db.crm.projectv2.entities.ProjectWithActions;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Reads through the RoomDatabase passed to the constructor and holds no other state, so each query
 * opens and closes its own cursor.
 */
public class ProjectActionsDAO_Impl implements ProjectActionsDAO {
  private final RoomDatabase __db;

  public ProjectActionsDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public LiveData<List<ProjectWithActions>> liveDataProjectAndActions() {
    // One pooled query with no bound arguments is acquired per LiveData and reused by every
    // recomputation; it goes back to the pool only in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM projects", 0);
    return new ComputableLiveData<List<ProjectWithActions>>() {
      // Kept in a field so the invalidation tracker's weak reference stays reachable as long as
      // this LiveData is; otherwise the observer could be collected and updates would stop.
      private android.arch.persistence.room.InvalidationTracker.Observer _observer;
      @Override
      protected List<ProjectWithActions> compute() {
        // Registered lazily on the first compute and only once per LiveData.
        if (_observer == null) {
          // Watches both tables because the result depends on each: a change to a project or to
          // any action calls invalidate, which schedules a fresh compute.
          _observer = new android.arch.persistence.room.InvalidationTracker.Observer("actions", "projects") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are looked up by name once per compute; a missing column throws
          // IllegalArgumentException instead of mapping the wrong data.
          final int _cursorIndexOfProjetID = _cursor.getColumnIndexOrThrow("ProjetId");
          final int _cursorIndexOfProjetName = _cursor.getColumnIndexOrThrow("ProjetName");
          final int _cursorIndexOfProjetDateBegin = _cursor.getColumnIndexOrThrow("ProjetDateBegin");
          final int _cursorIndexOfProjetStatut = _cursor.getColumnIndexOrThrow("ProjetStatut");
          final int _cursorIndexOfProjetComment = _cursor.getColumnIndexOrThrow("ProjectComment");
          final int _cursorIndexOfProjetStepId = _cursor.getColumnIndexOrThrow("ProjetStepId");
          final int _cursorIndexOfProjetPriorityLevel = _cursor.getColumnIndexOrThrow("ProjetPriorityLevel");
          final int _cursorIndexOfManagerName = _cursor.getColumnIndexOrThrow("manager");
          final int _cursorIndexOfCompanyName = _cursor.getColumnIndexOrThrow("CompanyNom");
          final int _cursorIndexOfCompanyId = _cursor.getColumnIndexOrThrow("CompanyId");
          final int _cursorIndexOfContactId = _cursor.getColumnIndexOrThrow("ContactId");
          final int _cursorIndexOfContactName = _cursor.getColumnIndexOrThrow("contact");
          final int _cursorIndexOfFunctionName = _cursor.getColumnIndexOrThrow("FonctionNom");
          final int _cursorIndexOfProjetDateEnd = _cursor.getColumnIndexOrThrow("ProjetDateEnd");
          final int _cursorIndexOfManagerId = _cursor.getColumnIndexOrThrow("managerid");
          final int _cursorIndexOfProjetDurationTimeEstimated = _cursor.getColumnIndexOrThrow("ProjetDurationTimeEstimated");
          final int _cursorIndexOfProjetDurationTimePassed = _cursor.getColumnIndexOrThrow("ProjetDurationTimePassed");
          final int _cursorIndexOfProjetDurationPercent = _cursor.getColumnIndexOrThrow("ProjetDurationPercent");
          final int _cursorIndexOfProjetEstimatedEnd = _cursor.getColumnIndexOrThrow("ProjetEstimatedEnd");
          final int _cursorIndexOfClientId = _cursor.getColumnIndexOrThrow("ClientId");
          // Maps each project id to the list that will hold its actions; its indexed keyAt and
          // valueAt access lets the helper walk it in batches.
          final ArrayMap<Long, ArrayList<ProjectAction>> _collectionactions = new ArrayMap<Long, ArrayList<ProjectAction>>();
          final List<ProjectWithActions> _result = new ArrayList<ProjectWithActions>(_cursor.getCount());
          while(_cursor.moveToNext()){
            final Project _tmpProject;
            // A Project is built unless every one of the twenty mapped columns is null, so a row
            // with only some null columns still produces a Project.
            if (! (_cursor.isNull(_cursorIndexOfProjetID) && _cursor.isNull(_cursorIndexOfProjetName) && _cursor.isNull(_cursorIndexOfProjetDateBegin) && _cursor.isNull(_cursorIndexOfProjetStatut) && _cursor.isNull(_cursorIndexOfProjetComment) && _cursor.isNull(_cursorIndexOfProjetStepId) && _cursor.isNull(_cursorIndexOfProjetPriorityLevel) && _cursor.isNull(_cursorIndexOfManagerName) && _cursor.isNull(_cursorIndexOfCompanyName) && _cursor.isNull(_cursorIndexOfCompanyId) && _cursor.isNull(_cursorIndexOfContactId) && _cursor.isNull(_cursorIndexOfContactName) && _cursor.isNull(_cursorIndexOfFunctionName) && _cursor.isNull(_cursorIndexOfProjetDateEnd) && _cursor.isNull(_cursorIndexOfManagerId) && _cursor.isNull(_cursorIndexOfProjetDurationTimeEstimated) && _cursor.isNull(_cursorIndexOfProjetDurationTimePassed) && _cursor.isNull(_cursorIndexOfProjetDurationPercent) && _cursor.isNull(_cursorIndexOfProjetEstimatedEnd) && _cursor.isNull(_cursorIndexOfClientId))) {
              _tmpProject = new Project();
              _tmpProject.setId(_cursor.getLong(_cursorIndexOfProjetID));
              _tmpProject.setName(_cursor.getString(_cursorIndexOfProjetName));
              _tmpProject.setDateBegin(_cursor.getLong(_cursorIndexOfProjetDateBegin));
              _tmpProject.setStatus(_cursor.getInt(_cursorIndexOfProjetStatut));
              _tmpProject.setProjectComment(_cursor.getString(_cursorIndexOfProjetComment));
              _tmpProject.setStepId(_cursor.getLong(_cursorIndexOfProjetStepId));
              _tmpProject.setPriorityLevel(_cursor.getLong(_cursorIndexOfProjetPriorityLevel));
              _tmpProject.setManagerName(_cursor.getString(_cursorIndexOfManagerName));
              _tmpProject.setCompanyName(_cursor.getString(_cursorIndexOfCompanyName));
              _tmpProject.setCompanyId(_cursor.getLong(_cursorIndexOfCompanyId));
              _tmpProject.setContactId(_cursor.getLong(_cursorIndexOfContactId));
              _tmpProject.setContactName(_cursor.getString(_cursorIndexOfContactName));
              _tmpProject.setFunctionName(_cursor.getString(_cursorIndexOfFunctionName));
              _tmpProject.setDateEnd(_cursor.getLong(_cursorIndexOfProjetDateEnd));
              _tmpProject.setManagerId(_cursor.getLong(_cursorIndexOfManagerId));
              _tmpProject.setDurationTimeEstimated(_cursor.getDouble(_cursorIndexOfProjetDurationTimeEstimated));
              _tmpProject.setDurationTimePassed(_cursor.getDouble(_cursorIndexOfProjetDurationTimePassed));
              _tmpProject.setDurationPercent(_cursor.getDouble(_cursorIndexOfProjetDurationPercent));
              _tmpProject.setEstimatedEnd(_cursor.getLong(_cursorIndexOfProjetEstimatedEnd));
              _tmpProject.setClientId(_cursor.getLong(_cursorIndexOfClientId));
            }  else  {
              _tmpProject = null;
            }
            // Created for every row, so the result has one item per project row, in cursor order,
            // even when its project is null.
            final ProjectWithActions _item = new ProjectWithActions();
            final Long _tmpKey;
            // Rows with a null id get no list, so their actions field is not set here. Rows
            // repeating the same id share one list, which receives that project's actions once.
            if (! _cursor.isNull(_cursorIndexOfProjetID)) {
              _tmpKey = _cursor.getLong(_cursorIndexOfProjetID);
              ArrayList<ProjectAction> _tmpActionsCollection = _collectionactions.get(_tmpKey);
              if (_tmpActionsCollection == null) {
                _tmpActionsCollection = new ArrayList<ProjectAction>();
                _collectionactions.put(_tmpKey, _tmpActionsCollection);
              }
              _item.actions = _tmpActionsCollection;
            }
            _item.project = _tmpProject;
            _result.add(_item);
          }
          // Runs after the loop because it needs the full key set for the IN query; the lists it
          // fills are the same objects already placed in the items, so nothing has to be copied
          // back.
          __fetchRelationshipactionsAscomBrirelorControlsDbCrmProjectv2EntitiesProjectAction(_collectionactions);
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query only when this LiveData object is garbage collected.
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Fills each list in _map with the actions whose ProjetId equals its key; an empty map returns
   * at once without touching the database.
   */
  private void __fetchRelationshipactionsAscomBrirelorControlsDbCrmProjectv2EntitiesProjectAction(final ArrayMap<Long, ArrayList<ProjectAction>> _map) {
    final Set<Long> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // 999 matches SQLite's default limit on bound parameters per statement. For 2500 keys the loop
    // calls this method with batches of 999, 999 and then 502. Each batch holds the same list
    // objects as _map, so results land in the caller's lists, and the inner map is cleared and
    // reused after each call.
    if (_map.size() > 999) {
      final ArrayMap<Long, ArrayList<ProjectAction>> _tmpInnerMap = new ArrayMap<Long, ArrayList<ProjectAction>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          __fetchRelationshipactionsAscomBrirelorControlsDbCrmProjectv2EntitiesProjectAction(_tmpInnerMap);
          _tmpInnerMap.clear();
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipactionsAscomBrirelorControlsDbCrmProjectv2EntitiesProjectAction(_tmpInnerMap);
      }
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `Actionid`,`ProjetId`,`ActionStatut`,`ActionDate`,`ActionHour`,`ActionMinute`,`action`,`begindate`,`enddate`,`ProjectActionId`,`ProjetName`,`AnnuaireId`,`ActionAction`,`ActionPriority` FROM `actions` WHERE `ProjetId` IN (");
    final int _inputSize = __mapKeySet.size();
    // Appends one placeholder per key, comma separated, so for three keys the clause reads IN
    // (?,?,?) and _argCount is 3.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds keys in key-set iteration order starting at index 1; only the count has to match the
    // placeholders, since IN matching ignores order.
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
      final int _itemKeyIndex = _cursor.getColumnIndex("ProjetId");
      // Without a ProjetId column no row can be matched to a list, so the lists stay empty and the
      // method returns; the finally block still closes the cursor.
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfActionid = _cursor.getColumnIndexOrThrow("Actionid");
      final int _cursorIndexOfProjetId = _cursor.getColumnIndexOrThrow("ProjetId");
      final int _cursorIndexOfActionStatut = _cursor.getColumnIndexOrThrow("ActionStatut");
      final int _cursorIndexOfActionDate = _cursor.getColumnIndexOrThrow("ActionDate");
      final int _cursorIndexOfActionHour = _cursor.getColumnIndexOrThrow("ActionHour");
      final int _cursorIndexOfActionMinute = _cursor.getColumnIndexOrThrow("ActionMinute");
      final int _cursorIndexOfAction = _cursor.getColumnIndexOrThrow("action");
      final int _cursorIndexOfBegindate = _cursor.getColumnIndexOrThrow("begindate");
      final int _cursorIndexOfEnddate = _cursor.getColumnIndexOrThrow("enddate");
      final int _cursorIndexOfProjectActionId = _cursor.getColumnIndexOrThrow("ProjectActionId");
      final int _cursorIndexOfProjetName = _cursor.getColumnIndexOrThrow("ProjetName");
      final int _cursorIndexOfAnnuaireId = _cursor.getColumnIndexOrThrow("AnnuaireId");
      final int _cursorIndexOfActionAction = _cursor.getColumnIndexOrThrow("ActionAction");
      final int _cursorIndexOfActionPriority = _cursor.getColumnIndexOrThrow("ActionPriority");
      while(_cursor.moveToNext()) {
        // Actions with a null ProjetId, or with an id that has no list in _map, are skipped.
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey;
          _tmpKey = _cursor.getLong(_itemKeyIndex);
          final ArrayList<ProjectAction> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final ProjectAction _item_1;
            _item_1 = new ProjectAction();
            final long _tmpActionid;
            _tmpActionid = _cursor.getLong(_cursorIndexOfActionid);
            _item_1.setActionid(_tmpActionid);
            final long _tmpProjetId;
            _tmpProjetId = _cursor.getLong(_cursorIndexOfProjetId);
            _item_1.setProjetId(_tmpProjetId);
            final int _tmpActionStatut;
            _tmpActionStatut = _cursor.getInt(_cursorIndexOfActionStatut);
            _item_1.setActionStatut(_tmpActionStatut);
            final long _tmpActionDate;
            _tmpActionDate = _cursor.getLong(_cursorIndexOfActionDate);
            _item_1.setActionDate(_tmpActionDate);
            final int _tmpActionHour;
            _tmpActionHour = _cursor.getInt(_cursorIndexOfActionHour);
            _item_1.setActionHour(_tmpActionHour);
            final int _tmpActionMinute;
            _tmpActionMinute = _cursor.getInt(_cursorIndexOfActionMinute);
            _item_1.setActionMinute(_tmpActionMinute);
            final String _tmpAction;
            _tmpAction = _cursor.getString(_cursorIndexOfAction);
            _item_1.setAction(_tmpAction);
            final long _tmpBegindate;
            _tmpBegindate = _cursor.getLong(_cursorIndexOfBegindate);
            _item_1.setBegindate(_tmpBegindate);
            final long _tmpEnddate;
            _tmpEnddate = _cursor.getLong(_cursorIndexOfEnddate);
            _item_1.setEnddate(_tmpEnddate);
            final long _tmpProjectActionId;
            _tmpProjectActionId = _cursor.getLong(_cursorIndexOfProjectActionId);
            _item_1.setProjectActionId(_tmpProjectActionId);
            final String _tmpProjetName;
            _tmpProjetName = _cursor.getString(_cursorIndexOfProjetName);
            _item_1.setProjetName(_tmpProjetName);
            final long _tmpAnnuaireId;
            _tmpAnnuaireId = _cursor.getLong(_cursorIndexOfAnnuaireId);
            _item_1.setAnnuaireId(_tmpAnnuaireId);
            final String _tmpActionAction;
            _tmpActionAction = _cursor.getString(_cursorIndexOfActionAction);
            _item_1.setActionAction(_tmpActionAction);
            final int _tmpActionPriority;
            _tmpActionPriority = _cursor.getInt(_cursorIndexOfActionPriority);
            _item_1.setActionPriority(_tmpActionPriority);
            // Actions are appended in cursor order; with no ORDER BY in the query, a list's order
            // is whatever order SQLite returns.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
