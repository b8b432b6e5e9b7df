package com.brirelor.objects.crm;

public class CompanyCategory {
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
