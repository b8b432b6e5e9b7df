/*
 * Holder for a round and its reports. The begun and done states are read from beginDate and end,
 * which only their setters change. The reports list is null until setReports runs and is shared by
 * reference with the caller.
 */
package com.brirelor.objects.tournee;

import java.util.List;

/**
 * A round: begun when beginDate is set, done when end is true; error holds the last upload error.
 */
public class Tour implements java.io.Serializable {
    private String code;
    private String description;
    /**
     * Starts at 0 until setBeginDate runs.
     */
    private long beginDate;
    private boolean end;
    private String error;
    private List<Report> reports;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(long beginDate) {
        this.beginDate = beginDate;
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public List<Report> getReports() {
        return reports;
    }

    public void setReports(List<Report> reports) {
        this.reports = reports;
    }
}
