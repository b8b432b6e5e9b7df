/*
 * Looks up one product by the given item on the scan-product endpoint and hands the response text
 * to the listener under the VALEO_PRODUCT_DETAIL flag.
 */
package com.brirelor.controls.ws.valeo;

import android.content.Context;

import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.utils.WebServiceCommunicator;

import java.util.LinkedHashMap;
import java.util.Map;

public class ValeoGetProductDetailWSControl extends BaseValeoWSControl
{
	public final static String WS_URL = VALEO_WS +"/scan-product";

	String item;
	public ValeoGetProductDetailWSControl(Context context,WebServiceCommunicatorListener listener,String item)
	{
		super(context,listener,WebServiceCommunicator.WebServiceFlag.VALEO_PRODUCT_DETAIL);
		this.item = item;
	}

	@Override
	protected String doInBackground(Void... params)
	{
		Map<String,String> postData  = new LinkedHashMap<String,String>();
		postData.put("refrence",item);
		try
		{
			// Exceptions are swallowed here. The null result is what makes the base class report
			// an error.
			return mHttpApi.doHttpPost(WS_URL, new LinkedHashMap<String,String>(),postData).toString();
		}
		catch(Exception e)
		{
			return null;
		}
	}
}
