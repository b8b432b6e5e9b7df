/*
 * Room row of the emat_class table, shown as its class code and description under translated
 * labels.
 */
package com.brirelor.controls.db.emat.entities

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

@Entity(tableName = Classe.CLASS_TABLE_NAME)
class Classe: BaseEntity() {

    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    @ColumnInfo(name = CLASSE_COL)
    var classe: String? = ""

    @ColumnInfo(name = DESCRIPTION_COL)
    var description: String? = ""

    companion object {
        const val CLASS_TABLE_NAME = "emat_class"

        const val CLASSE_COL = "classe"
        const val DESCRIPTION_COL = "description"
    }

    /**
     * Reflective count of fields declared on this class itself, compiled companion constants
     * included; the inherited isChecked is not counted.
     */
    override fun getLengthFields(): Int {
        return this::class.java.declaredFields.size
    }

    override fun getData(): Map<String, String> {
        val data = mutableMapOf<String, String>()

        // Insertion order fixes the search positions: 0 is the class and 1 the description.
        data[translated("emat_classe")] = classe!!
        data[translated("emat_description")] = description!!

        return data
    }
}
