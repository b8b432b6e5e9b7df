/*
 * Serializable holder for a life-card entry, linked to its report by a local id rather than by
 * holding the report. Each field has an accessor pair with no checks, so the summary is not
 * enforced as compulsory here.
 */
package com.brirelor.objects.tournee;

import java.io.Serializable;

/**
 * A life-card entry written on a report of a round: a compulsory summary and a longer description.
 */
public class CardLife implements Serializable {
    private static final long serialVersionUID = 1L;

    private long localReportId;
    /**
     * A long stored unchanged, and zero until set.
     */
    private long date;
    private String description;
    private String longDescription;

    public long getLocalReportId() {
        return localReportId;
    }

    public void setLocalReportId(long localReportId) {
        this.localReportId = localReportId;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public void setLongDescription(String longDescription) {
        this.longDescription = longDescription;
    }
}
