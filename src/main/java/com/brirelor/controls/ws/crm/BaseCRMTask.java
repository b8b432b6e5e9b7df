/*
 * Base for CRM web-service tasks. It keeps the context, gives each task its own CRMApi client, and
 * forwards API errors published as progress to an error-report upload.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiException;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.CRMApi;

public abstract class BaseCRMTask<Output> extends BaseTask<Output> {
  
  public Context mContext;
  public CRMApi mApi;
  
  public BaseCRMTask(Context mContext, @Nullable ApiListener<Output> listener) {
    super(mContext, listener);
    this.mContext = mContext;
    // Each task builds a new client bound to the fixed CRM service endpoint.
    mApi = new CRMApi(mContext, "https://crm.example/services/DigitalizrServiceV1.asmx");
  }
  
  @Override
  protected void onProgressUpdate(Object... values) {
    super.onProgressUpdate(values);
    // Only an ApiException published as progress triggers a report. ReportErrorTask is excluded,
    // so a failing report does not report itself again.
    if (!(this instanceof ReportErrorTask)
        && values[0] instanceof ApiException
        && values[0] instanceof Exception) {
      Exception e = (Exception)values[0];
      ApiException e1 = (ApiException)e;
      // Built with the application instance and a null listener, so no caller is notified of the
      // report's outcome.
      ReportErrorTask task = new ReportErrorTask(IApplication.Companion.getMInstance(), null,
          e1.getDetailMessage(), e1.getContentSent());
      task.execute();
    }
  }
}
