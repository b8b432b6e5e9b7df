/*
 * Describes one store item as a Serializable bean: the store and sub-category it sits in, plus its
 * own id, logo, title, description and price, each exposed through an unchecked getter and setter.
 */
package com.brirelor.objects;

import java.io.Serializable;

/**
 * An item of a store, in a sub-category.
 */
public class StoreItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private int storeID;
    /**
     * Links the item to a category by its numeric id; nothing here checks that such a category
     * exists or belongs to the same store.
     */
    private long subCategoryID;
    private String logo;
    private long ID;
    private String title;
    private String description;
    /**
     * Price is held as a String and shown as given, so totals or comparisons need parsing and must
     * allow for text that is not a number.
     */
    private String price;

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

    public long getID() {
        return ID;
    }

    public void setID(long ID) {
        this.ID = ID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
