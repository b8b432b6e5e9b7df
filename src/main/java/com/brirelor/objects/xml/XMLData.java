package com.brirelor.objects.xml;

import com.brirelor.objects.crm.XMLGraph;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * An XML data set: the configuration of its fields, its entries, the distinct values of each
 * field (offered as filters) and its graphs.
 */
public class XMLData implements java.io.Serializable {
    private HashMap<String, ConfigObject> configsData = new HashMap<>();
    private List<String> titleData = new ArrayList<>();
    private List<String> listKeys = new ArrayList<>();
    private List<ConfigObject> filterObjects = new ArrayList<>();
    private List<DataObject> data = new ArrayList<>();
    private HashMap<String, ArrayList<String>> filterData = new HashMap<>();
    private List<XMLGraph> graphs = new ArrayList<>();

    /**
     * Adds the configuration of a field, and the field's name to the title fields, the listed
     * fields and the filters it is marked for, in the order the fields come.
     */
    public void addData(ConfigObject config) {
        configsData.put(config.getName(), config);
        if (config.isTitle()) {
            titleData.add(config.getName());
        }
        if (config.isList()) {
            listKeys.add(config.getName());
        }
        if (config.isFilter()) {
            filterObjects.add(config);
        }
    }

    public HashMap<String, ConfigObject> getConfigsData() {
        return configsData;
    }

    public List<String> getTitleData() {
        return titleData;
    }

    public List<String> getListKeys() {
        return listKeys;
    }

    public List<ConfigObject> getFilterObjects() {
        return filterObjects;
    }

    public List<DataObject> getData() {
        return data;
    }

    public HashMap<String, ArrayList<String>> getFilterData() {
        return filterData;
    }

    public List<XMLGraph> getGraphs() {
        return graphs;
    }
}
