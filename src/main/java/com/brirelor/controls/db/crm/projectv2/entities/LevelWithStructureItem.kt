/*
 * Holds one structure level for a client and parent, and Room's @Relation loads every
 * StructureItem sharing its StructItemLevel. getStructureItemList narrows that list to the
 * matching client and parent.
 */
package com.brirelor.controls.db.crm.projectv2.entities

import android.arch.persistence.room.Relation

class LevelWithStructureItem : BaseEntity() {

    var ClientId: Long = 0

    var StructItemLevel: Long = 0

    var StructItemParentId: Long = 0

    @Relation(
        entityColumn = "StructItemLevel",
        parentColumn = "StructItemLevel"
    )
    var structureItemListByLevel: List<StructureItem>? = null

    // Items of this level that belong to the same client and parent
    fun getStructureItemList(): List<StructureItem>? {
        // The result is always a new list and never null; a null relation yields an empty list.
        // For example, with level 2, ClientId 5 and parent 10, only level-2 items with clientId 5
        // and parentId 10 are kept.
        return structureItemListByLevel?.filter { structItem ->
            structItem.clientId == ClientId && structItem.parentId == StructItemParentId
        }?.run {
            ArrayList(this)
        } ?: ArrayList()
    }



}
