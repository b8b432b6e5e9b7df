package com.brirelor.utils;

import com.brirelor.controls.http.StringHttpApi;

/**
 * Plain GET requests to public web APIs.
 */
public class NetworkUtils {

    public static String doRequest(String url) throws Exception {
        return new StringHttpApi(null).doHttpGet(url, null, null);
    }
}
