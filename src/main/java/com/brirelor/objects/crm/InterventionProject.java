/*
 * Serializable Gson target for an intervention project: a category, a String id, a name, a map
 * flag and a formCount that has no JSON key of its own.
 */
package com.brirelor.objects.crm;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class InterventionProject implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("InterventionCategory")
    private String category;
    private int formCount;
    /**
     * The id is a String even though InterventionTheme reads InterventionId as a long; Gson's
     * String adapter also accepts a JSON number here and keeps its text.
     */
    @SerializedName("InterventionId")
    private String id;
    @SerializedName("InterventionName")
    private String name;
    @SerializedName("InterventionIsMap")
    private boolean map;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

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

    public void setMap(boolean map) {
        this.map = map;
    }

    public boolean isMap() {
        return map;
    }
}
