/*
 * Holds the settings of one graph entry as Gson reads them from JSON: its id and the OuvrageFormId
 * it belongs to, a name and type, an active flag, a question id with a question title, an action
 * string, a display count and default display, a group id and name, and the flags isGraph and
 * isTab. Every member is a plain getter or setter, and the class does no checking of any value.
 */
package com.brirelor.objects.crm;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DigitalGraphic implements Serializable {
    @SerializedName("GraphId")
    long graphId;
    @SerializedName("OuvrageFormId")
    long formId;
    @SerializedName("GraphName")
    String name;
    @SerializedName("GraphIsActif")
    boolean isActive;
    /**
     * The question id is read from the GraphXQuestId key, while the question title comes from
     * OuvrageFormQuestTitle; the class stores both without relating them.
     */
    @SerializedName("GraphXQuestId")
    long questId;
    @SerializedName("GraphType")
    String type;
    /**
     * nbDisplay is an int count read from GraphNbDisplay; zero or negative values are stored as
     * given.
     */
    @SerializedName("GraphNbDisplay")
    int nbDisplay;
    @SerializedName("OuvrageFormQuestTitle")
    String questTitle;
    /**
     * The action is read from the GraphActionX key and kept as free text.
     */
    @SerializedName("GraphActionX")
    String action;
    /**
     * Group id and name arrive as separate keys and are not checked against each other.
     */
    @SerializedName("GroupeId")
    long groupId;
    @SerializedName("GroupeName")
    String groupName;
    @SerializedName("GraphDefaultDisplay")
    String defaultDisplay;
    /**
     * isGraph and isTab are independent flags, so both or neither may be true; their setters are
     * setGraph and setTab.
     */
    @SerializedName("GraphIsGraph")
    boolean isGraph;
    @SerializedName("GraphIsTab")
    boolean isTab;

    public long getGraphId() {
        return graphId;
    }

    public void setGraphId(long graphId) {
        this.graphId = graphId;
    }

    public long getFormId() {
        return formId;
    }

    public void setFormId(long formId) {
        this.formId = formId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isActive() {
        return isActive;
    }

    /**
     * Boolean setters drop the is prefix, so isActive is written with setActive.
     */
    public void setActive(boolean active) {
        isActive = active;
    }

    public long getQuestId() {
        return questId;
    }

    public void setQuestId(long questId) {
        this.questId = questId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getNbDisplay() {
        return nbDisplay;
    }

    public void setNbDisplay(int nbDisplay) {
        this.nbDisplay = nbDisplay;
    }

    public String getQuestTitle() {
        return questTitle;
    }

    public void setQuestTitle(String questTitle) {
        this.questTitle = questTitle;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getDefaultDisplay() {
        return defaultDisplay;
    }

    public void setDefaultDisplay(String defaultDisplay) {
        this.defaultDisplay = defaultDisplay;
    }

    public boolean isGraph() {
        return isGraph;
    }

    public void setGraph(boolean graph) {
        isGraph = graph;
    }

    public boolean isTab() {
        return isTab;
    }

    public void setTab(boolean tab) {
        isTab = tab;
    }
}
