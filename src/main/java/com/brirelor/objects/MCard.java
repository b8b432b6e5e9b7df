/*
 * Mutable membership card record: title, QCode string, remaining count, expiry and active flag,
 * each set independently.
 */
package com.brirelor.objects;

/**
 * A membership card of the user.
 */
public class MCard {
    private String title;
    private String QCode;
    /**
     * remain defaults to 0 and is not checked against zero or negatives.
     */
    private int remain;
    private long dateExpire;
    /**
     * active is stored apart from dateExpire, so it is not recomputed when the expiry passes.
     */
    private boolean active;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getQCode() {
        return QCode;
    }

    public void setQCode(String QCode) {
        this.QCode = QCode;
    }

    public int getRemain() {
        return remain;
    }

    public void setRemain(int remain) {
        this.remain = remain;
    }

    public long getDateExpire() {
        return dateExpire;
    }

    public void setDateExpire(long dateExpire) {
        this.dateExpire = dateExpire;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
