package com.brirelor.controls.http;

import android.content.Context;

import com.brirelor.controls.ws.main.BaseWSControlImpl;

import org.w3c.dom.Document;

/**
 * HTTP client for SOAP 1.1 services: the body is posted as text/xml and the answer is returned
 * as it comes, for the caller to read with getDomElement.
 */
public class SoapHttpApi extends StringHttpApi {

    public SoapHttpApi(Context context) {
        super(context);
    }

    @Override
    protected String getDefaultContentType() {
        return "text/xml; charset=utf-8";
    }

    /**
     * The parsed document, or null when the text is not XML.
     */
    public static Document getDomElement(String xml) {
        return BaseWSControlImpl.getDomElement(xml);
    }
}
