package com.brirelor.controls.ws.main;

import android.text.TextUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Requests and answers of the place service controls. A request is a SOAP 1.1 envelope calling a
 * tempuri.org operation with one element per parameter (values escaped). An answer holds one
 * "result" element per row, whose child elements are the row's fields, named after the
 * properties of the object they fill (for example News rows have ID, Title, Description...).
 */
final class SoapResults {

    private SoapResults() {
    }

    /**
     * The envelope of operation; params are name, value, name, value...
     */
    static String envelope(String operation, Object... params) {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">");
        sb.append("<soap:Body><").append(operation).append(" xmlns=\"http://tempuri.org/\">");
        // A trailing name with no value is skipped, e.g. 5 params give 2 elements.
        for (int i = 0; i + 1 < params.length; i += 2) {
            sb.append('<').append(params[i]).append('>');
            // A null value gives an empty element, not the text "null".
            if (params[i + 1] != null) {
                // Values are escaped but names and the operation are not, so those must already be
                // valid element names.
                sb.append(TextUtils.htmlEncode(String.valueOf(params[i + 1])));
            }
            sb.append("</").append(params[i]).append('>');
        }
        sb.append("</").append(operation).append("></soap:Body></soap:Envelope>");
        return sb.toString();
    }

    /**
     * The fields of each "result" element, in document order; empty when the answer is not XML.
     */
    static List<Map<String, String>> rows(String xml) {
        List<Map<String, String>> rows = new ArrayList<>();
        Document doc = xml == null ? null : BaseWSControlImpl.getDomElement(xml);
        if (doc == null) {
            return rows;
        }
        // This matches "result" at any depth in document order, so nested result elements would
        // also count as rows.
        NodeList results = doc.getElementsByTagName("result");
        for (int i = 0; i < results.getLength(); i++) {
            Map<String, String> row = new LinkedHashMap<>();
            NodeList children = results.item(i).getChildNodes();
            for (int j = 0; j < children.getLength(); j++) {
                Node child = children.item(j);
                // Only elements count. The whitespace text between them is skipped.
                if (child.getNodeType() == Node.ELEMENT_NODE) {
                    // This takes the text of all descendants, and a repeated child name keeps the
                    // last value.
                    row.put(child.getNodeName(), child.getTextContent());
                }
            }
            rows.add(row);
        }
        return rows;
    }

    /**
     * The text of the first element named name (the operation's "...Result" for a single value),
     * or null.
     */
    static String value(String xml, String name) {
        Document doc = xml == null ? null : BaseWSControlImpl.getDomElement(xml);
        if (doc == null) {
            return null;
        }
        NodeList nodes = doc.getElementsByTagName(name);
        return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent();
    }

    static long toLong(String value) {
        try {
            // Null and blank input both land in the catch and give 0, as do decimals like "1.5".
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static int toInt(String value) {
        // The narrowing cast wraps values beyond int range, e.g. 4294967297 gives 1.
        return (int) toLong(value);
    }

    static double toDouble(String value) {
        try {
            // A comma is accepted as the decimal separator, e.g. "3,5" gives 3.5.
            return Double.parseDouble(value.trim().replace(',', '.'));
        } catch (Exception e) {
            return 0;
        }
    }

    static boolean toBoolean(String value) {
        // Only "true" is case-insensitive. " true" with a space, "yes" or null all give false.
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    static long toDate(String value) {
        return BaseWSControlImpl.getSOAPDateLong(value);
    }
}
