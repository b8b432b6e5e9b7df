package com.brirelor.objects.crm;

import com.google.gson.annotations.SerializedName;

public class ProjectTeam {
    @SerializedName("AnnuaireEmail")
    private String email;
    @SerializedName("AnnuaireId")
    private long id;
    @SerializedName("AnnuaireName")
    private String name;
    @SerializedName("ProjetId")
    private long projectId;
    @SerializedName("AnnuaireTel")
    private String tel;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
