package com.brirelor.controls.db.crm.profile

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

import com.brirelor.objects.crm.SpecificModulePL

/**
 * Classe de gestion de la table de palmarès
 */
class SpecificModulePLTableAdapter private constructor(private var context: Context) {

    /**
     * Ajoute les palmarès dans la table
     * @param items Les palmarès à ajouter
     * @return Le nombre de palmarès insérés
     */
    fun add(items: List<SpecificModulePL>): Int {
        // Rows are appended; existing entries for the same user are not replaced, so remove should
        // run first to avoid duplicates.
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        //enregistre les nouvelles valeurs
        val values = arrayOfNulls<ContentValues>(items.size)
        // One ContentValues per item, filled in list order.
        for (i in values.indices) {
            val pl = items[i]
            values[i] = ContentValues()
            values[i]!!.put(COL_ID, pl.id)
            values[i]!!.put(COL_USER_ID, pl.userId)
            values[i]!!.put(COL_NAME, pl.name)
            values[i]!!.put(COL_RANG, pl.rang)
            values[i]!!.put(COL_DATE, pl.date)
            values[i]!!.put(COL_EDITION, pl.edition)
            values[i]!!.put(COL_COMPETITION, pl.competition)
        }
        val nb = context.contentResolver.bulkInsert(uri, values)

        return nb
    }

    /**
     * Supprime toutes les données de la table
     * @return True si des données ont été supprimées
     */
    fun clear(): Boolean {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        return context.contentResolver.delete(uri, null, null) > 0
    }

    /**
     * Supprime les palmarès d'un membre à l'aide de l'identifiant utilisateur
     * @param userId L'identifiant local de l'utilisateur
     * @return True si des données ont été supprimées
     */
    fun remove(userId: Long): Boolean {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        // The Long id is concatenated into the selection rather than bound.
        return context.contentResolver.delete(uri, COL_USER_ID+"="+userId, null) > 0
    }

    /**
     * Supprime les palmarès d'un membre à l'aide de l'identifiant utilisateur
     * @param userId L'identifiant de l'utilisateur
     * @return True si des données ont été supprimées
     */
    fun remove(userId: String): Boolean {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        // The String id is bound as an argument.
        return context.contentResolver.delete(uri, COL_USER_ID+"=?", arrayOf(userId)) > 0
    }

    /**
     * Returns every row of all users, sorted by date; a null cursor throws.
     */
    fun getAll(): java.util.ArrayList<SpecificModulePL> {
        val plList = java.util.ArrayList<SpecificModulePL>()
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val cursor = context.contentResolver.query(uri, null, null, null, COL_DATE)

        while (cursor!!.moveToNext()) {
            plList.add(getModuleCursor(cursor))
        }
        cursor.close()

        return plList
    }

    /**
     * Récupère les palmarès pour un membre à l'aide de l'identifiant de l'utilisateur
     * @param userId L'id local de l'utilisateur
     * @return La liste des palmarès
     */
    fun getByUserId(userId: Long): java.util.ArrayList<SpecificModulePL> {
        val plList = java.util.ArrayList<SpecificModulePL>()
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        // Sorted ascending by date; a null cursor throws through the non-null assertion.
        val cursor = context.contentResolver.query(uri, null, "$COL_USER_ID=$userId", null, COL_DATE)

        while (cursor!!.moveToNext()) {
            plList.add(getModuleCursor(cursor))
        }
        cursor.close()

        return plList
    }

    /**
     * Only the row count matters; the sort column does not change it.
     */
    fun getCount(userId: String): Int {
        var count: Int?= null
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val result: Cursor? = context.contentResolver.query(uri,
                Array(1, {_ -> COL_ID}),
                "$COL_USER_ID=?",
                arrayOf(userId), COL_DATE)
        if(result != null){
            count = result.count
        }
        if(result != null){
            result.close()
        }
        // A null cursor is reported as zero rows.
        if(count == null){
            count = 0
        }
        return count
    }


    /**
     * Récupère les palmarès pour un membre à l'aide de l'identifiant de l'utilisateur
     * @param userId L'id de l'utilisateur
     * @return La liste des palmarès
     */
    fun getByUserId(userId: String): java.util.ArrayList<SpecificModulePL> {
        val plList = java.util.ArrayList<SpecificModulePL>()
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val cursor = context.contentResolver.query(uri,
                null,
                "$COL_USER_ID=?",
                arrayOf(userId),
                COL_DATE)

        while (cursor!!.moveToNext()) {
            plList.add(getModuleCursor(cursor))
        }
        cursor.close()

        return plList
    }

    /**
     * Crée un palmarès à l'aide du curseur
     * @return Le palmarès
     */
    private fun getModuleCursor(cursor: Cursor): SpecificModulePL {
        // Columns must all be present in the cursor; getColumnIndex gives -1 otherwise.
        val pl = SpecificModulePL()
        pl.id = cursor.getLong(cursor.getColumnIndex(COL_ID))
        pl.userId = cursor.getLong(cursor.getColumnIndex(COL_USER_ID))
        pl.name = cursor.getString(cursor.getColumnIndex(COL_NAME))
        pl.rang = cursor.getLong(cursor.getColumnIndex(COL_RANG))
        pl.date = cursor.getLong(cursor.getColumnIndex(COL_DATE))
        pl.edition = cursor.getString(cursor.getColumnIndex(COL_EDITION))
        pl.competition = cursor.getString(cursor.getColumnIndex(COL_COMPETITION))
        return pl
    }


    companion object {

        private var instance: SpecificModulePLTableAdapter? = null

        /**
         * The table name differs from the class name; existing databases depend on this exact
         * string.
         */
        const val TABLE_NAME = "specific_module_ps"

        const val COL_ID = "id"
        const val COL_USER_ID = "user_id"
        const val COL_NAME = "name"
        const val COL_RANG = "rang"
        const val COL_DATE = "ps_date"
        const val COL_EDITION = "edition"
        const val COL_COMPETITION = "competition"
        const val CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME ($COL_ID integer, " +
                "$COL_USER_ID integer, " +
                "$COL_NAME text, " +
                "$COL_RANG integer, " +
                "$COL_DATE integer, " +
                "$COL_EDITION text, " +
                "$COL_COMPETITION text)"

        @JvmStatic
        fun getInstance(context: Context): SpecificModulePLTableAdapter {
            // Unsynchronized lazy creation; the application context keeps the singleton from
            // holding an activity.
            if (instance == null) {
                instance = SpecificModulePLTableAdapter(context.applicationContext)
            }
            return instance as SpecificModulePLTableAdapter
        }

    }
}
