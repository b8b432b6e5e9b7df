/*
 * Holds one team member of a task, with the id and name that Gson reads from the same Annuaire
 * keys ProjectTeam uses for its id and name.
 */
package com.brirelor.objects.crm;

import com.google.gson.annotations.SerializedName;

public class TaskTeam {
    @SerializedName("AnnuaireId")
    private long id;
    @SerializedName("AnnuaireName")
    private String name;

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
