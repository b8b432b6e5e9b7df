/*
 * Registers a new user with the CRM API, passing the constructor's personal and organisation
 * details straight through and returning the server's boolean result.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;

public class RegisterTask extends BaseCRMTask<Boolean>{

    String firstName;
    String lastName;
    long organisationId;
    String gender;
    String email;
    String phone;
    String mobile;
    long birthday;

    public RegisterTask(Context context, @Nullable ApiListener<Boolean> apiListener, String firstName, String lastName, long organisationId, String gender, String email, String phone, String mobile, long birthday) {
        super(context, apiListener);
        this.firstName = firstName;
        this.lastName = lastName;
        this.organisationId = organisationId;
        this.gender = gender;
        this.email = email;
        this.phone = phone;
        this.mobile = mobile;
        this.birthday = birthday;
    }

    @Override
    protected Boolean callApiMethod() throws Exception {
        // Argument order must match the register signature: names, organisation id, gender, email,
        // phone, mobile, birthday. Several of these are adjacent Strings, so a swap would still
        // compile.
        return mApi.register(firstName, lastName, organisationId,gender, email, phone, mobile, birthday);
    }
}
