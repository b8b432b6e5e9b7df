/*
 * Keeps the rows of digital_groups_conversations_scope, which pair a GROUP_ID with a
 * CONVERSATION_ID. Lists are upserted, single rows are inserted strictly, reads can be filtered by
 * conversation or by conversation and group, and one query empties the table.
 */
package com.brirelor.controls.db.crm.groupV2.source

import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupConversationScope

interface DigitalGroupConversationScopeSource {

    /**
     * Rows whose key already exists are replaced, so sending the same list again refreshes it
     * instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(list: List<DigitalGroupConversationScope>?)

    /**
     * Room's default abort strategy makes a duplicate key throw here, unlike the list overload.
     */
    @Insert
    fun insert(member: DigitalGroupConversationScope?)

    @Query("SELECT * FROM digital_groups_conversations_scope " +
            "ORDER BY CONVERSATION_ID")
    fun getMembers(): List<DigitalGroupConversationScope>

    @Query("SELECT * FROM digital_groups_conversations_scope " +
            "WHERE CONVERSATION_ID = :converId " +
            "ORDER BY CONVERSATION_ID")
    fun getMembers(converId:Int): List<DigitalGroupConversationScope>

    /**
     * Parameters are bound by name, so their order in the signature does not need to match the
     * SQL.
     */
    @Query("SELECT * FROM digital_groups_conversations_scope " +
            "WHERE GROUP_ID = :groupId " +
            "AND CONVERSATION_ID = :converId " +
            "ORDER BY CONVERSATION_ID")
    fun getMembersBelongToConversation(converId:Int, groupId: Int): List<DigitalGroupConversationScope>

    @Query("DELETE FROM digital_groups_conversations_scope")
    fun delete()
}
