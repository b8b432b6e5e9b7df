/*
 * Holds one planning service as a Serializable pair of a String id and a display name, set through
 * plain setters with no checks; PlanningItem refers to a service by the same kind of String id.
 */
package com.brirelor.objects;

import java.io.Serializable;

/**
 * A service of the planning (e.g. a collection round).
 */
public class PlanningService implements Serializable {
    private static final long serialVersionUID = 1L;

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
}
