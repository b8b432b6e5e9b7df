package com.brirelor.objects;

import java.io.Serializable;

/**
 * A planning entry for a group of streets: the service that passes there and its days.
 */
public class PlanningItem implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Matched against PlanningStreet groupId; both are long and default to 0, so 0 also matches
     * streets whose group was never set.
     */
    private long groupId;
    /**
     * Same type as PlanningService id, so the two compare without conversion.
     */
    private String serviceId;
    /**
     * Kept as given; its format is not parsed or checked here.
     */
    private String days;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }
}
