/*
 * Passes AdsMessage storage and lookup through DigitalGroupMessageSource to one DAO and keeps a
 * single shared instance in the companion. Single-message reads return null when the DAO does, and
 * list reads come back as a MutableList.
 */
package com.brirelor.controls.db.crm.groupV2.repositories

import com.brirelor.controls.db.crm.groupV2.dao.DigitalGroupMessageDAO
import com.brirelor.controls.db.crm.groupV2.source.DigitalGroupMessageSource
import com.brirelor.objects.crm.AdsMessage

class DigitalGroupMessageRepository(private val dao: DigitalGroupMessageDAO): DigitalGroupMessageSource {

    companion object{
        var mInstance: DigitalGroupMessageRepository? = null

        /**
         * Only the first call constructs the repository, and later dao arguments are ignored.
         */
        fun getInstance(dao: DigitalGroupMessageDAO): DigitalGroupMessageRepository{
            if(mInstance == null){
                mInstance = DigitalGroupMessageRepository(dao)
            }
            return mInstance!!
        }
    }

    override fun getMessageNotRead(groupId: Int, converId: Int): AdsMessage? {
        return this.dao.getMessageNotRead(groupId, converId)
    }

    /**
     * Unlike the list insert, this one has no null check, so the possibly null message goes to the
     * DAO, whose Long result is returned.
     */
    override fun insert(message: AdsMessage?): Long  {
        return this.dao.insert(message)
    }

    override fun getMessage(id: Int): AdsMessage? {
        return this.dao.getMessage(id)
    }

    override fun getMessages( groupId: Int, converId: Int): MutableList<AdsMessage> {
        return this.dao.getMessages(groupId, converId)
    }

    /**
     * A null list returns early, and an empty one is forwarded.
     */
    override fun insert(list: List<AdsMessage>?) {
        if(list != null) {
            this.dao.insert(list)
        }
    }

    override fun delete() {
        this.dao.delete()
    }

}
