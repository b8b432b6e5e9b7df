/*
 * Keeps the digital_groups_conversations table. Lists are upserted and single rows inserted
 * strictly. Two UPDATE queries patch one row by ID: one sets the last-message fields, the other
 * sets the title and IS_NEW flag. Deletes remove one row or the whole table.
 */
package com.brirelor.controls.db.crm.groupV2.source

import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupConversation

interface DigitalGroupConversationSource {

    /**
     * List<out ...> accepts lists of any subtype, and conflicting keys are replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(list: List<out DigitalGroupConversation>?)

    @Insert
    fun insert(list: DigitalGroupConversation?)

    @Query("SELECT * FROM digital_groups_conversations " +
            "ORDER BY ID")
    fun getConversation(): List<DigitalGroupConversation>

    /**
     * Matches rows whose ID equals groupId and sorts them by POOLS_ID.
     */
    @Query("SELECT * FROM digital_groups_conversations " +
            "WHERE ID = :groupId " +
            "ORDER BY POOLS_ID")
    fun getConversation(groupId:Int): List<DigitalGroupConversation>

    /**
     * Writes date into LAST_DATE and messageId into LAST_MESSAGE_ID. If no row has this id,
     * nothing changes and no error is raised.
     */
    @Query("UPDATE digital_groups_conversations " +
            "SET LAST_DATE = :date, " +
            "LAST_MESSAGE_ID = :messageId " +
            "WHERE ID = :id")
    fun update(id: Int, date:Long, messageId:Int)

    /**
     * Room binds isAdd as 1 or 0 into IS_NEW.
     */
    @Query("UPDATE digital_groups_conversations " +
            "SET TITLE = :title, " +
            "IS_NEW = :isAdd " +
            "WHERE ID = :id")
    fun update(id: Int, title:String, isAdd: Boolean)

    @Query("DELETE FROM digital_groups_conversations WHERE ID = :id")
    fun delete(id:Int)

    /**
     * Unlike delete(id), this empties the whole table.
     */
    @Query("DELETE FROM digital_groups_conversations")
    fun delete()

}
