package com.brirelor.objects;

import java.io.Serializable;

/**
 * A planning entry for a group of streets.
 */
public class PlanningItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private long groupId;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }
}
