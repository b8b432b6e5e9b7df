package com.brirelor.controls;

import android.content.Context;

/**
 * Client of the XML sections of the place service: the same service and calls as PlaceApi.
 */
public class XMLApi extends PlaceApi {

    public XMLApi(Context context) {
        // The service address is fixed here instead of being passed in by the caller.
        super(context, "https://services.placeapp.example/MobileApplication/PlaceServiceV9.asmx");
    }
}
