/*
 * Reads and bulk-stores digital groups by forwarding DigitalGroupSource calls to one DAO. It holds
 * no state other than that DAO and the shared instance from getInstance.
 */
package com.brirelor.controls.db.crm.groupV2.repositories

import com.brirelor.controls.db.crm.groupV2.dao.DigitalGroupDAO
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroup
import com.brirelor.controls.db.crm.groupV2.source.DigitalGroupSource

class DigitalGroupRepository(private val dao: DigitalGroupDAO) : DigitalGroupSource {

    /**
     * Returns null when the DAO finds no group for groupId, so callers must handle the missing
     * case.
     */
    override fun getGroup(groupId: Int): DigitalGroup? {
        return dao.getGroup(groupId)
    }

    override fun getGroups(): List<DigitalGroup> {
        return dao.getGroups()
    }

    /**
     * A null list is skipped, while an empty list still reaches the DAO.
     */
    override fun insert(list: List<DigitalGroup>?) {
        list?.let{
            dao.insert(list)
        }
    }

    companion object {
        var mInstance: DigitalGroupRepository? = null

        fun getInstance(dao: DigitalGroupDAO): DigitalGroupRepository {
            if (mInstance == null) {
                mInstance = DigitalGroupRepository(dao)
            }
            return mInstance!!
        }
    }
}
