/*
 * Holds one company origin as a long id and a name, with the same unannotated shape as
 * CompanyCategory and no logic of its own.
 */
package com.brirelor.objects.crm;

public class CompanyOrigin {
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
