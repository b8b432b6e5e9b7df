/*
 * Each public method puts its arguments into an insertion-ordered map and hands it to call. call
 * wraps the arguments in a SOAP envelope, posts it to mDomain with a SOAPAction header, parses the
 * reply and returns the trimmed text of the first element named after the method plus "Result".
 * The public methods then parse that text as a number. Any failure of the post other than an
 * ApiException, and any reply without the result element, surfaces as an ApiException carrying the
 * translated "error_network" text.
 */
package com.brirelor.controls;

import android.content.Context;
import android.text.TextUtils;

import com.brirelor.controls.http.SoapHttpApi;
import com.brirelor.utils.TranslationsDataHelper;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Accounts of the incident portal (its address is the "PlaceAppUrlPortail" config): login,
 * registration and password reminder, each a SOAP call under tempuri.org whose answer is the
 * "&lt;call&gt;Result" value.
 */
public class IncidentApi extends BaseApi {

    /**
     * Created once per instance and used for every call.
     */
    private final SoapHttpApi mHttpApi;

    public IncidentApi(Context context, String domain) {
        super(context, domain);
        mHttpApi = new SoapHttpApi(context);
    }

    /** The user id, 0 when the login is refused. */
    public Long login(String email, String password) throws Exception {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("email", email);
        params.put("password", password);
        // Long.parseLong rejects an empty or non-numeric result with NumberFormatException, which
        // is not wrapped in ApiException.
        return Long.parseLong(call("IncidentLogin", params));
    }

    /** 1 when the account is created, 2 when the email is already used. */
    public Integer register(String firstName, String lastName, String email, String password) throws Exception {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("firstname", firstName);
        params.put("lastname", lastName);
        params.put("email", email);
        params.put("password", password);
        // Any code other than the documented ones is returned unchanged; non-numeric text throws
        // NumberFormatException.
        return Integer.parseInt(call("IncidentRegister", params));
    }

    /** 1 when the reminder is sent. */
    public Integer forgotPassword(String email) throws Exception {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("email", email);
        return Integer.parseInt(call("IncidentForgotPassword", params));
    }

    /**
     * The map's insertion order becomes the order of the child elements. For example, login sends
     * an IncidentLogin element containing email and then password, all with the tem prefix.
     */
    private String call(String method, Map<String, String> params) throws Exception {
        StringBuilder xml = new StringBuilder();
        xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:tem=\"http://tempuri.org/\">")
                .append("<soapenv:Body><tem:").append(method).append(">");
        for (Map.Entry<String, String> param : params.entrySet()) {
            // htmlEncode escapes markup characters such as <, > and &, so a password like a<b&c is
            // sent as text instead of breaking the XML.
            xml.append("<tem:").append(param.getKey()).append(">").append(TextUtils.htmlEncode(param.getValue()))
                    .append("</tem:").append(param.getKey()).append(">");
        }
        xml.append("</tem:").append(method).append("></soapenv:Body></soapenv:Envelope>");
        Map<String, String> headers = new LinkedHashMap<>();
        // The SOAPAction value is the tempuri.org namespace followed by the method name, wrapped
        // in literal double quotes.
        headers.put("SOAPAction", "\"http://tempuri.org/" + method + "\"");
        String response;
        try {
            response = mHttpApi.doHttpPost(mDomain, headers, xml.toString());
        } catch (ApiException e) {
            throw e;
        } catch (Exception e) {
            throw new ApiException(TranslationsDataHelper.getInstance(mContext).getTranslation("error_network", "Connection error").getValue());
        }
        Document doc = SoapHttpApi.getDomElement(response);
        // A null document and a missing element are handled alike; the tag looked up is, for
        // example, IncidentRegisterResult for a registration.
        NodeList nodes = doc == null ? null : doc.getElementsByTagName(method + "Result");
        if (nodes == null || nodes.getLength() == 0) {
            throw new ApiException(TranslationsDataHelper.getInstance(mContext).getTranslation("error_network", "Connection error").getValue());
        }
        // Only the first matching element is read. Trimming lets a number padded with whitespace
        // or line breaks still parse.
        return nodes.item(0).getTextContent().trim();
    }
}
