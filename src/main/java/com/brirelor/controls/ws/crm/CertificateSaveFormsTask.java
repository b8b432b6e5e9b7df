/*
 * Uploads every certificate form marked for submission and waits for all of them to finish. The
 * background method loads the forms and attaches their questions. It then posts each form to a
 * Handler, which starts a CertificateSaveFormTask on the supplied executor. Each child's callback
 * advances progress and counts down a shared CountDownLatch, which the background thread awaits.
 * The last recorded error is rethrown after all children report.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.ExtendedApiListener;
import com.brirelor.controls.db.crm.comercial.CertificateFormQuestionTableAdapter;
import com.brirelor.controls.db.crm.comercial.CertificateFormsTableAdapter;
import com.brirelor.objects.Form;
import com.brirelor.objects.FormQuestion;
import com.brirelor.utils.SharedPreferenceHelper;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

public class CertificateSaveFormsTask extends BaseCRMTask<Boolean>{
  
  private Exception exception;
  private CountDownLatch countDownLatch;
  
  /**
   * Bound to the constructing thread's Looper, which must exist. Child tasks are created and
   * started on that thread.
   */
  private Handler mHandler = new Handler(){
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if(msg.what==1){
        final Form form = (Form)msg.obj;
        CertificateSaveFormTask task = new CertificateSaveFormTask(mContext, new ApiListener<Long>() {
          @Override
          public void onConnectionOpen(BaseTask task) {
      
          }
      
          @Override
          public void onConnectionSuccess(BaseTask task, Long output) {
            // Publishes finished forms as a rounded percentage. With four forms, the first
            // callback gives round(100 × 1 / 4) = 25.
            progress ++;
            publishProgress(Math.round(100f * progress / maxProgress));
      
            countDownLatch.countDown();
          }
      
          @Override
          public void onConnectionError(BaseTask task, Exception e) {
            // Later errors overwrite earlier ones. The countdown still happens, so await returns.
            exception = e;
      
            progress ++;
            publishProgress(Math.round(100f * progress / maxProgress));
      
            countDownLatch.countDown();
          }
        }, SharedPreferenceHelper.getInstance(mContext).getCRMUserId(), form, form.getStructId());
        task.executeOnExecutor(executor);
      }
    }
  };
  
  int progress = 0;
  int maxProgress = 10;
  Executor executor;
  
  public CertificateSaveFormsTask(Context mContext, @Nullable ApiListener<Boolean> listener, Executor executor) {
    super(mContext, listener);
    this.executor = executor;
  }
  
  @Override
  protected Boolean callApiMethod() throws Exception {
    List<Form> forms = CertificateFormsTableAdapter.getInstance(mContext).getFormToSubmit();
    maxProgress = forms.size();
    // With no forms to submit, the method returns true at once and publishes no progress.
    if(forms.size()>0) {
      countDownLatch = new CountDownLatch(forms.size());
      for (Form form : forms) {
        List<FormQuestion> questions = CertificateFormQuestionTableAdapter.getInstance(mContext).getQuestions(form.getId(), form.getSavedId(), true);
        form.setQuestions(questions);

        Message msg = mHandler.obtainMessage(1);
        msg.obj = form;
        mHandler.sendMessage(msg);
      }

      // Waits until every child task has reported success or error.
      countDownLatch.await();
    }
    // Thrown after all uploads end, so the forms that succeeded are already sent and removed
    // locally.
    if(exception != null) {
      throw exception;
    }
    return true;
  }
  
  @Override
  protected void onProgressUpdate(Object... values) {
    super.onProgressUpdate(values);
    // Only an ExtendedApiListener receives the Integer percentage.
    if(mListener instanceof ExtendedApiListener && values[0] instanceof Integer)
      ((ExtendedApiListener)mListener).onUpdate(this, (Integer)values[0]);
  }
}
