/*
 * Keeps team members per group in digital_group_team_list_mode, each with a favorite flag. Reads
 * list a group's members by name, or find a favorite for a user or for others in a group. update
 * clears the flag on every other user of a group.
 */
package com.brirelor.controls.db.crm.groupV2.source

import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupTeamListMode

interface TeamListModeSource {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(list: List<DigitalGroupTeamListMode>?)

    /**
     * The default abort strategy throws on a duplicate key, unlike the REPLACE list insert.
     */
    @Insert
    fun insert(team: DigitalGroupTeamListMode)

    @Query("SELECT * FROM digital_group_team_list_mode " +
            "WHERE GROUP_ID = :groupId " +
            "ORDER BY NAME")
    fun getUsers(groupId: Int): List<DigitalGroupTeamListMode>

    @Query("SELECT * FROM digital_group_team_list_mode " +
            "WHERE GROUP_ID = :groupId " +
            "ORDER BY NAME")
    /**
     * Runs exactly the same query as getUsers.
     */
    fun getGroupsUser(groupId: Int): List<DigitalGroupTeamListMode>

    /**
     * Returns some favorite row of this user, or null. With several favorites and no ORDER BY, the
     * row returned is not defined.
     */
    @Query("SELECT * FROM digital_group_team_list_mode " +
            "WHERE IS_FAVORITE = 1 AND USER_ID = :userId " +
            "LIMIT 1")
    fun getGroup(userId: Int): DigitalGroupTeamListMode?

    @Query("SELECT * FROM digital_group_team_list_mode " +
            "WHERE IS_FAVORITE = 1 " +
            "AND GROUP_ID = :groupId " +
            "AND USER_ID <> :userId " +
            "LIMIT 1")
    /**
     * Finds a favorite held by someone other than userId in this group. After update(userId,
     * groupId) it returns null.
     */
    fun getGroup(userId: Int, groupId: Int): DigitalGroupTeamListMode?

    @Query("UPDATE digital_group_team_list_mode " +
            "SET IS_FAVORITE = 0 WHERE USER_ID <> :userId AND GROUP_ID = :groupId")
    /**
     * Sets IS_FAVORITE to 0 on the group's rows for every user except userId. The rows of userId
     * keep whatever flag they had.
     */
    fun update(userId: Int, groupId: Int)
}
