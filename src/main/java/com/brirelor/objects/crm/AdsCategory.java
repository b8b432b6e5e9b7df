/*
 * Data holder that Gson fills from JSON and Java serialization can carry; each field has only a
 * plain getter and setter, with no logic.
 */
package com.brirelor.objects.crm;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdsCategory implements Serializable {

    /**
     * Gson reads id from CategorieId or FiltreId, and name from CategorieName or FiltreName, but
     * writes only the CategorieId and CategorieName keys.
     */
    @SerializedName(alternate = {"FiltreId"}, value = "CategorieId")
    long id; //FiltreId
    @SerializedName(alternate = {"FiltreName"}, value = "CategorieName")
    String name; //FiltreName
    @SerializedName("CategoriePereId")
    long pereId;
    @SerializedName("FiltreIsAdd")
    int isAdd;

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

    public long getPereId() {
        return pereId;
    }

    public void setPereId(long pereId) {
        this.pereId = pereId;
    }

    public int getIsAdd() {
        return isAdd;
    }

    public void setIsAdd(int isAdd) {
        this.isAdd = isAdd;
    }
}
