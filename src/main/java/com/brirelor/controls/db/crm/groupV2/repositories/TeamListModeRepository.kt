/*
 * Maps users to groups for the team list mode through TeamListModeSource, forwarding each call to
 * one DAO. Lookups exist by user alone, by user and group, and by group, alongside single and bulk
 * inserts and an update keyed by user and group ids.
 */
package com.brirelor.controls.db.crm.groupV2.repositories

import com.brirelor.controls.db.crm.groupV2.dao.TeamListModeDAO
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupTeamListMode
import com.brirelor.controls.db.crm.groupV2.source.TeamListModeSource

class TeamListModeRepository(private val dao: TeamListModeDAO)
    : TeamListModeSource {

    override fun insert(team: DigitalGroupTeamListMode) {
        dao.insert(team)
    }

    override fun update(userId: Int, groupId: Int) {
        dao.update(userId, groupId)
    }

    /**
     * Overload keyed only by user. It returns null when the DAO has no match, and which row is
     * returned when several match is up to the DAO.
     */
    override fun getGroup(userId: Int): DigitalGroupTeamListMode? {
        return dao.getGroup(userId)
    }

    /**
     * Exposed as getUsers but delegates to the DAO's getTeams, so changes to the query belong in
     * that DAO method.
     */
    override fun getUsers(groupId: Int): List<DigitalGroupTeamListMode> {
        return dao.getTeams(groupId)
    }

    override fun getGroupsUser(groupId: Int): List<DigitalGroupTeamListMode> {
        return dao.getGroupsUser(groupId)
    }

    /**
     * Matches on both userId and groupId and returns null when no such row exists.
     */
    override fun getGroup(userId: Int, groupId: Int): DigitalGroupTeamListMode? {
        return dao.getGroup(userId, groupId)
    }

    override fun insert(list: List<DigitalGroupTeamListMode>?) {
        list?.let{
            dao.insert(list)
        }
    }

    companion object {
        var mInstance: TeamListModeRepository? = null

        /**
         * A later call with a different dao still returns the repository built on the first one.
         */
        fun getInstance(dao: TeamListModeDAO): TeamListModeRepository {
            if (mInstance == null) {
                mInstance = TeamListModeRepository(dao)
            }
            return mInstance!!
        }
    }
}
