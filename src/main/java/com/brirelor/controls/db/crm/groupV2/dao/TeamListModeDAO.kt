/*
 * Keeps the team members of each group in digital_group_team_list_mode, with rows looked up by
 * user id and GroupeId. Team lists are ordered by RoleOrder, then name. update sets a team_loaded
 * flag for one user in one group.
 */
package com.brirelor.controls.db.crm.groupV2.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupTeamListMode

@Dao
interface TeamListModeDAO {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(team: DigitalGroupTeamListMode)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(list: List<DigitalGroupTeamListMode>)

    /**
     * Matches on id only and LIMIT 1 keeps a single row. For a user listed in several groups, the
     * returned row is not tied to any particular group; the two-argument getGroup pins it to one.
     */
    @Query("SELECT * FROM digital_group_team_list_mode WHERE id=:userId LIMIT 1")
    fun getGroup(userId: Int): DigitalGroupTeamListMode?

    @Query("SELECT * FROM digital_group_team_list_mode WHERE id=:userId AND GroupeId=:groupId")
    fun getGroup(userId: Int, groupId: Int): DigitalGroupTeamListMode?

    @Query("SELECT * FROM digital_group_team_list_mode WHERE GroupeId=:groupId ORDER BY RoleOrder, name")
    fun getTeams(groupId: Int): List<DigitalGroupTeamListMode>

    /**
     * Uses the same order as getTeams but keeps only rows whose RoleIsManager is 0, dropping the
     * managers.
     */
    @Query("SELECT * FROM digital_group_team_list_mode WHERE (GroupeId=:groupId AND RoleIsManager=0) ORDER BY RoleOrder, name")
    fun getGroupsUser(groupId: Int): List<DigitalGroupTeamListMode>

    /**
     * Sets team_loaded to 1 only on the row matching both ids; no match changes nothing. No query
     * here sets it back to 0.
     */
    @Query("UPDATE digital_group_team_list_mode SET team_loaded=1 WHERE (id=:userId AND GroupeId=:groupId)")
    fun update(userId: Int, groupId: Int)

}
