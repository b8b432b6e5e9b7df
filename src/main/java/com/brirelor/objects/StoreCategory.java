/*
 * Describes one category of a store as a Serializable bean with a numeric id, the owning store, a
 * logo and a title.
 */
package com.brirelor.objects;

import java.io.Serializable;

/**
 * A category of a store's items.
 */
public class StoreCategory implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The category id is a long while storeID is an int, the same split StoreItem uses, so store
     * ids pass between the two without conversion.
     */
    private long ID;
    private int storeID;
    private String logo;
    private String title;

    public long getID() {
        return ID;
    }

    public void setID(long ID) {
        this.ID = ID;
    }

    public int getStoreID() {
        return storeID;
    }

    public void setStoreID(int storeID) {
        this.storeID = storeID;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
