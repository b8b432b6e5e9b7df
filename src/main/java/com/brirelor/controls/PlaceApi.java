/*
 * Builds SOAP requests for a set of on-call and display-configuration web methods, posts them over
 * HTTP, and turns each response's result elements into lists of pairs or model objects. Every
 * public method follows the same path: it fills a parameter map with the session's app code (plus
 * a list ID or language where needed) and hands it to callApiMethod. callApiMethod wraps the map
 * in an envelope and posts it to the inherited domain. The public method then walks the child
 * elements of every result node in the returned DOM. Any failure other than ApiException is
 * replaced by a translated connection-error message, so callers see either the server's own error
 * or a generic network error.
 */
package com.brirelor.controls;

import android.content.Context;
import android.util.Pair;

import com.brirelor.application.IApplication;
import com.brirelor.controls.http.CRMSoapHttpApi;
import com.brirelor.controls.http.SoapHttpApi;
import com.brirelor.controls.ws.main.BaseWSControlImpl;
import com.brirelor.objects.XMLDisplay;
import com.brirelor.objects.crm.Contact;
import com.brirelor.objects.oncall.Category;
import com.brirelor.utils.TranslationsDataHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PlaceApi extends BaseApi {

    /**
     * Created once in the constructor from the same Context and reused for every request that
     * callApiMethod sends.
     */
    CRMSoapHttpApi mHttpApi;

    private static final Logger LOG = Logger.getLogger(PlaceApi.class.getCanonicalName());

    /**
     * wsDomainName is handed to BaseApi; callApiMethod later posts to the inherited mDomain field.
     */
    public PlaceApi(Context context, String wsDomainName) {
        super(context, wsDomainName);

        mHttpApi = new CRMSoapHttpApi(context);
    }

    //escape parameter values so they cannot alter the SOAP envelope
    private static String escapeXml(String value)
    {
        // Example: "a<b&c" first becomes "a<b&amp;c", then "a&lt;b&amp;c". Quotes are not
        // replaced, because values only ever land in element content here.
        if(value == null) return null;
        // Ampersand must be replaced first; done later it would turn the entities produced for <
        // and > into &amp;lt; and &amp;gt;. Only element text is escaped, and method and key names
        // are written as given.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private String callApiMethod(String methodName, Map<String,String> params) throws Exception
    {
        StringBuilder xml = new StringBuilder();
        xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:tem=\"http://tempuri.org/\">")
                .append("<soapenv:Body>")
                .append("<tem:")
                .append(methodName)
                .append(">");

        // Each entry becomes one <tem:key> element. Element order follows the map's iteration
        // order, which for the HashMaps built by the callers is not the order of the put calls.
        for(String key : params.keySet())
        {
            xml.append("<tem:")
                    .append(key)
                    .append(">")
                    .append(escapeXml(params.get(key)))
                    .append("</tem:").append(key).append(">");
        }

        xml.append("</tem:")
                .append(methodName)
                .append(">")
                .append("</soapenv:Body></soapenv:Envelope>");

        Map<String,String> headers = new LinkedHashMap<>();
        // The value is wrapped in literal double quotes, as SOAP 1.1 expects for the SOAPAction
        // header, and it must name the same method as the body element.
        headers.put("SOAPAction", "\"http://tempuri.org/"+methodName+"\"");
        return mHttpApi.doHttpPost(mDomain, headers, xml.toString());
    }

    /**
     * Calls OnCallPlanning for one list and returns one (contact ID, calendar date) pair per
     * result element. The date is whatever long BaseWSControlImpl.getSOAPDateLong derives from the
     * CalendarDate text.
     */
    public List<Pair<Long,Long>> OnCallGetPlan(String listID) throws Exception
    {
        Map<String,String> params = new HashMap<>();
        // A new SessionManager is built from the application instance, not from mContext, on every
        // call, so the app code reflects the current session each time.
        SessionManager sessionManager = new SessionManager(IApplication.Companion.getMInstance());
        params.put("thecode", sessionManager.getAppCode());
        params.put("listid", listID);

        try{
            String responseStr = callApiMethod("OnCallPlanning", params);
            // getElementsByTagName matches result elements at any depth, in document order. A
            // response with none yields an empty list rather than an error.
            NodeList resultNodes = SoapHttpApi.getDomElement(responseStr).getElementsByTagName("result");
            List<Pair<Long,Long>> list = new ArrayList<>();

            long contactId = 0;
            long date = 0;
            for(int i=0; i<resultNodes.getLength();i++)
            {
                Node node = resultNodes.item(i);
                // Child nodes include whitespace text nodes named "#text". They match none of the
                // names below and are ignored, so only element children feed the pair.
                NodeList resultChildNodes = node.getChildNodes();

                for(int j=0;j<resultChildNodes.getLength();j++){
                    Node childNode = resultChildNodes.item(j);
                    String childValue = childNode.getTextContent();
                    if(childNode.getNodeName().equals("ContactId")){
                        // Non-numeric or blank text throws NumberFormatException. That is not an
                        // ApiException, so the catch below reports it as a connection error.
                        contactId = Long.parseLong(childValue);

                    }else if(childNode.getNodeName().equals("CalendarDate")){
                        date =BaseWSControlImpl.getSOAPDateLong(childValue);
                    }
                }
                list.add(new Pair<Long, Long>(contactId,date));
            }

            return list;

        }catch(Exception ex)
        {
            // Only ApiException passes through unchanged. Parse failures, DOM errors and any other
            // exception thrown inside the try are replaced by a plain Exception whose message is
            // the "error_network" translation, or "Connection error" as its fallback.
            if(ex instanceof ApiException)
            {
                //error is sent by the server, response is ok, raise exception in this case
                throw ex;
            }
            else
            {
                //error is not from server, something else went wrong
                //there is a problem with the XML or backoffice setup - just mask as connection error
                throw new Exception(TranslationsDataHelper.getInstance(mContext).getTranslation("error_network", "Connection error").getValue());
            }
        }
    }

    /**
     * Same flow as OnCallGetPlan, but calls OnCallGetWeek and reads CalendarWeek with
     * Long.parseLong instead of converting a SOAP date. The pairs are therefore (contact ID, week
     * number as sent).
     */
    public List<Pair<Long, Long>> OnCallGetWeek(String listID) throws Exception {
        Map<String,String> params = new HashMap<>();
        SessionManager sessionManager = new SessionManager(IApplication.Companion.getMInstance());
        params.put("thecode", sessionManager.getAppCode());
        params.put("listid", listID);

        try{
            String responseStr = callApiMethod("OnCallGetWeek", params);
            NodeList resultNodes = SoapHttpApi.getDomElement(responseStr).getElementsByTagName("result");
            List<Pair<Long,Long>> list = new ArrayList<>();

            long contactId = 0;
            long date = 0;
            for(int i=0; i<resultNodes.getLength();i++)
            {
                Node node = resultNodes.item(i);
                NodeList resultChildNodes = node.getChildNodes();

                for(int j=0;j<resultChildNodes.getLength();j++){
                    Node childNode = resultChildNodes.item(j);
                    String childValue = childNode.getTextContent();
                    if(childNode.getNodeName().equals("ContactId")){
                        contactId = Long.parseLong(childValue);

                    }else if(childNode.getNodeName().equals("CalendarWeek")){
                        date = Long.parseLong(childValue);
                    }
                }
                list.add(new Pair<Long, Long>(contactId,date));
            }

            return list;

        }catch(Exception ex)
        {
            if(ex instanceof ApiException)
            {
                //error is sent by the server, response is ok, raise exception in this case
                throw ex;
            }
            else
            {
                //error is not from server, something else went wrong
                //there is a problem with the XML or backoffice setup - just mask as connection error
                throw new Exception(TranslationsDataHelper.getInstance(mContext).getTranslation("error_network", "Connection error").getValue());
            }
        }
    }

    /**
     * Returns the category-to-contact links of one list from OnCallCategoryContact. Unlike the two
     * methods above, the category ID comes first in each pair.
     */
    public List<Pair<Long, Long>> OnCallGetContactCategery(String listID) throws Exception {
        Map<String,String> params = new HashMap<>();
        SessionManager sessionManager = new SessionManager(IApplication.Companion.getMInstance());
        params.put("thecode", sessionManager.getAppCode());
        params.put("listid", listID);

        try{
            String responseStr = callApiMethod("OnCallCategoryContact", params);
            NodeList resultNodes = SoapHttpApi.getDomElement(responseStr).getElementsByTagName("result");
            List<Pair<Long,Long>> list = new ArrayList<>();

            long categoryId = 0;
            long contactId = 0;
            for(int i=0; i<resultNodes.getLength();i++)
            {
                Node node = resultNodes.item(i);
                NodeList resultChildNodes = node.getChildNodes();

                for(int j=0;j<resultChildNodes.getLength();j++){
                    Node childNode = resultChildNodes.item(j);
                    String childValue = childNode.getTextContent();
                    if(childNode.getNodeName().equals("ContactId")){
                        contactId = Long.parseLong(childValue);

                    }else if(childNode.getNodeName().equals("CategoryId")){
                        categoryId = Long.parseLong(childValue);
                    }
                }
                // The pair is (categoryId, contactId), so callers read first as the category and
                // second as the contact. Example: a result with CategoryId 3 and ContactId 42
                // gives Pair(3, 42).
                list.add(new Pair<Long, Long>(categoryId,contactId));
            }

            return list;

        }catch(Exception ex)
        {
            if(ex instanceof ApiException)
            {
                //error is sent by the server, response is ok, raise exception in this case
                throw ex;
            }
            else
            {
                //error is not from server, something else went wrong
                //there is a problem with the XML or backoffice setup - just mask as connection error
                throw new Exception(TranslationsDataHelper.getInstance(mContext).getTranslation("error_network", "Connection error").getValue());
            }
        }
    }

    /**
     * Builds one Category per result from CategoryId and CategoryName. It is the only method here
     * that also sends the session language, so the server can return names in that language.
     */
    public List<Category> OnCallGetCategory(String listID) throws Exception {
        Map<String,String> params = new HashMap<>();
        SessionManager sessionManager = new SessionManager(IApplication.Companion.getMInstance());
        params.put("thecode", sessionManager.getAppCode());
        params.put("listid", listID);
        // The language element is added to the envelope alongside thecode and listid, and "fr" is
        // the argument passed to getLanguage.
        params.put("language", sessionManager.getLanguage("fr"));

        try{
            String responseStr = callApiMethod("OnCallCategory", params);
            NodeList resultNodes = SoapHttpApi.getDomElement(responseStr).getElementsByTagName("result");
            List<Category> list = new ArrayList<>();

            for(int i=0; i<resultNodes.getLength();i++)
            {
                // A fresh Category is made for every result, so a field absent from that result
                // keeps whatever value Category starts with.
                Category category = new Category();
                Node node = resultNodes.item(i);
                NodeList resultChildNodes = node.getChildNodes();

                for(int j=0;j<resultChildNodes.getLength();j++){
                    Node childNode = resultChildNodes.item(j);
                    String childValue = childNode.getTextContent();
                    if(childNode.getNodeName().equals("CategoryId")){
                        category.setId(Long.parseLong(childValue));

                    }else if(childNode.getNodeName().equals("CategoryName")){
                        category.setName(childValue);
                    }
                }
                list.add(category);
            }

            return list;

        }catch(Exception ex)
        {
            if(ex instanceof ApiException)
            {
                //error is sent by the server, response is ok, raise exception in this case
                throw ex;
            }
            else
            {
                //error is not from server, something else went wrong
                //there is a problem with the XML or backoffice setup - just mask as connection error
                throw new Exception(TranslationsDataHelper.getInstance(mContext).getTranslation("error_network", "Connection error").getValue());
            }
        }
    }

    /**
     * Builds one Contact per result element returned by OnCallGetContact for the given list.
     * Fields whose elements are missing keep the Contact defaults.
     */
    public List<Contact> OnCallGetContact(String listID) throws Exception {
        Map<String,String> params = new HashMap<>();
        SessionManager sessionManager = new SessionManager(IApplication.Companion.getMInstance());
        params.put("thecode", sessionManager.getAppCode());
        params.put("listid", listID);

        try{
            String responseStr = callApiMethod("OnCallGetContact", params);
            NodeList resultNodes = SoapHttpApi.getDomElement(responseStr).getElementsByTagName("result");
            List<Contact> list = new ArrayList<>();

            for(int i=0; i<resultNodes.getLength();i++)
            {
                Contact contact = new Contact();
                Node node = resultNodes.item(i);
                NodeList resultChildNodes = node.getChildNodes();

                for(int j=0;j<resultChildNodes.getLength();j++){
                    Node childNode = resultChildNodes.item(j);
                    String childValue = childNode.getTextContent();
                    if(childNode.getNodeName().equals("ContactId")){
                        contact.setId(Long.parseLong(childValue));

                    }else if(childNode.getNodeName().equals("ContactContact")){
                        // The server's ContactContact text is stored as the first name. No last
                        // name is set by this method.
                        contact.setFirstName(childValue);
                    }else if(childNode.getNodeName().equals("ContactTel")){
                        contact.setTel(childValue);
                    }else if(childNode.getNodeName().equals("ContactMobile")){
                        // The mobile number goes into the second telephone slot, while ContactTel
                        // fills the first.
                        contact.setTel2(childValue);
                    }else if(childNode.getNodeName().equals("ContactEmail")){
                        contact.setEmail(childValue);
                    }else if(childNode.getNodeName().equals("ContactDescription")){
                        contact.setDescription(childValue);
                    }

                }
                list.add(contact);
            }

            return list;

        }catch(Exception ex)
        {
            if(ex instanceof ApiException)
            {
                //error is sent by the server, response is ok, raise exception in this case
                throw ex;
            }
            else
            {
                //error is not from server, something else went wrong
                //there is a problem with the XML or backoffice setup - just mask as connection error
                throw new Exception(TranslationsDataHelper.getInstance(mContext).getTranslation("error_network", "Connection error").getValue());
            }
        }
    }

    /**
     * Fetches the display settings for XML sections, sending only the app code. It returns one
     * XMLDisplay per result with its display type, and/or filter type, default display and section
     * ID.
     */
    public List<XMLDisplay> XMLSectionGetDisplay() throws Exception {
        Map<String,String> params = new HashMap<>();
        SessionManager sessionManager = new SessionManager(IApplication.Companion.getMInstance());
        params.put("thecode", sessionManager.getAppCode());


        try{
            String responseStr = callApiMethod("XMLSectionGetDisplay", params);
            NodeList resultNodes = SoapHttpApi.getDomElement(responseStr).getElementsByTagName("result");
            List<XMLDisplay> list = new ArrayList<>();

            for(int i=0; i<resultNodes.getLength();i++)
            {
                XMLDisplay xmlDisplay = new XMLDisplay();
                Node node = resultNodes.item(i);
                NodeList resultChildNodes = node.getChildNodes();

                for(int j=0;j<resultChildNodes.getLength();j++){
                    Node childNode = resultChildNodes.item(j);
                    String childValue = childNode.getTextContent();
                    if(childNode.getNodeName().equals("XMLDisplay")){
                        xmlDisplay.setDisplayType(childValue);
                    }else if(childNode.getNodeName().equals("XMLAndOr")){
                        xmlDisplay.setFilterType(childValue);
                    }else if(childNode.getNodeName().equals("XMLDefault")){
                        xmlDisplay.setDefaultDisplay(childValue);
                    }else if(childNode.getNodeName().equals("XMLSection")){
                        // The section ID is parsed with Integer.parseInt. Blank text or a value
                        // outside the int range throws, and the catch below reports that as a
                        // connection error like any other parse failure.
                        xmlDisplay.setSectionId(Integer.parseInt(childValue));
                    }

                }
                list.add(xmlDisplay);
            }

            return list;

        }catch(Exception ex)
        {
            if(ex instanceof ApiException)
            {
                //error is sent by the server, response is ok, raise exception in this case
                throw ex;
            }
            else
            {
                //error is not from server, something else went wrong
                //there is a problem with the XML or backoffice setup - just mask as connection error
                throw new Exception(TranslationsDataHelper.getInstance(mContext).getTranslation("error_network", "Connection error").getValue());
            }
        }
    }

}
