/*
 * Creates one company on the server for the given user and returns the Company that createCompany
 * yields; no local table is written here.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.objects.crm.Company;

public class CreateCompanyTask extends BaseCRMTask<Company> {
    String userId;
    Company company;

    public CreateCompanyTask(Context applicationContext, @Nullable ApiListener<Company> listener, String userId, Company company){
        super(applicationContext,listener);
        this.userId = userId;
        this.company = company;
    }
    protected Company callApiMethod() throws Exception{
        return mApi.createCompany(company,userId);
    }
}
