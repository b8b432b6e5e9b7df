package com.brirelor.objects.crm.intel;

import java.util.ArrayList;
import java.util.List;

public class IntelQuestion {
    private long id;
    private List<IntelResponse> responses = new ArrayList<>();
    private String title;
    private long version;
    private boolean unique;
    private long intelId;
    private long order;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public List<IntelResponse> getResponses() {
        return responses;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public boolean isUnique() {
        return unique;
    }

    public void setUnique(boolean unique) {
        this.unique = unique;
    }

    public void setIntelId(long intelId) {
        this.intelId = intelId;
    }

    public long getIntelId() {
        return intelId;
    }

    public void setOrder(long order) {
        this.order = order;
    }

    public long getOrder() {
        return order;
    }
}
