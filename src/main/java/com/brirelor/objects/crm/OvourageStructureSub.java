/*
 * Keeps a tree of sub-items that mirrors the structure node with fewer fields: ids, a name, a
 * level, a picture, flags, a children list and a parent link. Its alternate keys let Gson read a
 * sub-family record, taking id from "ProductSubFamilyId" and parentId from "ProductFamilyId".
 * setSelected spreads selection, the copy constructor clones a subtree, and equals matches nodes
 * by id.
 */
package com.brirelor.objects.crm;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class OvourageStructureSub implements Serializable {
    @SerializedName(value = "StructItemId", alternate = {"ProductSubFamilyId"})
    long id;
    @SerializedName("OuvrageId")
    long ovourageId;
    @SerializedName(value = "StructItemName", alternate = {"ProductFamilyTitle", "ProductSubFamilyTitle"})
    String name;
    @SerializedName("StructItemLevel")
    long level;
    @SerializedName(value = "StructItemParentId", alternate = {"ProductFamilyId"})
    long parentId;
    @SerializedName("StructItemPhoto")
    String picture;
    /**
     * Both declared constructors create this list, and no setter replaces it.
     */
    ArrayList<OvourageStructureSub> children;
    boolean isSelected;
    boolean isOpening;
    boolean isAvailable;
    boolean hasAccess;
    int status;
    /**
     * parent is only linked through setParent; parentId read from JSON is a plain number and does
     * not connect nodes.
     */
    OvourageStructureSub parent;

    public OvourageStructureSub() {
        children = new ArrayList<>();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getOvourageId() {
        return ovourageId;
    }

    public void setOvourageId(long ovourageId) {
        this.ovourageId = ovourageId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getLevel() {
        return level;
    }

    public void setLevel(long level) {
        this.level = level;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public ArrayList<OvourageStructureSub> getChildren() {
        return children;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * With isRecur true, every descendant gets the same flag, visited depth first; with false only
     * this node changes.
     */
    public void setSelected(boolean selected, boolean isRecur) {
        isSelected = selected;
        if (isRecur) {
            if (children.size() > 0) {
                for (OvourageStructureSub s : children) {
                    s.setSelected(selected, true);
                }
            }
        }
    }

    public boolean isOpening() {
        return isOpening;
    }

    public void setOpening(boolean opening) {
        isOpening = opening;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    public void setAvailable(boolean isAvailable) {
        this.isAvailable = isAvailable;
    }

    public void setHasAccess(boolean hasAccess) {
        this.hasAccess = hasAccess;
    }

    /**
     * Copies id, ovourageId, name, level and picture, and deep-copies the child subtree. parentId,
     * the flags, status and parent stay at their defaults, and the copied children get no parent
     * set.
     */
    public OvourageStructureSub(OvourageStructureSub s) {
        this.id = s.id;
        this.ovourageId = s.ovourageId;
        this.name = s.name;
        this.level = s.level;
        this.picture = s.picture;
        children = new ArrayList<>();
        for (OvourageStructureSub ss : s.getChildren()) {
            children.add(new OvourageStructureSub(ss));
        }
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public OvourageStructureSub getParent() {
        return parent;
    }

    public void setParent(OvourageStructureSub parent) {
        this.parent = parent;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality uses id alone, so two nodes with id 12 match in ArrayList lookups; other types
        // fall back to Object identity.
        if (obj instanceof OvourageStructureSub) {
            return ((OvourageStructureSub) obj).getId() == getId();
        }
        return super.equals(obj);
    }
}
