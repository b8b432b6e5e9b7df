/*
 * Holds one group of SMS recipients, either a competence or a service, with its id, its name and
 * the count read from "nb".
 */
package com.brirelor.objects.crm;

import com.google.gson.annotations.SerializedName;

public class SMSRecipientList {
    /**
     * Gson reads id and name from either the Competence key or the Service key, so one class
     * serves both kinds of list; when writing, it uses the Competence names. If both keys are
     * present, the value read last wins.
     */
    @SerializedName(value = "CompetenceId", alternate = {"ServiceId"})
    private long id;
    @SerializedName(value = "CompetenceNom", alternate = {"ServiceName"})
    private String name;
    @SerializedName("nb")
    private int number;
    private String type;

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

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
