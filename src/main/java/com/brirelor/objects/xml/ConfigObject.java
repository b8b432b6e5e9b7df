package com.brirelor.objects.xml;

/**
 * The configuration of one field of an XML data set: its name (the tag of the field in each
 * entry), the name shown for it and whether it is a filter, part of an entry's title, or listed.
 */
public class ConfigObject implements java.io.Serializable {
    private String name;
    private String displayName;
    private boolean filter;
    private boolean title;
    private boolean list;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public boolean isFilter() {
        return filter;
    }

    public void setFilter(boolean filter) {
        this.filter = filter;
    }

    public boolean isTitle() {
        return title;
    }

    public void setTitle(boolean title) {
        this.title = title;
    }

    public boolean isList() {
        return list;
    }

    public void setList(boolean list) {
        this.list = list;
    }
}
