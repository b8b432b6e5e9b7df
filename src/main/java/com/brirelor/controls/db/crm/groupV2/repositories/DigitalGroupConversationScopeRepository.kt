/*
 * Gives DigitalGroupConversationScopeSource callers the conversation scope records held by one
 * DAO, forwarding each call as is. One repository is shared through the companion and built on the
 * first getInstance call. Both insert overloads drop null input before reaching the DAO.
 */
package com.brirelor.controls.db.crm.groupV2.repositories

import com.brirelor.controls.db.crm.groupV2.dao.DigitalGroupConversationScopeDAO
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupConversationScope
import com.brirelor.controls.db.crm.groupV2.source.DigitalGroupConversationScopeSource

class DigitalGroupConversationScopeRepository(private val dao: DigitalGroupConversationScopeDAO):DigitalGroupConversationScopeSource {

    companion object{
        var mInstance: DigitalGroupConversationScopeRepository? = null

        /**
         * Creates the repository only while mInstance is null, so the dao given on later calls is
         * ignored.
         */
        fun getInstance(dao: DigitalGroupConversationScopeDAO): DigitalGroupConversationScopeRepository{
            if(mInstance == null){
                mInstance = DigitalGroupConversationScopeRepository(dao)
            }
            return mInstance!!
        }
    }
    override fun delete() {
        this.dao.delete()
    }

    /**
     * Null input makes this a no-op, and an empty list is forwarded.
     */
    override fun insert(list: List<DigitalGroupConversationScope>?) {
        if(list != null) {
            this.dao.insert(list)
        }
    }

    /**
     * Single-record counterpart of the list insert, with the same null rule.
     */
    override fun insert(member: DigitalGroupConversationScope?) {
        if(member != null) {
            this.dao.insert(member)
        }
    }

    override fun getMembers(): List<DigitalGroupConversationScope> {
        return this.dao.getMembers()
    }

    /**
     * Both ids go to the DAO in the same order, converId first and then groupId.
     */
    override fun getMembersBelongToConversation(converId: Int, groupId: Int): List<DigitalGroupConversationScope> {
        return this.dao.getMembersBelongToConversation(converId, groupId)
    }

    override fun getMembers(converId: Int): List<DigitalGroupConversationScope> {
        return this.dao.getMembers(converId)
    }
}
