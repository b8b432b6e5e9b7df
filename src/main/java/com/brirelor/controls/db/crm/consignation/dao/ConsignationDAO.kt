/*
 * Room DAO for the consignation table. Inserts and updates replace rows that conflict, single
 * lookups return at most one row or null, and list queries are sorted newest first by
 * ResponseDateCreation1. The two ouvrage queries split one ouvrage's rows into those with and
 * without a given status.
 */
package com.brirelor.controls.db.crm.consignation.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import android.arch.persistence.room.Update

import com.brirelor.controls.db.crm.consignation.entity.Consignation

@Dao
interface ConsignationDAO {

    /**
     * REPLACE deletes the conflicting row and inserts this one, and the returned value is the new
     * row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(consignation: Consignation):Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(list: List<Consignation>)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(consignation: Consignation)

    /**
     * Only rows whose ResponseStatut is 0 survive; with statuses 0, 1 and 2 stored, only the 0
     * rows remain.
     */
    @Query("DELETE FROM consignation WHERE ResponseStatut != 0")
    fun deleteExceptStatus0()

    @Query("SELECT * FROM consignation WHERE generate_id =:generateId LIMIT 1")
    fun getConsignation(generateId: Int): Consignation?

    @Query("SELECT * FROM consignation WHERE responseId1 =:responseId LIMIT 1")
    fun getConsignationByResponseId(responseId: Int): Consignation?

    @Query("DELETE FROM consignation")
    fun deleteAll()

    @Query("SELECT * FROM consignation ORDER BY ResponseDateCreation1 DESC")
    fun getAll(): List<Consignation>

    /**
     * This query and the next one together cover every row of the ouvrage whose status is not
     * NULL; a NULL status matches neither of them.
     */
    @Query("SELECT * FROM consignation WHERE OuvrageId=:ovourageId AND ResponseStatut=:status ORDER BY ResponseDateCreation1 DESC")
    fun getAllByStatusAndOvourage(ovourageId: Int,status:Int): List<Consignation>

    @Query("SELECT * FROM consignation WHERE OuvrageId=:ovourageId AND ResponseStatut !=:status ORDER BY ResponseDateCreation1 DESC")
    fun getAllByDiffrentStatusAndOvourage(ovourageId: Int,status:Int): List<Consignation>

}
