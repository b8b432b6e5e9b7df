/*
 * Stores a drawn path with the stroke width used for it; the color goes to DrawerObject, and
 * getSize returns the width.
 */
package com.brirelor.views.drawmodel;

import android.graphics.Path;

public class PathObject extends DrawerObject {
    Path path;
    float size;
    public PathObject(Path path,int color, float strokeWidth) {
        super(color);
        this.path = path;
        this.size=strokeWidth;
    }

    public Path getPath() {
        return path;
    }

    public float getSize() {
        return size;
    }
}
