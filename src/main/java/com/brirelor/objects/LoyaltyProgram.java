/*
 * Mutable holder for a loyalty program's label, condition text, NB count and expiry time, with no
 * checks on any value.
 */
package com.brirelor.objects;

/**
 * The user's loyalty program: its label, condition, count and expiry date.
 */
public class LoyaltyProgram {
    private String label;
    private String condition;
    /**
     * Plain int, 0 until setNB is called; negatives are accepted.
     */
    private int NB;
    /**
     * Expiry as a raw long, 0 when unset.
     */
    private long dateExpire;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public int getNB() {
        return NB;
    }

    public void setNB(int NB) {
        this.NB = NB;
    }

    public long getDateExpire() {
        return dateExpire;
    }

    public void setDateExpire(long dateExpire) {
        this.dateExpire = dateExpire;
    }
}
