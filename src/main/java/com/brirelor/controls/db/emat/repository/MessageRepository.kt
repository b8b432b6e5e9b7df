/*
 * Passes message storage calls straight to the DAO it was built with, and adds one derived value:
 * the next record id for each entity. Callers get the shared instance through getInstance, which
 * builds the repository on the first call and returns that same object afterwards.
 */
package com.brirelor.controls.db.emat.repository

import com.brirelor.controls.db.emat.dao.MessageDAO
import com.brirelor.controls.db.emat.entities.Message
import com.brirelor.controls.db.emat.source.MessageSource

class MessageRepository(private val messageDAO: MessageDAO):
    MessageSource {
    override fun insert(message: Message) {
        messageDAO.insert(message)
    }

    override fun getAll(entity: String, code: String): List<Message> {
        return messageDAO.getAll(entity, code)
    }

    // Next record id: one past the stored maximum, or "1" when there is none
    override fun getRecordId(entity: String): String? {
        // For example, a stored maximum of 41 gives "42". Both branches produce a non-null string.
        val rec = messageDAO.getRecordIdMax(entity)
        return if (rec == null)
            "1"
        else (rec + 1).toString()

    }

    override fun deleteAll() {
        messageDAO.deleteAll()
    }

    override fun delete(message: Message) {
        messageDAO.delete(message)
    }


    companion object {

        var mInstance: MessageRepository? = null

        /**
         * Once the instance exists, the DAO passed on later calls is ignored.
         */
        fun getInstance(messageDAO: MessageDAO): MessageRepository {
            if (mInstance == null) {
                mInstance =
                    MessageRepository(
                        messageDAO
                    )
            }
            return mInstance!!
        }
    }
}
