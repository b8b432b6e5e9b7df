/*
 * Holds one team member of a project as Gson reads it: the member's id, name, email and phone from
 * the "Annuaire" keys, plus the project id.
 */
package com.brirelor.objects.crm;

import com.google.gson.annotations.SerializedName;

public class ProjectTeam {
    @SerializedName("AnnuaireEmail")
    private String email;
    @SerializedName("AnnuaireId")
    private long id;
    @SerializedName("AnnuaireName")
    private String name;
    /**
     * projectId reads the "ProjetId" key, the same key that fills ProjectQuote's projectId, so the
     * members and quotes of one project can be matched on this value.
     */
    @SerializedName("ProjetId")
    private long projectId;
    @SerializedName("AnnuaireTel")
    private String tel;

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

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

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public long getProjectId() {
        return projectId;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getTel() {
        return tel;
    }
}
