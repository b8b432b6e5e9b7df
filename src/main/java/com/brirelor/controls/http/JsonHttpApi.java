package com.brirelor.controls.http;

import android.content.Context;

import java.net.URLEncoder;
import java.util.Map;

/**
 * Client for the JSON web services: fields are posted form-encoded and the JSON answer is
 * returned as text.
 */
public class JsonHttpApi extends StringHttpApi {

    public JsonHttpApi(Context context) {
        super(context);
    }

    public String doHttpPost(String url, Map<String, String> headers, Map<String, String> postData) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> field : postData.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(field.getValue() == null ? "" : field.getValue(), "UTF-8"));
        }
        return doHttpPost(url, headers, body.toString());
    }

    @Override
    protected String getDefaultContentType() {
        return "application/x-www-form-urlencoded; charset=utf-8";
    }
}
