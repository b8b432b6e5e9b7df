/*
 * Maps one work order to a Room row in emat_work_order, and the @ColumnInfo annotations take their
 * column names from the companion's constants so each name is written once. Every text column is a
 * nullable String that starts empty, and id stays 0 so Room assigns it on insert. getData turns
 * nine of the fields into a map keyed by translated labels and leaves out storeOrganization,
 * bjStatus and materiel. getLengthFields reports a count of fields taken by reflection.
 */
package com.brirelor.controls.db.emat.entities

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

@Entity(tableName = "emat_work_order")
class WorkOrder : BaseEntity() {
    companion object {
        const val WORK_ORDER_TABLE_NAME = "emat_work_order"
        const val WORK_ORDER_STATUS_COL = "work_order_status"
        const val STORE_ORGANIZATION_COL = "store_organization"
        const val CODE_COL = "code"
        const val DESCRIPTION_COL = "description"
        const val ENTITY_COL = "entity"
        const val WOBJ_STATUS_COL = "wobj_status"
        const val TYPE_COL = "type"
        const val CREATED_BY_COL = "created_by"
        const val CLASS_COL = "class"
        const val ASSIGNED_TO_COL = "assigned_to"
        const val PM_CODE_COL = "pm_code"
        const val MATERIEL_COL = "materiel"
    }

    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    @ColumnInfo(name = STORE_ORGANIZATION_COL)
    var storeOrganization: String? = ""

    @ColumnInfo(name = CODE_COL)
    var code: String? = ""

    @ColumnInfo(name = DESCRIPTION_COL)
    var description: String? = ""

    @ColumnInfo(name = ENTITY_COL)
    var entity: String? = ""

    @ColumnInfo(name = WOBJ_STATUS_COL)
    var bjStatus: String? = ""

    @ColumnInfo(name = WORK_ORDER_STATUS_COL)
    var workOrderStatus: String? = ""

    @ColumnInfo(name = TYPE_COL)
    var type: String? = ""

    @ColumnInfo(name = CREATED_BY_COL)
    var createdBy: String? = ""

    @ColumnInfo(name = CLASS_COL)
    var classe: String? = ""

    @ColumnInfo(name = ASSIGNED_TO_COL)
    var assignedTo: String? = ""

    @ColumnInfo(name = PM_CODE_COL)
    var pmCode: String? = ""

    @ColumnInfo(name = MATERIEL_COL)
    var materiel: String? = ""

    /**
     * declaredFields counts only this class's own fields, not those of BaseEntity, and it includes
     * static fields such as the companion's constants, so the result is larger than the number of
     * columns.
     */
    override fun getLengthFields(): Int = this::class.java.declaredFields.size

    /**
     * Each field read here must be non-null, because !! throws NullPointerException otherwise.
     * mutableMapOf keeps insertion order, so the labels come out in the order written, and if two
     * keys translate to the same label only the later value is kept.
     */
    override fun getData(): Map<String, String> {
        val result: MutableMap<String, String> = mutableMapOf()
        result[translated("emat_workorder")] = code!!
        result[translated("emat_description")] = description!!
        result[translated("emat_entity")] = entity!!
        result[translated("emat_status")] = workOrderStatus!!
        result[translated("emat_type")] = type!!
        result[translated("emat_createdby")] = createdBy!!
        result[translated("emat_class")] = classe!!
        result[translated("emat_assigned_to")] = assignedTo!!
        result[translated("emat_mp_code")] = pmCode!!
        return result
    }

}
