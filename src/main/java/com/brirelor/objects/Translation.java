package com.brirelor.objects;

/**
 * One translated text: its key (name) and the text shown (value).
 */
public class Translation {
    /**
     * Both fields start null, and nothing here checks that a name has a value.
     */
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
