/*
 * Wraps DigitalGroupPlanifyMemberUserDAO behind DigitalGroupPlanifyMemberUserSource, forwarding
 * deletes by planify id, inserts and reads unchanged. The companion creates one instance on first
 * request and returns it after that. Both insert overloads stop null input here.
 */
package com.brirelor.controls.db.crm.groupV2.repositories

import com.brirelor.controls.db.crm.groupV2.dao.DigitalGroupPlanifyMemberUserDAO
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanifyMemberUser
import com.brirelor.controls.db.crm.groupV2.source.DigitalGroupPlanifyMemberUserSource

class DigitalGroupPlanifyMemberUserRepository(private val dao: DigitalGroupPlanifyMemberUserDAO):
    DigitalGroupPlanifyMemberUserSource {

    companion object{
        var mInstance: DigitalGroupPlanifyMemberUserRepository? = null

        /**
         * Only the first dao is used, and later calls return the existing repository.
         */
        fun getInstance(dao: DigitalGroupPlanifyMemberUserDAO): DigitalGroupPlanifyMemberUserRepository{
            if(mInstance == null){
                mInstance = DigitalGroupPlanifyMemberUserRepository(dao)
            }
            return mInstance!!
        }
    }

    /**
     * Deletes by the same planifyId key that getByPlanify reads.
     */
    override fun deleteMembersPlanifyId(planifyId: Int) {
        this.dao.deleteMembersPlanifyId(planifyId)
    }

    /**
     * A null member returns without touching the DAO.
     */
    override fun insert(member: DigitalGroupPlanifyMemberUser?) {
        if(member != null) {
            this.dao.insert(member)
        }
    }

    override fun getMembers(): List<DigitalGroupPlanifyMemberUser> {
        return this.dao.getMembers()
    }

    /**
     * Null is dropped, while an empty list is forwarded.
     */
    override fun insert(list: List<DigitalGroupPlanifyMemberUser>?) {
        if(list != null) {
            this.dao.insert(list)
        }
    }

    override fun getByPlanify(planifyId: Int): List<DigitalGroupPlanifyMemberUser> {
        return this.dao.getByPlanify(planifyId)
    }

}
