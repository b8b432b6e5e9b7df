/*
 * Registers a new account on the incident portal from a first name, last name, email and password,
 * and yields the Integer from IncidentApi.register unchanged.
 */
package com.brirelor.controls.ws.incident;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;

public class RegisterIncientTask extends BaseIncientTask<Integer> {

    String lastName;
    String firstName;
    String email;
    String password;

    /**
     * The constructor takes firstName before lastName while the fields are declared the other way
     * round; callers must follow the constructor order.
     */
    public RegisterIncientTask(Context context, @Nullable ApiListener<Integer> listener, String firstName, String lastName, String email, String password) {
        super(context, listener);
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.password = password;
    }

    @Override
    protected Integer callApiMethod() throws Exception {
        return mApi.register(firstName, lastName, email, password);
    }
}
