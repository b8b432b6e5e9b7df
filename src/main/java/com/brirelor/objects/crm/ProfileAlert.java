/*
 * Holds one alert setting that Gson reads from "Alerte" keys, together with the "GroupeId" it
 * belongs to; unlike the Ovourage classes, it is not Serializable.
 */
package com.brirelor.objects.crm;

import com.google.gson.annotations.SerializedName;

public class ProfileAlert {
    @SerializedName("AlerteId")
    long id;
    @SerializedName("AlerteLevel")
    int level;
    /**
     * level and nb are ints with no range check here; a missing key leaves 0.
     */
    @SerializedName("AlerteNb")
    int nb;
    @SerializedName("AlerteIsAll")
    boolean isAll;
    @SerializedName("GroupeId")
    long groupId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isAll() {
        return isAll;
    }

    public void setAll(boolean all) {
        isAll = all;
    }

    public int getNb() {
        return nb;
    }

    public void setNb(int nb) {
        this.nb = nb;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }
}
