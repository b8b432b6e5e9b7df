/*
 * Holds one response recorded against a form and a planify entry, with the year and week it
 * belongs to and two dates kept as raw strings. Room stores it in digital_group_planify_response,
 * and Gson reads it from JSON using the same names. Serializable lets instances travel through
 * Java serialization, and the class is open so it can be subclassed.
 */
package com.brirelor.controls.db.crm.groupV2.entities

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

import com.google.gson.annotations.SerializedName

import java.io.Serializable

@Entity(tableName = DigitalGroupPlanifyResponse.DIGITAL_GROUP_PLANIFY_RESPONSE_TABLE_NAME)
open class DigitalGroupPlanifyResponse: Serializable {
    /**
     * These are const so the annotations can use them, and each column name is spelled the same as
     * its JSON key.
     */
    companion object {
        const val DIGITAL_GROUP_PLANIFY_RESPONSE_TABLE_NAME = "digital_group_planify_response"
        const val ID_COL = "ResponseId"
        const val FORM_ID_COL = "OuvrageFormId"
        const val PLANIFY_ID_COL = "PlanifId"
        const val PLANIFY_ANNEE_COL = "PlanifAnnee"
        const val PLANIFY_SEMAINE_COL = "PlanifSemaine"
        const val PLANIFY_DATE_COL = "PlanifDate"
        const val RESPONSE_DATE_COL = "ResponseDateCreation"
        const val PLANIFY_RESPONSE_TITLE_COL = "PlanifResponseTitle"
    }

    /**
     * The server's ResponseId doubles as the primary key. When it is null, Room generates one on
     * insert; otherwise the given value is stored as is.
     */
    @ColumnInfo(name = ID_COL)
    @PrimaryKey(autoGenerate = true)
    @SerializedName("ResponseId")
    var id: Int? = null

    @ColumnInfo(name = FORM_ID_COL)
    @SerializedName("OuvrageFormId")
    var formId: Int? = null

    @ColumnInfo(name = PLANIFY_ID_COL)
    @SerializedName("PlanifId")
    var planifyId: Int? = null

    /**
     * Year and week are separate integers, and nothing here checks their range or ties them to
     * planifyDate.
     */
    @ColumnInfo(name = PLANIFY_ANNEE_COL)
    @SerializedName("PlanifAnnee")
    var annee: Int? = null

    @ColumnInfo(name = PLANIFY_SEMAINE_COL)
    @SerializedName("PlanifSemaine")
    var semaine: Int? = null

    /**
     * Both dates stay as text exactly as received; no parsing or format check is done in this
     * class.
     */
    @ColumnInfo(name = RESPONSE_DATE_COL)
    @SerializedName("ResponseDateCreation")
    var responseDate: String? = ""

    @ColumnInfo(name = PLANIFY_DATE_COL)
    @SerializedName("PlanifDate")
    var planifyDate: String? = ""

    @ColumnInfo(name = PLANIFY_RESPONSE_TITLE_COL)
    @SerializedName("PlanifResponseTitle")
    var planifyResponseTitle: String? = ""
}
