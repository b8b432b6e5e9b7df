/*
 * Holds one pointage of an ouvrage: its id, a long date, a status and the teams listed on it.
 */
package com.brirelor.objects.crm;

import java.util.ArrayList;
import java.util.List;

public class OvouragePointage {
    private long date;
    private long id;
    private long ovourageId;
    /**
     * The list is created empty along with the object, so getTeamList gives an empty list rather
     * than null until setTeamList replaces it. The getter hands out this same list, so adding to
     * it changes the pointage.
     */
    private List<OvourageTeam> teamList = new ArrayList<>();
    private int status;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getOvourageId() {
        return ovourageId;
    }

    public void setOvourageId(long ovourageId) {
        this.ovourageId = ovourageId;
    }

    public List<OvourageTeam> getTeamList() {
        return teamList;
    }

    public void setTeamList(List<OvourageTeam> teamList) {
        this.teamList = teamList;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
