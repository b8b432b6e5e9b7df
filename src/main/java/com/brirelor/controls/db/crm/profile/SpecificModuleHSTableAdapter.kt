/*
 * Stores and reads per-user HS module entries in a table reached through the content provider,
 * whose URI is ContentProviderDB.CONTENT_URI with TABLE_NAME appended. add turns each
 * SpecificModuleHS into one row and bulk-inserts them all; getByUserId reads one user's rows
 * sorted by COL_DATE_BEGIN and rebuilds the objects with getModuleCursor, which reads back the
 * same columns that add writes. getCount, clear and remove count or delete rows without building
 * objects. The Long overloads put the user id straight into the selection text, while the String
 * overloads bind it as an argument. The companion caches a single adapter, which getInstance hands
 * out.
 */
package com.brirelor.controls.db.crm.profile

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

import com.brirelor.objects.crm.SpecificModuleHS

/**
 * Classe de gestion de la table du module spécifique HS
 */
class SpecificModuleHSTableAdapter private constructor(private val context: Context) {

    /**
     * Ajoute les entrées du module dans la table
     * @param items Les entrées à ajouter
     * @return Le nombre d'entrées insérées
     */
    fun add(items: List<SpecificModuleHS>): Int {
        // Every method builds the URI the same way, so the provider has to route this path to the
        // specific_module_hs table.
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        //enregistre les nouvelles valeurs
        val values = arrayOfNulls<ContentValues?>(items.size)
        // Indexes of values and items match one to one; an empty list gives an empty array and no
        // loop passes.
        for (i in values.indices) {
            val hs = items[i]
            values[i] = ContentValues()
            values[i]!!.put(COL_ID, hs.id)
            values[i]!!.put(COL_USER_ID, hs.userId)
            values[i]!!.put(COL_EXTERNAL_ID, hs.externalId)
            values[i]!!.put(COL_NUM_SHN, hs.numSHN)
            values[i]!!.put(COL_PERIOD, hs.period)
            // The Boolean is stored as 1 or 0, because getModuleCursor turns it back into true
            // only when the stored value equals 1.
            values[i]!!.put(COL_IS_ACTIVATED, if (hs.isActivated) 1 else 0)
            values[i]!!.put(COL_CLUB_NUMBER, hs.clubNumber)
            values[i]!!.put(COL_CLUB_NAME, hs.clubName)
            values[i]!!.put(COL_VILLE_CLUB_NAME, hs.villeClubName)
            values[i]!!.put(COL_FEDERATION_CLUB_NAME, hs.federationName)
            values[i]!!.put(COL_DISCIPLINE_CLUB_NAME, hs.disciplineName)
            values[i]!!.put(COL_POLE_NAME, hs.poleName)
            values[i]!!.put(COL_CATEGORY_NAME, hs.categoryName)
            values[i]!!.put(COL_DATE_BEGIN, hs.dateBegin)
            values[i]!!.put(COL_DATE_END, hs.dateEnd)
            values[i]!!.put(COL_ESTABLISHMENT_NAME, hs.establishmentName)
            values[i]!!.put(COL_JUSTIFICATION_NAME, hs.justificationName)
            values[i]!!.put(COL_REGION, hs.region)
            values[i]!!.put(COL_CLUB_ADDRESS1, hs.clubAddress1)
            values[i]!!.put(COL_CLUB_ADDRESS2, hs.clubAddress2)
            values[i]!!.put(COL_CLUB_CP,hs.clubCP)
            values[i]!!.put(COL_CLUB_VILLE,hs.clubVille)
            values[i]!!.put(COL_CLUB_REGION, hs.regionClub)
        }
        // Returns the count the provider reports. The table has no key, so adding the same entries
        // twice leaves duplicate rows.
        val nb = context.contentResolver.bulkInsert(uri, values)

        return nb
    }

    /**
     * Counts the rows for one user from the size of the returned cursor; with three rows for user
     * "42", result.count is 3.
     */
    fun getCount(userId: String): Int {
        var count: Int?= null
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        // Only the id column is fetched, because the count needs no other data.
        val result: Cursor? = context.contentResolver.query(uri,
                Array(1, {_ -> COL_ID}),
                "$COL_USER_ID=?",
                arrayOf(userId), COL_DATE_BEGIN)
        // A null cursor leaves count as null, and it then becomes 0 below.
        if(result != null){
            count = result.count
        }
        if(result != null){
            result.close()
        }
        if(count == null){
            count = 0
        }
        return count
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
     * Supprime les données d'un membre à l'aide de l'identifiant utilisateur
     * @param userId L'identifiant local de l'utilisateur
     * @return True si des données ont été supprimées
     */
    fun remove(userId: Long): Boolean {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        // The numeric id is written into the selection itself, so for 42 the provider receives
        // user_id=42 and no arguments.
        return context.contentResolver.delete(uri, COL_USER_ID+"="+userId, null) > 0
    }

    /**
     * Supprime les données d'un membre à l'aide de l'identifiant utilisateur
     * @param userId L'identifiant de l'utilisateur
     * @return True si des données ont été supprimées
     */
    fun remove(userId: String): Boolean {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        // The id is bound in place of `?`, so the string is passed as a value and not as part of
        // the SQL text.
        return context.contentResolver.delete(uri, COL_USER_ID+"=?", arrayOf(userId)) > 0
    }

    /**
     * Récupère les données d'un membre à l'aide de l'identifiant de l'utilisateur
     * @param userId L'id local de l'utilisateur
     * @return La liste des entrées
     */
    fun getByUserId(userId: Long): ArrayList<SpecificModuleHS> {
        val hsList = ArrayList<SpecificModuleHS>()
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        // Same filter as remove(Long); the id is inlined and the results are ordered by ascending
        // start date.
        val cursor = context.contentResolver.query(uri, null, "$COL_USER_ID=$userId", null, COL_DATE_BEGIN)

        // The `!!` throws if the provider returns no cursor; an empty cursor gives an empty list.
        while (cursor!!.moveToNext()) {
            hsList.add(getModuleCursor(cursor))
        }
        cursor.close()
        return hsList
    }

    /**
     * Récupère les données d'un membre à l'aide de l'identifiant de l'utilisateur
     * @param userId L'id de l'utilisateur
     * @return La liste des entrées
     */
    fun getByUserId(userId: String): ArrayList<SpecificModuleHS> {
        val hsList = ArrayList<SpecificModuleHS>()
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        // Here the id is bound as an argument, and the sort is by start date, as in the Long
        // overload.
        val cursor = context.contentResolver.query(uri,
                null,
                "$COL_USER_ID=?",
                arrayOf(userId),
                COL_DATE_BEGIN)

        while (cursor!!.moveToNext()) {
            hsList.add(getModuleCursor(cursor))
        }
        cursor.close()
        return hsList
    }

    /**
     * Crée une entrée à l'aide du curseur
     * @return L'entrée
     */
    private fun getModuleCursor(cursor: Cursor): SpecificModuleHS {
        // Each column is found by name, so the projection's column order does not matter, but
        // every column read here must be in the query result; both getByUserId calls request all
        // columns by passing null.
        val module = SpecificModuleHS()
        module.id = cursor.getLong(cursor.getColumnIndex(COL_ID)) //id
        module.userId = cursor.getLong(cursor.getColumnIndex(COL_USER_ID)) //userId
        module.externalId = cursor.getLong(cursor.getColumnIndex(COL_EXTERNAL_ID)) //external id membre
        module.numSHN = cursor.getLong(cursor.getColumnIndex(COL_NUM_SHN))
        module.period = cursor.getLong(cursor.getColumnIndex(COL_PERIOD))
        // Any stored value other than 1, including 0, reads back as false.
        module.isActivated = cursor.getInt(cursor.getColumnIndex(COL_IS_ACTIVATED)) == 1
        module.clubNumber = cursor.getString(cursor.getColumnIndex(COL_CLUB_NUMBER)) //club
        module.clubName = cursor.getString(cursor.getColumnIndex(COL_CLUB_NAME)) //club
        module.federationName = cursor.getString(cursor.getColumnIndex(COL_FEDERATION_CLUB_NAME))


        module.disciplineName = cursor.getString(cursor.getColumnIndex(COL_DISCIPLINE_CLUB_NAME))
        module.poleName = cursor.getString(cursor.getColumnIndex(COL_POLE_NAME)) //pole
        module.categoryName = cursor.getString(cursor.getColumnIndex(COL_CATEGORY_NAME)) //cat
        // Both dates are stored as integers and read back as Long, with no conversion.
        module.dateBegin = cursor.getLong(cursor.getColumnIndex(COL_DATE_BEGIN))
        module.dateEnd = cursor.getLong(cursor.getColumnIndex(COL_DATE_END))
        module.establishmentName = cursor.getString(cursor.getColumnIndex(COL_ESTABLISHMENT_NAME))
        module.justificationName = cursor.getString(cursor.getColumnIndex(COL_JUSTIFICATION_NAME))
        module.villeClubName = cursor.getString(cursor.getColumnIndex(COL_VILLE_CLUB_NAME))
        module.region = cursor.getString(cursor.getColumnIndex(COL_REGION))
        module.clubAddress1 = cursor.getString(cursor.getColumnIndex(COL_CLUB_ADDRESS1))
        module.clubAddress2 = cursor.getString(cursor.getColumnIndex(COL_CLUB_ADDRESS2))
        module.clubCP = cursor.getString(cursor.getColumnIndex(COL_CLUB_CP))
        module.clubVille = cursor.getString(cursor.getColumnIndex(COL_CLUB_VILLE))
        module.regionClub = cursor.getString(cursor.getColumnIndex(COL_CLUB_REGION))
        return module
    }


    companion object {

        /**
         * Created on the first getInstance call and reused by all later calls.
         */
        private var instance: SpecificModuleHSTableAdapter? = null

        const val TABLE_NAME = "specific_module_hs"

        const val COL_ID = "id"
        const val COL_USER_ID = "user_id"
        const val COL_EXTERNAL_ID = "external_id"
        const val COL_NUM_SHN = "num_shn"
        const val COL_PERIOD = "hs_period"

        const val COL_IS_ACTIVATED = "is_activated"
        const val COL_CLUB_NUMBER = "club_number"
        const val COL_CLUB_NAME = "club_name"
        const val COL_VILLE_CLUB_NAME = "vile_club_name"
        const val COL_FEDERATION_CLUB_NAME = "federation_club_name"
        const val COL_DISCIPLINE_CLUB_NAME = "discipline_name"
        const val COL_POLE_NAME = "pole_name"
        const val COL_CATEGORY_NAME = "cat_name"
        const val COL_DATE_BEGIN = "date_begin"
        const val COL_DATE_END = "date_end"
        const val COL_ESTABLISHMENT_NAME = "establishment_name"
        const val COL_JUSTIFICATION_NAME = "justification_name"
        const val COL_REGION = "region"
        const val COL_CLUB_ADDRESS1 = "club_address1"
        const val COL_CLUB_ADDRESS2 = "club_address2"
        const val COL_CLUB_CP = "club_cp"
        const val COL_CLUB_VILLE = "club_ville"
        const val COL_CLUB_REGION = "club_region"

        /**
         * No column is a primary key or unique, so rows with the same id or user can coexist.
         */
        const val CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME ($COL_ID integer, " +
                "$COL_USER_ID integer, " +
                "$COL_EXTERNAL_ID integer, " +
                "$COL_NUM_SHN integer, " +
                "$COL_PERIOD integer, " +
                "$COL_IS_ACTIVATED integer, " +
                "$COL_CLUB_NUMBER text, " +
                "$COL_CLUB_NAME text, " +
                "$COL_VILLE_CLUB_NAME text, " +
                "$COL_FEDERATION_CLUB_NAME text, " +
                "$COL_DISCIPLINE_CLUB_NAME text, " +
                "$COL_POLE_NAME text, " +
                "$COL_CATEGORY_NAME text, " +
                "$COL_DATE_BEGIN integer, " +
                "$COL_DATE_END integer, " +
                "$COL_ESTABLISHMENT_NAME text, " +
                "$COL_JUSTIFICATION_NAME text," +
                "$COL_REGION text," +
                "$COL_CLUB_ADDRESS1 text," +
                "$COL_CLUB_ADDRESS2 text," +
                "$COL_CLUB_CP text," +
                "$COL_CLUB_VILLE text," +
                "$COL_CLUB_REGION text)"

        /**
         * Keeps the application context rather than the one passed in, so the cached adapter is
         * tied to the application and not to the caller's context.
         */
        @JvmStatic
        fun getInstance(context: Context): SpecificModuleHSTableAdapter {
            if (instance == null) {
                instance = SpecificModuleHSTableAdapter(context.applicationContext)
            }
            return instance as SpecificModuleHSTableAdapter
        }

    }
}
