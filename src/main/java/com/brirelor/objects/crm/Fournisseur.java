/*
 * Gson target for a supplier, or for a theme through the alternate keys ThemeId and ThemeTitle,
 * with its OuvrageId and OuvrageFormSection; toString gives the name for display.
 */
package com.brirelor.objects.crm;

import com.google.gson.annotations.SerializedName;

public class Fournisseur {
    /**
     * Reads FournisseurId or ThemeId; if both appear, Gson keeps the one it reads last, and
     * serialization always writes FournisseurId.
     */
    @SerializedName(value = "FournisseurId", alternate = {"ThemeId"})
    private long id;
    @SerializedName(value = "FournisseurNom", alternate = {"ThemeTitle"})
    private String name;
    @SerializedName("OuvrageId")
    private long ourageId;
    @SerializedName("OuvrageFormSection")
    private String type;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getOurageId() {
        return ourageId;
    }

    public void setOurageId(long ourageId) {
        this.ourageId = ourageId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /** The name, as the supplier spinner of a report's BI step shows each entry. */
    @Override
    public String toString() {
        return name;
    }
}
