/*
 * Represents a season with a title and date range, stored in digital_group_season under the
 * server's SaisonId and read by Gson from matching JSON keys. Equality and hashing both use only
 * id, so seasons behave consistently in sets and maps, and toString yields the title.
 */
package com.brirelor.controls.db.crm.groupV2.entities

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import android.text.TextUtils

import com.google.gson.annotations.SerializedName

import java.io.Serializable

@Entity(tableName = DigitalGroupSeason.DIGITAL_GROUP_SEASON_TABLE_NAME)
class DigitalGroupSeason: Serializable {
    companion object {
        const val DIGITAL_GROUP_SEASON_TABLE_NAME = "digital_group_season"
        const val SEASON_ID_COL = "SaisonId"
        const val TITLE_COL = "SaisonTitle"
        const val BEGIN_DATE_COL = "SaisonBeginDate"
        const val END_DATE_COL = "SaisonEndDate"
    }

    @ColumnInfo(name = SEASON_ID_COL)
    @SerializedName("SaisonId")
    @PrimaryKey
    var id: Int? = null

    @ColumnInfo(name = TITLE_COL)
    @SerializedName("SaisonTitle")
    var title: String? = ""

    @ColumnInfo(name = BEGIN_DATE_COL)
    @SerializedName("SaisonBeginDate")
    var beginDate: String? = ""

    @ColumnInfo(name = END_DATE_COL)
    @SerializedName("SaisonEndDate")
    var endDate: String? = ""


    /**
     * The safe cast returns false for null or any other type. Otherwise only the ids are compared,
     * so two seasons with null ids are equal.
     */
    override fun equals(other: Any?): Boolean {
        val groupType: DigitalGroupSeason = other as? DigitalGroupSeason ?: return false

        return this.id == groupType.id
    }

    override fun hashCode(): Int {
        // A null id hashes to 0, which matches equals treating two null ids as equal.
        return id?.hashCode() ?: 0
    }

    /**
     * This never returns null: a null or empty title gives "", and "Spring" gives "Spring". The
     * elvis is needed because title is a mutable property and cannot be smart-cast.
     */
    override fun toString(): String {
        return if (TextUtils.isEmpty(title))
            ""
        else
            title ?: ""
    }
}
