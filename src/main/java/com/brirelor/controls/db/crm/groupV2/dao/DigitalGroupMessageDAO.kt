/*
 * Stores AdsMessage rows in digital_group_message. It reads them back by MessageId, by group and
 * conversation, or as the first unread message found for a conversation.
 */
package com.brirelor.controls.db.crm.groupV2.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

import com.brirelor.objects.crm.AdsMessage

@Dao
interface DigitalGroupMessageDAO {

    @Query("DELETE FROM digital_group_message")
    fun delete()

    @Query("SELECT * FROM digital_group_message WHERE MessageId=:id")
    fun getMessage(id:Int): AdsMessage?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(message: AdsMessage?): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(list: List<AdsMessage>)

    /**
     * Returns a MutableList the caller can change. No ORDER BY is applied, so the row order is not
     * fixed.
     */
    @Query("SELECT * FROM digital_group_message WHERE (GroupeId=:groupId AND ConverId=:converId)")
    fun getMessages(groupId: Int, converId: Int): MutableList<AdsMessage>

    /**
     * isread=0 selects unread rows and LIMIT 1 keeps a single one. The result is null once every
     * message of the conversation is read, so callers can test it for null.
     */
    @Query("SELECT * FROM digital_group_message WHERE (GroupeId=:groupId AND ConverId=:converId AND isread=0) LIMIT 1")
    fun getMessageNotRead(groupId: Int, converId: Int): AdsMessage?
}
