/*
 * Maps one row of the project table through Room and exposes three of its columns as translated
 * label-to-value pairs. The store organization is persisted but left out of getData.
 */
package com.brirelor.controls.db.emat.entities

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

@Entity(tableName = Project.PROJECT_TABLE_NAME)
class Project : BaseEntity(){
    companion object {
        const val PROJECT_TABLE_NAME = "emat_project"
        const val ORGANIZATION_COL = "organization"
        const val STORE_ORGANIZATION_COL = "store_organization"
        const val DESCRIPTION_COL = "description"
        const val CODE_COL = "code"

    }

    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
    @ColumnInfo(name = CODE_COL)
    var code: String ?= ""
    @ColumnInfo(name = ORGANIZATION_COL)
    var organization: String ?= ""
    @ColumnInfo(name = STORE_ORGANIZATION_COL)
    var storeOrganization: String?= ""
    @ColumnInfo(name = DESCRIPTION_COL)
    var description: String?= ""




    /**
     * Uses reflection to count every field declared on this class itself, excluding BaseEntity's,
     * so adding any property changes the result.
     */
    override fun getLengthFields(): Int { return Project::class.java.getDeclaredFields().size }

    override fun getData(): Map<String, String> {
        val m = mutableMapOf<String,String>()
        // Each !! throws NullPointerException if Room loaded a null into that column. The map
        // keeps this insertion order.
        m[translated("emat_project")] = code!!
        m[translated("emat_entity")] = organization!!
        m[translated("emat_project_description")] = description!!
        return m
    }

}
