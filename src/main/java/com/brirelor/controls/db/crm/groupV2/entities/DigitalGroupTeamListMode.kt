/*
 * Holds one team member of a group, read from JSON through Gson's SerializedName keys and stored
 * by Room in the digital_group_team_list_mode table under the column names kept in the companion
 * object. Rows are keyed by a locally generated number, not by the server id. convertToTeam turns
 * a stored row into an OvourageTeam that carries the contact details, the group id, the photo and
 * the QR code.
 */
package com.brirelor.controls.db.crm.groupV2.entities

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.Ignore
import android.arch.persistence.room.PrimaryKey
import com.brirelor.objects.crm.OvourageTeam
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Entity(tableName = DigitalGroupTeamListMode.DIGITAL_GROUP_TEAM_LIST_MODE_TABLE_NAME)
class DigitalGroupTeamListMode : Serializable {

    /**
     * Because the value is 0, Room assigns a fresh key on insert, so inserting the same server id
     * twice gives two separate rows. A row's identity in the table is this number, not id.
     */
    @PrimaryKey(autoGenerate = true)
    var generateId: Int = 0

    /*
        Teams Data
     */

    @SerializedName("id")
    @ColumnInfo(name = ID_COL)
    var id: Int? = null

    @SerializedName("name")
    @ColumnInfo(name = NAME_COL)
    var name: String? = ""

    @SerializedName("company")
    @ColumnInfo(name = COMPANY_COL)
    var company: String? = ""

    @SerializedName("email")
    @ColumnInfo(name = EMAIL_COL)
    var email: String? = ""

    @SerializedName("tel")
    @ColumnInfo(name = TEL_COL)
    var tel: String? = ""

    @SerializedName("mobile")
    @ColumnInfo(name = MOBILE_COL)
    var mobile: String? = ""

    @SerializedName("fonction")
    @ColumnInfo(name = FUNCTION_COL)
    var function: String? = ""

    /*
        Team Info
     */
    @SerializedName("GroupeId")
    @ColumnInfo(name = GROUPE_ID_COL)
    var groupeId: Int? = null

    @SerializedName("MemberAccess")
    @ColumnInfo(name = MEMBER_ACCESS_COL)
    var memberAccess: Boolean = false

    /**
     * The role fields from here to roleOrder are stored in the table but not carried over by
     * convertToTeam. The same holds for memberAccess and teamLoaded.
     */
    @SerializedName("RoleId")
    @ColumnInfo(name = ROLE_ID_COL)
    var roleId: Int? = null

    @SerializedName("RoleTitle")
    @ColumnInfo(name = ROLE_TITLE_COL)
    var roleTitle: String? = ""

    @SerializedName("RoleOpenSection")
    @ColumnInfo(name = ROLE_OPEN_SECTION_COL)
    var roleOpenSection: String? = ""

    @SerializedName("RoleIsManager")
    @ColumnInfo(name = ROLE_IS_MANAGER_COL)
    var roleIsManager: Boolean = false

    @SerializedName("RoleOrder")
    @ColumnInfo(name = ROLE_ORDER_COL)
    var roleOrder: Int? = null

    // Qrcode and picture
    @SerializedName("AnnuairePhoto")
    @ColumnInfo(name = ANNUAIRE_PHOTO_COL)
    var annuairePhoto: String? = ""

    @SerializedName("AnnuaireQrcode")
    @ColumnInfo(name = ANNUAIRE_QR_CODE_COL)
    var annuaireQrCode: String? = ""

    // every team has boolean say if it's loaded or not
    @SerializedName("team_loaded")
    @ColumnInfo(name = TEAM_IS_LOADED)
    var teamLoaded: Boolean = false

    // ui interaction data
    @Ignore
    var isChecked: Boolean = false



    /**
     * Each column name here equals the JSON key of its field, but the two annotations are
     * separate: changing a constant renames only the table column and leaves parsing as it is.
     * Room treats that as a schema change.
     */
    companion object {
        const val DIGITAL_GROUP_TEAM_LIST_MODE_TABLE_NAME = "digital_group_team_list_mode"

        const val ID_COL = "id"
        const val NAME_COL = "name"
        const val COMPANY_COL = "company"
        const val EMAIL_COL = "email"
        const val TEL_COL = "tel"
        const val MOBILE_COL = "mobile"
        const val FUNCTION_COL = "fonction"
        // team info
        const val GROUPE_ID_COL = "GroupeId"
        const val MEMBER_ACCESS_COL = "MemberAccess"
        const val ROLE_ID_COL = "RoleId"
        const val ROLE_TITLE_COL = "RoleTitle"
        const val ROLE_OPEN_SECTION_COL = "RoleOpenSection"
        const val ROLE_IS_MANAGER_COL = "RoleIsManager"
        const val ROLE_ORDER_COL = "RoleOrder"
        // qr and photo
        const val ANNUAIRE_PHOTO_COL = "AnnuairePhoto"
        const val ANNUAIRE_QR_CODE_COL = "AnnuaireQrcode"
        // Boolean
        const val TEAM_IS_LOADED = "team_loaded"
    }

    /**
     * Requires id and groupeId to be non-null, because the !! after toLong throws
     * NullPointerException otherwise. String fields pass through as they are, so null or empty
     * values reach the OvourageTeam unchanged. For example, id 42 and groupeId 3 give setId(42L)
     * and setOvourageId(3L).
     */
    fun convertToTeam() : OvourageTeam =
            OvourageTeam().also { team ->
                team.setId(id?.toLong()!!)

                team.setName(name)
                team.setCompany(company)
                team.setEmail(email)
                team.setTel(tel)
                team.setMobile(mobile)
                team.setFunction(function)
                team.setOvourageId(groupeId?.toLong()!!)
                team.setPicture(annuairePhoto)
                team.setQrcode(annuaireQrCode)

            }

}
