/*
 * Gson target for a theme with ThemeId, ThemeTitle and InterventionId; it exposes setters only, so
 * its private fields can be read back only by reflection, as Gson serialization does.
 */
package com.brirelor.objects.crm;

import com.google.gson.annotations.SerializedName;

public class InterventionTheme {
    @SerializedName("ThemeId")
    private long id;
    @SerializedName("ThemeTitle")
    private String name;
    @SerializedName("InterventionId")
    private long projectId;

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }
}
