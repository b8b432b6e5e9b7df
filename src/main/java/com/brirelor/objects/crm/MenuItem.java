/*
 * Serializable menu entry used two ways: Gson fills it from OuvrageType or Section JSON, with
 * title taken from either OuvrageTypeName or SectionName, while the three convenience constructors
 * build local entries from an id, an icon resource and a title, plus a description or an item id.
 * notifyCount, description and iconRes have no JSON key of their own.
 */
package com.brirelor.objects.crm;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class MenuItem implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("OuvrageTypeDisplay")
    private String displayType;
    /**
     * An int from OuvrageTypeId, separate from itemId, which holds SectionId as a long; the
     * constructors write their id argument here.
     */
    @SerializedName("OuvrageTypeId")
    private int id;
    @SerializedName("SectionId")
    private long itemId;
    @SerializedName("SectionLogo")
    private String logo;
    private int notifyCount;
    @SerializedName(value = "OuvrageTypeName", alternate = {"SectionName"})
    private String title;
    @SerializedName("OuvrageTypeNbMax")
    private int nbMax;
    @SerializedName("OuvrageTypeNbMin")
    private int nbMin;
    @SerializedName("SectionOrder")
    private long order;
    @SerializedName("OuvrageId")
    private long projectId;
    private String description;
    private int iconRes;

    /**
     * Kept because the other constructors remove the implicit one; Gson uses it when present.
     */
    public MenuItem() {
    }

    public MenuItem(int id, int iconRes, String title) {
        this.id = id;
        this.iconRes = iconRes;
        this.title = title;
    }

    /**
     * Same as the three-argument form but also sets description, which has no setter and is
     * otherwise filled only by a JSON description key.
     */
    public MenuItem(int id, int iconRes, String title, String description) {
        this.id = id;
        this.iconRes = iconRes;
        this.title = title;
        this.description = description;
    }

    /**
     * Sets itemId instead of description, so description stays null.
     */
    public MenuItem(int id, int iconRes, String title, long itemId) {
        this.id = id;
        this.iconRes = iconRes;
        this.title = title;
        this.itemId = itemId;
    }

    public String getDisplayType() {
        return displayType;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getNotifyCount() {
        return notifyCount;
    }

    public void setNotifyCount(int notifyCount) {
        this.notifyCount = notifyCount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setNbMax(int nbMax) {
        this.nbMax = nbMax;
    }

    public int getNbMax() {
        return nbMax;
    }

    public void setNbMin(int nbMin) {
        this.nbMin = nbMin;
    }

    public int getNbMin() {
        return nbMin;
    }

    public void setOrder(long order) {
        this.order = order;
    }

    public long getOrder() {
        return order;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public long getProjectId() {
        return projectId;
    }

    public String getDescription() {
        return description;
    }

    /**
     * iconRes is set only by the constructors or a JSON iconRes key, so a Gson-built item reads 0
     * unless that key is present.
     */
    public int getIconRes() {
        return iconRes;
    }
}
