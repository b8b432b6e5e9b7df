/*
 * Stores and reads planify member records for DigitalGroupPlanifyMemberSource by forwarding each
 * call to one DAO. A single repository lives in the companion and is created on the first
 * getInstance call. Inserts, single or batch, skip null input before the DAO sees it.
 */
package com.brirelor.controls.db.crm.groupV2.repositories

import com.brirelor.controls.db.crm.groupV2.dao.DigitalGroupPlanifyMemberDAO
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanifyMember
import com.brirelor.controls.db.crm.groupV2.source.DigitalGroupPlanifyMemberSource

class DigitalGroupPlanifyMemberRepository(private val dao: DigitalGroupPlanifyMemberDAO): DigitalGroupPlanifyMemberSource {

    companion object{
        var mInstance: DigitalGroupPlanifyMemberRepository? = null

        /**
         * Builds the repository once, so a different dao passed on later calls has no effect.
         */
        fun getInstance(dao: DigitalGroupPlanifyMemberDAO): DigitalGroupPlanifyMemberRepository{
            if(mInstance == null){
                mInstance = DigitalGroupPlanifyMemberRepository(dao)
            }
            return mInstance!!
        }
    }

    /**
     * Removal is keyed by planifyId, the same id getByPlanify reads by.
     */
    override fun deleteMembersPlanifyId(planifyId: Int) {
        this.dao.deleteMembersPlanifyId(planifyId)
    }

    /**
     * A null member is ignored.
     */
    override fun insert(member: DigitalGroupPlanifyMember?) {
        if(member != null) {
            this.dao.insert(member)
        }
    }

    override fun getMembers(): List<DigitalGroupPlanifyMember> {
        return this.dao.getMembers()
    }

    /**
     * Null does nothing, while an empty list is still passed on.
     */
    override fun insert(list: List<DigitalGroupPlanifyMember>?) {
        if(list != null) {
            this.dao.insert(list)
        }
    }

    override fun getByPlanify(planifyId: Int): List<DigitalGroupPlanifyMember> {
        return this.dao.getByPlanify(planifyId)
    }

}
