/*
 * Serializable code-and-label pair, built either empty or with both parts given.
 */
package com.brirelor.objects.tournee;

import java.io.Serializable;

/**
 * A code (key) and its label (value); lists show the label.
 */
public class CommonObject implements Serializable {
    private static final long serialVersionUID = 1L;

    private String key;
    private String value;

    /**
     * Leaves both fields null, so toString then returns null.
     */
    public CommonObject() {
    }

    public CommonObject(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Returning the label lets list adapters that call toString show it, and a null value yields
     * null here.
     */
    @Override
    public String toString() {
        return value;
    }
}
