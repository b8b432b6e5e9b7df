/*
 * Room entity for contact_ext_type rows, also parsed by Gson under the same key names as its
 * columns. ContactExtTypeDAO looks rows up by the ContactTypeId column, held in contactId, and
 * filters on the ContactTypeIsAdd column, held in contactIsAdd.
 */
package com.brirelor.controls.db.crm.profileV2.entities

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import android.text.TextUtils

import com.google.gson.annotations.SerializedName

import java.io.Serializable

@Entity(tableName = ContactExtType.CONTACT_EXT_TYPE_TABLE_NAME)
class ContactExtType: Serializable {

    @PrimaryKey(autoGenerate = true) var id: Int = 0

    @SerializedName(ContactExtType.CONTACT_TYPE_ID_COL)
    @ColumnInfo(name = ContactExtType.CONTACT_TYPE_ID_COL)
    var contactId: Int? = 0

    @SerializedName(ContactExtType.CONTACT_TYPE_TITLE_COL)
    @ColumnInfo(name = ContactExtType.CONTACT_TYPE_TITLE_COL)
    var contactTitle: String? = ""

    @SerializedName(ContactExtType.CONTACT_TYPE_VERSION_COL)
    @ColumnInfo(name = ContactExtType.CONTACT_TYPE_VERSION_COL)
    var contactVersion: Int? = null

    /**
     * Stored as 1 or 0; ContactExtTypeDAO.getAll returns only rows where this is true.
     */
    @SerializedName(ContactExtType.CONTACT_TYPE_IS_ADD_COL)
    @ColumnInfo(name = ContactExtType.CONTACT_TYPE_IS_ADD_COL)
    var contactIsAdd: Boolean? = false

    /**
     * TextUtils.isEmpty covers both null and empty titles, so the !! is reached only with a
     * non-empty title, and a null title prints as an empty string.
     */
    override fun toString(): String {
        return if (TextUtils.isEmpty(contactTitle))
            ""
        else
            contactTitle!!
    }

    companion object {
        const val CONTACT_EXT_TYPE_TABLE_NAME = "contact_ext_type"

        const val CONTACT_TYPE_ID_COL = "ContactTypeId"
        const val CONTACT_TYPE_TITLE_COL = "ContactTypeTitle"
        const val CONTACT_TYPE_VERSION_COL = "ContactTypeVersion"
        const val CONTACT_TYPE_IS_ADD_COL = "ContactTypeIsAdd"
    }

}
