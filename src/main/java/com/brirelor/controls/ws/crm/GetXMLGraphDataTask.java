/*
 * Fetches a graph's chart configuration as XML from the CRM service for one user and group, and
 * fills the XMLGraph passed in by SAX parsing. callApiMethod requests the XML using the graph's
 * current id, then hands the text to ConfigHandler, which builds up element text between tags.
 * Each ycolumn element opens a new XMLGraphData that takes the y-prefixed children and is appended
 * to the graph's data list when it closes. Other known tags set graph-level fields, and the same
 * graph instance is returned and exposed by getReu.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.objects.crm.XMLGraph;
import com.brirelor.objects.crm.XMLGraphData;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Download ws capture graph config
 *
 */

public class GetXMLGraphDataTask extends BaseCRMTask<XMLGraph> {

    long groupId;
    String userId;
    XMLGraph graph;

    public GetXMLGraphDataTask(Context context, @Nullable ApiListener<XMLGraph> listener, String userId, long groupId, XMLGraph graph) {
        super(context, listener);
        this.groupId = groupId;
        this.userId = userId;
        this.graph = graph;
    }

    /**
     * Returns the graph held by the task; callApiMethod fills this instance in place, so after a
     * successful run it holds the parsed values.
     */
    public XMLGraph getReu() {
        return graph;
    }

    @Override
    protected XMLGraph callApiMethod() throws Exception {
        // The returned string is the XML text itself, so it is read through a StringReader.
        String graphs = mApi.digitalGroupGetXMLChartData(userId, groupId, graph.getId());

        SAXParserFactory sax_parser_factory = SAXParserFactory.newInstance();
        SAXParser sax_parser = sax_parser_factory.newSAXParser();
        // Parsing fills the graph given to the task; columns are appended to graph.getData(), so
        // any items already in that list stay ahead of the new ones. A parse or conversion
        // exception escapes callApiMethod.
        sax_parser.parse(new InputSource(new StringReader(graphs)), new ConfigHandler(graph));

        return graph;
    }

    public class ConfigHandler extends DefaultHandler {
        String text = null;
        XMLGraph graph;
        XMLGraphData item;

        public ConfigHandler(XMLGraph graph) {
            super();
            this.graph = graph;
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
            // Reset at every opening tag, so at a closing tag text holds what was read since the
            // most recent opening tag, which for a leaf element is its full content.
            text = "";


            // While item is non-null, closing tags go to the item's setters instead of the
            // graph's.
            if (qName.equalsIgnoreCase("ycolumn")) {
                item = new XMLGraphData();
            }
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {

            if (qName.equals("graph")) {
                //fin du noeud
            } else if (qName.equals("ycolumn")) {
                // Clearing item after adding it sends later tags back to the graph-level branch.
                graph.getData().add(item);
                item = null;
            } else if (item != null) {
                if (qName.equals("yid")) {
                    item.setId(text);
                } else if (qName.equals("yname")) {
                    item.setName(text);
                } else if (qName.equals("ycolor")) {
                    // The colour arrives as hex without a leading '#', e.g. "FF0000" becomes
                    // "#FF0000"; Color.parseColor throws IllegalArgumentException on an unknown
                    // value, which aborts the parse.
                    item.setColor(Color.parseColor("#"+text));
                } else if (qName.equals("ytype")) {
                    item.setyType(text);
                } else if (qName.equals("ytreatment")) {
                    item.setyTreatment(text);
                } else if (qName.equals("yrefval")) {
                    // Float.parseFloat throws NumberFormatException on empty or non-numeric text,
                    // ending the whole parse.
                    item.setyRefValue(Float.parseFloat(text));
                } else if (qName.equals("yvalue")) {
                    item.setyValue(Float.parseFloat(text));
                } else if (qName.equals("ycolumny")) {
                    item.setColumnY(text);
                }
            } else {

                // Outside a ycolumn, tags set graph fields; unknown tag names are ignored.
                if (qName.equals("id")) {
                    graph.setId(text);
                } else if (qName.equals("type")) {
                    graph.setType(text);
                } else if (qName.equals("xcolumn")) {
                    graph.setxColumn(text);
                } else if (qName.equals("xtreatment")) {
                    graph.setxTreatment(text);
                } else if (qName.equals("nbdisplay")) {
                    graph.setNbDisplay(Integer.parseInt(text));
                } else if (qName.equals("ischart")) {
                    // Any text other than "true" in any letter case, including empty, gives false.
                    graph.setChart("true".equalsIgnoreCase(text));
                } else if (qName.equals("istab")) {
                    graph.setTab("true".equalsIgnoreCase(text));
                } else if (qName.equals("isactif")) {
                    graph.setActivated("true".equalsIgnoreCase(text));
                } else if (qName.equals("defaultdisplay")) {
                    graph.setDefaultDisplay(text);
                }
            }
        }

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
            // The parser may deliver one text node in several calls, so pieces are appended rather
            // than assigned.
            text += new String(ch, start, length);// on acumule les caracters...
        }
    }
}
