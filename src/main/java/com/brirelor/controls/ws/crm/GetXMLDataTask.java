/*
 * Builds one XMLData from three documents fetched for a user and group: a column config, the data
 * rows and the chart config. Each document is parsed in that order by its own SAX handler, and all
 * three write into the same result object. Between the second and third parse, rows are sorted by
 * their title columns when any exist. Every handler resets its text at each start tag, appends
 * characters to it, and reads the value at the end tag.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;

import com.brirelor.controls.ApiListener;
import com.brirelor.objects.crm.XMLGraph;
import com.brirelor.objects.xml.ConfigObject;
import com.brirelor.objects.xml.DataObject;
import com.brirelor.objects.xml.XMLData;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GetXMLDataTask extends BaseCRMTask<XMLData> {
    long groupId;
    String userId;

    public GetXMLDataTask(Context context, @Nullable ApiListener<XMLData> listener, String userId, long groupId) {
        super(context, listener);
        this.groupId = groupId;
        this.userId = userId;
    }

    @Override
    protected XMLData callApiMethod() throws Exception {
        XMLData result = new XMLData();
        String xmlResult = mApi.digitalGroupGetXMLConfig(userId, groupId);
        SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
        SAXParser saxParser = saxParserFactory.newSAXParser();
        // SAXParser.parse(String, handler) takes a URI; the string returned by the API is XML
        // content, so it is wrapped in an InputSource.
        saxParser.parse(new InputSource(new StringReader(xmlResult)), new ConfigHandler(result));

        xmlResult = mApi.digitalGroupGetXMLData(userId, groupId);
        saxParserFactory = SAXParserFactory.newInstance();
        saxParser = saxParserFactory.newSAXParser();
        saxParser.parse(new InputSource(new StringReader(xmlResult)), new DataHandler(result));

        // With no title columns, the rows keep their document order.
        if (result.getTitleData().size() > 0) {
            Collections.sort(result.getData(), new Comparator<DataObject>() {
                @Override
                public int compare(DataObject lhs, DataObject rhs) {
                    // Each row's key is its title-column values joined with spaces and compared
                    // case-sensitively; with titles [nom, ville], row {nom=Martin, ville=Lyon}
                    // gives "Martin Lyon" and sorts after "Dupont Paris".
                    String lhsTitle = "";
                    String rhsTitle = "";

                    for (String title : result.getTitleData()) {
                        // A space is added only once the key already has text, so an empty first
                        // value gives no leading space.
                        if (lhsTitle.length() > 0) {
                            lhsTitle += " ";
                        }
                        if (rhsTitle.length() > 0) {
                            rhsTitle += " ";
                        }

                        lhsTitle += lhs.getData().get(title);
                        rhsTitle += rhs.getData().get(title);
                    }

                    return lhsTitle.compareTo(rhsTitle);
                }
            });
        }

        // read config graph
        xmlResult = mApi.digitalGroupGetXMLChartConfig(userId, groupId);
        saxParserFactory = SAXParserFactory.newInstance();
        saxParser = saxParserFactory.newSAXParser();
        saxParser.parse(new InputSource(new StringReader(xmlResult)), new GraphConfigHandler(result));

        return result;
    }

    /**
     * Turns each data element of the config document into a ConfigObject named by its name
     * attribute, and fills its display name and three flags from child elements.
     */
    public class ConfigHandler extends DefaultHandler {
        XMLData result;

        public ConfigHandler(XMLData result) {
            this.result = result;
        }

        ArrayList<Pair<String, String>> results = new ArrayList<>();
        /**
         * Holds only the text seen since the latest start tag, so nested markup keeps just what
         * follows the last opened child.
         */
        String text = null;

        /**
         * Non-null only between a data start tag and its end tag, so child elements outside a data
         * element are ignored.
         */
        ConfigObject object = null;


        /**
         * The empty source also covers any DTD reference, so the parser reads only the string it
         * was given.
         */
        @Override
        public InputSource resolveEntity(String publicId, String systemId) {
            // external entities are never loaded
            return new InputSource(new StringReader(""));
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes)
                throws SAXException {
            text = "";
            if (qName.equalsIgnoreCase("data")) {
                object = new ConfigObject();
                object.setName(attributes.getValue("name"));
            }
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {

            // Closing data hands the object to the result and clears it, so later stray elements
            // cannot change it.
            if (qName.equals("data")) {
                result.addData(object);
                object = null;
            } else if (object != null) {
                if (qName.equals("displayname")) {
                    object.setDisplayName(text);
                } else if (qName.equals("isfilter")) {
                    // Only the text true, in any case, sets a flag; an empty element or "1" gives
                    // false.
                    object.setFilter("true".equalsIgnoreCase(text));
                } else if (qName.equals("istitle")) {
                    object.setTitle("true".equalsIgnoreCase(text));
                } else if (qName.equals("islist")) {
                    object.setList("true".equalsIgnoreCase(text));
                }
            }
        }

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
            text = text + new String(ch, start, length);
        }
    }

    /**
     * Turns each data element into a DataObject keyed by child tag name, and collects the distinct
     * non-empty values per tag into the filter map.
     */
    public class DataHandler extends DefaultHandler {
        XMLData result;

        public DataHandler(XMLData result) {
            this.result = result;
        }

        String text = null;

        /**
         * This starts non-null, so children closed before the first data element are recorded into
         * an object that is never added to the rows, though their values still reach the filter
         * map.
         */
        DataObject object = new DataObject();


        @Override
        public InputSource resolveEntity(String publicId, String systemId) {
            // external entities are never loaded
            return new InputSource(new StringReader(""));
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes)
                throws SAXException {
            text = "";
            if (qName.equalsIgnoreCase("data")) {
                object = new DataObject();
            }
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {

            if (qName.equals("data")) {
                result.getData().add(object);
                object = null;
            } else if (object != null) {
                // Every child element becomes a column named by its tag, whatever the tag is.
                object.addData(qName, text);

                // fill filter list
                if (!TextUtils.isEmpty(text)) {
                    ArrayList<String> list;
                    if (result.getFilterData().containsKey(qName)) {
                        list = result.getFilterData().get(qName);
                    } else {
                        list = new ArrayList<>();
                        result.getFilterData().put(qName, list);
                    }
                    // The list keeps first-seen order and drops repeats: values Paris, Lyon, Paris
                    // end as [Paris, Lyon].
                    if (!list.contains(text)) {
                        list.add(text);
                    }
                }
            }
        }

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
            text = text + new String(ch, start, length);
        }
    }

    /**
     * Reads the chart config into XMLGraph items and appends one to the result's graph list for
     * each graph element.
     */
    public class GraphConfigHandler extends DefaultHandler {
        XMLData result;

        public GraphConfigHandler(XMLData result) {
            this.result = result;
        }

        String text = null;

        XMLGraph item;


        @Override
        public InputSource resolveEntity(String publicId, String systemId) {
            // external entities are never loaded
            return new InputSource(new StringReader(""));
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes)
                throws SAXException {
            text = "";
            if (qName.equalsIgnoreCase("graph")) {
                item = new XMLGraph();
            }
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {

            if (qName.equals("graph")) {
                result.getGraphs().add(item);
                item = null;
            } else if (item != null) {
                if (qName.equals("id")) {
                    item.setId(text);
                } else if (qName.equals("type")) {
                    item.setType(text);
                } else if (qName.equals("name")) {
                    item.setName(text);
                } else if (qName.equals("xcolumn")) {
                    item.setxColumn(text);
                } else if (qName.equals("xtreatment")) {
                    item.setxTreatment(text);
                } else if (qName.equals("nbdisplay")) {
                    // Empty or non-numeric text makes parseInt throw NumberFormatException, which
                    // is not a SAXException, so it leaves parse and fails the whole task after the
                    // first two documents are already parsed.
                    item.setNbDisplay(Integer.parseInt(text));
                } else if (qName.equals("ischart")) {
                    item.setChart("true".equalsIgnoreCase(text));
                } else if (qName.equals("istab")) {
                    item.setTab("true".equalsIgnoreCase(text));
                } else if (qName.equals("isactif")) {
                    item.setActivated("true".equalsIgnoreCase(text));
                } else if (qName.equals("defaultdisplay")) {
                    item.setDefaultDisplay(text);
                }
            }
        }

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
            text = text + new String(ch, start, length);
        }
    }
}
