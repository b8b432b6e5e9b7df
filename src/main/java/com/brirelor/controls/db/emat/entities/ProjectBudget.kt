/*
 * Maps one row of the project budget table through Room. It exposes budget, entity and description
 * code as translated label-to-value pairs. The store organization, project and description columns
 * are stored but not shown by getData.
 */
package com.brirelor.controls.db.emat.entities

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

@Entity(tableName = ProjectBudget.PROJECT_BUDGET_TABLE_NAME)
class ProjectBudget : BaseEntity(){

    companion object {
        const val PROJECT_BUDGET_TABLE_NAME = "emat_project_budget"
        const val STORE_ORGANIZATION_COL= "store_otganization"
        const val BUDGET_COL= "budget"
        const val ENTITY_COL= "entity"
        const val PROJECT_COL= "project"
        const val DESCRIPTION_COL= "description"
        const val DESCRIPTION_CODE_COL= "description_code"
    }

    @PrimaryKey(autoGenerate = true)var id:Int = 0
    @ColumnInfo(name = STORE_ORGANIZATION_COL) var storeOrganization:String?=""
    @ColumnInfo(name = BUDGET_COL) var budget:String?=""
    @ColumnInfo(name = ENTITY_COL) var entity:String?=""
    @ColumnInfo(name = PROJECT_COL) var project:String?=""
    @ColumnInfo(name = DESCRIPTION_COL) var description:String?=""
    @ColumnInfo(name = DESCRIPTION_CODE_COL) var descriptionCode:String?=""

    /**
     * Uses reflection to count every field declared on this class itself, excluding BaseEntity's,
     * so adding any property changes the count.
     */
    override fun getLengthFields(): Int { return ProjectBudget::class.java.getDeclaredFields().size}
    override fun getData(): Map<String, String> {
        val m = mutableMapOf<String,String>()
        // The budget description label carries descriptionCode rather than description. Each !!
        // throws NullPointerException when that column was loaded as null.
        m[translated("emat_budget")] = budget!!
        m[translated("emat_entity")] = entity!!
        m[translated("emat_budget_description")] = descriptionCode!!
        return m
    }

}
