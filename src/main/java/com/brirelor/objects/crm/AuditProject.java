/*
 * Maps one audit project from JSON with Gson, accepting either the CertiProjet or the Projet
 * spelling for its id and name.
 */
package com.brirelor.objects.crm;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AuditProject implements Serializable {
    /**
     * Unannotated, so by default it is read from a key spelled formCount and stays 0 when the
     * response lacks it.
     */
    private int formCount;
    @SerializedName(value = "CertiProjetId", alternate = {"ProjetId"})
    private String id;
    @SerializedName(value = "CertiProjetName", alternate = {"ProjetName"})
    private String name;

    public int getFormCount() {
        return formCount;
    }

    public void setFormCount(int formCount) {
        this.formCount = formCount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
