/*
 * Plain holder for one participant of an ouvrage, with the participant's category and the
 * ouvrage's id and name; it has no JSON annotations and does no checks.
 */
package com.brirelor.objects.crm;

public class OvourageIntervenant {
    private int categoryId;
    private String categoryName;
    private int id;
    private String name;
    private long ouvrageId;
    private String ouvrageName;
    /**
     * connectedUser marks whether this participant is the connected user; it stays false until
     * setConnectedUser(true) is called.
     */
    private boolean connectedUser;
    private int type;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getOuvrageId() {
        return ouvrageId;
    }

    public void setOuvrageId(long ouvrageId) {
        this.ouvrageId = ouvrageId;
    }

    public String getOuvrageName() {
        return ouvrageName;
    }

    public void setOuvrageName(String ouvrageName) {
        this.ouvrageName = ouvrageName;
    }

    public void setConnectedUser(boolean connectedUser) {
        this.connectedUser = connectedUser;
    }

    public boolean isConnectedUser() {
        return connectedUser;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * toString returns only the name, so any widget or string concatenation that calls it shows
     * the participant's name; if the name was never set, it returns null.
     */
    @Override
    public String toString() {
        return name;
    }
}
