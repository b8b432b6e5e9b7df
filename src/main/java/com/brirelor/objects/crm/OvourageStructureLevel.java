/*
 * Pairs a structure level's id and name with the id of its ouvrage; it does no checks, and its
 * fields stay 0 or null until set.
 */
package com.brirelor.objects.crm;

public class OvourageStructureLevel {
    private long levelId;
    private String levelName;
    private long ovourageId;

    public long getLevelId() {
        return levelId;
    }

    public void setLevelId(long levelId) {
        this.levelId = levelId;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public long getOvourageId() {
        return ovourageId;
    }

    public void setOvourageId(long ovourageId) {
        this.ovourageId = ovourageId;
    }
}
