/*
 * Holds one form definition, read from JSON through Gson's OuvrageForm-style keys and stored by
 * Room in the digital_group_test table. Rows are keyed by a generated uniqueId rather than by the
 * server's form id. convertToForm maps a stored row to a Form, copying the title, section, parent
 * and event category links, size fields and two flags. toString exposes the title for display.
 */
package com.brirelor.controls.db.crm.groupV2.entities

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import com.brirelor.objects.Form
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Entity(tableName = DigitalGroupTest.DIGITAL_GROUP_TEST_TABLE_NAME)
class DigitalGroupTest : Serializable {

    @SerializedName("OuvrageFormId")
    @ColumnInfo(name = ID_COL)
    var id: Int? = null

    @SerializedName("OuvrageFormTitle")
    @ColumnInfo(name = TITLE_COL)
    var title: String? = ""

    @SerializedName("OuvrageFormSection")
    @ColumnInfo(name = SECTION_COL)
    var section: String? = ""

    @SerializedName("OuvrageFormPereId")
    @ColumnInfo(name = PERE_ID_COL)
    var pereId: Int? = null

    @SerializedName("OuvrageFormIsPereId")
    @ColumnInfo(name = IS_PERE_ID_COL)
    var isPereId: Boolean? = false

    @SerializedName("OuvrageFormSeize")
    @ColumnInfo(name = SEIZE_COL)
    var seize: String? = ""

    @SerializedName("EventCatId")
    @ColumnInfo(name = EVENT_CAT_ID_COL)
    var eventCatId: Int? = null

    @SerializedName("OuvrageFormDureeSeize")
    @ColumnInfo(name = DUREE_SEIZE_COL)
    var dureeSeize: Int? = null

    @SerializedName("OuvrageFormIsSeizeEnd")
    @ColumnInfo(name = IS_SEIZE_END_COL)
    var isSeizeEnd: Boolean? = false

    @SerializedName("OuvrageFormIsMain")
    @ColumnInfo(name = IS_MAIN_COL)
    var isMain: Boolean? = false

    @SerializedName("OuvrageFormIsAuto")
    @ColumnInfo(name = IS_AUTO_COL)
    var isAuto: Boolean? = false

    @SerializedName("OuvrageFormDescription")
    @ColumnInfo(name = DESCRIPTION_COL)
    var description: String? = ""

    @SerializedName("Category")
    @ColumnInfo(name = CATEGORY_COL)
    var category: String? = ""

    @SerializedName("CategoryId")
    @ColumnInfo(name = CATEGORY_ID_COL)
    var categoryId: Int? = null

    @SerializedName("isUser")
    @ColumnInfo(name = IS_USER)
    var isUser: Boolean? = false

    @SerializedName("clientId")
    @ColumnInfo(name = CLIENT_ID)
    var clientId: Int? = null

    /**
     * A null uniqueId tells Room to generate the key on insert, so the same OuvrageFormId inserted
     * twice yields two rows.
     */
    @PrimaryKey(autoGenerate = true)
    var uniqueId: Int? = null

    /**
     * Requires id, isPereId and isSeizeEnd to be non-null, since each is unwrapped with !! and
     * throws NullPointerException otherwise. The fields description, category, categoryId, isMain,
     * isAuto, isUser and clientId are not copied to the Form.
     */
    fun convertToForm() : Form =
            Form().also { form ->
                form.setId(id?.toLong()!!)

                form.setTitle(title)

                // The section string is stored as the form's type.
                form.setType(section)

                // pereId, eventCatId and dureeSeize are set only when non-null. A missing value
                // therefore leaves the new Form's own default in place instead of throwing.
                if (pereId != null) {
                    form.setPereID(pereId!!)
                }

                // isPereId becomes the form's unique flag.
                form.setUnique(isPereId!!)

                if (eventCatId != null) {
                    // The value is widened to Long, so 7 becomes 7L. The null check around this
                    // call guards the !!.
                    form.setEventCatId(eventCatId?.toLong()!!)

                }

                // seize is passed as the form size and, below, dureeSeize as the size duration and
                // isSeizeEnd as the size end flag.
                form.setFormSize(seize)

                if (dureeSeize != null) {
                    form.setFormDureeSize(dureeSeize!!)
                }

                form.setSizeEnd(isSeizeEnd!!)
            }

    /**
     * Returns an empty string when title is null; a row read with a null title can still be shown
     * through toString, for example in an adapter that displays items by their string.
     */
    override fun toString(): String {
        return title ?: ""
    }

    /**
     * Each column name matches its field's JSON key, but the two annotations are separate.
     * Renaming a constant changes only the table column, which Room treats as a schema change, and
     * leaves parsing untouched.
     */
    companion object {

        const val DIGITAL_GROUP_TEST_TABLE_NAME = "digital_group_test"

        const val ID_COL = "OuvrageFormId"
        const val TITLE_COL = "OuvrageFormTitle"
        const val SECTION_COL = "OuvrageFormSection"
        const val PERE_ID_COL = "OuvrageFormPereId"
        const val IS_PERE_ID_COL = "OuvrageFormIsPereId"
        const val SEIZE_COL = "OuvrageFormSeize"
        const val EVENT_CAT_ID_COL = "EventCatId"
        const val DUREE_SEIZE_COL = "OuvrageFormDureeSeize"
        const val IS_SEIZE_END_COL = "OuvrageFormIsSeizeEnd"
        const val IS_MAIN_COL = "OuvrageFormIsMain"
        const val IS_AUTO_COL = "OuvrageFormIsAuto"
        const val DESCRIPTION_COL = "OuvrageFormDescription"
        const val CATEGORY_COL = "Category"
        const val CATEGORY_ID_COL = "CategoryId"
        const val IS_USER = "isUser"
        const val CLIENT_ID = "clientId"
    }
}
