/*
 * Extends StoreCategory with the id of the category it belongs to and a flag marking it as
 * principal; both are plain values, set and read with no checks.
 */
package com.brirelor.objects;

public class StoreSubCategory extends StoreCategory {
    private static final long serialVersionUID = 6014386238049850366L;
    private long storeCategoryID;
    private boolean isPrincipal;

    public long getStoreCategoryID() {
        return storeCategoryID;
    }

    public void setStoreCategoryID(long storeCategoryID) {
        this.storeCategoryID = storeCategoryID;
    }

    public boolean isPrincipal() {
        return isPrincipal;
    }

    public void setPrincipal(boolean isPrincipal) {
        this.isPrincipal = isPrincipal;
    }
}
