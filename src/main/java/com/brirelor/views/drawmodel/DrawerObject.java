package com.brirelor.views.drawmodel;

/**
 * Something drawn by the user on a drawing view, in one colour.
 */
public abstract class DrawerObject {
    /**
     * The colour is fixed at creation; subclasses cannot change it.
     */
    private final int color;

    public DrawerObject(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
