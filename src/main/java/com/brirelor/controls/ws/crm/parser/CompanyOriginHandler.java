package com.brirelor.controls.ws.crm.parser;

import android.content.Context;

import com.brirelor.objects.crm.CompanyOrigin;

/**
 * SAX handler building one CompanyOrigin per "result" element.
 */
public class CompanyOriginHandler extends ResultHandler<CompanyOrigin> {

    public CompanyOriginHandler(Context context) {
        super(context, CompanyOrigin.class);
    }
}
