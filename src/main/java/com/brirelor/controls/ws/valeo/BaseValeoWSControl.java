/*
 * Runs one POST to the events web service off the main thread and reports the result to a
 * listener. Subclasses build the form in doInBackground and return the response text, or null on
 * any failure. connect starts the task, and onPreExecute tells the listener the connection opened.
 * onPostExecute sends a null result to onConnectionError with mError and any other result to
 * onConnectionDone, each tagged with the flag given at construction.
 */
package com.brirelor.controls.ws.valeo;

import android.content.Context;
import android.os.AsyncTask;

import com.brirelor.controls.http.JsonHttpApi;
import com.brirelor.controls.ws.main.BaseWSControl;
import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.utils.WebServiceCommunicator;

public abstract class BaseValeoWSControl extends AsyncTask<Void,String,String> implements BaseWSControl
{
	public final static String VALEO_WS = "https://www.events-dashboard.example/webservices";
	protected Context mContext;
	protected WebServiceCommunicatorListener mWCListener;
	protected JsonHttpApi mHttpApi;
	protected WebServiceCommunicator.WebServiceFlag mFlag;
	String mError;

	public BaseValeoWSControl(Context context,WebServiceCommunicatorListener listener,WebServiceCommunicator.WebServiceFlag flag)
	{
		mContext = context;
		mWCListener = listener;
		mHttpApi = new JsonHttpApi(context);
		mFlag = flag;
	}
	
	public void connect()
	{
		// An AsyncTask can be executed only once, so each request needs a new control object.
		execute();
	}

	@Override
	protected void onPreExecute()
	{
		if(mWCListener!=null)
			mWCListener.onConnectionOpen(this,mFlag);
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(String json)
	{
		if(json==null&&mWCListener!=null)
		{
			mWCListener.onConnectionError(this,mFlag,mError);
			return ;
		}
		if(mWCListener!=null)
			mWCListener.onConnectionDone(this,mFlag,json);
		super.onPostExecute(json);
	}

	protected String getMessage(int res)
	{
		if(mContext == null)
			return String.valueOf(res);
		return mContext.getString(res);
	}
}
