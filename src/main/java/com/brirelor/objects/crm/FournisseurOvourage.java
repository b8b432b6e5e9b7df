/*
 * Serializable holder for an id, a name and a list of pairs of CommonObject values.
 */
package com.brirelor.objects.crm;

import com.brirelor.objects.SerializablePair;
import com.brirelor.objects.tournee.CommonObject;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FournisseurOvourage implements Serializable {
    private static final long serialVersionUID = 1L;

    private long id;
    /**
     * Starts empty with no setter, so getItems returns this live list; Java serialization of the
     * holder needs each pair and both of its CommonObject values to be Serializable.
     */
    private List<SerializablePair<CommonObject, CommonObject>> items = new ArrayList<>();
    private String name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public List<SerializablePair<CommonObject, CommonObject>> getItems() {
        return items;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
