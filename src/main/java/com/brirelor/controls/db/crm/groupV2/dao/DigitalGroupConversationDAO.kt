/*
 * Maintains the digital_group_conversation table. Conversations are inserted or replaced, listed
 * newest first by ConverDate for all groups or for one GroupeId, and patched in place. They can be
 * removed one at a time by ConverId or all at once.
 */
package com.brirelor.controls.db.crm.groupV2.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupConversation

@Dao
interface DigitalGroupConversationDAO {

    /**
     * Empties the whole table; delete(id) removes a single conversation.
     */
    @Query("DELETE FROM digital_group_conversation")
    fun delete()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(list:DigitalGroupConversation)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(list:List<DigitalGroupConversation>)

    @Query("SELECT * FROM digital_group_conversation ORDER BY ConverDate DESC")
    fun getConversation():List<DigitalGroupConversation>

    @Query("SELECT * FROM digital_group_conversation WHERE GroupeId=:groupId ORDER BY ConverDate DESC")
    fun getConversation(groupId:Int):List<DigitalGroupConversation>

    @Query("DELETE FROM digital_group_conversation WHERE ConverId=:id")
    fun delete(id:Int)

    /**
     * Changes only ConverDate and messageid of the row with this ConverId, leaving the title and
     * ConverIsAdd as they were. An unknown id changes nothing.
     */
    @Query("UPDATE digital_group_conversation SET ConverDate=:date, messageid=:messageId WHERE ConverId=:id")
    fun update(id: Int, date: Long, messageId: Int)

    /**
     * Changes only the title and ConverIsAdd, keeping the date and message columns written by the
     * other update.
     */
    @Query("UPDATE digital_group_conversation SET ConverTitle=:title, ConverIsAdd=:isAdd WHERE ConverId=:id")
    fun update(id: Int, title: String, isAdd: Boolean)
}
