package com.brirelor.controls.ws.crm.parser;

import android.content.Context;

import com.brirelor.objects.crm.CompanyCategory;

/**
 * SAX handler building one CompanyCategory per "result" element.
 */
public class CompanyCategoryHandler extends ResultHandler<CompanyCategory> {

    public CompanyCategoryHandler(Context context) {
        super(context, CompanyCategory.class);
    }
}
