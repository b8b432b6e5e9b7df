package com.brirelor.objects.tournee;

/**
 * A summary text offered when writing a life card.
 */
public class Recap {
    private String code;
    private String description;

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
}
