/*
 * Forwards event member reads, writes and deletes to one DigitalGroupEventMemberDAO under the
 * DigitalGroupEventMemberSource contract. The companion keeps the single instance it creates on
 * first request.
 */
package com.brirelor.controls.db.crm.groupV2.repositories

import com.brirelor.controls.db.crm.groupV2.dao.DigitalGroupEventMemberDAO
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupEventMember
import com.brirelor.controls.db.crm.groupV2.source.DigitalGroupEventMemberSource

class DigitalGroupEventMemberRepository(private val dao: DigitalGroupEventMemberDAO): DigitalGroupEventMemberSource {

    companion object{
        var mInstance: DigitalGroupEventMemberRepository? = null

        /**
         * The first dao wins, and later calls return the existing repository unchanged.
         */
        fun getInstance(dao: DigitalGroupEventMemberDAO): DigitalGroupEventMemberRepository{
            if(mInstance == null){
                mInstance = DigitalGroupEventMemberRepository(dao)
            }
            return mInstance!!
        }
    }

    /**
     * The eventId argument is handed to the DAO method deleteMembersPlanifyId as is.
     */
    override fun deleteMembersPlanifyId(eventId: Int) {
        this.dao.deleteMembersPlanifyId(eventId)
    }

    /**
     * Null skips the DAO call, while an empty list does not.
     */
    override fun insert(list: List<DigitalGroupEventMember>?) {
        if(list != null) {
            this.dao.insert(list)
        }
    }

    override fun getEventMembers(eventId: Int): List<DigitalGroupEventMember> {
        return this.dao.getEventMembers(eventId)
    }

}
