/*
 * Holds the state for one level-with-structure row and can load entries one level deeper from the
 * project database. The LiveData fields are filled lazily. fetch reads the DAO directly and
 * returns a plain list rather than LiveData.
 */
package com.brirelor.viewmodels.crm.projectv2.holder

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import com.brirelor.base.BaseViewModel
import com.brirelor.controls.db.crm.projectv2.database.ProjectV2Database
import com.brirelor.controls.db.crm.projectv2.entities.LevelWithStructureItem
import com.brirelor.controls.db.crm.projectv2.entities.StructureItem

class ItemLevelWithStructureModel(app: Application) : BaseViewModel(app) {
    val mDatabase: ProjectV2Database by lazy { ProjectV2Database.getInstance(app) }
    val mLevelWithStructureItem: MutableLiveData<LevelWithStructureItem> by lazy {
        MutableLiveData<LevelWithStructureItem>()
                .also {
                    it.value = LevelWithStructureItem()
                }
    }
    val mStructure: MutableLiveData<StructureItem> by lazy {
        // Unlike the other fields, this one starts null, so observers must handle a missing
        // structure.
        MutableLiveData<StructureItem>()
                .also { it.value = null }
    }

    val mLevelWithStructures: MutableLiveData<List<LevelWithStructureItem>> by lazy {
        MutableLiveData<List<LevelWithStructureItem>>()
                .also { it.value = ArrayList<LevelWithStructureItem>() }
    }

    /**
     * Passes level + 1, so a structure at level 2 with id 7 asks for level 3 entries matching id 7
     * and its clientId. A null structure or a null DAO result gives an empty list.
     */
    fun fetch(structureItem: StructureItem?): List<LevelWithStructureItem> {
        return if (structureItem != null) {
            mDatabase.levelWithStructuresDAO.getLevelWithStructuresNoLive(structureItem.level + 1, structureItem.id, structureItem.clientId)
                    ?: ArrayList()
        } else ArrayList()
    }

}
