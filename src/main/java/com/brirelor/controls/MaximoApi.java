/*
 * Builds SOAP bodies for a query call and an update call, posts them with a basic authorization
 * header, and turns query replies into field maps. query and update each write their body by hand
 * in the max namespace and pass it to call. call wraps the body in an envelope, adds the headers
 * and posts it to the service's path under mDomain; query then walks the reply DOM. toDate and
 * formatDate convert between the service's date text and epoch milliseconds through the one shared
 * DATE_FORMAT.
 */
package com.brirelor.controls;

import android.content.Context;
import android.text.TextUtils;

import com.brirelor.controls.http.SoapHttpApi;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * SOAP client of the Maximo integration services (meaweb/services/&lt;service&gt;), signed in with
 * HTTP basic authentication: Query&lt;SERVICE&gt; returns the records matching the given fields,
 * Update&lt;SERVICE&gt; changes one record. Base of InventoryApi and TourneeApi.
 */
class MaximoApi extends BaseApi {

    private static final String NS = "http://www.ibm.com/maximo";
    /**
     * Shared by every caller. The Z letter reads and writes offsets in the +hhmm form, so
     * formatDate emits no colon and toDate must strip one before parsing.
     */
    static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);

    private final SoapHttpApi mHttpApi;
    /**
     * Placed after "Basic " in each request, so it must already be the encoded credentials of an
     * HTTP basic authorization header.
     */
    private final String mAuthentication;

    MaximoApi(Context context, String domain, String authentication) {
        super(context, domain);
        mHttpApi = new SoapHttpApi(context);
        mAuthentication = authentication;
    }

    public String getAuthentication() {
        return mAuthentication;
    }

    /**
     * The records of service whose fields match where (field name to value), each as its fields.
     */
    List<Map<String, String>> query(String service, String record, Map<String, String> where, int maxItems) throws Exception {
        StringBuilder body = new StringBuilder();
        // The maxItems attribute is written only when maxItems is positive; 0 or a negative count
        // leaves it out.
        body.append("<max:Query").append(service).append(" xmlns:max=\"").append(NS).append("\"")
                .append(maxItems > 0 ? " maxItems=\"" + maxItems + "\"" : "").append(">")
                .append("<max:").append(service).append("Query><max:").append(record).append(">");
        // Each where entry becomes one element named by its key. Only the value is escaped with
        // htmlEncode, so keys must already be valid element names.
        for (Map.Entry<String, String> field : where.entrySet()) {
            body.append("<max:").append(field.getKey()).append(">").append(TextUtils.htmlEncode(field.getValue()))
                    .append("</max:").append(field.getKey()).append(">");
        }
        body.append("</max:").append(record).append("></max:").append(service).append("Query></max:Query").append(service).append(">");
        Document doc = SoapHttpApi.getDomElement(call(service, "Query", body.toString()));
        List<Map<String, String>> records = new ArrayList<>();
        if (doc == null) {
            return records;
        }
        // The document is not namespace-aware: names are matched without their prefix.
        NodeList nodes = doc.getElementsByTagName("*");
        for (int i = 0; i < nodes.getLength(); i++) {
            // Every element whose unprefixed name equals record becomes one map, in document
            // order, wherever it sits in the reply.
            if (!localName(nodes.item(i)).equals(record)) {
                continue;
            }
            Map<String, String> fields = new LinkedHashMap<>();
            NodeList children = nodes.item(i).getChildNodes();
            for (int j = 0; j < children.getLength(); j++) {
                Node child = children.item(j);
                // Only direct element children are kept, each with its full text. Text nodes
                // between them are skipped, and a repeated child name keeps its last value.
                if (child.getNodeType() == Node.ELEMENT_NODE) {
                    fields.put(localName(child), child.getTextContent());
                }
            }
            records.add(fields);
        }
        return records;
    }

    private static String localName(Node node) {
        String name = node.getNodeName();
        // With no colon, indexOf gives -1, so the whole name is kept; "max:NAME" gives "NAME".
        return name.substring(name.indexOf(':') + 1);
    }

    /**
     * Changes the record of service that key identifies with the values.
     */
    void update(String service, String record, Map<String, String> values) throws Exception {
        StringBuilder body = new StringBuilder();
        body.append("<max:Update").append(service).append(" xmlns:max=\"").append(NS).append("\">")
                .append("<max:").append(service).append("Set><max:").append(record).append(" action=\"AddChange\">");
        for (Map.Entry<String, String> field : values.entrySet()) {
            body.append("<max:").append(field.getKey()).append(">").append(TextUtils.htmlEncode(field.getValue()))
                    .append("</max:").append(field.getKey()).append(">");
        }
        body.append("</max:").append(record).append("></max:").append(service).append("Set></max:Update").append(service).append(">");
        call(service, "Update", body.toString());
    }

    private String call(String service, String action, String body) throws Exception {
        String envelope = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>"
                + body + "</soapenv:Body></soapenv:Envelope>";
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("Authorization", "Basic " + mAuthentication);
        // For action "Query" and service "ASSET" this gives the quoted value
        // "urn:processQueryASSET".
        headers.put("SOAPAction", "\"urn:process" + action + service + "\"");
        return mHttpApi.doHttpPost(mDomain + "/" + service, headers, envelope);
    }

    static long toDate(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            // The regex turns a trailing offset such as +02:00 into +0200 so the Z letter accepts
            // it. Null, empty or unparseable text gives 0.
            return DATE_FORMAT.parse(value.replaceAll("([+-]\\d\\d):(\\d\\d)$", "$1$2")).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    static String formatDate(long time) {
        // Locked because the single SimpleDateFormat instance is shared and keeps mutable state
        // while formatting.
        synchronized (DATE_FORMAT) {
            return DATE_FORMAT.format(new Date(time));
        }
    }
}
