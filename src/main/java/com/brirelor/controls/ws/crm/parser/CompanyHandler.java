package com.brirelor.controls.ws.crm.parser;

import android.content.Context;

import com.brirelor.objects.crm.Company;

/**
 * SAX handler building one Company per "result" element.
 */
public class CompanyHandler extends ResultHandler<Company> {

    public CompanyHandler(Context context) {
        super(context, Company.class);
    }
}
