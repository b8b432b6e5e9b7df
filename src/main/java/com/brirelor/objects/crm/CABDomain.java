/*
 * Holds a domain id, name and color set once in the constructor, with equality decided by the id
 * alone.
 */
package com.brirelor.objects.crm;

public class CABDomain {
    String name;
    int color;
    long domainId;

    public CABDomain(long domainId, String name, int color) {
        this.domainId = domainId;
        this.name = name;
        this.color = color;
    }

    public long getDomainId() {
        return domainId;
    }

    public String getName() {
        return name;
    }

    public int getColor() {
        return color;
    }

    /**
     * Domains with the same domainId are equal even if name or color differ, e.g. (3, A, red)
     * equals (3, B, blue); anything else, null included, goes to Object.equals and compares
     * unequal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CABDomain) {
            return ((CABDomain) obj).domainId == domainId;
        } else
            return super.equals(obj);
    }
}
