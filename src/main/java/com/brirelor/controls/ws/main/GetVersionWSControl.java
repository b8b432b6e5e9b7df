/*
 * Requests the server's data versions for an app and a country, and flattens the answer into a map
 * from element name to integer version.
 */
package com.brirelor.controls.ws.main;

import android.content.Context;

import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.utils.WebServiceCommunicator.WebServiceFlag;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import java.util.HashMap;

/**
 * The versions of the app's data on the server, by name (PlaceMainVersion, PlaceNewsVersion...):
 * each result child is one version.
 */
public class GetVersionWSControl extends BaseWSControlImpl {

    public GetVersionWSControl(Context context, WebServiceCommunicatorListener listener) {
        super(context, listener);
    }

    /**
     * Sends thecode and country, and always returns true.
     */
    public boolean getVersions(String appCode, String country) {
        fetch(WebServiceFlag.GET_VERSION, SoapResults.envelope("PlaceApplicationGetVersion",
                "thecode", appCode, "country", country));
        return true;
    }

    /**
     * Walks every field of every row. A value that parses as an int after trimming is stored under
     * its element name, and any other value is skipped. For example, PlaceMainVersion with text "
     * 12 " becomes 12, while a field holding "abc" is dropped. When two rows carry the same name,
     * the value from the later row wins.
     */
    public HashMap<String, Integer> parseStoreVersion(String xml) {
        HashMap<String, Integer> versions = new HashMap<>();
        for (Map<String, String> row : SoapResults.rows(xml)) {
            for (Map.Entry<String, String> field : row.entrySet()) {
                try {
                    versions.put(field.getKey(), Integer.parseInt(field.getValue().trim()));
                } catch (NumberFormatException e) {
                    // not a version
                }
            }
        }
        return versions;
    }
}
