/*
 * Holds one question with its answers, title, version, order and the id of the intel it belongs
 * to. Because it is Serializable, the whole object, answers included, can go through Java
 * serialization.
 */
package com.brirelor.objects.crm.intel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A question as the CRM services send it in JSON (the same names as the XML parser reads). */
public class IntelQuestion implements Serializable {
    @SerializedName("IntelQuestionId")
    private long id;
    /**
     * responses has no setter and starts as an empty list, so callers add answers through
     * getResponses(). Java serialization of the question succeeds only if every IntelResponse in
     * the list is itself Serializable; otherwise it throws NotSerializableException.
     */
    private List<IntelResponse> responses = new ArrayList<>();
    @SerializedName("IntelQuestionTitle")
    private String title;
    @SerializedName("IntelQuestionVersion")
    private long version;
    /**
     * unique and order default to false and 0 when their keys are absent.
     */
    @SerializedName("IntelQuestionIsUnique")
    private boolean unique;
    @SerializedName("IntelId")
    private long intelId;
    @SerializedName("IntelQuestionOrder")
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
