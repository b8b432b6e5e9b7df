/*
 * Maps one row of the purchase order table through Room. It turns the order code, entity,
 * description and supplier fields into translated label-to-value pairs for display. The store code
 * is persisted but not shown.
 */
package com.brirelor.controls.db.emat.entities

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

@Entity(tableName = PurchaseOrder.PURCHASE_ORDER_TABLE_NAME)
class PurchaseOrder : BaseEntity(){
    companion object {
        const val PURCHASE_ORDER_TABLE_NAME = "emat_purchsae_order"
        const val ORGANIZATION_COL= "organization"
        const val STORE_CODE_COL= "store_code"
        const val CODE_COL= "code"
        const val DESCRIPTION_COL= "description"
        const val SUPPLIER_CODE_COL= "supplier_code"
        const val SUPPLIER_DESCRIPTION_COL= "supplier_description"
    }

    @PrimaryKey(autoGenerate = true)
    var id:Int = 0
    @ColumnInfo(name = CODE_COL) var code:String?=""
    @ColumnInfo(name = ORGANIZATION_COL) var organization:String?=""
    @ColumnInfo(name = DESCRIPTION_COL) var description:String?=""
    @ColumnInfo(name = STORE_CODE_COL) var storeCode:String?=""
    @ColumnInfo(name = SUPPLIER_CODE_COL) var supplierCode:String?=""
    @ColumnInfo(name = SUPPLIER_DESCRIPTION_COL) var supplierDescription:String?=""

    /**
     * Uses reflection to count every field declared on this class itself, excluding BaseEntity's,
     * so the result changes whenever a property is added or removed.
     */
    override fun getLengthFields(): Int {
        return PurchaseOrder::class.java.getDeclaredFields().size
    }

    override fun getData(): Map<String, String> {
        val m = mutableMapOf<String,String>()
        // Five entries in this insertion order. Each !! throws NullPointerException if its column
        // was loaded as null, and labels that translate to the same text overwrite one another.
        m[translated("emat_order")] = code!!
        m[translated("emat_entity")] = organization!!
        m[translated("emat_description")] = description!!
        m[translated("emat_supplier")] = supplierCode!!
        m[translated("emat_supplier_description")] = supplierDescription!!

        return m
    }

}
