/*
 * Puts DigitalGroupConversationSource on top of one DAO, passing updates, inserts, deletes and
 * queries through unchanged, and shares one lazily built instance through the companion. The only
 * logic added here is the null check on both insert overloads, so this class never hands the DAO a
 * null. Callers first get the instance via getInstance and then call the overridden methods on it.
 */
package com.brirelor.controls.db.crm.groupV2.repositories

import com.brirelor.controls.db.crm.groupV2.dao.DigitalGroupConversationDAO
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupConversation
import com.brirelor.controls.db.crm.groupV2.source.DigitalGroupConversationSource

class DigitalGroupConversationRepository(private val dao: DigitalGroupConversationDAO): DigitalGroupConversationSource {

    companion object{
        var mInstance: DigitalGroupConversationRepository? = null

        /**
         * The dao from the first call is kept, and later calls get that same repository whatever
         * they pass.
         */
        fun getInstance(dao: DigitalGroupConversationDAO): DigitalGroupConversationRepository{
            if(mInstance == null){
                mInstance = DigitalGroupConversationRepository(dao)
            }
            return mInstance!!
        }
    }

    /**
     * Overloads are told apart only by argument types: this one carries a date and message id, and
     * the next carries a title and isAdd flag.
     */
    override fun update(id: Int, date: Long, messageId: Int) {
        this.dao.update(id, date, messageId)
    }
    override fun update(id: Int, title: String, isAdd: Boolean) {
        this.dao.update(id, title, isAdd)
    }

    /**
     * Takes a single conversation despite the parameter name, and a null value is dropped.
     */
    override fun insert(list: DigitalGroupConversation?) {
        if(list != null) {
            this.dao.insert(list)
        }
    }
    override fun delete(id: Int) {
        this.dao.delete(id)
    }

    override fun getConversation(groupId: Int): List<DigitalGroupConversation> {
        return this.dao.getConversation(groupId)
    }

    override fun getConversation(): List<DigitalGroupConversation> {
        return this.dao.getConversation()
    }

    /**
     * A null list is skipped, while an empty list still reaches the DAO.
     */
    override fun insert(list: List<DigitalGroupConversation>?) {
        if(list != null) {
            this.dao.insert(list)
        }
    }

    override fun delete() {
        this.dao.delete()
    }

}
