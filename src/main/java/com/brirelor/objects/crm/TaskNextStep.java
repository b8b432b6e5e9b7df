/*
 * Holds one possible next action of a task as Gson reads it from the ProjectAction keys: an id, a
 * name, the action type as text and an int order.
 */
package com.brirelor.objects.crm;

import com.google.gson.annotations.SerializedName;

public class TaskNextStep {
    @SerializedName("ProjectActionId")
    private long id;
    @SerializedName("ProjectActionName")
    private String name;
    @SerializedName("ProjectActionType")
    private String actionType;
    /**
     * order is stored as received; this class does not sort by it, and a missing key gives 0.
     */
    @SerializedName("ProjectActionOrder")
    private int order;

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

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getActionType() {
        return actionType;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getOrder() {
        return order;
    }
}
