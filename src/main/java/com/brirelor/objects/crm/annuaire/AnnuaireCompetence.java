/*
 * Holds one competence row linked to a directory entry through annuaireId; Gson fills the private
 * fields through reflection, and toString renders the row as its name.
 */
package com.brirelor.objects.crm.annuaire;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AnnuaireCompetence implements Serializable {

    @SerializedName("CompetenceId")
    private int id;
    @SerializedName("CompetenceNom")
    private String nom;
    @SerializedName("CompetenceIsHA")
    private boolean isHA;
    @SerializedName("AnnuaireId")
    private int annuaireId;
    @SerializedName("CompetenceLevel")
    private int competenceLevel;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNom() {
        return nom;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    public boolean isHA() {
        return isHA;
    }

    /**
     * The parameter HA is distinct from the field isHA, so the assignment needs no this qualifier.
     */
    public void setHA(boolean HA) {
        isHA = HA;
    }

    public int getAnnuaireId() {
        return annuaireId;
    }

    public void setAnnuaireId(int annuaireId) {
        this.annuaireId = annuaireId;
    }

    public int getCompetenceLevel() {
        return competenceLevel;
    }

    public void setCompetenceLevel(int competenceLevel) {
        this.competenceLevel = competenceLevel;
    }

    @NonNull
    @Override
    public String toString() {
        return TextUtils.isEmpty(nom) ? "" : nom;
    }
}
