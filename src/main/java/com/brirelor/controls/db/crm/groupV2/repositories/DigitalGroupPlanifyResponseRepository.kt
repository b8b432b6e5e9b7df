/*
 * Connects DigitalGroupPlanifyResponseSource callers to one response DAO and adds no logic beyond
 * skipping a null list on bulk insert. There are two single-row write paths: insertNew returns
 * nothing, and insert returns the DAO's Long. getNewId hands back whatever id the DAO computes.
 * How that id relates to the writes is decided by the DAO.
 */
package com.brirelor.controls.db.crm.groupV2.repositories

import com.brirelor.controls.db.crm.groupV2.dao.DigitalGroupPlanifyResponseDAO
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanifyResponse
import com.brirelor.controls.db.crm.groupV2.source.DigitalGroupPlanifyResponseSource

class DigitalGroupPlanifyResponseRepository(private val dao: DigitalGroupPlanifyResponseDAO)
    : DigitalGroupPlanifyResponseSource {

    override fun getNewId(): Int {
        return dao.getNewId()
    }

    override fun insertNew(response: DigitalGroupPlanifyResponse) {
        dao.insertNew(response)
    }

    /**
     * Because this function returns Unit and returns dao.update, the DAO's update also yields
     * Unit, so callers get no count of changed rows.
     */
    override fun update(responseId: Int, planifyId: Int, planifyTitle: String) {
        return dao.update(responseId, planifyId, planifyTitle)
    }

    override fun insert(response: DigitalGroupPlanifyResponse): Long {
        return dao.insert(response)
    }

    override fun getResponses(planifyId: Int): List<DigitalGroupPlanifyResponse> {
        return dao.getResponses(planifyId)
    }

    /**
     * A null list is dropped without a DAO call. An empty list is still passed to the DAO.
     */
    override fun insert(list: List<DigitalGroupPlanifyResponse>?) {
        list?.let {
            dao.insert(list)
        }
    }

    override fun getResponses(): List<DigitalGroupPlanifyResponse> {
        return dao.getResponses()
    }

    companion object {
        var mInstance: DigitalGroupPlanifyResponseRepository? = null

        /**
         * mInstance is a public var, so anything that sets it back to null makes the next call
         * build a new repository around that call's dao. Otherwise the first dao is kept.
         */
        fun getInstance(dao: DigitalGroupPlanifyResponseDAO): DigitalGroupPlanifyResponseRepository {
            if (mInstance == null) {
                mInstance = DigitalGroupPlanifyResponseRepository(dao)
            }
            return mInstance!!
        }
    }
}
