/*
 * Builds a live three-level tree of every structure_item row, each with the projects whose
 * ClientId matches its ClientId, and each project with the actions whose ProjetId matches its
 * ProjetId. liveDataStructureProjects reads the structure rows and collects the distinct ClientId
 * keys into a map of empty lists. The projects helper fills those lists with one IN query and
 * collects ProjetId keys the same way, and the actions helper then fills the lists for those keys.
 * The lists are shared by reference, so filling a map also fills the objects already placed in the
 * result. The query runs again whenever the actions, projects or structure_item table changes.
 */
package com.brirelor.controls.db.crm.projectv2.dao;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;

import com.brirelor.controls.db.crm.projectv2.entities.Project;
import com.brirelor.controls.db.crm.projectv2.entities.ProjectAction;
import com.brirelor.controls.db.crm.projectv2.entities.ProjectWithActions;
import com.brirelor.controls.db.crm.projectv2.entities.StructureItem;
import com.brirelor.controls.db.crm.projectv2.entities.StructureWithProjects;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Its only state is the database handle; each query builds its own cursors and key maps, so calls
 * share nothing but the database.
 */
public class StructureProjectsDAO_Impl implements StructureProjectsDAO {
  private final RoomDatabase __db;

  public StructureProjectsDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public LiveData<List<StructureWithProjects>> liveDataStructureProjects() {
    // Acquired once per returned LiveData and reused by every recomputation; it goes back to
    // Room's statement pool only in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM structure_item", 0);
    return new ComputableLiveData<List<StructureWithProjects>>() {
      // Created on the first compute and kept in this field, so the weakly registered observer
      // stays reachable for as long as this ComputableLiveData is.
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<StructureWithProjects> compute() {
        if (_observer == null) {
          // All three tables are watched because the result nests projects and actions; a change
          // to any of them calls invalidate, which makes compute run again and post a fresh list.
          _observer = new InvalidationTracker.Observer("actions","projects","structure_item") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // Maps each distinct ClientId to one list shared by every structure item with that
          // ClientId; the lists start empty and are filled afterwards by the projects helper.
          final ArrayMap<Long, ArrayList<ProjectWithActions>> _collectionProjects = new ArrayMap<Long, ArrayList<ProjectWithActions>>();
          final int _cursorIndexOfStructItemId = _cursor.getColumnIndexOrThrow("StructItemId");
          final int _cursorIndexOfStructItemName = _cursor.getColumnIndexOrThrow("StructItemName");
          final int _cursorIndexOfStructItemLevel = _cursor.getColumnIndexOrThrow("StructItemLevel");
          final int _cursorIndexOfStructItemParentId = _cursor.getColumnIndexOrThrow("StructItemParentId");
          final int _cursorIndexOfClientId = _cursor.getColumnIndexOrThrow("ClientId");
          // Presized to the row count, since exactly one element is added per structure_item row,
          // in cursor order.
          final List<StructureWithProjects> _result = new ArrayList<StructureWithProjects>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final StructureWithProjects _item;
            final StructureItem _tmpStructureItem;
            // A StructureItem is built when at least one of the five columns is non-null; only a
            // row with all five NULL leaves structureItem null, and its wrapper is still added to
            // the result.
            if (! (_cursor.isNull(_cursorIndexOfStructItemId) && _cursor.isNull(_cursorIndexOfStructItemName) && _cursor.isNull(_cursorIndexOfStructItemLevel) && _cursor.isNull(_cursorIndexOfStructItemParentId) && _cursor.isNull(_cursorIndexOfClientId))) {
              _tmpStructureItem = new StructureItem();
              _tmpStructureItem.id = _cursor.getLong(_cursorIndexOfStructItemId);
              _tmpStructureItem.name = _cursor.getString(_cursorIndexOfStructItemName);
              _tmpStructureItem.level = _cursor.getLong(_cursorIndexOfStructItemLevel);
              _tmpStructureItem.parentId = _cursor.getLong(_cursorIndexOfStructItemParentId);
              _tmpStructureItem.clientId = _cursor.getLong(_cursorIndexOfClientId);
            }  else  {
              _tmpStructureItem = null;
            }
            _item = new StructureWithProjects();
            // projects
            if (!_cursor.isNull(_cursorIndexOfClientId)) {
              ArrayList<ProjectWithActions> _tmpProjectsCollection = null;
              final Long _key = _cursor.getLong(_cursorIndexOfClientId);
              // A repeated key reuses the existing list: two structure rows with ClientId 7 both
              // point at the same list object, so both later show the same projects.
              if (_collectionProjects.containsKey(_key)) {
                _tmpProjectsCollection = _collectionProjects.get(_key);
              }
              if (_tmpProjectsCollection == null) {
                _tmpProjectsCollection = new ArrayList<ProjectWithActions>();
                _collectionProjects.put(_key, _tmpProjectsCollection);
              }
              _item.projects = _tmpProjectsCollection;
            }
            _item.structureItem = _tmpStructureItem;
            _result.add(_item);
          }
          // Runs only after the loop, once every ClientId key is in the map; it appends to lists
          // already referenced from _result, so the returned list is complete only after this call
          // returns.
          __fetchRelationshipprojectsAscomBrirelorControlsDbCrmProjectv2EntitiesProjectWithActions(_collectionProjects);
          return _result;
        } finally {
          // Closed in finally, so an exception while reading rows or in the relation fetch still
          // frees the cursor.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the statement acquired above to Room's pool when this object is
        // garbage-collected.
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Appends to each list in the map the actions rows whose ProjetId equals that list's key, in
   * cursor order. Keys with no matching rows keep an empty list, and rows whose ProjetId is not a
   * key are skipped.
   */
  private void __fetchRelationshipactionsAscomBrirelorControlsDbCrmProjectv2EntitiesProjectAction(ArrayMap<Long, ArrayList<ProjectAction>> _map) {
    final Set<Long> __mapKeySet = _map.keySet();
    // With no keys there would be an empty IN () list, so no query is run at all.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Keeps each query at no more than 999 bound parameters, SQLite's long-standing default limit.
    // With 2500 keys this recurses on chunks of 999, 999 and 502, and each chunk takes the
    // single-query path below. Each chunk holds the same list objects as _map, so the rows land in
    // the caller's lists.
    if (_map.size() > 999) {
      ArrayMap<Long, ArrayList<ProjectAction>> _tmpInnerMap = new ArrayMap<Long, ArrayList<ProjectAction>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _tmpIndex++;
        _mapIndex++;
        // A full chunk is flushed and a fresh map started; reusing the old map would query its
        // keys again.
        if (_tmpIndex == 999) {
          __fetchRelationshipactionsAscomBrirelorControlsDbCrmProjectv2EntitiesProjectAction(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<Long, ArrayList<ProjectAction>>(999);
          _tmpIndex = 0;
        }
      }
      // Flushes the last partial chunk; when the size is an exact multiple of 999 the counter is
      // already zero and no extra query runs.
      if (_tmpIndex > 0) {
        __fetchRelationshipactionsAscomBrirelorControlsDbCrmProjectv2EntitiesProjectAction(_tmpInnerMap);
      }
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `Actionid`,`ProjetId`,`ActionStatut`,`ActionDate`,`ActionHour`,`ActionMinute`,`action`,`begindate`,`enddate`,`ProjectActionId`,`ProjetName`,`AnnuaireId`,`ActionAction`,`ActionPriority` FROM `actions` WHERE `ProjetId` IN (");
    final int _inputSize = __mapKeySet.size();
    // Adds one comma-separated placeholder per key, so three keys give IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _inputSize + 0);
    // Placeholders are numbered from 1 and bound in the key set's iteration order, so exactly
    // _inputSize values are bound.
    int _argIndex = 1;
    for (Long _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    final Cursor _cursor = __db.query(_stmt);
    try {
      // getColumnIndex yields -1 instead of throwing when the column is absent; in that case the
      // method returns and every list stays empty.
      final int _itemKeyIndex = _cursor.getColumnIndex("ProjetId");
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
        if (!_cursor.isNull(_itemKeyIndex)) {
          final Long _tmpKey = _cursor.getLong(_itemKeyIndex);
          // Only rows whose ProjetId is a key of this map produce an action object; any other row
          // is passed over.
          ArrayList<ProjectAction> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final ProjectAction _item_1;
            _item_1 = new ProjectAction();
            _item_1.setActionid(_cursor.getLong(_cursorIndexOfActionid));
            _item_1.setProjetId(_cursor.getLong(_cursorIndexOfProjetId));
            _item_1.setActionStatut(_cursor.getInt(_cursorIndexOfActionStatut));
            _item_1.setActionDate(_cursor.getLong(_cursorIndexOfActionDate));
            _item_1.setActionHour(_cursor.getInt(_cursorIndexOfActionHour));
            _item_1.setActionMinute(_cursor.getInt(_cursorIndexOfActionMinute));
            _item_1.setAction(_cursor.getString(_cursorIndexOfAction));
            _item_1.setBegindate(_cursor.getLong(_cursorIndexOfBegindate));
            _item_1.setEnddate(_cursor.getLong(_cursorIndexOfEnddate));
            _item_1.setProjectActionId(_cursor.getLong(_cursorIndexOfProjectActionId));
            _item_1.setProjetName(_cursor.getString(_cursorIndexOfProjetName));
            _item_1.setAnnuaireId(_cursor.getLong(_cursorIndexOfAnnuaireId));
            _item_1.setActionAction(_cursor.getString(_cursorIndexOfActionAction));
            _item_1.setActionPriority(_cursor.getInt(_cursorIndexOfActionPriority));
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Appends to each list in the map a ProjectWithActions for every projects row whose ClientId
   * equals the key, then loads the actions of all those projects in one further pass. It uses the
   * same empty-map check and 999-key chunking as the actions helper above.
   */
  private void __fetchRelationshipprojectsAscomBrirelorControlsDbCrmProjectv2EntitiesProjectWithActions(ArrayMap<Long, ArrayList<ProjectWithActions>> _map) {
    final Set<Long> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > 999) {
      ArrayMap<Long, ArrayList<ProjectWithActions>> _tmpInnerMap = new ArrayMap<Long, ArrayList<ProjectWithActions>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _tmpIndex++;
        _mapIndex++;
        if (_tmpIndex == 999) {
          __fetchRelationshipprojectsAscomBrirelorControlsDbCrmProjectv2EntitiesProjectWithActions(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<Long, ArrayList<ProjectWithActions>>(999);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipprojectsAscomBrirelorControlsDbCrmProjectv2EntitiesProjectWithActions(_tmpInnerMap);
      }
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `ProjetId`,`ProjetName`,`ProjetDateBegin`,`ProjetStatut`,`ProjectComment`,`ProjetStepId`,`ProjetPriorityLevel`,`manager`,`CompanyNom`,`CompanyId`,`ContactId`,`contact`,`FonctionNom`,`ProjetDateEnd`,`managerid`,`ProjetDurationTimeEstimated`,`ProjetDurationTimePassed`,`ProjetDurationPercent`,`ProjetEstimatedEnd`,`ClientId` FROM `projects` WHERE `ClientId` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _inputSize + 0);
    int _argIndex = 1;
    for (Long _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    final Cursor _cursor = __db.query(_stmt);
    try {
      // ClientId is the relation key; -1 means the column is absent, and the lists are left empty.
      final int _itemKeyIndex = _cursor.getColumnIndex("ClientId");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Collects the distinct ProjetId values of this batch, each mapped to one actions list
      // shared by every ProjectWithActions with that id.
      final ArrayMap<Long, ArrayList<ProjectAction>> _collectionActions = new ArrayMap<Long, ArrayList<ProjectAction>>();
      final int _cursorIndexOfProjetId = _cursor.getColumnIndexOrThrow("ProjetId");
      final int _cursorIndexOfProjetName = _cursor.getColumnIndexOrThrow("ProjetName");
      final int _cursorIndexOfProjetDateBegin = _cursor.getColumnIndexOrThrow("ProjetDateBegin");
      final int _cursorIndexOfProjetStatut = _cursor.getColumnIndexOrThrow("ProjetStatut");
      final int _cursorIndexOfProjectComment = _cursor.getColumnIndexOrThrow("ProjectComment");
      final int _cursorIndexOfProjetStepId = _cursor.getColumnIndexOrThrow("ProjetStepId");
      final int _cursorIndexOfProjetPriorityLevel = _cursor.getColumnIndexOrThrow("ProjetPriorityLevel");
      final int _cursorIndexOfManager = _cursor.getColumnIndexOrThrow("manager");
      final int _cursorIndexOfCompanyNom = _cursor.getColumnIndexOrThrow("CompanyNom");
      final int _cursorIndexOfCompanyId = _cursor.getColumnIndexOrThrow("CompanyId");
      final int _cursorIndexOfContactId = _cursor.getColumnIndexOrThrow("ContactId");
      final int _cursorIndexOfContact = _cursor.getColumnIndexOrThrow("contact");
      final int _cursorIndexOfFonctionNom = _cursor.getColumnIndexOrThrow("FonctionNom");
      final int _cursorIndexOfProjetDateEnd = _cursor.getColumnIndexOrThrow("ProjetDateEnd");
      final int _cursorIndexOfManagerid = _cursor.getColumnIndexOrThrow("managerid");
      final int _cursorIndexOfProjetDurationTimeEstimated = _cursor.getColumnIndexOrThrow("ProjetDurationTimeEstimated");
      final int _cursorIndexOfProjetDurationTimePassed = _cursor.getColumnIndexOrThrow("ProjetDurationTimePassed");
      final int _cursorIndexOfProjetDurationPercent = _cursor.getColumnIndexOrThrow("ProjetDurationPercent");
      final int _cursorIndexOfProjetEstimatedEnd = _cursor.getColumnIndexOrThrow("ProjetEstimatedEnd");
      final int _cursorIndexOfClientId = _cursor.getColumnIndexOrThrow("ClientId");
      while(_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final Long _tmpKey = _cursor.getLong(_itemKeyIndex);
          ArrayList<ProjectWithActions> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final ProjectWithActions _item_1;
            final Project _tmpProject;
            // Mirrors the structure case: a Project is built unless all twenty columns are NULL,
            // in which case project is null but the wrapper is still appended.
            if (! (_cursor.isNull(_cursorIndexOfProjetId) && _cursor.isNull(_cursorIndexOfProjetName) && _cursor.isNull(_cursorIndexOfProjetDateBegin) && _cursor.isNull(_cursorIndexOfProjetStatut) && _cursor.isNull(_cursorIndexOfProjectComment) && _cursor.isNull(_cursorIndexOfProjetStepId) && _cursor.isNull(_cursorIndexOfProjetPriorityLevel) && _cursor.isNull(_cursorIndexOfManager) && _cursor.isNull(_cursorIndexOfCompanyNom) && _cursor.isNull(_cursorIndexOfCompanyId) && _cursor.isNull(_cursorIndexOfContactId) && _cursor.isNull(_cursorIndexOfContact) && _cursor.isNull(_cursorIndexOfFonctionNom) && _cursor.isNull(_cursorIndexOfProjetDateEnd) && _cursor.isNull(_cursorIndexOfManagerid) && _cursor.isNull(_cursorIndexOfProjetDurationTimeEstimated) && _cursor.isNull(_cursorIndexOfProjetDurationTimePassed) && _cursor.isNull(_cursorIndexOfProjetDurationPercent) && _cursor.isNull(_cursorIndexOfProjetEstimatedEnd) && _cursor.isNull(_cursorIndexOfClientId))) {
              _tmpProject = new Project();
              _tmpProject.setId(_cursor.getLong(_cursorIndexOfProjetId));
              _tmpProject.setName(_cursor.getString(_cursorIndexOfProjetName));
              _tmpProject.setDateBegin(_cursor.getLong(_cursorIndexOfProjetDateBegin));
              _tmpProject.setStatus(_cursor.getInt(_cursorIndexOfProjetStatut));
              _tmpProject.setProjectComment(_cursor.getString(_cursorIndexOfProjectComment));
              _tmpProject.setStepId(_cursor.getLong(_cursorIndexOfProjetStepId));
              _tmpProject.setPriorityLevel(_cursor.getLong(_cursorIndexOfProjetPriorityLevel));
              _tmpProject.setManagerName(_cursor.getString(_cursorIndexOfManager));
              _tmpProject.setCompanyName(_cursor.getString(_cursorIndexOfCompanyNom));
              _tmpProject.setCompanyId(_cursor.getLong(_cursorIndexOfCompanyId));
              _tmpProject.setContactId(_cursor.getLong(_cursorIndexOfContactId));
              _tmpProject.setContactName(_cursor.getString(_cursorIndexOfContact));
              _tmpProject.setFunctionName(_cursor.getString(_cursorIndexOfFonctionNom));
              _tmpProject.setDateEnd(_cursor.getLong(_cursorIndexOfProjetDateEnd));
              _tmpProject.setManagerId(_cursor.getLong(_cursorIndexOfManagerid));
              _tmpProject.setDurationTimeEstimated(_cursor.getDouble(_cursorIndexOfProjetDurationTimeEstimated));
              _tmpProject.setDurationTimePassed(_cursor.getDouble(_cursorIndexOfProjetDurationTimePassed));
              _tmpProject.setDurationPercent(_cursor.getDouble(_cursorIndexOfProjetDurationPercent));
              _tmpProject.setEstimatedEnd(_cursor.getLong(_cursorIndexOfProjetEstimatedEnd));
              _tmpProject.setClientId(_cursor.getLong(_cursorIndexOfClientId));
            }  else  {
              _tmpProject = null;
            }
            _item_1 = new ProjectWithActions();
            // actions
            if (!_cursor.isNull(_cursorIndexOfProjetId)) {
              ArrayList<ProjectAction> _tmpActionsCollection = null;
              final Long _key = _cursor.getLong(_cursorIndexOfProjetId);
              if (_collectionActions.containsKey(_key)) {
                _tmpActionsCollection = _collectionActions.get(_key);
              }
              if (_tmpActionsCollection == null) {
                _tmpActionsCollection = new ArrayList<ProjectAction>();
                _collectionActions.put(_key, _tmpActionsCollection);
              }
              _item_1.actions = _tmpActionsCollection;
            }
            _item_1.project = _tmpProject;
            _tmpRelation.add(_item_1);
          }
        }
      }
      // Runs after every project row is read, so all ProjetId keys are present, and while this
      // cursor is still open; with chunked calls each chunk loads its own actions.
      __fetchRelationshipactionsAscomBrirelorControlsDbCrmProjectv2EntitiesProjectAction(_collectionActions);
    } finally {
      // The finally block frees the cursor even when the nested actions fetch throws.
      _cursor.close();
    }
  }
}
