/*
 * Creates each company in the list on the server in list order. After each one it publishes a
 * percentage, which onProgressUpdate forwards only when the listener is an ExtendedApiListener and
 * the value is an Integer.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.ExtendedApiListener;
import com.brirelor.objects.crm.Company;

import java.util.List;

public class CreateCompaniesTask extends BaseCRMTask<Boolean> {
    String userId;
    List<Company> companies  ;

    public CreateCompaniesTask(Context applicationContext, @Nullable ApiListener<Boolean> listener,String userId,List<Company> companies){
        super(applicationContext,listener);
        this.userId = userId;
        this.companies = companies;
    }

    protected Boolean callApiMethod() throws Exception{
        for(Company c : companies) {
            mApi.createCompany(c, userId);
            // The percentage comes from indexOf before the current item counts as done, so 4
            // companies report 0, 25, 50 and 75. A company that appears twice in the list reports
            // its first index again.
            publishProgress(Math.round(companies.indexOf(c) * 100.0f / companies.size()));
        }
        return true;
    }
    @Override
    protected void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);
        if (mListener instanceof ExtendedApiListener && values[0] instanceof Integer)
            ((ExtendedApiListener) mListener).onUpdate(this, (Integer) values[0]);
    }
}
