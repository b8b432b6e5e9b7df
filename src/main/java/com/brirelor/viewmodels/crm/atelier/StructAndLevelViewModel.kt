/*
 * Holds the level and structure item a screen is showing and reads structure levels from the
 * atelier Room database. mLevelWithStructureItem starts as an empty LevelWithOuvrageStructureItem
 * and mStructure starts null, while fetch queries the level below a given item.
 */
package com.brirelor.viewmodels.crm.atelier

import android.app.Application
import android.arch.lifecycle.MutableLiveData

import com.brirelor.base.BaseViewModel
import com.brirelor.controls.db.crm.atelier.roomdb.database.AtelierDatabase
import com.brirelor.controls.db.crm.atelier.roomdb.entities.LevelWithOuvrageStructureItem
import com.brirelor.controls.db.crm.atelier.roomdb.entities.OuvrageStructureItemWithLevel

class StructAndLevelViewModel(app: Application) : BaseViewModel(app)
{
    val mDatabase: AtelierDatabase by lazy { AtelierDatabase.getInstance(app) }
    val mLevelWithStructureItem : MutableLiveData<LevelWithOuvrageStructureItem> by lazy {
        MutableLiveData<LevelWithOuvrageStructureItem>().apply { value = LevelWithOuvrageStructureItem() }
    }
    val mStructure : MutableLiveData<OuvrageStructureItemWithLevel> by lazy {
        MutableLiveData<OuvrageStructureItemWithLevel>().apply { value = null }
    }

    fun getTitle(structure: OuvrageStructureItemWithLevel?): String
    {
        // A null structure or null level gives an empty title.
        return structure?.getLevel()?.name ?: ""
    }

    // Loads the structure items of the next level below the given item
    fun fetch(structureItem: OuvrageStructureItemWithLevel?):List<LevelWithOuvrageStructureItem> {
        structureItem?.run {
            item?.run {
                // For an item at level 2 this queries level 3 under that item's id and ouvrageId;
                // the list is returned directly rather than observed, and a null result becomes an
                // empty list.
                return mDatabase.levelWithOuvrageStructureItemDAO.getLevelWithStructuresNoLive(level + 1,
                    id, ouvrageId) ?: ArrayList()
            }
        }

        // Reached when the structure or its item is null.
        return ArrayList()
    }
}
