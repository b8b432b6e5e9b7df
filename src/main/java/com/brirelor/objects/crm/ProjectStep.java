/*
 * Describes one project step, with its name, description, client section, position and status,
 * together with the projects at that step.
 */
package com.brirelor.objects.crm;

import java.util.List;

public class ProjectStep {
    private String clientSection;
    private String description;
    private long id;
    private String name;
    /**
     * order is a plain int; nothing here sorts steps by it or checks that its values are unique.
     */
    private int order;
    private int status;
    /**
     * projects starts null, not empty, so callers must test for null before iterating; the getter
     * returns the stored list itself, not a copy.
     */
    private List<Project> projects;

    public String getClientSection() {
        return clientSection;
    }

    public void setClientSection(String clientSection) {
        this.clientSection = clientSection;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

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

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<Project> getProjects() {
        return projects;
    }

    public void setProjects(List<Project> projects) {
        this.projects = projects;
    }
}
