/*
 * Gson target for one field of a media sequence: its id, name, type, display order and response
 * text, plus the SequenceId of the sequence it belongs to.
 */
package com.brirelor.objects.crm;

import com.google.gson.annotations.SerializedName;

public class MediaField {
    @SerializedName("SequenceFieldId")
    private long id;
    @SerializedName("SequenceFieldName")
    private String name;
    /**
     * Order is a long from SequenceFieldOrder; any ordering by it happens outside this class.
     */
    @SerializedName("SequenceFieldOrder")
    private long order;
    /**
     * The answer text comes back in the same object as the field's definition, under
     * SequenceResponseText.
     */
    @SerializedName("SequenceResponseText")
    private String response;
    @SerializedName("SequenceFieldType")
    private String type;
    @SerializedName("SequenceId")
    private long sequenceId;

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

    public long getOrder() {
        return order;
    }

    public void setOrder(long order) {
        this.order = order;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSequenceId(long sequenceId) {
        this.sequenceId = sequenceId;
    }

    public long getSequenceId() {
        return sequenceId;
    }
}
