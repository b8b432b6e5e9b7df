/*
 * Maps one row of the pick ticket part table through Room and turns it into translated
 * label-to-value pairs for display. Four columns are persisted. The @Ignore properties live only
 * in memory, so any instance Room loads keeps their defaults until code sets them. getData uses
 * isStock to choose which quantities to show.
 */
package com.brirelor.controls.db.emat.entities

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.Ignore
import android.arch.persistence.room.PrimaryKey

@Entity(tableName = PickTicketPart.PICK_TICKET_PART_TABLE_NAME)
class PickTicketPart: BaseEntity(){
    companion object {
        const val PICK_TICKET_PART_TABLE_NAME = "emat_pick_ticket_part"
        const val ARTICLE_COL = "article"
        const val QTE_REQUIRED_COL = "quantity_required"
        const val ENTITY_COL = "entity"
        const val PICK_CODE_COL = "pick_code"

    }
    @PrimaryKey(autoGenerate = true)var id:Int = 0
    @ColumnInfo(name = ARTICLE_COL) var article = ""
    @ColumnInfo(name = QTE_REQUIRED_COL) var quantity = ""
    @ColumnInfo(name = ENTITY_COL) var storeOrg = ""
    @ColumnInfo(name = PICK_CODE_COL) var pickCode = ""



    /**
     * Always reports zero, whatever properties the class declares.
     */
    override fun getLengthFields(): Int { return 0 }

    @Ignore var isStock:Boolean=false
    @Ignore var bincode = ""
    @Ignore var quantityAvailable = ""
    @Ignore var quantityCompleted = ""
    @Ignore var line = ""
    @Ignore var entity = ""
    @Ignore var lot = ""

    override fun getData(): Map<String, String> {
        val d = mutableMapOf<String,String>()
        d[trans().getTranslation("emat_article","article").value] = article
        // A stock part shows article, line and completed quantity. Any other part shows article,
        // stored required quantity and available quantity. Two labels that translate to the same
        // text collapse into one entry.
        if(isStock){
            d[trans().getTranslation("emat_line","line").value] = line
            d[trans().getTranslation("emat_quantity_compted","quantity completed").value] = quantityCompleted

        }else {
            d[trans().getTranslation("emat_quantity", "quantity").value] = quantity
            d[trans().getTranslation("emat_quantity_available", "quantity available").value] = quantityAvailable
        }
        return d
    }

    // Two parts are considered equal when they refer to the same article
    override fun equals(other: Any?): Boolean {
        val o1 = this
        // Null or any other type is not equal, so the comparison returns
        // false.
        val o2 = other as? PickTicketPart ?: return false
        // Compares article alone, so parts with different pick codes or quantities but the same
        // article are equal.
        if (o1.article. equals(o2.article)) return true
        return false
    }


}
