// Stand-in for fr.arnaudguyon.xmltojsonlib (XML-to-JSON converter): converts an XML text to JSON for real.
package fr.arnaudguyon.xmltojsonlib;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Each element becomes a key holding its text, or an object of its attributes and children (its
 * text then under "content"); repeated child names become arrays. Names keep their prefixes.
 */
public class XmlToJson {

    private static final String CONTENT = "content";

    private final JSONObject mJson;

    private XmlToJson(JSONObject json) {
        mJson = json;
    }

    public String toFormattedString() {
        try {
            return mJson.toString(3);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return mJson.toString();
    }

    private static Object convert(Element element) throws JSONException {
        JSONObject json = new JSONObject();
        NamedNodeMap attributes = element.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            Node attribute = attributes.item(i);
            json.put(attribute.getNodeName(), attribute.getNodeValue());
        }
        StringBuilder text = new StringBuilder();
        NodeList children = element.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                add(json, child.getNodeName(), convert((Element) child));
            } else if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
                text.append(child.getNodeValue());
            }
        }
        String content = text.toString().trim();
        if (json.length() == 0) return content;
        if (!content.isEmpty()) json.put(CONTENT, content);
        return json;
    }

    private static void add(JSONObject json, String name, Object value) throws JSONException {
        Object current = json.opt(name);
        if (current == null) {
            json.put(name, value);
        } else if (current instanceof JSONArray) {
            ((JSONArray) current).put(value);
        } else {
            json.put(name, new JSONArray().put(current).put(value));
        }
    }

    public static class Builder {
        private final String mXml;

        public Builder(String xml) {
            mXml = xml;
        }

        /** Throws IllegalArgumentException when the text is not well-formed XML. */
        public XmlToJson build() {
            try {
                Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new InputSource(new StringReader(mXml)));
                Element root = document.getDocumentElement();
                JSONObject json = new JSONObject();
                json.put(root.getNodeName(), convert(root));
                return new XmlToJson(json);
            } catch (Exception e) {
                throw new IllegalArgumentException("Not well-formed XML", e);
            }
        }
    }
}
