/*
 * Builds a tree of structure items in which each node holds its own fields, a children list and a
 * parent reference. Alternate JSON keys let Gson fill a node from an item, a family or a
 * sub-family record. setSelected can spread a flag down a subtree, the copy constructor clones a
 * whole subtree, and equals compares nodes by id alone.
 */
package com.brirelor.objects.crm;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class OvourageStructure implements Serializable {
    /**
     * On read, Gson fills id from whichever of these keys is present, so all three record shapes
     * land in the same field; on write only "StructItemId" is used.
     */
    @SerializedName(value = "StructItemId", alternate = {"ProductSubFamilyId", "ProductFamilyId"})
    long id;
    @SerializedName("OuvrageId")
    long ovourageId;
    @SerializedName("ClientId")
    long clientId;
    @SerializedName(value = "StructItemName", alternate = {"ProductFamilyTitle", "ProductSubFamilyTitle"})
    String name;
    @SerializedName("StructItemLevel")
    long level;
    @SerializedName("StructItemParentId")
    long parentId;
    @SerializedName("StructItemPhoto")
    String picture;
    @SerializedName("lordre")
    private String lordre;
    /**
     * Every constructor creates this list.
     */
    ArrayList<OvourageStructure> children;
    boolean isSelected;
    boolean isOpening;
    boolean isAvailable;
    public boolean hasAccess;
    int status;
    /**
     * parent is set only through setParent; reading parentId from JSON does not link the nodes.
     */
    OvourageStructure parent;
    @SerializedName("StructItemOrder")
    private long order;

    public OvourageStructure() {
        children = new ArrayList<>();
    }

    /**
     * Creates a node for the given client with an empty children list.
     */
    public OvourageStructure(long clientId) {
        this.clientId = clientId;
        children = new ArrayList<>();
    }

    public long getClientId() {
        return clientId;
    }

    public void setClientId(long clientId) {
        this.clientId = clientId;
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

    public ArrayList<OvourageStructure> getChildren() {
        return children;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * With isRecur true, the flag goes to this node and then, depth first, to every descendant;
     * with false only this node changes. For a root with two children that each have one child, a
     * single call sets all five nodes.
     */
    public void setSelected(boolean selected, boolean isRecur) {
        isSelected = selected;
        if (isRecur) {
            if (children.size() > 0) {
                for (OvourageStructure s : children) {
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
     * Copies id, ovourageId, clientId, name, level and picture, then rebuilds children by copying
     * each child the same way, so the new tree shares no node with the source. parentId, order,
     * lordre, the flags, status and parent keep their defaults in the copy.
     */
    public OvourageStructure(OvourageStructure s) {
        this.id = s.id;
        this.ovourageId = s.ovourageId;
        this.clientId = s.clientId;
        this.name = s.name;
        this.level = s.level;
        this.picture = s.picture;
        children = new ArrayList<>();
        for (OvourageStructure ss : s.getChildren()) {
            children.add(new OvourageStructure(ss));
        }
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public OvourageStructure getParent() {
        return parent;
    }

    public void setParent(OvourageStructure parent) {
        this.parent = parent;
    }

    public long getOrder() {
        return order;
    }

    public void setOrder(long order) {
        this.order = order;
    }

    public String getLordre() {
        return lordre;
    }

    public void setLordre(String lordre) {
        this.lordre = lordre;
    }

    @NonNull
    @Override
    public String toString() {
        // Maps a null or empty name to "", so the @NonNull result is never null.
        return TextUtils.isEmpty(name)?"":name;
    }

    @Override
    public boolean equals(Object obj) {
        // Two nodes with id 7 are equal even when their names or children differ, and ArrayList
        // contains, indexOf and remove match nodes this way; for any other type the check falls
        // back to Object identity.
        if (obj instanceof OvourageStructure) {
            return ((OvourageStructure) obj).getId() == getId();
        }
        return super.equals(obj);
    }
}
