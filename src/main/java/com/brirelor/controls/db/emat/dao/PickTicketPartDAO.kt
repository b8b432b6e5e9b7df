/*
 * Room DAO for emat_pick_ticket_part that lists the parts of one pick ticket by pick_code, upserts
 * parts and clears the table.
 */
package com.brirelor.controls.db.emat.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

import com.brirelor.controls.db.emat.entities.PickTicketPart

@Dao
interface PickTicketPartDAO {

    @Query("SELECT * FROM emat_pick_ticket_part WHERE pick_code=:pickCode")
    fun getAll(pickCode: String): List<PickTicketPart>

    /**
     * With REPLACE, a part whose key already exists is overwritten instead of making the insert
     * fail.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(part: PickTicketPart)

    @Query("DELETE FROM emat_pick_ticket_part")
    fun deleteAll()
}
