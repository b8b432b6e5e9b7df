package com.brirelor.objects.xml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One entry of an XML data set: the value of each field by tag name, with the tag names kept in
 * the order they first appear.
 */
public class DataObject implements java.io.Serializable {
    private HashMap<String, String> data = new HashMap<>();
    private List<String> keys = new ArrayList<>();

    /**
     * Sets the value of a field; a field met again keeps its place and takes the new value.
     */
    public void addData(String key, String value) {
        if (!data.containsKey(key)) {
            keys.add(key);
        }
        data.put(key, value);
    }

    public HashMap<String, String> getData() {
        return data;
    }

    public List<String> getKeys() {
        return keys;
    }
}
