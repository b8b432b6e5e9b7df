/*
 * Fetches one group's chart config as an XML string, parses it with a SAX handler into XMLGraph
 * items and returns a copy of the handler's list. The handler keeps the text seen since the latest
 * start tag. At each end tag inside an open graph element, it copies that text into the matching
 * field; no name element is read here.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.objects.crm.XMLGraph;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GetXMLGraphConfigTask extends BaseCRMTask<List<XMLGraph>> {
    long groupId;
    String userId;

    public GetXMLGraphConfigTask(Context context, @Nullable ApiListener<List<XMLGraph>> listener, String userId, long groupId) {
        super(context, listener);
        this.groupId = groupId;
        this.userId = userId;
    }

    @Override
    protected List<XMLGraph> callApiMethod() throws Exception {
        ArrayList<XMLGraph> result = new ArrayList<>();

        String xmlResult = mApi.digitalGroupGetXMLChartConfig(userId, groupId);
        SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
        SAXParser saxParser = saxParserFactory.newSAXParser();
        ConfigHandler handler = new ConfigHandler();
        // The string is parsed as the XML content itself.
        saxParser.parse(new InputSource(new StringReader(xmlResult)), handler);
        // The handler's items are copied into a new ArrayList, so the returned list is separate
        // from the handler's list.
        result.addAll(handler.results);

        return result;
    }

    public class ConfigHandler extends DefaultHandler {
        ArrayList<XMLGraph> results = new ArrayList<>();
        String text = null;

        XMLGraph item;

        /**
         * The empty source also covers any DTD reference, so parsing reads only the given string.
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
            // Opening graph starts a new item; elements outside a graph are ignored because item
            // is null before the first one and after each one closes.
            if (qName.equalsIgnoreCase("graph")) {
                item = new XMLGraph();
            }
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {

            if (qName.equals("graph")) {
                results.add(item);
                item = null;
            } else if (item != null) {
                if (qName.equals("id")) {
                    item.setId(text);
                } else if (qName.equals("type")) {
                    item.setType(text);
                } else if (qName.equals("xcolumn")) {
                    item.setxColumn(text);
                } else if (qName.equals("xtreatment")) {
                    item.setxTreatment(text);
                } else if (qName.equals("nbdisplay")) {
                    // Empty or non-numeric nbdisplay text throws NumberFormatException, which
                    // escapes parse and fails the task, so no partial list is returned.
                    item.setNbDisplay(Integer.parseInt(text));
                } else if (qName.equals("ischart")) {
                    // Flags are true only for the text true in any case; "yes", "1" or an empty
                    // element give false.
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
            // SAX may split one text node across several calls, so chunks are appended rather than
            // assigned.
            text = text + new String(ch, start, length);
        }
    }
}
