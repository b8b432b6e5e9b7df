package com.brirelor.objects.crmclient;

/**
 * A category a client can file a ticket under; the spinner shows its name.
 */
public class TicketCategory {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Adapters show toString. It returns name unchanged, so a null name stays null.
     */
    @Override
    public String toString() {
        return name;
    }
}
