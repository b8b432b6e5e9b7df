/*
 * Holds one line of a project document: its ids, its order within the template, and its type, text
 * and alignment strings. It is Comparable on lineOrder, so a list such as FournisseurProject's
 * docList can be put into template order with Collections.sort.
 */
package com.brirelor.objects.crm;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FournisseurProjectDoc implements Comparable<FournisseurProjectDoc>, Serializable {

    @SerializedName("ProjetDocumentLineId")
    long documentLineId;

    @SerializedName("ProjetDocId")
    long projectDocId;

    @SerializedName("TemplateLineOrder")
    long lineOrder;

    @SerializedName("TemplateLineType")
    String lineType;

    @SerializedName("TemplateLineText")
    String lineText;

    @SerializedName("TemplateLineAligne")
    String lineAlign;

    public long getDocumentLineId() {
        return documentLineId;
    }

    public void setDocumentLineId(long documentLineId) {
        this.documentLineId = documentLineId;
    }

    public long getProjectDocId() {
        return projectDocId;
    }

    public void setProjectDocId(long projectDocId) {
        this.projectDocId = projectDocId;
    }

    public long getLineOrder() {
        return lineOrder;
    }

    public void setLineOrder(long lineOrder) {
        this.lineOrder = lineOrder;
    }

    public String getLineType() {
        return lineType;
    }

    public void setLineType(String lineType) {
        this.lineType = lineType;
    }

    public String getLineText() {
        return lineText;
    }

    public void setLineText(String lineText) {
        this.lineText = lineText;
    }

    public String getLineAlign() {
        return lineAlign;
    }

    public void setLineAlign(String lineAlign) {
        this.lineAlign = lineAlign;
    }

    /**
     * Returns the difference of the two orders cast to int. Comparing 3 with 5 gives -2, which
     * puts the line with order 3 first. Equal orders give 0, and since Collections.sort is stable
     * those lines keep their existing relative order.
     */
    @Override
    public int compareTo(@NonNull FournisseurProjectDoc o) {
        return (int) (lineOrder - o.getLineOrder());
    }
}
