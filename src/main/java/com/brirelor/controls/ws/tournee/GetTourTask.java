/*
 * Fetches the tours for a code and a time value with a single TourneeApi.getTour call and returns
 * that list as the task result.
 */
package com.brirelor.controls.ws.tournee;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.objects.tournee.Tour;

import java.util.ArrayList;

public class GetTourTask extends BaseTourneeTask<ArrayList<Tour>> {

	/**
	 * Duplicates mContext from the base class, and callApiMethod uses neither.
	 */
	Context context;
	String code;
	long time;

	public GetTourTask(Context context,
								@Nullable ApiListener<ArrayList<Tour>> listener, String code, long time) {
		super(context, listener);

		this.context=context;
		this.code=code;
		this.time=time;
	}

	protected ArrayList<Tour> callApiMethod() throws Exception {

		return mApi.getTour(code, time);
	}
}
