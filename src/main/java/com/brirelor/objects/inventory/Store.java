/*
 * Serializable holder for a store, its inventory lines and its last error, with accessor pairs
 * that store and return values unchanged. The inventories list is null until setInventories runs.
 * The list is shared by reference, so changes made through getInventories reach this store.
 */
package com.brirelor.objects.inventory;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A store (location) to inventory, with its items; errorMessage holds the last synchronisation error.
 */
public class Store implements Serializable {
    private static final long serialVersionUID = 1L;

    private String location;
    private String description;
    private ArrayList<Inventory> inventories;
    /**
     * Null until set, and nothing here clears it.
     */
    private String errorMessage;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ArrayList<Inventory> getInventories() {
        return inventories;
    }

    public void setInventories(ArrayList<Inventory> inventories) {
        this.inventories = inventories;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
