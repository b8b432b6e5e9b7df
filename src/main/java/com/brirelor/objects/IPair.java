/*
 * Holds two untyped values as a mutable pair; callers must cast each value when they read it.
 */
package com.brirelor.objects;

public class IPair {
    private Object firstItem ;
    private Object secondItem ;

    public IPair(Object firstItem, Object secondItem) {
        this.firstItem = firstItem;
        this.secondItem = secondItem;
    }

    public IPair() {
    }

    public Object getFirstItem() {
        return firstItem;
    }

    public void setFirstItem(Object firstItem) {
        this.firstItem = firstItem;
    }

    public Object getSecondItem() {
        return secondItem;
    }

    public void setSecondItem(Object secondItem) {
        this.secondItem = secondItem;
    }
}
