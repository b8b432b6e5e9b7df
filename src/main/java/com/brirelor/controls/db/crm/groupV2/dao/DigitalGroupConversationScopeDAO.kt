/*
 * Records which members belong to which conversation in digital_group_conversation_scope. Rows are
 * replaced when their key already exists. They are read back by conversation, by conversation
 * within a group, or all together.
 */
package com.brirelor.controls.db.crm.groupV2.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupConversationScope

@Dao
interface DigitalGroupConversationScopeDAO {

    @Query("DELETE FROM digital_group_conversation_scope")
    fun delete()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(member: DigitalGroupConversationScope)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(list: List<DigitalGroupConversationScope>)

    /**
     * Both ids must match, so rows with the same ConverId under another GroupeId are left out.
     * getMembers(converId) ignores the group.
     */
    @Query("SELECT * FROM digital_group_conversation_scope WHERE (GroupeId=:groupId AND ConverId=:converId)")
    fun getMembersBelongToConversation(converId: Int, groupId: Int): List<DigitalGroupConversationScope>

    @Query("SELECT * FROM digital_group_conversation_scope WHERE ConverId=:converId")
    fun getMembers(converId: Int): List<DigitalGroupConversationScope>

    @Query("SELECT * FROM digital_group_conversation_scope")
    fun getMembers(): List<DigitalGroupConversationScope>
}
