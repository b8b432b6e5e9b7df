/*
 * Stores and reads flat equipment-report rows in the ouvrage_equipment_report table. It goes
 * through the app's ContentResolver at ContentProviderDB.CONTENT_URI with the table name appended,
 * rather than opening the database directly. The writers fill one ContentValues per
 * OvourageEquipmentReport with the same eleven columns, either one row at a time or as a single
 * bulk insert, and clear empties the table. Single-row lookups copy the first matching row into a
 * new OvourageEquipmentReport. The tree readers walk the same rows from category to sub-category
 * to equipment to instance, each filtering on the ids chosen at the level above and dropping
 * repeated rows in memory.
 */
package com.brirelor.controls.db.crm.ovourage.equipmentReport

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.brirelor.controls.db.crm.ovourage.ContentProviderDB
import com.brirelor.objects.crm.ovourage.OvourageEquipmentReport
import com.brirelor.objects.crm.ovourage.treeview.CatEquip
import com.brirelor.objects.crm.ovourage.treeview.CatSousEquip
import com.brirelor.objects.crm.ovourage.treeview.Equip
import com.brirelor.objects.crm.ovourage.treeview.InstanceEquip

/**
 * Holds no state beyond the Context, whose contentResolver every method uses, so creating a new
 * instance per use, as getInstance does, costs little.
 */
class CRMOuvrageEquipmentReportAdapter(val context: Context) {

    /**
     * Inserts one row with the same eleven columns as the bulk writer; the table declares no key,
     * so saving the same report twice stores two rows.
     */
    fun saveEquipment(obj: OvourageEquipmentReport) {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val v = ContentValues()
        v.put(COL_INSTANCE_ID, obj.instanceId)
        v.put(COL_LEQUIP, obj.lequip)
        v.put(COL_STRUCT_ITEM_ID, obj.structItemId)
        v.put(COL_EQUIP_ID, obj.equipId)
        v.put(COL_EQUIP_NAME, obj.equipName)
        v.put(COL_CAT_SOUS_EQUIP_ID, obj.catSousEquipId)
        v.put(COL_CAT_EQUIP_ID, obj.catEquipId)
        v.put(COL_CAT_SOUS_EQUIP_NAME, obj.catSousEquipName)
        v.put(COL_CAT_EQUIP_NAME, obj.catEquipName)
        v.put(COL_INSTANCE_CODE, obj.instanceCode)
        v.put(COL_OVOURAGE_ID, obj.ovourageId)
        // The returned row URI is not kept, so this method gives its caller no result to check.
        context.contentResolver.insert(uri, v)
    }

    /**
     * Returns every row for one equipment id whose lequip is neither NULL nor empty, in cursor
     * order, with duplicates kept; a null cursor or no match yields an empty list.
     */
    fun getAll(equipId: Int): MutableList<OvourageEquipmentReport> {
        val list: MutableList<OvourageEquipmentReport> = ArrayList()
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        // equipId is an Int concatenated into the selection text, while the empty-string comparand
        // is bound through selectionArgs; for equipId 7 the provider receives "equip_id=7 AND
        // lequip IS NOT NULL AND lequip !=?" with argument "". Both tests are needed because a
        // NULL lequip is not excluded by the != comparison alone.
        val cursor = context.contentResolver.query(
                uri,
                null,
                COL_EQUIP_ID + "=" + equipId + " AND " + COL_LEQUIP + " IS NOT NULL AND " + COL_LEQUIP + " !=?",
                arrayOf(""),
                null)
        // The null check sits in the loop condition, so a provider that returns no cursor produces
        // an empty list instead of throwing.
        while (cursor != null && cursor.moveToNext()) {
            val OvourageEquipmentReport = OvourageEquipmentReport()
            // A null projection returns every column, so each getColumnIndex lookup here finds its
            // column; the index is looked up again for every field of every row.
            OvourageEquipmentReport.catEquipId = cursor.getInt(cursor.getColumnIndex(COL_CAT_EQUIP_ID))
            OvourageEquipmentReport.catEquipName = cursor.getString(cursor.getColumnIndex(COL_CAT_EQUIP_NAME))
            OvourageEquipmentReport.catSousEquipId = cursor.getInt(cursor.getColumnIndex(COL_CAT_SOUS_EQUIP_ID))
            OvourageEquipmentReport.equipId = cursor.getInt(cursor.getColumnIndex(COL_EQUIP_ID))
            OvourageEquipmentReport.equipName = cursor.getString(cursor.getColumnIndex(COL_EQUIP_NAME))
            OvourageEquipmentReport.catSousEquipName = cursor.getString(cursor.getColumnIndex(COL_CAT_SOUS_EQUIP_NAME))
            OvourageEquipmentReport.instanceCode = cursor.getString(cursor.getColumnIndex(COL_INSTANCE_CODE))
            OvourageEquipmentReport.instanceId = cursor.getInt(cursor.getColumnIndex(COL_INSTANCE_ID))
            OvourageEquipmentReport.structItemId = cursor.getInt(cursor.getColumnIndex(COL_STRUCT_ITEM_ID))
            OvourageEquipmentReport.lequip = cursor.getString(cursor.getColumnIndex(COL_LEQUIP))
            OvourageEquipmentReport.ovourageId = cursor.getInt(cursor.getColumnIndex(COL_OVOURAGE_ID))

            list.add(OvourageEquipmentReport)
        }
        cursor?.close()
        return list
    }

    /**
     * Writes the whole list through one bulkInsert call, using exactly the same column mapping as
     * saveEquipment, so a change to one mapping must be made in both.
     */
    fun saveCRMOuvrageGetEquipmentInstance(list: List<OvourageEquipmentReport>) {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        lateinit var contentValues: Array<ContentValues>
        var index = 0
        // One empty ContentValues is allocated per item before the loop, so the loop only fills
        // existing slots; for three reports, slots 0, 1 and 2 are filled in list order, and an
        // empty list produces an empty array.
        contentValues = Array(list.size){ContentValues()}
        list.forEach {
            val obj = it
            val v = contentValues[index]
            v.put(COL_INSTANCE_ID, obj.instanceId)
            v.put(COL_LEQUIP, obj.lequip)
            v.put(COL_STRUCT_ITEM_ID, obj.structItemId)
            v.put(COL_EQUIP_ID, obj.equipId)
            v.put(COL_EQUIP_NAME, obj.equipName)
            v.put(COL_CAT_SOUS_EQUIP_ID, obj.catSousEquipId)
            v.put(COL_CAT_EQUIP_ID, obj.catEquipId)
            v.put(COL_CAT_SOUS_EQUIP_NAME, obj.catSousEquipName)
            v.put(COL_CAT_EQUIP_NAME, obj.catEquipName)
            v.put(COL_INSTANCE_CODE, obj.instanceCode)
            v.put(COL_OVOURAGE_ID, obj.ovourageId)
            // index advances once per item, keeping it equal to the position of obj in list so
            // slot i always describes list[i].
            index++
        }
        // The count of inserted rows returned by bulkInsert is not used.
        context.contentResolver.bulkInsert(uri, contentValues)
    }


    /**
     * Deletes every row, since both selection and arguments are null; returns true when at least
     * one row was removed, so clearing a table that is already empty returns false.
     */
    fun clear(): Boolean {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val i = context.contentResolver.delete(
                uri,
                null,
                null)
        return i > 0
    }

    /**
     * Finds a row by exact instance_code, binding text as a selection argument so quotes in it
     * need no escaping; when several rows share the code only the first one the cursor returns is
     * used, and no match or a null cursor gives null.
     */
    fun searchByInstanceCode(text: String): OvourageEquipmentReport? {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val cursor = context.contentResolver.query(
                uri,
                null,
                COL_INSTANCE_CODE + "=?",
                arrayOf(text),
                null)
        if (cursor != null && cursor.moveToFirst()) {
            val OvourageEquipmentReport = OvourageEquipmentReport()
            OvourageEquipmentReport.catEquipId = cursor.getInt(cursor.getColumnIndex(COL_CAT_EQUIP_ID))
            OvourageEquipmentReport.catEquipName = cursor.getString(cursor.getColumnIndex(COL_CAT_EQUIP_NAME))
            OvourageEquipmentReport.catSousEquipId = cursor.getInt(cursor.getColumnIndex(COL_CAT_SOUS_EQUIP_ID))
            OvourageEquipmentReport.equipId = cursor.getInt(cursor.getColumnIndex(COL_EQUIP_ID))
            OvourageEquipmentReport.equipName = cursor.getString(cursor.getColumnIndex(COL_EQUIP_NAME))
            OvourageEquipmentReport.catSousEquipName = cursor.getString(cursor.getColumnIndex(COL_CAT_SOUS_EQUIP_NAME))
            OvourageEquipmentReport.instanceCode = cursor.getString(cursor.getColumnIndex(COL_INSTANCE_CODE))
            OvourageEquipmentReport.instanceId = cursor.getInt(cursor.getColumnIndex(COL_INSTANCE_ID))
            OvourageEquipmentReport.structItemId = cursor.getInt(cursor.getColumnIndex(COL_STRUCT_ITEM_ID))
            OvourageEquipmentReport.lequip = cursor.getString(cursor.getColumnIndex(COL_LEQUIP))
            OvourageEquipmentReport.ovourageId = cursor.getInt(cursor.getColumnIndex(COL_OVOURAGE_ID))

            // The cursor is closed on both branches before returning.
            cursor.close()
            return OvourageEquipmentReport
        } else {
            cursor?.close()
            return null
        }
    }

    /**
     * Uses getAll's filter on equipment id and non-empty lequip, adds an instance_id match, and
     * reads only the first row; for equipId 7 and instanceId 42 the selection ends with "AND
     * instance_id=42". The declared type allows null, but this always returns an object; on a miss
     * it is a freshly constructed report with no field taken from the table, so a null check
     * cannot detect the miss.
     */
    fun searchByInstanceId(equipId: Int, instanceId: Int): OvourageEquipmentReport? {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val cursor = context.contentResolver.query(
                uri,
                null,
                COL_EQUIP_ID + "=" + equipId + " AND " + COL_LEQUIP + " IS NOT NULL AND " + COL_LEQUIP + " !=? AND " + COL_INSTANCE_ID + "=" + instanceId,
                arrayOf(""),
                null)

        // Created before the query, so the same object is returned whether or not a row was found.
        val OvourageEquipmentReport = OvourageEquipmentReport()
        if (cursor != null && cursor.moveToFirst()) {
            OvourageEquipmentReport.catEquipId = cursor.getInt(cursor.getColumnIndex(COL_CAT_EQUIP_ID))
            OvourageEquipmentReport.catEquipName = cursor.getString(cursor.getColumnIndex(COL_CAT_EQUIP_NAME))
            OvourageEquipmentReport.catSousEquipId = cursor.getInt(cursor.getColumnIndex(COL_CAT_SOUS_EQUIP_ID))
            OvourageEquipmentReport.equipId = cursor.getInt(cursor.getColumnIndex(COL_EQUIP_ID))
            OvourageEquipmentReport.equipName = cursor.getString(cursor.getColumnIndex(COL_EQUIP_NAME))
            OvourageEquipmentReport.catSousEquipName = cursor.getString(cursor.getColumnIndex(COL_CAT_SOUS_EQUIP_NAME))
            OvourageEquipmentReport.instanceCode = cursor.getString(cursor.getColumnIndex(COL_INSTANCE_CODE))
            OvourageEquipmentReport.instanceId = cursor.getInt(cursor.getColumnIndex(COL_INSTANCE_ID))
            OvourageEquipmentReport.structItemId = cursor.getInt(cursor.getColumnIndex(COL_STRUCT_ITEM_ID))
            OvourageEquipmentReport.lequip = cursor.getString(cursor.getColumnIndex(COL_LEQUIP))
            OvourageEquipmentReport.ovourageId = cursor.getInt(cursor.getColumnIndex(COL_OVOURAGE_ID))

        }
        cursor?.close()
        return OvourageEquipmentReport
    }

    /**
     * Matches on instance_id alone, with no lequip filter, so it can return a row that getAll and
     * the two-argument overload would skip; like that overload, it never returns null.
     */
    fun searchByInstanceId(instanceId: Int): OvourageEquipmentReport? {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val cursor = context.contentResolver.query(
                uri,
                null,
                COL_INSTANCE_ID + "=" + instanceId,
                null,
                null)

        val OvourageEquipmentReport = OvourageEquipmentReport()
        if (cursor != null && cursor.moveToFirst()) {
            OvourageEquipmentReport.catEquipId = cursor.getInt(cursor.getColumnIndex(COL_CAT_EQUIP_ID))
            OvourageEquipmentReport.catEquipName = cursor.getString(cursor.getColumnIndex(COL_CAT_EQUIP_NAME))
            OvourageEquipmentReport.catSousEquipId = cursor.getInt(cursor.getColumnIndex(COL_CAT_SOUS_EQUIP_ID))
            OvourageEquipmentReport.equipId = cursor.getInt(cursor.getColumnIndex(COL_EQUIP_ID))
            OvourageEquipmentReport.equipName = cursor.getString(cursor.getColumnIndex(COL_EQUIP_NAME))
            OvourageEquipmentReport.catSousEquipName = cursor.getString(cursor.getColumnIndex(COL_CAT_SOUS_EQUIP_NAME))
            OvourageEquipmentReport.instanceCode = cursor.getString(cursor.getColumnIndex(COL_INSTANCE_CODE))
            OvourageEquipmentReport.instanceId = cursor.getInt(cursor.getColumnIndex(COL_INSTANCE_ID))
            OvourageEquipmentReport.structItemId = cursor.getInt(cursor.getColumnIndex(COL_STRUCT_ITEM_ID))
            OvourageEquipmentReport.lequip = cursor.getString(cursor.getColumnIndex(COL_LEQUIP))
            OvourageEquipmentReport.ovourageId = cursor.getInt(cursor.getColumnIndex(COL_OVOURAGE_ID))

        }
        cursor?.close()
        return OvourageEquipmentReport
    }

    /**
     * First tree level: lists each category once, keyed by catEquipId, in the order in which the
     * first row of each category appears. The projection asks only for the three columns read
     * below, so getColumnIndex finds each of them.
     */
    fun getCapEquips(): MutableList<CatEquip> {
        var list: MutableList<CatEquip> = ArrayList()
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val cursor = context.contentResolver.query(
                uri,
                arrayOf(COL_CAT_EQUIP_NAME, COL_CAT_EQUIP_ID, COL_INSTANCE_CODE),
                "",
                null,
                null)
        // Each row becomes a CatEquip before the duplicate check, and only the first row per
        // catEquipId is kept, so its name and instanceCode come from that row; with rows for
        // categories 3, 3 and 5, the list ends as [3, 5].
        while (cursor != null && cursor.moveToNext()) {
            val catEquip = CatEquip()
            catEquip.catEquipId = cursor.getInt(cursor.getColumnIndex(CRMOuvrageEquipmentReportAdapter.COL_CAT_EQUIP_ID))
            catEquip.catEquipName = cursor.getString(cursor.getColumnIndex(CRMOuvrageEquipmentReportAdapter.COL_CAT_EQUIP_NAME))
            catEquip.instanceCode = cursor.getString(cursor.getColumnIndex(CRMOuvrageEquipmentReportAdapter.COL_INSTANCE_CODE))
            var isExiste = false
            // Linear scan over the entries collected so far, so the work grows with the number of
            // rows times the number of distinct categories.
            for (catEquipe in list) {
                if (catEquipe.catEquipId == catEquip.catEquipId) {
                    isExiste = true
                    break
                }
            }
            if (!isExiste) {
                list.add(catEquip)
            }
        }
        cursor?.close()
        return list
    }

    /**
     * Second tree level: rows of one category, one CatSousEquip per catSousEquipId, with the first
     * occurrence kept; catEquipId is concatenated into the selection as an Int.
     */
    fun getSousCapEquips(catEquipId: Int): MutableList<CatSousEquip> {
        var list: MutableList<CatSousEquip> = ArrayList()
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, CRMOuvrageEquipmentReportAdapter.TABLE_NAME)
        val cursor = context.contentResolver.query(
                uri,
                arrayOf(CRMOuvrageEquipmentReportAdapter.COL_CAT_EQUIP_ID,
                        CRMOuvrageEquipmentReportAdapter.COL_CAT_SOUS_EQUIP_ID,
                        CRMOuvrageEquipmentReportAdapter.COL_CAT_SOUS_EQUIP_NAME,
                        CRMOuvrageEquipmentReportAdapter.COL_INSTANCE_CODE),
                CRMOuvrageEquipmentReportAdapter.COL_CAT_EQUIP_ID + "=" + catEquipId,
                null,
                null)
        while (cursor != null && cursor.moveToNext()) {
            val catSousEquip = CatSousEquip()
            catSousEquip.catEquipId = cursor.getInt(cursor.getColumnIndex(CRMOuvrageEquipmentReportAdapter.COL_CAT_EQUIP_ID))
            catSousEquip.catSousEquipId = cursor.getInt(cursor.getColumnIndex(CRMOuvrageEquipmentReportAdapter.COL_CAT_SOUS_EQUIP_ID))
            catSousEquip.catSousEquipName = cursor.getString(cursor.getColumnIndex(CRMOuvrageEquipmentReportAdapter.COL_CAT_SOUS_EQUIP_NAME))
            catSousEquip.instanceCode = cursor.getString(cursor.getColumnIndex(CRMOuvrageEquipmentReportAdapter.COL_INSTANCE_CODE))
            var isExiste = false
            for (catEquipe in list) {
                if (catEquipe.catSousEquipId == catSousEquip.catSousEquipId) {
                    isExiste = true
                    break
                }
            }
            if (!isExiste) {
                list.add(catSousEquip)
            }
        }
        cursor?.close()
        return list
    }

    /**
     * Third tree level: rows matching both the category and sub-category ids, deduplicated on
     * equipId with the first row kept, so equipName and instanceCode come from that row.
     */
    fun getEquips(catEquipId: Int, catSousEquipId: Int): MutableList<Equip> {
        var list: MutableList<Equip> = ArrayList()
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, CRMOuvrageEquipmentReportAdapter.TABLE_NAME)
        val cursor = context.contentResolver.query(
                uri,
                arrayOf(CRMOuvrageEquipmentReportAdapter.COL_CAT_EQUIP_ID,
                        CRMOuvrageEquipmentReportAdapter.COL_CAT_SOUS_EQUIP_ID,
                        CRMOuvrageEquipmentReportAdapter.COL_EQUIP_ID,
                        CRMOuvrageEquipmentReportAdapter.COL_EQUIP_NAME,
                        CRMOuvrageEquipmentReportAdapter.COL_INSTANCE_CODE),
                CRMOuvrageEquipmentReportAdapter.COL_CAT_EQUIP_ID + "=" + catEquipId + " AND " + CRMOuvrageEquipmentReportAdapter.COL_CAT_SOUS_EQUIP_ID + "=" + catSousEquipId,
                null,
                null)
        while (cursor != null && cursor.moveToNext()) {
            val equip = Equip()
            equip.catEquipId = cursor.getInt(cursor.getColumnIndex(CRMOuvrageEquipmentReportAdapter.COL_CAT_EQUIP_ID))
            equip.catSousEquipId = cursor.getInt(cursor.getColumnIndex(CRMOuvrageEquipmentReportAdapter.COL_CAT_SOUS_EQUIP_ID))
            equip.equipId = cursor.getInt(cursor.getColumnIndex(CRMOuvrageEquipmentReportAdapter.COL_EQUIP_ID))
            equip.equipName = cursor.getString(cursor.getColumnIndex(CRMOuvrageEquipmentReportAdapter.COL_EQUIP_NAME))
            equip.instanceCode = cursor.getString(cursor.getColumnIndex(CRMOuvrageEquipmentReportAdapter.COL_INSTANCE_CODE))
            var isExiste = false
            for (catEquipe in list) {
                if (catEquipe.equipId == equip.equipId) {
                    isExiste = true
                    break
                }
            }
            if (!isExiste) {
                list.add(equip)
            }
        }
        cursor?.close()
        return list
    }

    /**
     * Last tree level: rows matching all three ids, one InstanceEquip per instanceId. Unlike the
     * other levels, rows whose lequip is null or empty are skipped before the duplicate check, so
     * an instance that has only such rows does not appear at all.
     */
    fun getInstanceEquips(catEquipId: Int, catSousEquipId: Int, equipId: Int): MutableList<InstanceEquip> {
        var list: MutableList<InstanceEquip> = ArrayList()
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, CRMOuvrageEquipmentReportAdapter.TABLE_NAME)
        val cursor = context.contentResolver.query(
                uri,
                arrayOf(CRMOuvrageEquipmentReportAdapter.COL_CAT_EQUIP_ID,
                        CRMOuvrageEquipmentReportAdapter.COL_CAT_SOUS_EQUIP_ID,
                        CRMOuvrageEquipmentReportAdapter.COL_INSTANCE_ID,
                        CRMOuvrageEquipmentReportAdapter.COL_EQUIP_ID,
                        CRMOuvrageEquipmentReportAdapter.COL_LEQUIP,
                        CRMOuvrageEquipmentReportAdapter.COL_INSTANCE_CODE),
                CRMOuvrageEquipmentReportAdapter.COL_CAT_EQUIP_ID + "=" + catEquipId + " AND " + CRMOuvrageEquipmentReportAdapter.COL_CAT_SOUS_EQUIP_ID + "=" + catSousEquipId + " AND " + CRMOuvrageEquipmentReportAdapter.COL_EQUIP_ID + "=" + equipId,
                null,
                null)
        // Every column read below is named in the projection, which keeps each getColumnIndex
        // result valid; removing one from the projection would make its lookup fail.
        while (cursor != null && cursor.moveToNext()) {
            val equip = InstanceEquip()
            equip.catEquipId = cursor.getInt(cursor.getColumnIndex(CRMOuvrageEquipmentReportAdapter.COL_CAT_EQUIP_ID))
            equip.catSousEquipId = cursor.getInt(cursor.getColumnIndex(CRMOuvrageEquipmentReportAdapter.COL_CAT_SOUS_EQUIP_ID))
            equip.equipId = cursor.getInt(cursor.getColumnIndex(CRMOuvrageEquipmentReportAdapter.COL_EQUIP_ID))
            equip.instanceId = cursor.getInt(cursor.getColumnIndex(CRMOuvrageEquipmentReportAdapter.COL_INSTANCE_ID))
            equip.lequip = cursor.getString(cursor.getColumnIndex(CRMOuvrageEquipmentReportAdapter.COL_LEQUIP))
            equip.instanceCode = cursor.getString(cursor.getColumnIndex(CRMOuvrageEquipmentReportAdapter.COL_INSTANCE_CODE))
            // TextUtils.isEmpty is true for both null and empty text, matching getAll's SQL
            // filter; with rows (instance 10, lequip "A"), (10, "B") and (11, null), the result
            // holds only instance 10 with lequip "A".
            if (!TextUtils.isEmpty(equip.lequip)) {
                var isExiste = false
                for (catEquipe in list) {
                    if (catEquipe.instanceId == equip.instanceId) {
                        isExiste = true
                        break
                    }
                }
                if (!isExiste) {
                    list.add(equip)
                }
            }
        }
        cursor?.close()
        return list
    }

    /**
     * Resolves a tree leaf back to its full row by matching all four ids carried by the
     * InstanceEquip, each concatenated into the selection; as with searchByInstanceId, the result
     * is never null and is an unfilled report when nothing matches.
     */
    fun getEquipmentReportByInstanceEquip(instanceEquip: InstanceEquip): OvourageEquipmentReport? {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, CRMOuvrageEquipmentReportAdapter.TABLE_NAME)
        val cursor = context.contentResolver.query(
                uri,
                null,
                CRMOuvrageEquipmentReportAdapter.COL_CAT_EQUIP_ID + "=" + instanceEquip.catEquipId
                        + " AND " + CRMOuvrageEquipmentReportAdapter.COL_CAT_SOUS_EQUIP_ID + "=" + instanceEquip.catSousEquipId
                        + " AND " + CRMOuvrageEquipmentReportAdapter.COL_EQUIP_ID + "=" + instanceEquip.equipId
                        + " AND " + CRMOuvrageEquipmentReportAdapter.COL_INSTANCE_ID + "=" + instanceEquip.instanceId,
                null,
                null)
        val OvourageEquipmentReport = OvourageEquipmentReport()
        if (cursor != null && cursor.moveToFirst()) {
            OvourageEquipmentReport.catEquipId = cursor.getInt(cursor.getColumnIndex(CRMOuvrageEquipmentReportAdapter.COL_CAT_EQUIP_ID))
            OvourageEquipmentReport.catEquipName = cursor.getString(cursor.getColumnIndex(CRMOuvrageEquipmentReportAdapter.COL_CAT_EQUIP_NAME))
            OvourageEquipmentReport.catSousEquipId = cursor.getInt(cursor.getColumnIndex(CRMOuvrageEquipmentReportAdapter.COL_CAT_SOUS_EQUIP_ID))
            OvourageEquipmentReport.equipId = cursor.getInt(cursor.getColumnIndex(CRMOuvrageEquipmentReportAdapter.COL_EQUIP_ID))
            OvourageEquipmentReport.equipName = cursor.getString(cursor.getColumnIndex(CRMOuvrageEquipmentReportAdapter.COL_EQUIP_NAME))
            OvourageEquipmentReport.catSousEquipName = cursor.getString(cursor.getColumnIndex(CRMOuvrageEquipmentReportAdapter.COL_CAT_SOUS_EQUIP_NAME))
            OvourageEquipmentReport.instanceCode = cursor.getString(cursor.getColumnIndex(CRMOuvrageEquipmentReportAdapter.COL_INSTANCE_CODE))
            OvourageEquipmentReport.instanceId = cursor.getInt(cursor.getColumnIndex(CRMOuvrageEquipmentReportAdapter.COL_INSTANCE_ID))
            OvourageEquipmentReport.structItemId = cursor.getInt(cursor.getColumnIndex(CRMOuvrageEquipmentReportAdapter.COL_STRUCT_ITEM_ID))
            OvourageEquipmentReport.lequip = cursor.getString(cursor.getColumnIndex(CRMOuvrageEquipmentReportAdapter.COL_LEQUIP))
            OvourageEquipmentReport.ovourageId = cursor.getInt(cursor.getColumnIndex(CRMOuvrageEquipmentReportAdapter.COL_OVOURAGE_ID))
        }
        cursor?.close()
        return OvourageEquipmentReport
    }

    /**
     * TABLE_NAME and CREATE_TABLE are the only public constants, so other code can name and create
     * the table while the column names stay private to this class.
     */
    companion object {
        const val TABLE_NAME = "ouvrage_equipment_report"
        private const val COL_INSTANCE_ID = "instance_id"
        private const val COL_LEQUIP = "lequip"
        private const val COL_STRUCT_ITEM_ID = "struct_item_id"
        private const val COL_EQUIP_ID = "equip_id"
        private const val COL_CAT_SOUS_EQUIP_ID = "cat_sous_equip_id"
        private const val COL_CAT_EQUIP_ID = "cat_equip_id"
        /**
         * The sub-category name column is named sous_equip_name, so its string does not follow the
         * cat_sous_equip_id pattern of its id column.
         */
        private const val COL_CAT_SOUS_EQUIP_NAME = "sous_equip_name"
        private const val COL_CAT_EQUIP_NAME = "cat_equip_name"
        private const val COL_EQUIP_NAME = "equip_name"
        private const val COL_OVOURAGE_ID = "ovourage_id"
        private const val COL_INSTANCE_CODE = "instance_code"

        /**
         * IF NOT EXISTS turns a repeated run into a no-op, which also means an edited column list
         * is never applied to a table that already exists. No primary key or unique constraint is
         * declared, so identical rows can coexist and are only collapsed by the in-memory checks
         * in the tree readers.
         */
        const val CREATE_TABLE = ("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + COL_CAT_EQUIP_ID + " integer,"
                + COL_EQUIP_NAME + " text, "
                + COL_CAT_SOUS_EQUIP_ID + " integer,"
                + COL_EQUIP_ID + " integer,"
                + COL_CAT_SOUS_EQUIP_NAME + " text,"
                + COL_CAT_EQUIP_NAME + " text,"
                + COL_INSTANCE_ID + " integer,"
                + COL_OVOURAGE_ID + " integer,"
                + COL_LEQUIP + " text,"
                + COL_STRUCT_ITEM_ID + " integer,"
                + COL_INSTANCE_CODE + " text)")

        @JvmStatic
        fun getInstance(context: Context): CRMOuvrageEquipmentReportAdapter {
            return CRMOuvrageEquipmentReportAdapter(context)
        }

    }

}
