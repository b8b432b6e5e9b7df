/*
 * Serializable holder for a report of a round, with an accessor pair per field that stores and
 * returns values unchanged. The two photo fields are file paths kept as text. Each is null until
 * set, and nothing here checks that a path exists.
 */
package com.brirelor.objects.tournee;

import java.io.Serializable;

/**
 * A report of a round, stored on the device under localId, with up to two photos.
 */
public class Report implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Zero until setLocalId runs.
     */
    private long localId;
    private String reportCode;
    private String description;
    private String picture1Path;
    private String picture2Path;

    public long getLocalId() {
        return localId;
    }

    public void setLocalId(long localId) {
        this.localId = localId;
    }

    public String getReportCode() {
        return reportCode;
    }

    public void setReportCode(String reportCode) {
        this.reportCode = reportCode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPicture1Path() {
        return picture1Path;
    }

    public void setPicture1Path(String picture1Path) {
        this.picture1Path = picture1Path;
    }

    public String getPicture2Path() {
        return picture2Path;
    }

    public void setPicture2Path(String picture2Path) {
        this.picture2Path = picture2Path;
    }
}
