/*
 * Maps one stored list item whose column names also serve as Gson JSON keys, so parsed data can be
 * inserted without renaming fields; toString gives its display text.
 */
package com.brirelor.controls.db.crm.groupV2.entities

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import android.text.TextUtils

import com.google.gson.annotations.SerializedName

import java.io.Serializable

@Entity(tableName = CategoryTestItem.CATEGORY_TEST_ITEM_TABLE_NAME)
class CategoryTestItem : Serializable {
    companion object {
        const val CATEGORY_TEST_ITEM_TABLE_NAME = "category_test_item"

        const val CODE_COL = "CRMListCode"
        const val ID_COL = "CRMItemId"
        const val ORDER_COL = "CRMItemOrder"
        const val TEXT_COL = "CRMItemText"
        const val VALUE_COL = "CRMItemValue"
    }
    /**
     * The identifier from the data is the key and is not generated, so two items with the same id
     * collide on insert.
     */
    @PrimaryKey
    @ColumnInfo(name = ID_COL)
    @SerializedName(ID_COL)
    var id : Int? = null

    @ColumnInfo(name = ORDER_COL)
    @SerializedName(ORDER_COL)
    var order : Int? = null

    @ColumnInfo(name = VALUE_COL)
    @SerializedName(VALUE_COL)
    var value : Int? = null

    @ColumnInfo(name = CODE_COL)
    @SerializedName(CODE_COL)
    var code : String? = ""

    @ColumnInfo(name = TEXT_COL)
    @SerializedName(TEXT_COL)
    var text : String? = ""

    /**
     * Never returns null: text "Red" gives "Red", and a null or empty text gives "".
     */
    override fun toString(): String {
        return if (TextUtils.isEmpty(text)) "" else text!!
    }
}
