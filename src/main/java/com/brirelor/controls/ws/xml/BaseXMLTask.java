/*
 * Base for tasks that talk to an XMLApi built from the task's context. It keeps that context for
 * subclasses, and passes the context and listener on to BaseTask.
 */
package com.brirelor.controls.ws.xml;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.XMLApi;

public abstract class BaseXMLTask<Output> extends BaseTask<Output>
{
	protected Context mContext;

	protected XMLApi mApi;

	public BaseXMLTask(Context context, @Nullable ApiListener<Output> listener)
	{
		super(context, listener);
		mContext = context;
		mApi = new XMLApi(context);
	}
}
