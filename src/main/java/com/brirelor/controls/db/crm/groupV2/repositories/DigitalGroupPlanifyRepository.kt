/*
 * Serves planify rows for a group through the DigitalGroupPlanifySource interface by forwarding
 * every read and insert unchanged to the one DAO it holds. Both inserts take nullable input and
 * skip the DAO call on null. Callers share a single repository object obtained from the
 * companion's getInstance.
 */
package com.brirelor.controls.db.crm.groupV2.repositories

import com.brirelor.controls.db.crm.groupV2.dao.DigitalGroupPlanifyDAO
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanify
import com.brirelor.controls.db.crm.groupV2.source.DigitalGroupPlanifySource

class DigitalGroupPlanifyRepository(private val dao: DigitalGroupPlanifyDAO)
    : DigitalGroupPlanifySource {

    override fun getByGroup(groupId: Int): List<DigitalGroupPlanify> {
        return dao.getByGroup(groupId)
    }

    override fun getByGroupAndSeasonBetweenDays(groupId: Int, seasonId: Int): List<DigitalGroupPlanify> {
        return dao.getByGroupAndSeasonBetweenDays(groupId, seasonId)
    }

    /**
     * A null planify makes no DAO call, so nothing is written and no error is raised.
     */
    override fun insert(planify: DigitalGroupPlanify?) {
        planify?.let {
            dao.insert(planify)
        }
    }

    override fun insert(list: List<DigitalGroupPlanify>?) {
        list?.let {
            dao.insert(list)
        }
    }

    companion object {
        var mInstance: DigitalGroupPlanifyRepository? = null

        /**
         * The dao argument is used only when mInstance is null. Later calls return that first
         * object and ignore their own dao.
         */
        fun getInstance(dao: DigitalGroupPlanifyDAO): DigitalGroupPlanifyRepository {
            if (mInstance == null) {
                mInstance = DigitalGroupPlanifyRepository(dao)
            }
            return mInstance!!
        }
    }
}
