/*
 * Defines the Room table profile_config, whose rows Gson can fill straight from server JSON and
 * Room can insert without a mapping step. Each field uses the same companion constant in
 * @SerializedName and @ColumnInfo, so its JSON key and column name always match. The class has a
 * no-argument constructor, so Gson keeps a field's initializer when its key is missing. That
 * leaves the Int? settings null and typeUpdate as "".
 */
package com.brirelor.controls.db.crm.profileV2.entities

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity(tableName = ProfileConfig.PROFILE_CONFIG_TABLE_NAME)
class ProfileConfig {
    /**
     * Room treats 0 as unset and assigns a new rowid on insert, so newly parsed objects should
     * keep id at 0.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    @SerializedName(CIVILITE_COL)
    @ColumnInfo(name = CIVILITE_COL)
    var civilite: Int? = null

    @SerializedName(FIRST_NAME_COL)
    @ColumnInfo(name = FIRST_NAME_COL)
    var firstName: Int? = null

    @SerializedName(LAST_NAME_COL)
    @ColumnInfo(name = LAST_NAME_COL)
    var lastName: Int? = null

    @SerializedName(PHOTO_COL)
    @ColumnInfo(name = PHOTO_COL)
    var photo: Int? = null

    @SerializedName(EMAIL_COL)
    @ColumnInfo(name = EMAIL_COL)
    var email: Int? = null

    @SerializedName(TEL_COL)
    @ColumnInfo(name = TEL_COL)
    var tel: Int? = null

    @SerializedName(MOBILE_COL)
    @ColumnInfo(name = MOBILE_COL)
    var mobile: Int? = null

    @SerializedName(BIRTH_DAY_COL)
    @ColumnInfo(name = BIRTH_DAY_COL)
    var birthDay: Int? = null

    @SerializedName(PASSWORD_COL)
    @ColumnInfo(name = PASSWORD_COL)
    var password: Int? = null

    @SerializedName(CLIENT_COL)
    @ColumnInfo(name = CLIENT_COL)
    var client: Int? = null

    @SerializedName(MANAGER_COL)
    @ColumnInfo(name = MANAGER_COL)
    var manager: Int? = null

    @SerializedName(FUNCTION_COL)
    @ColumnInfo(name = FUNCTION_COL)
    var function: Int? = null

    @SerializedName(SECU_COL)
    @ColumnInfo(name = SECU_COL)
    var secu: Int? = null

    @SerializedName(TYPE_UPDATE_COL)
    @ColumnInfo(name = TYPE_UPDATE_COL)
    var typeUpdate: String? = ""


    /**
     * These must be const so the annotations can use them. Renaming one changes both the expected
     * JSON key and the database column, which for Room is a schema change.
     */
    companion object {
        const val PROFILE_CONFIG_TABLE_NAME: String = "profile_config"

        const val CIVILITE_COL = "CRMProfileCivilite"
        const val FIRST_NAME_COL = "CRMProfileFirstName"
        const val LAST_NAME_COL = "CRMProfileLastName"
        const val PHOTO_COL = "CRMProfilePhoto"
        const val EMAIL_COL = "CRMProfileEmail"
        const val TEL_COL = "CRMProfileTel"
        const val MOBILE_COL = "CRMProfileMobile"
        const val BIRTH_DAY_COL = "CRMProfileBirthday"
        const val PASSWORD_COL = "CRMProfilePassword"

        const val CLIENT_COL = "CRMProfileClient"
        const val MANAGER_COL = "CRMProfileManager"
        const val FUNCTION_COL = "CRMProfileFunction"
        const val SECU_COL = "CRMProfileSECU"

        const val TYPE_UPDATE_COL = "CRMProfileTypeUpdate"
    }

}
