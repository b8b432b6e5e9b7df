/*
 * Serializable holder for one counted stock line carrying item code, store code and bin, with
 * accessor pairs that store and return values unchanged. Nothing here sets updated by itself. A
 * caller changing the quantity must also call setUpdated(true) to mark the count, and clear the
 * flag again itself.
 */
package com.brirelor.objects.inventory;

import java.io.Serializable;

/**
 * The stock of an item in a store bin, as counted during an inventory; updated marks a count not yet sent.
 */
public class Inventory implements Serializable {
    /**
     * Fixed version id that Java serialization checks when reading saved instances back.
     */
    private static final long serialVersionUID = 1L;

    private String itemCode;
    private String storeCode;
    private String box;
    /**
     * A double, so fractional quantities such as 2.5 are kept as given.
     */
    private double quantity;
    /**
     * A long stored and returned unchanged, and zero until set.
     */
    private long dateInventory;
    private String comment;
    private boolean tournant;
    private boolean conformity;
    private boolean updated;

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getStoreCode() {
        return storeCode;
    }

    public void setStoreCode(String storeCode) {
        this.storeCode = storeCode;
    }

    public String getBox() {
        return box;
    }

    public void setBox(String box) {
        this.box = box;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public long getDateInventory() {
        return dateInventory;
    }

    public void setDateInventory(long dateInventory) {
        this.dateInventory = dateInventory;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public boolean isTournant() {
        return tournant;
    }

    public void setTournant(boolean tournant) {
        this.tournant = tournant;
    }

    public boolean isConformity() {
        return conformity;
    }

    public void setConformity(boolean conformity) {
        this.conformity = conformity;
    }

    public boolean isUpdated() {
        return updated;
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }
}
