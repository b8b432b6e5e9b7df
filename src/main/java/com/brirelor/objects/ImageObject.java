package com.brirelor.objects;

import java.io.Serializable;

/**
 * An image shown by the viewer: a local file path or a remote url.
 */
public class ImageObject implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * There are no setters, so path and local are fixed at construction; path is read according to
     * local.
     */
    private String path;
    private boolean local;

    public ImageObject(String path, boolean local) {
        this.path = path;
        this.local = local;
    }

    public String getPath() {
        return path;
    }

    public boolean isLocal() {
        return local;
    }
}
