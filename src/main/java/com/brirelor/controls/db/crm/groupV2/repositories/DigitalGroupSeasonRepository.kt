/*
 * Manages the stored list of group seasons through DigitalGroupSeasonSource, passing delete,
 * insert and read calls straight to one DAO. Nothing here orders delete before insert; a caller
 * wanting a fresh set must call them in that order itself.
 */
package com.brirelor.controls.db.crm.groupV2.repositories

import com.brirelor.controls.db.crm.groupV2.dao.DigitalGroupSeasonDAO
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupSeason
import com.brirelor.controls.db.crm.groupV2.source.DigitalGroupSeasonSource

class DigitalGroupSeasonRepository(private val dao: DigitalGroupSeasonDAO) : DigitalGroupSeasonSource {

    /**
     * Takes no arguments, so which season rows are removed is decided entirely by the DAO.
     */
    override fun delete() {
        dao.delete()
    }

    override fun insert(list: List<DigitalGroupSeason>?) {
        list?.let {
            dao.insert(list)
        }
    }

    override fun getSeasons(): List<DigitalGroupSeason> {
        return dao.getSeasons()
    }

    companion object {
        var mInstance: DigitalGroupSeasonRepository? = null

        /**
         * The dao is used only when mInstance is null; later calls return the first object.
         */
        fun getInstance(dao: DigitalGroupSeasonDAO): DigitalGroupSeasonRepository {
            if (mInstance == null) {
                mInstance = DigitalGroupSeasonRepository(dao)
            }
            return mInstance!!
        }
    }
}
