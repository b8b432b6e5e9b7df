/*
 * Gives access to per-user planify rows for a group through DigitalGroupPlanifyUserSource,
 * delegating each lookup and insert directly to a single DAO. Season lookups, group lookups and
 * inserts all go to that same DAO. Null inputs to either insert are skipped, and one instance is
 * shared via getInstance.
 */
package com.brirelor.controls.db.crm.groupV2.repositories

import com.brirelor.controls.db.crm.groupV2.dao.DigitalGroupPlanifyUserDAO
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanifyUser
import com.brirelor.controls.db.crm.groupV2.source.DigitalGroupPlanifyUserSource

class DigitalGroupPlanifyUserRepository(private val dao: DigitalGroupPlanifyUserDAO)
    : DigitalGroupPlanifyUserSource {

    override fun getSeasons(groupId: Int): List<DigitalGroupPlanifyUser> {
        return dao.getSeasons(groupId)
    }

    /**
     * Takes seasonId before groupId, the reverse of getByGroupAndSeasonBetweenDays below. The
     * values go to the DAO in this same order, so swapping the arguments at a call site would
     * still compile but would query the wrong ids.
     */
    override fun getBySeason(seasonId: Int, groupId: Int): List<DigitalGroupPlanifyUser> {
        return dao.getBySeason(seasonId, groupId)
    }

    override fun getByGroup(groupId: Int): List<DigitalGroupPlanifyUser> {
        return dao.getByGroup(groupId)
    }

    override fun getByGroupAndSeasonBetweenDays(groupId: Int, seasonId: Int): List<DigitalGroupPlanifyUser> {
        return dao.getByGroupAndSeasonBetweenDays(groupId, seasonId)
    }

    /**
     * With a null planify the let block does not run and the DAO is never called.
     */
    override fun insert(planify: DigitalGroupPlanifyUser?) {
        planify?.let {
            dao.insert(planify)
        }
    }

    override fun insert(list: List<DigitalGroupPlanifyUser>?) {
        list?.let {
            dao.insert(list)
        }
    }

    companion object {
        var mInstance: DigitalGroupPlanifyUserRepository? = null

        /**
         * Only the first call's dao is kept. For example, getInstance(a) followed by
         * getInstance(b) returns the repository built on a both times.
         */
        fun getInstance(dao: DigitalGroupPlanifyUserDAO): DigitalGroupPlanifyUserRepository {
            if (mInstance == null) {
                mInstance = DigitalGroupPlanifyUserRepository(dao)
            }
            return mInstance!!
        }
    }
}
