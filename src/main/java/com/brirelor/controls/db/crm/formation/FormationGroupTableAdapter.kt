/*
 * Stores the list of training groups in the formation_group table through ContentProviderDB and
 * reads them all back as FormationGroup objects ordered by name. Each group's boolean permissions
 * are kept as integer flags and its dates as long values. add and getItemCursor convert these in
 * opposite directions and must agree on the column names in the companion object. To replace the
 * whole list, call clear before add: the schema puts no key on id, so nothing here stops the same
 * group from being inserted twice. One shared instance, built on the application context, serves
 * every caller.
 */
package com.brirelor.controls.db.crm.formation

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

import com.brirelor.objects.FormationGroup

import java.util.ArrayList

/**
 * Classe de gestion des connexions avec la table des groupes de formation
 *
 * @famille Gestion BASE DONNEES
 */

class FormationGroupTableAdapter private constructor(@field:SuppressLint("StaticFieldLeak")
                                                     private var context: Context) {

    /**
     * Ajoute la liste des groupes dans la table
     *
     * @param items : la liste des groupes de formation
     * @return le nombre d'éléments inserés
     */
    fun add(items: List<FormationGroup>): Int {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val contentValues = arrayOfNulls<ContentValues>(items.size)
        // Each index of the list fills the matching slot of the array, so the array handed to
        // bulkInsert has no null entries.
        items.indices.forEach { i ->
            val group = items[i]
            val values = ContentValues()
            values.put(COL_ID, group.id)
            values.put(COL_NAME, group.name)
            values.put(COL_PHOTO, group.photo)
            // Each boolean flag is stored as 1 for true and 0 for false, matching the == 1 test
            // used when reading it back.
            values.put(COL_IS_FORM, if (group.isForm) 1 else 0)
            values.put(COL_IS_CONTACT, if (group.isContact) 1 else 0)
            values.put(COL_IS_MESSAGE, if (group.isMessage) 1 else 0)
            values.put(COL_IS_DOC, if (group.isDoc) 1 else 0)
            values.put(COL_IS_INTEL, if (group.isIntel) 1 else 0)
            values.put(COL_IS_SIGNAL, if (group.isSignal) 1 else 0)
            values.put(COL_IS_EVENT, if (group.isEvent) 1 else 0)
            // Dates are stored exactly as the long values held by the group, so their unit is
            // whatever FormationGroup uses.
            values.put(COL_BEGIN_DATE, group.beginDate)
            values.put(COL_END_DATE, group.endDate)
            values.put(COL_FACTURATION_DATE, group.facturationDate)
            values.put(COL_FOMATION_TITLE, group.formationTitle)
            values.put(COL_GROUP_PROFILE, group.groupProfile)
            contentValues[i] = values
        }
        return context.contentResolver.bulkInsert(uri, contentValues)
    }

    /**
     * Supprime tous les groupes de la table
     *
     * @return true si au moins un groupe a été supprimé
     */
    fun clear(): Boolean {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        return context.contentResolver.delete(uri, null, null) > 0
    }


    /**
     * Queries every row sorted by name and maps each one through getItemCursor; an empty table
     * gives an empty list. Each access runs a fresh query, so keep the result rather than reading
     * the property repeatedly.
     */
    val all: ArrayList<FormationGroup>
        get() {
            val result = arrayListOf<FormationGroup>()
            val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
            val cursor = context.contentResolver.query(uri, null, null, null, COL_NAME)

            while (cursor!!.moveToNext()) {
                result.add(getItemCursor(cursor))
            }

            cursor.close()
            return result
        }

    /**
     * Reads the columns of the row the cursor currently points to without moving it. The caller
     * owns the cursor and closes it.
     */
    private fun getItemCursor(cursor: Cursor): FormationGroup {
        val item = FormationGroup()
        item.id = cursor.getLong(cursor.getColumnIndex(COL_ID))
        item.name = cursor.getString(cursor.getColumnIndex(COL_NAME))
        item.photo = cursor.getString(cursor.getColumnIndex(COL_PHOTO))
        // A stored flag other than 1 reads as false.
        item.isForm = cursor.getInt(cursor.getColumnIndex(COL_IS_FORM)) == 1
        item.isContact = cursor.getInt(cursor.getColumnIndex(COL_IS_CONTACT)) == 1
        item.isMessage = cursor.getInt(cursor.getColumnIndex(COL_IS_MESSAGE)) == 1
        item.isDoc = cursor.getInt(cursor.getColumnIndex(COL_IS_DOC)) == 1
        item.isIntel = cursor.getInt(cursor.getColumnIndex(COL_IS_INTEL)) == 1
        item.isEvent = cursor.getInt(cursor.getColumnIndex(COL_IS_EVENT)) == 1
        item.isSignal = cursor.getInt(cursor.getColumnIndex(COL_IS_SIGNAL)) == 1
        item.beginDate = cursor.getLong(cursor.getColumnIndex(COL_BEGIN_DATE))
        item.endDate = cursor.getLong(cursor.getColumnIndex(COL_END_DATE))
        item.facturationDate = cursor.getLong(cursor.getColumnIndex(COL_FACTURATION_DATE))
        item.formationTitle = cursor.getString(cursor.getColumnIndex(COL_FOMATION_TITLE))
        item.groupProfile = cursor.getString(cursor.getColumnIndex(COL_GROUP_PROFILE))
        return item
    }

    companion object {
        const val TABLE_NAME = "formation_group"
        const val COL_ID = "id"
        const val COL_NAME = "name"
        const val COL_PHOTO = "photo"
        const val COL_IS_FORM = "is_form"
        const val COL_IS_CONTACT = "is_contact"
        const val COL_IS_MESSAGE = "is_message"
        const val COL_IS_DOC = "is_doc"
        const val COL_IS_SIGNAL = "is_signal"
        const val COL_IS_INTEL = "is_intel"
        const val COL_IS_EVENT = "is_event"
        const val COL_STATUS = "status"
        const val COL_BEGIN_DATE = "begin_date"
        const val COL_END_DATE = "end_date"
        const val COL_FACTURATION_DATE = "facturation_date"
        const val COL_FOMATION_TITLE = "formation_title"
        const val COL_GROUP_PROFILE = "group_profile"
        /**
         * Column order here need not match add, because values are bound by column name.
         */
        const val CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + COL_ID + " integer, " +
                COL_NAME + " text, " + COL_PHOTO + " text, " + COL_IS_FORM + " integer, " + COL_IS_CONTACT + " integer, " + COL_IS_MESSAGE + " integer, " + COL_IS_DOC + " integer, " +
                COL_IS_SIGNAL + " integer, " + COL_IS_INTEL + " integer, " + COL_IS_EVENT + " integer, " + COL_STATUS + " integer, " + COL_BEGIN_DATE + " integer, " + COL_END_DATE + " integer, " +
                COL_FACTURATION_DATE + " integer, " + COL_FOMATION_TITLE + " text, " + COL_GROUP_PROFILE + " text)"
        private var instance: FormationGroupTableAdapter? = null

        @JvmStatic
        fun getInstance(context: Context): FormationGroupTableAdapter {
            if (instance == null) {
                // Only the application context is kept, so the instance can outlive any single
                // activity without holding one.
                instance = FormationGroupTableAdapter(context.applicationContext)
            }
            return instance as FormationGroupTableAdapter
        }
    }
}
