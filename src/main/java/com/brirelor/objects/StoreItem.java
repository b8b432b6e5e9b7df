package com.brirelor.objects;

import java.io.Serializable;

/**
 * An item of a store, in a sub-category.
 */
public class StoreItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private int storeID;
    private long subCategoryID;
    private String logo;

    public int getStoreID() {
        return storeID;
    }

    public void setStoreID(int storeID) {
        this.storeID = storeID;
    }

    public long getSubCategoryID() {
        return subCategoryID;
    }

    public void setSubCategoryID(long subCategoryID) {
        this.subCategoryID = subCategoryID;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
