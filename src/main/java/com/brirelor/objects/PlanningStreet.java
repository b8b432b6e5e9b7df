package com.brirelor.objects;

import java.io.Serializable;

/**
 * A street and the planning group it belongs to; the autocomplete shows its name.
 */
public class PlanningStreet implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    /**
     * Same type as PlanningItem groupId, so streets and items match directly; defaults to 0 when
     * never set.
     */
    private long groupId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }
}
