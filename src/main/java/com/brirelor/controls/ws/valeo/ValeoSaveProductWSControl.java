/*
 * Records a product's state, status and comment for a user on the save-product-status endpoint. It
 * adds the current date as the status date and reports the reply through the base listener flow
 * under the VALEO_SAVE flag.
 */
package com.brirelor.controls.ws.valeo;

import android.content.Context;

import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.utils.WebServiceCommunicator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class ValeoSaveProductWSControl extends BaseValeoWSControl
{
	public final static String WS_URL = VALEO_WS +"/save-product-status";

	String productRefNo, userId, state, status, comment;
	/**
	 * SimpleDateFormat is not thread-safe, so each task keeps its own instance and uses it only
	 * once, in doInBackground.
	 */
	final SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");

	public ValeoSaveProductWSControl(Context context,WebServiceCommunicatorListener listener,String productRefNo,String userId, String state,String status, String comment)
	{
		super(context,listener,WebServiceCommunicator.WebServiceFlag.VALEO_SAVE);
		this.productRefNo = productRefNo;
		this.userId = userId;
		this.state = state;
		this.status = status;
		this.comment = comment;
	}

	@Override
	protected String doInBackground(Void... params)
	{
		Map<String,String> postData  = new LinkedHashMap<String, String>();
		postData.put("productRefNo",productRefNo);
		postData.put("userId",userId);
		postData.put("selState",state);
		postData.put("selStatus",status);
		postData.put("taComment",comment);
		// The date is taken when the background work runs, in the device's default time zone. It
		// is formatted as a two-digit month, two-digit day and four-digit year separated by
		// slashes.
		postData.put("txtStatusDate",dateFormat.format(new Date()));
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
