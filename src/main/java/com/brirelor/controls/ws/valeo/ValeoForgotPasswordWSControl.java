/*
 * Asks the reset-password endpoint to reset the password for one email and reports the reply
 * through the base listener flow under the VALEO_FORGOT_PASSWORD flag.
 */
package com.brirelor.controls.ws.valeo;

import android.content.Context;

import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.utils.WebServiceCommunicator;

import java.util.LinkedHashMap;
import java.util.Map;

public class ValeoForgotPasswordWSControl extends BaseValeoWSControl
{
	public final static String WS_URL = VALEO_WS +"/reset-password";

	String email;
	public ValeoForgotPasswordWSControl(Context context,WebServiceCommunicatorListener listener,String email)
	{
		super(context,listener,WebServiceCommunicator.WebServiceFlag.VALEO_FORGOT_PASSWORD);
		this.email = email;
	}

	@Override
	protected String doInBackground(Void... params)
	{
		Map<String,String> postData  = new LinkedHashMap<String,String>();
		postData.put("email",email);
		try
		{
			// Any failure becomes null, including a null response whose toString throws. The base
			// class then calls onConnectionError instead of onConnectionDone.
			return mHttpApi.doHttpPost(WS_URL, new LinkedHashMap<String,String>(),postData).toString();
		}
		catch(Exception e)
		{
			return null;
		}
	}
}
