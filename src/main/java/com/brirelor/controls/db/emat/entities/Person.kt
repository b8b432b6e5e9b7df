package com.brirelor.controls.db.emat.entities

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import java.lang.reflect.Field

@Entity(tableName = Person.PERSON_TABLE_NAME)
class Person : BaseEntity() {

    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    @ColumnInfo(name = DESCRIPTION_COL)
    var description: String? = ""

    @ColumnInfo(name = PERSON_CODE_COL)
    var code: String? = ""

    @ColumnInfo(name = STORE_ORGANIZATION_COL)
    var storeOrganization: String? = ""

    @ColumnInfo(name = ORGANIZATION_COL)
    var organization: String? = ""

    @ColumnInfo(name = DEPARTMENT_COL)
    var department: String? = ""

    @ColumnInfo(name = EMP_TRADE_COL)
    var empTrade: String? = ""

    @ColumnInfo(name = CLASS_CODE_COL)
    var classCode: String? = ""

    @ColumnInfo(name = CLASS_ORGANIZATIOn_COL)
    var classOrganization: String? = ""

    /**
     * Counts the fields declared on this runtime class through reflection and excludes inherited
     * ones, so each property added to Person raises the count.
     */
    override fun getLengthFields(): Int {
        val fields: List<Field> = javaClass.declaredFields.asList()
        return fields.size
    }

    /**
     * mutableMapOf keeps insertion order, so entries iterate in the order they are written below.
     * Every field read here is forced with !!, so each must be non-null, or the call throws before
     * any map is returned.
     */
    override fun getData(): MutableMap<String, String> {
        val data = mutableMapOf<String, String>()

        data[translated("emat_description")] = description!!
        data[translated("emat_agent")] = code!!
        data[translated("emat_entity")] = organization!!
        data[translated("emat_maintenance_service")] = department!!
        data[translated("emat_speciality")] = empTrade!!

        data[translated("emat_classe")] = classCode!!
        data[translated("emat_entity")] = classOrganization!!

        return data
    }

    /**
     * These strings define the SQLite column names Room builds for this table, so changing one
     * changes which column the matching property reads and writes.
     */
    companion object {

        const val PERSON_CODE_COL = "code"
        const val STORE_ORGANIZATION_COL = "store_organization"
        const val ORGANIZATION_COL = "organization"
        const val DEPARTMENT_COL = "department"
        const val EMP_TRADE_COL = "emp_trade"
        const val DESCRIPTION_COL = "description"
        const val CLASS_CODE_COL = "class_code"
        const val CLASS_ORGANIZATIOn_COL = "class_organization"

        const val PERSON_TABLE_NAME = "emat_person"
    }
}
