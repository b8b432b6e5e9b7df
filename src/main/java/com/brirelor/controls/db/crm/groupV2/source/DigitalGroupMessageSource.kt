/*
 * Stores AdsMessage rows in digital_groups_messages. Lists are upserted and single messages are
 * inserted with their new rowid returned. Reads cover all messages of one group conversation, the
 * first unread non-system one, or one message by ID. A last query wipes the table.
 */
package com.brirelor.controls.db.crm.groupV2.source

import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import com.brirelor.objects.crm.AdsMessage

interface DigitalGroupMessageSource {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(list: List<out AdsMessage>?)

    /**
     * Returns the SQLite rowid of the inserted row. The default abort strategy throws on a
     * duplicate key.
     */
    @Insert
    fun insert(message: AdsMessage?): Long

    @Query("SELECT * FROM digital_groups_messages " +
            "WHERE CONVERSATION_ID = :converId " +
            "AND GROUP_ID = :groupId")
    fun getMessages(groupId: Int, converId: Int): List<AdsMessage>

    @Query("SELECT * " +
            "FROM digital_groups_messages " +
            "WHERE CONVERSATION_ID = :converId " +
            "AND GROUP_ID = :groupId AND IS_SYSTEM_MESSAGE = 0 AND IS_READ = 0 LIMIT 1")
    /**
     * Returns some unread non-system message of the conversation, or null when there is none. With
     * LIMIT 1 and no ORDER BY, the row it picks is not defined, so it suits an existence check.
     */
    fun getMessageNotRead(groupId: Int, converId: Int): AdsMessage?

    @Query("SELECT * " +
            "FROM digital_groups_messages " +
            "WHERE ID = :id ")
    /**
     * Returns null when no message has this ID.
     */
    fun getMessage(id:Int): AdsMessage?


    @Query("DELETE FROM digital_groups_messages")
    fun delete()
}
