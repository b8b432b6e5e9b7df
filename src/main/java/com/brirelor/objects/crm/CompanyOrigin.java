package com.brirelor.objects.crm;

public class CompanyOrigin {
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
