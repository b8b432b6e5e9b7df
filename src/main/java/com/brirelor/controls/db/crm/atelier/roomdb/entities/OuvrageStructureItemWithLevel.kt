/*
 * Pairs an embedded structure item with the level rows whose LevelId equals its StructItemLevel.
 * getLevel chooses the row for the item's ouvrage, and equality and text form depend only on the
 * embedded item.
 */
package com.brirelor.controls.db.crm.atelier.roomdb.entities

import android.arch.persistence.room.Embedded
import android.arch.persistence.room.Relation

import com.brirelor.controls.db.crm.projectv2.entities.BaseEntity

class OuvrageStructureItemWithLevel : BaseEntity(){

    @Embedded
    var item: OuvrageStructureItem? = null

    @Relation(entity = OuvrageStructureItemLevel::class, parentColumn = "StructItemLevel", entityColumn = "LevelId")
    var levelsByItem: List<OuvrageStructureItemLevel>?=null

    fun getLevel(): OuvrageStructureItemLevel? {
        // Returns the first level with the same ouvrageId, or null when the list is null or
        // nothing matches.
        return levelsByItem?.firstOrNull { it.ouvrageId == item?.ouvrageId }
    }

    override fun equals(second: Any?): Boolean {
        if(second == null) return false
        // The argument is cast directly, so it must be an OuvrageStructureItemWithLevel.
        return (second as OuvrageStructureItemWithLevel).item == item
    }

    override fun toString(): String {
        // This requires item to be set.
        return item!!.toString()
    }


}
