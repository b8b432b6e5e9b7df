/*
 * Maps one structure item of an audit form from JSON with Gson: its id and name come from the
 * StructItem keys, and the form it belongs to comes from AppFormId. Each field defaults to 0 or
 * null when its key is missing.
 */
package com.brirelor.objects.crm;

import com.google.gson.annotations.SerializedName;

public class AuditFormStructure {
    @SerializedName("StructItemId")
    private long id;
    @SerializedName("StructItemName")
    private String name;
    @SerializedName("AppFormId")
    private long formId;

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

    public void setFormId(long formId) {
        this.formId = formId;
    }

    public long getFormId() {
        return formId;
    }
}
