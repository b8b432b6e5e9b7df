/*
 * Forwards DigitalGroupPlanifyMemberUsedSource calls to one DAO, covering truncation,
 * season-scoped and planify-scoped queries and inserts. One repository is kept in the companion
 * and created lazily on first request. Insert overloads filter out null before calling the DAO.
 */
package com.brirelor.controls.db.crm.groupV2.repositories

import com.brirelor.controls.db.crm.groupV2.dao.DigitalGroupPlanifyMemberUsedDAO
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanifyMemberUsed
import com.brirelor.controls.db.crm.groupV2.source.DigitalGroupPlanifyMemberUsedSource

class DigitalGroupPlanifyMemberUsedRepository(private val dao: DigitalGroupPlanifyMemberUsedDAO): DigitalGroupPlanifyMemberUsedSource {

    companion object{
        var mInstance: DigitalGroupPlanifyMemberUsedRepository? = null

        /**
         * Constructs only when mInstance is null, and later calls reuse it whatever dao they pass.
         */
        fun getInstance(dao: DigitalGroupPlanifyMemberUsedDAO): DigitalGroupPlanifyMemberUsedRepository{
            if(mInstance == null){
                mInstance = DigitalGroupPlanifyMemberUsedRepository(dao)
            }
            return mInstance!!
        }
    }

    override fun truncate() {
        this.dao.truncate()
    }

    /**
     * seasonId and planifyId go to the DAO in that order.
     */
    override fun getMembersBelongToAnotherPlanification(seasonId: Int, planifyId: Int): List<DigitalGroupPlanifyMemberUsed> {
        return this.dao.getMembersBelongToAnotherPlanification(seasonId, planifyId)
    }

    /**
     * A null member returns without a DAO call.
     */
    override fun insert(member: DigitalGroupPlanifyMemberUsed?) {
        if(member != null) {
            this.dao.insert(member)
        }
    }

    /**
     * The season-filtered overload, next to the no-argument getMembers below.
     */
    override fun getMembers(seasonId: Int): List<DigitalGroupPlanifyMemberUsed> {
        return this.dao.getMembers(seasonId)
    }

    /**
     * Null is skipped, while an empty list still goes to the DAO.
     */
    override fun insert(list: List<DigitalGroupPlanifyMemberUsed>?) {
        if(list != null) {
            this.dao.insert(list)
        }
    }

    override fun getMembers(): List<DigitalGroupPlanifyMemberUsed> {
        return this.dao.getMembers()
    }
}
