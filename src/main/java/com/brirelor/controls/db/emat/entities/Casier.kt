/*
 * Room row of the emat_casier table whose getData shows the bin code and description under
 * translated labels; storeCode is stored but never shown or searched.
 */
package com.brirelor.controls.db.emat.entities

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

@Entity(tableName = Casier.CASIER_TABLE_NAME)
class Casier: BaseEntity() {

    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    @ColumnInfo(name = BIN_CODE_COL)
    var binCode: String? = ""

    @ColumnInfo(name = BIN_DESCRIPTION_COL)
    var binDescription: String? = ""

    @ColumnInfo(name = STORE_CODE_COL)
    var storeCode: String? = ""

    companion object {
        const val CASIER_TABLE_NAME = "emat_casier"

        const val BIN_CODE_COL = "bin_code"
        const val BIN_DESCRIPTION_COL = "bin_description"

        const val STORE_CODE_COL = "store_code"
    }

    /**
     * declaredFields leaves out the inherited isChecked but includes the static fields compiled
     * from the companion constants, so the result is larger than the four column properties.
     */
    override fun getLengthFields(): Int {
        return this::class.java.declaredFields.size
    }

    override fun getData(): Map<String, String> {
        val data = mutableMapOf<String, String>()

        // Search position 0 is the bin code and 1 the description; !! throws if either column was
        // read as null.
        data[translated("emat_casier")] = binCode!!
        data[translated("emat_description")] = binDescription!!

        return data
    }

}
