/*
 * Sends a signed-in user's id, email, first name and last name to the check-user-login endpoint
 * and reports the server's reply through the base listener flow under the VALEO_LOGIN flag.
 */
package com.brirelor.controls.ws.valeo;

import android.content.Context;
import android.util.Log;

import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.utils.WebServiceCommunicator;

import java.util.LinkedHashMap;
import java.util.Map;

public class ValeoLoginWSControl extends BaseValeoWSControl
{
	public final static String WS_URL = VALEO_WS +"/check-user-login";

	String userId,email,firstName,lastName;
	public ValeoLoginWSControl(Context context,WebServiceCommunicatorListener listener,String userId,String email, String firstName, String lastName)
	{
		super(context,listener,WebServiceCommunicator.WebServiceFlag.VALEO_LOGIN);
		this.userId = userId;
		this.email = email;
		this.firstName = firstName;
		this.lastName = lastName;
	}

	@Override
	protected String doInBackground(Void... params)
	{
		// A LinkedHashMap keeps insertion order, so iterating the form yields the fields in the
		// order they are put below.
		Map<String,String> postData  = new LinkedHashMap<String, String>();
		postData.put("v_google_id",userId);
		postData.put("v_email",email);
		postData.put("v_first_name",firstName);
		postData.put("v_last_name",lastName);
		// Writes all four values, joined by "|", to the info log under the EVENTS tag before the
		// request is sent.
		Log.i("EVENTS",userId + "|" + email + "|" + firstName + "|" + lastName);
		try
		{
			return mHttpApi.doHttpPost(WS_URL,new LinkedHashMap<String, String>(),postData).toString();
		}
		catch(Exception e)
		{
			return null;
		}
	}
}
