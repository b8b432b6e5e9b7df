/*
 * Room DAO for emat_comment rows attached to an entity: lists the comments for one entity key,
 * reads the highest record id per entity type, and inserts, deletes or clears rows.
 */
package com.brirelor.controls.db.emat.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.Query

import com.brirelor.controls.db.emat.entities.Message

@Dao
interface MessageDAO {

    @Query("SELECT * FROM emat_comment WHERE entity_code=:entity AND entity_key_code=:code")
    fun getAll(entity: String, code: String): List<Message>

    /**
     * Gives the largest record_id for the entity, or null when it has no comments; for example,
     * ids 3, 7 and 5 return 7.
     */
    @Query("SELECT record_id FROM emat_comment WHERE entity_code=:entity ORDER BY record_id DESC LIMIT 1")
    fun getRecordIdMax(entity: String): Int?

    @Insert
    fun insert(message: Message)

    /**
     * Room deletes the row whose primary key equals that of the given Message.
     */
    @Delete
    fun delete(message: Message)

    @Query("DELETE FROM emat_comment")
    fun deleteAll()
}
