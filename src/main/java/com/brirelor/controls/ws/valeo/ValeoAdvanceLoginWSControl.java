/*
 * Checks an invited account's email and password against the check-invited-account endpoint and
 * reports the reply through the base listener flow under the VALEO_ADVANCE_LOGIN flag.
 */
package com.brirelor.controls.ws.valeo;

import android.content.Context;

import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.utils.WebServiceCommunicator;

import java.util.LinkedHashMap;
import java.util.Map;

public class ValeoAdvanceLoginWSControl extends BaseValeoWSControl
{
	public final static String WS_URL = VALEO_WS +"/check-invited-account";

	String email,password;
	public ValeoAdvanceLoginWSControl(Context context,WebServiceCommunicatorListener listener,String email,String password)
	{
		super(context,listener,WebServiceCommunicator.WebServiceFlag.VALEO_ADVANCE_LOGIN);
		this.email = email;
		this.password = password;
	}

	@Override
	protected String doInBackground(Void... params)
	{
		Map<String,String> postData  = new LinkedHashMap<String,String>();
		postData.put("email",email);
		postData.put("password",password);
		try
		{
			// Posts both fields with an empty header map. Any exception, including one from
			// calling toString on a null response, returns null, which the base class reports as a
			// connection error.
			return mHttpApi.doHttpPost(WS_URL, new LinkedHashMap<String,String>(),postData).toString();
		}
		catch(Exception e)
		{
			return null;
		}
	}
}
