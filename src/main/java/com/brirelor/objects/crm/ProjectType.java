/*
 * Pairs a project type's id with its name; the values stay 0 and null until the setters are
 * called.
 */
package com.brirelor.objects.crm;

public class ProjectType {
    private long id;
    private String name;

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
