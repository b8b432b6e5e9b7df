/*
 * Groups the document lines of one project with the project id and name, the template document
 * title and the project document id. docList has no SerializedName, so Gson fills it from a
 * "docList" key. Otherwise it stays the empty list it starts as, and callers add to it through
 * getDocList, which returns the live list.
 */
package com.brirelor.objects.crm;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class FournisseurProject implements Serializable{

    @SerializedName("ProjetId")
    long projectId;

    ArrayList<FournisseurProjectDoc> docList = new ArrayList<>();

    @SerializedName("ProjetName")
    String projectName;

    @SerializedName("TemplateDocTitle")
    String templateDocTitle;

    @SerializedName("ProjetDocId")
    long projectDocId;

    public long getProjectId() {
        return projectId;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getTemplateDocTitle() {
        return templateDocTitle;
    }

    public void setTemplateDocTitle(String templateDocTitle) {
        this.templateDocTitle = templateDocTitle;
    }

    public long getProjectDocId() {
        return projectDocId;
    }

    public void setProjectDocId(long projectDocId) {
        this.projectDocId = projectDocId;
    }

    public ArrayList<FournisseurProjectDoc> getDocList() {
        return docList;
    }
}
