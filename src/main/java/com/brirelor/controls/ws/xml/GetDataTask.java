/*
 * Loads a config file and a data file for one numeric type, caches both on external storage, and
 * parses them into an XMLData. callApiMethod downloads each file only when its cached copy is
 * missing, and refreshes the display table from PlaceApi when the config is downloaded.
 * ConfigHandler fills in the field definitions, and DataHandler fills in the records and the
 * distinct filter values. The records are then sorted by their title fields. clearCacheData
 * deletes both cached files for a type, so the next run downloads them again.
 */
package com.brirelor.controls.ws.xml;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;

import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.PlaceApi;
import com.brirelor.controls.db.main.XMLDisplayTableAdapter;
import com.brirelor.objects.XMLDisplay;
import com.brirelor.objects.xml.ConfigObject;
import com.brirelor.objects.xml.DataObject;
import com.brirelor.objects.xml.XMLData;
import com.brirelor.utils.ConfigsDataHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GetDataTask extends BaseXMLTask<Object> {

    /**
     * Cache names are the prefix plus the type, e.g. type 2 gives CONFIG2 and DATA2 in the
     * external xml folder. A file that does not exist is skipped.
     */
    public static void clearCacheData(int type) {
        File tempPath = IApplication.Companion.getMInstance().getExternalFilesDir(GetDataTask.DATA_FOLDER);
        File file = new File(tempPath, GetDataTask.CONFIG_FILE + type);
        if (file.exists()) {
            file.delete();
        }
        file = new File(tempPath, GetDataTask.DATA_FILE + type);
        if (file.exists()) {
            file.delete();
        }
    }

    private static final String CONFIG_FILE = "CONFIG";
    private static final String DATA_FILE = "DATA";
    private static final String DATA_FOLDER = "xml";
    /**
     * Appended to the cache file names and to the remote names, e.g. type 2 fetches XML2config.xml
     * and XML2data.xml.
     */
    int type = 0;
    /**
     * This PlaceApi field hides the XMLApi mApi of BaseXMLTask. Uses of mApi in this class
     * therefore reach the place service set in the constructor.
     */
    private PlaceApi mApi;

    public GetDataTask(Context context, @Nullable ApiListener<Object> listener, int type) {
        super(context, listener);
        this.type = type;

        mApi = new PlaceApi(context, "https://services.placeapp.example/MobileApplication/PlaceServiceV9.asmx");
    }

    /**
     * Returns the config definitions and the sorted records. A failed download, or a failed config
     * parse, throws out of the task.
     */
    @Override
    protected XMLData callApiMethod() throws Exception {
        XMLData data = new XMLData();
        File tempPath = IApplication.Companion.getMInstance().getExternalFilesDir(GetDataTask.DATA_FOLDER);
        if (!tempPath.exists())
            tempPath.mkdirs();

        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
        File f = new File(tempPath, GetDataTask.CONFIG_FILE + type);
        // Config is downloaded once and cached on disk
        if (!f.exists()) {
            // The display table is cleared and reloaded only when the config itself must be
            // downloaded, so it is refreshed along with the cached config.
            List<XMLDisplay> displayList = mApi.XMLSectionGetDisplay();
            XMLDisplayTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
            XMLDisplayTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(displayList);
            InputStream input = null;
            try {
                // The URL joins the configured urlpicture base, the PlaceAppId and the type, e.g.
                // type 2 ends in /XML2config.xml.
                HttpURLConnection connection = prepareConnection(ConfigsDataHelper.getInstance(IApplication.Companion.getMInstance()).getConfig("urlpicture") + "/upload/placeapplication/" +
                        ConfigsDataHelper.getInstance(IApplication.Companion.getMInstance()).getConfig("PlaceAppId") +
                        "/XML" + type + "config.xml");
                connection.connect();
                input = connection.getInputStream();
                FileOutputStream fos = new FileOutputStream(f);
                byte[] buffer = new byte[4096];
                int len;

                // read returns -1 at end of stream, which ends the loop. A zero-length read writes
                // nothing and the loop keeps reading.
                do {
                    len = input.read(buffer);
                    if (len > 0) {
                        fos.write(buffer, 0, len);
                    }
                } while (len >= 0);
                fos.close();
            } catch (Exception ex) {
                // If the download fails partway, the partial file is removed so the next run
                // downloads it again.
                f.delete();
                throw ex;
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }

        // Unlike the data parse below, an error while parsing the config propagates out of the
        // task.
        SAXParserFactory factory = SAXParserFactory.newInstance();
        SAXParser saxParser = factory.newSAXParser();
        saxParser.parse(f, new ConfigHandler(data));
        f = new File(tempPath, GetDataTask.DATA_FILE + type);
        // Data is downloaded once and cached on disk
        if (!f.exists()) {
            InputStream input = null;
            try {
                HttpURLConnection connection = prepareConnection(ConfigsDataHelper.getInstance(IApplication.Companion.getMInstance()).getConfig("urlpicture") + "/upload/placeapplication/" +
                        ConfigsDataHelper.getInstance(IApplication.Companion.getMInstance()).getConfig("PlaceAppId") +
                        "/XML" + type + "data.xml");
                connection.connect();
                input = connection.getInputStream();
                FileOutputStream fos = new FileOutputStream(f);
                byte[] buffer = new byte[4096];
                int len;

                do {
                    len = input.read(buffer);
                    if (len > 0) {
                        fos.write(buffer, 0, len);
                    }
                } while (len >= 0);
                fos.close();
            } catch (Exception ex) {
                f.delete();
                throw ex;
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        // Data parse errors are ignored. Records added before the failure stay in the result, and
        // the task still returns them.
        try {
            saxParser =  factory.newSAXParser();
            DataHandler dh = new DataHandler(data);
            saxParser.parse(f, dh);
        } catch (Exception ignored) {
        }
        // Sort entries by their joined title fields
        if (data.getTitleData().size() > 0) {
            final XMLData finalData = data;
            // Each record's key joins its title field values with spaces, in getTitleData order,
            // e.g. Ann and Lee give "Ann Lee". A missing field appends "null", and keys compare
            // case-sensitively.
            Collections.sort(data.getData(), new Comparator<DataObject>() {
                @Override
                public int compare(DataObject obj1, DataObject obj2) {
                    StringBuilder sb1 = new StringBuilder();
                    StringBuilder sb2 = new StringBuilder();
                    for (String key : finalData.getTitleData()) {
                        if (sb1.length() > 0)
                            sb1.append(" ");
                        if (sb2.length() > 0)
                            sb2.append(" ");
                        sb1.append(obj1.getData().get(key));
                        sb2.append(obj2.getData().get(key));
                    }
                    return sb1.toString().compareTo(sb2.toString());
                }
            });
        }
        return data;
    }

    private HttpURLConnection prepareConnection(String url) throws IOException {
        // Both timeouts are 60 000 ms. Caches are disabled so each download goes to the server.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(1000 * 60);
        conn.setReadTimeout(1000 * 60);
        conn.setUseCaches(false);
        return conn;
    }

    /**
     * Builds one DataObject per data element from the text of its child elements. It also
     * collects, for each child tag, the distinct non-empty values seen, in first-seen order, into
     * getFilterData.
     */
    public class DataHandler extends DefaultHandler {
        String text = null;
        /**
         * Children that appear before the first data element go into this initial object, which
         * the first data start tag replaces without adding it to the result. After a record
         * closes, object is null, so tags outside records are ignored.
         */
        DataObject object = new DataObject();
        XMLData result = null;

        private DataHandler(XMLData result) {
            this.result = result;
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
            // text is reset at every start tag, so at an end tag it holds only the characters read
            // since the last start tag.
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
            } else if (object != null){
                object.addData(qName, text);
                // Empty values are stored on the record but kept out of the filter lists. contains
                // keeps each value once, e.g. three records with the same city add that city once.
                if (!TextUtils.isEmpty(text)) {
                    ArrayList<String> filter;
                    if (result.getFilterData().containsKey(qName))
                        filter = result.getFilterData().get(qName);
                    else {
                        filter = new ArrayList<String>();
                        result.getFilterData().put(qName, filter);
                    }
                    if (!filter.contains(text))
                        filter.add(text);
                }
            }
        }

        @Override
        public void characters(char ch[], int start, int length) throws SAXException {
            // SAX may split an element's text across several calls, so the chunks are concatenated
            // rather than replaced.
            text = text + new String(ch, start, length);
        }
    }

    /**
     * Turns each data element into a ConfigObject named by its name attribute. It sets the display
     * name and the filter, title and list flags from child elements, and each flag is true only
     * when its text equals true, ignoring case.
     */
    public class ConfigHandler extends DefaultHandler {
        ArrayList<Pair<String, String>> results = new ArrayList<>();
        String text = null;
        ConfigObject object = null;
        XMLData result = null;

        private ConfigHandler(XMLData result) {
            this.result = result;
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
            text = "";
            if (qName.equalsIgnoreCase("data")) {
                object = new ConfigObject();
                object.setName(attributes.getValue("name"));
            }
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            if (qName.equals("data")) {
                result.addData(object);
                object = null;
            } else if (object != null) {
                if (qName.equals("displayname")) {
                    object.setDisplayName(text);
                } else if (qName.equals("isfilter")) {
                    // Surrounding whitespace is not trimmed, so text such as " true" gives false.
                    object.setFilter("true".equalsIgnoreCase(text));
                } else if (qName.equals("istitle")) {
                    object.setTitle("true".equalsIgnoreCase(text));
                } else if (qName.equals("islist")) {
                    object.setList("true".equalsIgnoreCase(text));
                }
            }
        }

        @Override
        public void characters(char ch[], int start, int length) throws SAXException {
            text = text + new String(ch, start, length);
        }
    }
}
