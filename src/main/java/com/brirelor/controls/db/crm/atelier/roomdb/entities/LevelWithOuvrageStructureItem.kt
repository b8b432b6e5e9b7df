/*
 * Holds one level of an ouvrage's structure under a given parent, together with every structure
 * item Room loads for that level. getStructureItemList narrows that list to the items of this
 * ouvrage and parent.
 */
package com.brirelor.controls.db.crm.atelier.roomdb.entities

import android.arch.persistence.room.Relation

import com.brirelor.controls.db.crm.projectv2.entities.BaseEntity

class LevelWithOuvrageStructureItem : BaseEntity(){

    var OuvrageId: Long=0

    var StructItemLevel: Long=0

    var StructItemParentId: Long=0

    /**
     * The relation joins on the level only, so it also loads items of other ouvrages and parents
     * at the same level; that is why the getter filters.
     */
    @Relation(
        entity = OuvrageStructureItem::class,
        parentColumn = "StructItemLevel",
        entityColumn = "StructItemLevel"
    )
    var structureItemListByLevel: List<OuvrageStructureItemWithLevel>? = null

    fun getStructureItemList(): List<OuvrageStructureItemWithLevel?>? {

        // Returns an empty list when the relation is unset. An entry with a null item never
        // matches, because null is not equal to a Long.
        return structureItemListByLevel?.filter{it.item?.ouvrageId == OuvrageId && it.item?.parentId== StructItemParentId }?.toMutableList()
            ?: ArrayList<OuvrageStructureItemWithLevel>()

    }
}
