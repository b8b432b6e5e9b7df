package com.brirelor.adapters.crm;

import com.brirelor.objects.xml.DataObject;
import com.brirelor.objects.xml.XMLData;

import java.util.List;

/**
 * The XML records of a digital group, listed like the main XML screen's default ("LIS") rows.
 */
public class XmlItemAdapter extends com.brirelor.adapters.main.XmlItemAdapter {

    public XmlItemAdapter(XMLData xmlData, List<DataObject> data, OnItemSelectedListener listener) {
        // Always lists with the "LIS" rows, the default of the main XML screen.
        super(xmlData, data, "LIS", listener);
    }
}
