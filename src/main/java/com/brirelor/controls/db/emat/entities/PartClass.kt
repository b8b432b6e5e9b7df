package com.brirelor.controls.db.emat.entities

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import java.lang.reflect.Field

@Entity(tableName = PartClass.PART_CLASS_TABLE_NAME)
class PartClass : BaseEntity() {

    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    @ColumnInfo(name = CLASSE_COL)
    var classe: String? = ""

    @ColumnInfo(name = DESCRIPTION_COL)
    var description: String? = ""

    override fun getLengthFields(): Int {
        val fields: List<Field> = javaClass.declaredFields.asList()
        return fields.size
    }

    /**
     * Each key is whatever translated returns for its resource name, and each value is forced
     * non-null with !!, so a null classe or description throws instead of returning a map.
     */
    override fun getData(): MutableMap<String, String> {
        val data = mutableMapOf<String, String>()
        data[translated("emat_classe")] = classe!!
        data[translated("emat_description")] = description!!
        return data
    }

    companion object {
        const val PART_CLASS_TABLE_NAME = "emat_part_class"

        const val CLASSE_COL = "classe"
        const val DESCRIPTION_COL = "description"

    }
}
